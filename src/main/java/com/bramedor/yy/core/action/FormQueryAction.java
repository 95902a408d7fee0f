/*
 * Parses the col1 to col4 attributes of each form element in the response XML into candidate
 * records and stores them on the response. If parsing throws, the empty starting list is stored
 * instead, and a null result stores nothing. Code 8030 is always set.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;

import java.util.ArrayList;

public class FormQueryAction extends BaseTask {

	@Override
	public void execute() {
		ArrayList candidates = new ArrayList();
		
		String xml = SessionState.getInstance().response.getXml();
		String[] keyList = { "col1", "col2", "col3", "col4" };
		try {
			XmlParser xmlParser = new XmlParser();
			candidates = xmlParser.parseAttributeRecords("form", keyList, xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(candidates != null){
			SessionState.getInstance().response.setCandidates(candidates);
		}
		SessionState.getInstance().code = 8030;
	}

}
