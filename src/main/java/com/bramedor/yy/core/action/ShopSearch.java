/*
 * Parses a shop search XML reply: the "results" element supplies retState and a payload of rank
 * type, source type and an open-by-app flag, and for retState 0 to 6 every "item" element becomes
 * a TrackDetail holding the shop data. The list and retState go to ContactSync as its items and
 * selected index, the session code becomes 12101 and settings becomes the session response. shops
 * is cleared at the start of each run, while retState keeps its last value if no results entry is
 * parsed.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.ContactSync;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.launch.AppLauncher;
import com.bramedor.yy.util.XmlParser;
import com.bramedor.yy.vr.model.TrackDetail;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**商户搜索响应处理 */
public class ShopSearch extends BaseTask {
	/**
	 * Passed to AppLauncher.loadConfig before any parsing.
	 */
	public static final Integer sessionTimeout = 30800000;
	
    List shops = new ArrayList();
    Integer retState = -1;
	
	@Override
	public void run() {

		//先读取应用启动控制配置
		AppLauncher.loadConfig(sessionTimeout);
		
		String source = settings.getXml();
		shops.clear();

		if(source != null && !"".equals(source)){
			
			// A reply missing its leading '<' gets one prepended.
			if (source.charAt(0) != '<') {
				source = "<" + source;
			}
			//删除第1个</results>以后的
			int idx0 = source.indexOf("</results>");
			int idx1 = source.lastIndexOf("</results>");
			if (idx0 != idx1) {
				source = (String) source.subSequence(0, idx0 + 10);
			}
			
			try {
				
				String node = "results";		
				String[] attrs = new String[]{"retState","sourceType","rankType","OpenByApp"};		
				ArrayList result = XmlParser.parseItemsWithDefault(node, attrs, source);
				Integer open = -1;
				// With several results entries the last one sets retState and the payload.
				for (int i=0; i<result.size(); i++) {
					HashMap map = (HashMap)result.get(i);
					retState = Integer.parseInt((String) map.get("retState"));
					String rankType = (String) map.get("rankType");
					String typeID = (String) map.get("sourceType");
					Boolean openApp = false;
					// OpenByApp 1 or 3 sets the flag true; any other number leaves it false.
					open = Integer.parseInt((String) map.get("OpenByApp"));
					if(open != null && (open == 1 || open == 3)){
						openApp = true;
					}
					settings.setPayload(new Object[]{rankType,typeID,openApp});
				}
				
				// Only retState 0 to 6 parse items; any other value leaves shops empty.
				switch(retState){
					case 0:
						parseItems(source);
						break;
					case 1:
						parseItems(source);
						break;
					case 2:
						parseItems(source);
						break;
					case 3:
						parseItems(source);
						break;
					case 4:
						parseItems(source);
						break;
					case 5:
						parseItems(source);
						break;
					case 6:
						parseItems(source);
						break;
					default:
						
				}
 
			} catch (Exception e) {
				e.printStackTrace();
				
				// A parse or number failure sets speechMode 3, but the ContactSync update and code
				// below still run.
				SessionState.getInstance().request.speechMode = 3;
			}
		}
		
		resultCode = 12101;
		ContactSync.getInstance().setItems(shops);
		// retState, which starts at -1, is also used as the selected index.
		ContactSync.getInstance().setSelectedIndex(retState);
		
		SessionState.getInstance().code = resultCode;
		SessionState.getInstance().response = settings;
	}
	public void parseItems(String xml) {
		try {
			String node;
            String[]attrs;
            ArrayList result;
            node = "item";
			attrs = new String[]{"Address", "AvgPrice", "Card", "Category", "PhoneNo", "ShopName", "SnapTags", "Star", "shop_url", "coord_url",
                    "province", "city", "county", "distance", "evaluate", "score", "BranchName", "DishTags", "left_url", "goto_url", "coord_url_app", "left_url_app", "goto_url_app"};
			// Several numeric columns treat the literal "暂无" specially: price and distance become
			// Float.MAX_VALUE, star and score become 0.
			result = XmlParser.parseItemsWithDefault(node, attrs, xml);
			
			for(int idx=0; idx<result.size();idx++){

				TrackDetail item = new TrackDetail();
				item.setGenre((String) ((HashMap)result.get(idx)).get("Address"));
				
				String tempo =(String) ((HashMap)result.get(idx)).get("AvgPrice");
				if(tempo.equals("暂无")){
					item.setTempo(Float.MAX_VALUE);
				}else{
					// Thousands commas are removed before parsing, e.g. "1,280" gives 1280.0.
					if(tempo.indexOf(",")!=-1){
						tempo=tempo.replace(",","");
					}
					item.setTempo(Float.parseFloat(tempo));
					
				}
				
				ArrayList list = new ArrayList();
				// Only a Card value other than "暂无" sets sections, as a one-item list.
				if(!((String) ((HashMap)result.get(idx)).get("Card")).equals("暂无"))
				{
					list.add((String) ((HashMap)result.get(idx)).get("Card"));
					item.setSections(list);
				}
				
				String category=((String) ((HashMap)result.get(idx)).get("Category"));
				// Category is cut at its first '-', e.g. "A-B" gives "A".
				int indexOf=category.indexOf('-');
				if(indexOf!=-1){
					category=category.substring(0, indexOf);
				}
				item.setAlbum(category);
				
				try{
					// Phone numbers are split on '|', e.g. "1|2" gives ["1","2"].
					List phoneList=Arrays.asList(((String) ((HashMap) result.get(idx)).get("PhoneNo")).split("\\|"));
					if (phoneList == null || phoneList.size() == 0) {
						if (phoneList == null) {
							phoneList = new ArrayList();
						}
						phoneList.add("暂无");
                    }
                    item.setFeaturedArtists(phoneList);
				}catch(Exception e) {
					e.printStackTrace();
				}
				
				item.setTitle((String) ((HashMap)result.get(idx)).get("ShopName"));
				
				ArrayList snapTags = new ArrayList();
				String segs = (String) ((HashMap)result.get(idx)).get("SnapTags");

				if (segs != null) {
					StringTokenizer stk = null;
					stk = new StringTokenizer(segs, "|");
					while (stk.hasMoreElements()){
						snapTags.add(stk.nextToken());
					}
					item.setSegments(snapTags);
				}
				
				String loudness=(String) ((HashMap)result.get(idx)).get("Star");
				
				if(loudness.equals("暂无"))
					loudness="0";
				else{
					if(loudness.indexOf(",")!=-1){
						loudness=loudness.replace(",", "");
					}
				}
				
				// Star is divided by 10, so "45" gives 4.5.
				item.setLoudness(Float.parseFloat(loudness)/(float)10);
				item.setKey((String) ((HashMap)result.get(idx)).get("shop_url"));
				item.setUrl((String) ((HashMap)result.get(idx)).get("coord_url"));
				item.setLyricsUrl(URLDecoder.decode((String) ((HashMap)result.get(idx)).get("coord_url_app")));
				item.setMode((String) ((HashMap)result.get(idx)).get("province"));
				item.setTimeSignature((String) ((HashMap)result.get(idx)).get("city"));
				item.setIsrc( (String) ((HashMap)result.get(idx)).get("county"));
				
				String energy=(String) ((HashMap)result.get(idx)).get("distance");
				if(energy.equals("暂无")){
					item.setEnergy(Float.MAX_VALUE);
				}else{
					if(energy.indexOf(',')!=-1){
						energy=energy.replace(",", "").trim();
					}
					// Distance is rounded to a whole number, e.g. "1,234.6" gives 1235.0.
					item.setEnergy(roundTo(Float.parseFloat(energy),0));
				}
				String valence=(String) ((HashMap)result.get(idx)).get("score");
				
				if(valence.equals("暂无"))
					valence="0";
				else{
					if(valence.indexOf(",")!=-1){
						valence=valence.replace(",", "");
					}
				}
				
				item.setValence(Float.parseFloat(valence));
				
				item.setArtist((String) ((HashMap)result.get(idx)).get("BranchName"));
				
				// A failure in this block keeps the fields already set and the shop is still
				// added.
				try{
					item.setPreviewUrl((String) ((HashMap)result.get(idx)).get("left_url"));
					item.setReleaseDate(URLDecoder.decode((String) ((HashMap)result.get(idx)).get("left_url_app")));
					item.setCoverUrl((String) ((HashMap)result.get(idx)).get("goto_url"));
					item.setUri(URLDecoder.decode((String) ((HashMap)result.get(idx)).get("goto_url_app")));
					ArrayList dishTags = new ArrayList();
					String segs2 = (String) ((HashMap)result.get(idx)).get("DishTags");
					
					if (segs2 != null) {
						StringTokenizer stk = null;
						stk = new StringTokenizer(segs2, "|");
						while (stk.hasMoreElements()){
							final String part=stk.nextToken();
							final int partIndexOf=part.indexOf(',');
							// Each dish tag keeps only the text before its first comma: "X,12"
							// gives "X".
							if(partIndexOf!=-1){
								dishTags.add(part.substring(0, partIndexOf));
							}else{
								dishTags.add(part);
							}
						}
						item.setGenres(dishTags);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				shops.add(item);
			}
			

		} catch (Exception e) {
			// An exception outside the inner try blocks stops the loop, keeping the shops added so
			// far.
			e.printStackTrace();
        }
	}
	
	/**
	 * Rounds to afterpoint decimals: with 2, tag is 100 and 3.14159 becomes round(314.159) = 314,
	 * then 3.14.
	 */
	public static Float roundTo(float target,int afterpoint)  {
		int tag=(int)Math.pow(10,afterpoint);
	    return ((float)Math.round(target *tag))/tag;
	}
}
