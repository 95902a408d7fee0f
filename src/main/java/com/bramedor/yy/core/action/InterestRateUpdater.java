/*
 * Builds an interest-rate answer from the XML held in the session response. The "type" parameter
 * picks one of five table layouts, and the "currency" parameter names the row to look up for type
 * 5. loadAbstract first stores the update date from the abstract text. The "form" records, with
 * fields col1 to col8, are then turned into lists of type/value maps. These go to the response as
 * expressions and metas, with an answer message and a session code. Any other type gives an empty
 * answer and empty lists, and no code is set.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.util.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class InterestRateUpdater extends BaseTask {
	
	/**
	 * Returns null when the text has no "M月D日" date. Otherwise it returns the prefix up to and
	 * including the first 日, e.g. "5月20日起执行" gives "5月20日". If that 日 is the last character, the
	 * whole text is returned.
	 */
	private String extractDate(String abstrac){
		String update = null;
		if(Pattern.matches(".*[0-9]{1,2}月[0-9]{1,2}日.*", abstrac)){
			int p = abstrac.indexOf("日") + 1;
			if(abstrac.length() > p)
				update = abstrac.substring(0, p);
			else
				update = abstrac;
		}		
		 return update;		
	}
	
	/**
	 * Only the first abstract1 record is read, and the update date is stored only when extractDate
	 * found one.
	 */
	private void loadAbstract(String rawxml, XmlParser parser){
		ArrayList update = new ArrayList();		
		try {
			update = parser.parseTextRecords("abstract1", rawxml);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		if(update!=null && update.size() > 0){
			String abstrac = (String) ((HashMap) update.get(0)).get("abstract1");
			abstrac = extractDate(abstrac);
			
			if(!StringUtils.isBlank(abstrac)){
				SessionState.getInstance().response.setUpdateDate(abstrac);
			}
		}
	}
	
	public void updateInterestRates(){		
		
		String cmdType = SessionState.getInstance().response.getParam("currency");
		ArrayList values = new ArrayList();
		ArrayList metas = new ArrayList();
		
		// Falls back to 6 when "type" is missing or not a number. No case below matches 6, so it
		// takes the tail path.
		int cmd = 6;		
		try {    
			cmd = Integer.parseInt(SessionState.getInstance().response.getParam("type"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
				
		String resp_interestrate = SessionState.getInstance().response.getXml();
		HashMap tmp;
		String[] cols;
		XmlParser parser = new XmlParser();
				
		loadAbstract(resp_interestrate, parser);

		String msg = "";
		cols = new String[]{"col1","col2","col3","col4","col5","col6","col7","col8"};
		ArrayList contents = new ArrayList();
		try {
			contents = parser.parseAttributeRecords("form", cols, resp_interestrate);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		switch(cmd){
			case 1: //存贷款基准利率
				if(contents!=null){
					for(int idx=0; idx < contents.size(); idx ++){
						HashMap tmp_ = (HashMap) contents.get(idx);
						HashMap val = new HashMap();
						HashMap meta = new HashMap();
						val.put("type", tmp_.get("col1").toString());
						if(idx == 0) val.put("value", "年利率 (%)");
						else val.put("value", tmp_.get("col2").toString());
	
						values.add(val);
						
						// Case 1 reads two column pairs side by side: col1/col2 go into values and
						// col3/col4 of the same row go into metas. Both lists start with the
						// header row, whose value is replaced by the fixed annual-rate label.
						meta.put("type", tmp_.get("col3").toString());
						if(idx == 0) meta.put("value", "年利率 (%)");
						else meta.put("value", tmp_.get("col4").toString());
						
						metas.add(meta);
					}
				}
				// The first entry is only the header from row 0, so more than one entry is needed
				// before the found message is used.
				if(values!=null && values.size() > 1){
					msg = "为您找到最新人民币存贷款基准利率";
				}else{
					msg = "对不起暂时没有您要查的数据";
				}

				SessionState.getInstance().code = 65101;
				SessionState.getInstance().response.setAnswer(msg);				
				SessionState.getInstance().response.setExpressions(values); //values[]
				SessionState.getInstance().response.setMetas(metas);  //metas[]
				return;
			case 2: //存款基准利率
				// No break: case 2 sets its message and falls into the case 3 code, which replaces
				// the message only when cmd is 3.
				msg = "为您找到最新人民币存款基准利率";
			case 3: //贷款基准利率
				if(cmd == 3){
					msg = "为您找到最新人民币贷款基准利率";
				}
				if(contents!=null){
					for(int idx=0; idx < contents.size(); idx ++){
						// Stops at the first row whose col1 is an empty string; rows after it are
						// not read.
						if(((HashMap) contents.get(idx)).get("col1").toString() == null ||
						   ((HashMap) contents.get(idx)).get("col1").toString().equals("")) 
							break;
						
						HashMap tmp_ = (HashMap) contents.get(idx);
						HashMap val = new HashMap();
						val.put("type", tmp_.get("col1").toString());
						if(idx == 0) val.put("value", "年利率 (%)");
						else val.put("value", tmp_.get("col2").toString());
	
						values.add(val);
					}
					
					// Starts at 1 to skip the header and appends col3/col4 pairs to the same
					// values list, after the col1/col2 pairs. It ends at the first col3 that is
					// empty or a single space; metas stays empty for cases 2 and 3.
					for(int idx=1; idx < contents.size(); idx ++){
						if(((HashMap) contents.get(idx)).get("col3").toString() == null ||
						   ((HashMap) contents.get(idx)).get("col3").toString().equals(" ") ||
						   ((HashMap) contents.get(idx)).get("col3").toString().equals("")) 
						 	break;
						
						HashMap tmp_ = (HashMap) contents.get(idx);
						HashMap val = new HashMap();
						val.put("type", tmp_.get("col3").toString());
						
						val.put("value", tmp_.get("col4").toString());
						
						values.add(val);
					}
				}
				if(values==null || values.size() <= 1){
					msg = "对不起暂时没有您要查的数据";
				} 
		
				SessionState.getInstance().code = 65201;
				SessionState.getInstance().response.setAnswer(msg);				
				SessionState.getInstance().response.setExpressions(values); //values[]
				SessionState.getInstance().response.setMetas(metas);  //metas[]
				return;
			case 4: //信用卡透支利率
				if(contents!=null && contents.size() > 1){

					tmp = new HashMap();
					tmp.put("type", "种类");
					tmp.put("value", "透支利率");
					values.add(tmp);
					
					int price_idx;
					price_idx = 1;
					tmp = new HashMap();
					// Needs at least two rows: row 0 supplies the labels from col2 and col3, and
					// row 1 supplies the rates. If contents is null or has fewer rows, msg stays
					// empty.
					tmp.put("type", ((HashMap) contents.get(0)).get("col2").toString());
					tmp.put("value", ((HashMap) contents.get(price_idx)).get("col2").toString());
					values.add(tmp);
					
					tmp = new HashMap();
					tmp.put("type", ((HashMap) contents.get(0)).get("col3").toString());
					tmp.put("value", ((HashMap) contents.get(price_idx)).get("col3").toString());
					values.add(tmp);
					msg = "为您找到最新信用卡透支利率";
				} 

				SessionState.getInstance().code = 65201;
				SessionState.getInstance().response.setAnswer(msg);				
				SessionState.getInstance().response.setExpressions(values); //values[]
				SessionState.getInstance().response.setMetas(metas);  //metas[]
				return;
			case 5: //外币存款利率
				//查询不同币种的存款利率信息表，查表格行比对
				if(contents!=null && contents.size() > 1){
					HashMap row_type = (HashMap) contents.get(0); 					
					HashMap row_data = null;
					String name = null;
					// Row 0 is the header and is skipped. The first row whose col1 equals the
					// currency, or the currency with a leading "*", is used.
					for(int idx=1; idx < contents.size(); idx++) {
						name = ((HashMap) contents.get(idx)).get("col1").toString();
						if(name.equals(cmdType) || 
						   name.equals("*" + cmdType)) {
							row_data = (HashMap) contents.get(idx);
							break;
						}	
					}
					
					//首行为表头，col2起为各期限的年利率
					if(row_type!=null && row_data!=null){
						tmp = new HashMap();
						
						if(row_data!=null && row_data.get("col1")!=null) 
							tmp.put("type", cmdType + "存款种类");
						
						tmp.put("value", "年利率(%)");
						values.add(tmp);
						String col;
						// The bound comes from the header row's entry count. With all eight
						// columns parsed, idx 1 to 7 reads col2 to col8, pairing each header label
						// with the matching rate.
						for(int idx=1; idx < row_type.size(); idx++){
							col = "col" + (idx+1);
	
							tmp = new HashMap();
							tmp.put("type", row_type.get(col).toString());

							tmp.put("value", row_data.get(col).toString());

							values.add(tmp);
						}	
					}						
				}

				// With no matching currency row, values stays empty, which gives the no-rate
				// message.
				if(values==null || values.size() <= 1){
					msg = "对不起，暂时没有这个币种的利率信息";
				}else{
					msg ="为您找到最新" + cmdType +"存款基准利率";
				}
				SessionState.getInstance().code = 65201;
				SessionState.getInstance().response.setAnswer(msg);				
				SessionState.getInstance().response.setExpressions(values); //values[]
				SessionState.getInstance().response.setMetas(metas);  //metas[]
				return;
		}
		
		//其他类型
		SessionState.getInstance().response.setAnswer(msg);
		
		SessionState.getInstance().response.setExpressions(values);
		SessionState.getInstance().response.setMetas(metas);
	}
}
