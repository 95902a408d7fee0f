/*
 * Builds a list of schedule entries from the XML that settings holds and publishes it through
 * SessionState. loadSchedule drives the flow. parseDisplayItems picks one display record, and the
 * text of the key element is split into the shared date and time fields. Each form item then
 * becomes a ConfigDetail filled by the parse helpers. After the loop, the last link URL and the
 * date and time are applied to every entry. The list is sorted by TimeComparator before it is
 * stored.
 */
package com.bramedor.yy.core.action;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.TrainTypeOptions;
import com.bramedor.yy.util.XmlParser;
import com.bramedor.yy.vr.model.ConfigDetail;
import org.xmlpull.v1.XmlPullParserException;

public class ScheduleLoader extends  BaseTask {
	
	/**
	 * Both start empty and are written only by parseDateTime, so a part missing from the key text
	 * keeps its earlier value.
	 */
	private String date="", time="";
	
	public ScheduleLoader() {
		super();
	}

	/**
	 * Returns the record that has a wappagetype of "5", or the first record if none does, or null
	 * when there are no records. The loop never breaks, so the last matching record wins.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList parseDisplayItems(String xmlData) throws IOException,
			XmlPullParserException {
		Map<String,Integer> displayNodes = new HashMap<String,Integer>();
		displayNodes.put("wappagetype", Integer.valueOf(1));
		displayNodes.put("form", Integer.valueOf(2));
		displayNodes.put("link", Integer.valueOf(3));
		// Names the child elements read under each node; wappagetype reads none.
		Map<String,String[]> childNodesMap = new HashMap<String,String[]>();
		String[] wappagetypeNodes = {};
		childNodesMap.put("wappagetype", wappagetypeNodes);
		String[] formNodes = { "col0", "col0link", "col1", "col2",
				"col3", "col4", "col5", "col5link" };
		childNodesMap.put("form", formNodes);
		String[] linkNodes = { "linkurl", "linkcontent" };
		childNodesMap.put("link", linkNodes);
		ArrayList<ArrayList<Map>> records = XmlParser.parseRecordsWithChildren("display",
				displayNodes, childNodesMap, xmlData);
		// prefer the record whose wappagetype is "5", else fall back to the first one
		ArrayList<Map> model = null;
		for (ArrayList<Map> items : records) {
			for (Map<String, String> item : items) {
				if ("5".equals(item.get("wappagetype"))) {
					model = items;
				}
			}
		}
		if (model == null && records.size() > 0) {
			model = records.get(0);
		}
		return model;
	}

	/**
	 * Checks the letters in a fixed order and the first match wins, so "GD1" gives emu rather than
	 * highSpeedRail. It returns an empty string when no letter matches, and name must not be null.
	 */
	public String resolveCategory(String name) {
		String category = "";
		if (name.indexOf("D") != -1) {
			category = TrainTypeOptions.emu;
		}else if (name.indexOf("G") != -1) {
			category = TrainTypeOptions.highSpeedRail;
		}else if (name.indexOf("C") != -1) {
			category = TrainTypeOptions.cityTrain;
		}else if (name.indexOf("Z") != -1) {
			category = TrainTypeOptions.directTrain;
		}else if (name.indexOf("T") != -1) {
			category = TrainTypeOptions.expressTrain;
		}else if (name.indexOf("K") != -1) {
			category = TrainTypeOptions.fastTrain;
		}
		return category;
	}
	
	/**
	 * If the XML is null, an empty list is still sorted and published with the same result code.
	 */
	@SuppressWarnings("unchecked")
	public void loadSchedule() {
		String xmldata = settings.getXml();
		List<ConfigDetail> list = new ArrayList<ConfigDetail>();
		if (xmldata != null) {
			try {
				ArrayList items = parseDisplayItems(xmldata);
				// Key text such as "x y" gives date "x" and time "y" through parseDateTime.
				String timerange = XmlParser.getElementText("key",xmldata);
				parseDateTime(timerange);
				// Only the last link item's URL survives, and it is applied to every entry after
				// the loop.
				String linkurl = "";
				if (items != null) {
					for (int i = 0; i < items.size(); i++) {
						if (items.get(i) != null) {
							Map item = (Map) items.get(i);
							if (item.containsKey("form")) {
								Map form = (Map) item.get("form");
								String col0 = (String) form.get("col0");
								String forname = resolveCategory(col0);
								String col0link = (String) form.get("col0link");
								ConfigDetail detail = new ConfigDetail();
								detail.setLabel(col0);
								detail.setDefaultValue(col0link);
								detail.setEnabled(Boolean.valueOf(false));
								detail.setName(forname);
								detail.setMin(date);
								detail.setMax(time);
								String col1 = (String) form.get("col1");
								// The first time token of col2 becomes the type, which
								// TimeComparator later parses as HH:mm.
								parseDepart(col1,detail);
								String col2 = (String) form.get("col2");
								parseArrive(col2,detail);

								String col4 = (String) form.get("col4");
								detail.setStep(col4);
								String col3 = (String) form.get("col3");
								parseTrainInfo(col3,detail);
								String col5link = (String) form.get("col5link");
								// replace the part from "ymd=" up to "checi=" with "a=&"
								try {
									// For "q?ymd=X&checi=Y", the text "ymd=X&" is replaced, giving
									// "q?a=&checi=Y". Because replace changes every occurrence,
									// any repeat of that text also changes.
									int p1 = col5link.indexOf("ymd=");
									int p2 = col5link.indexOf("checi=");
									if (p1 != -1 && p2 != -1) {
										if(p1 < p2){
											String date = col5link.substring(p1, p2);
											col5link = col5link.replace(date, "a=&");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								detail.setExtra(col5link);
								list.add(detail);
							}else if (item.containsKey("link")) {
								Map link = (Map) item.get("link");
								if (link.containsKey("linkurl")) {
									linkurl = (String) link.get("linkurl");
								}
							}
						}
					}
					// Runs after the loop because a link item may follow the forms.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setValue(linkurl);
						list.get(i).setMin(date);
						list.get(i).setMax(time);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				SessionState.getInstance().request.speechMode = 3;
			}
		}
		Collections.sort(list, new TimeComparator(this));
		this.resultCode = 50104;
		settings.setPayload(list);
		SessionState.getInstance().code = (this.resultCode);
		SessionState.getInstance().response = (settings);
	}
	/**
	 * "A-B-C" gives key A and unit B. With fewer than two tokens, the exception is caught and
	 * neither field is set.
	 */
	public void parseDepart(String obj,ConfigDetail detail){
		try {
			StringTokenizer st = new StringTokenizer(obj,"-");
			String key = st.nextToken();
			String unit = st.nextToken();
			detail.setKey(key);
			detail.setUnit(unit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * With no space, p goes from -1 to 0, so date is unchanged and time becomes the whole string.
	 * A null argument throws up to loadSchedule's handler.
	 */
	public void parseDateTime(String obj){
		int p = obj.indexOf(" ");
		if(p > 0){
			date = obj.substring(0, p);
		}
		p = p+1;
		int len = obj.length();
		if(len > p){
			time = obj.substring(p, len);
		}
	}
	public void parseArrive(String obj,ConfigDetail detail){
		try {
			StringTokenizer st = new StringTokenizer(obj,"-");
			String key = st.nextToken();
			String unit = st.nextToken();
			detail.setType(key);
			detail.setGroup(unit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The scan starts at index 1 and stops at the second space, so "a b c d" gives format "a b"
	 * and note "c d". With fewer than two spaces, p reaches len-1 and both fields are set empty,
	 * as they are for an empty string.
	 */
	public void parseTrainInfo(String obj,ConfigDetail detail){
		try {
			// split at the second space
			boolean flag = false;
			int p=0;
			int len = obj.length();
			while (p < len-1) {
				p++;
				char c = obj.charAt(p);
				if(c == ' '){
					if(flag){
						break;
					}
					flag = true;
				}
			}
			// This local shadows the field of the same name.
			String time = "";
			if(p > 0){
				time = obj.substring(0, p);
			}
			p = p+1;
			len = obj.length();
			if(len > p){
				String code = obj.substring(p, len);
				detail.setFormat(time);
				detail.setNote(code);
			}else{
				detail.setFormat("");
				detail.setNote("");
			}					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
