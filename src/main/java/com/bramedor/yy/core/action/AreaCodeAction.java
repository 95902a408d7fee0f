/*
 * Reads an area-code lookup from the response XML: the first detail record gives the place name
 * and the first value record gives the code. The name becomes the intent name and the code the
 * slot name. When both are found, an answer sentence is built. Session code 60601 is set even when
 * parsing fails.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;

public class AreaCodeAction extends BaseTask {

	@Override
	public void execute() {
		ArrayList candidates = new ArrayList();
		ArrayList detailList = new ArrayList();
		String detail = null;
		String value = null;
		String xml = SessionState.getInstance().response.getXml();
		String keyword = "detail";

		try {
			detailList = new XmlParser().parseTextRecords(keyword, xml);
			if (detailList != null && detailList.size() > 0) {
				detail = ((HashMap) detailList.get(0)).get("detail")
						.toString();
			}
			
			//truncate leading areaName like "北京 北京市"
			if(detail != null && detail.contains(" "))
				detail = detail.split(" ")[1];
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Parsed in a separate try, so a failure on detail does not stop the code from being read.
		try {
			candidates = new XmlParser().parseTextRecords("value", xml);
			if (candidates != null && candidates.size() > 0) {
				value = ((HashMap) candidates.get(0)).get("value").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(detail != null){
			SessionState.getInstance().response.setIntentName(detail);
		}
		if(value != null && detail !=null){
			int cmdId = SessionState.getInstance().response.getCmdId();
			// Command id 60601 gives "<place>的区号是<code>"; any other id gives "<code>是<place>的区号".
			if(cmdId == 60601){
				SessionState.getInstance().response.setAnswer(detail + "的区号是" + value);			
			}else 
				SessionState.getInstance().response.setAnswer(value + "是" + detail + "的区号");
		}
		
		if(value != null){
			SessionState.getInstance().response.setSlotName(value);
		}
		
		SessionState.getInstance().code = 60601;
	}
}
