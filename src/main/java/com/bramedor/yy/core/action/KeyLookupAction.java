/*
 * Parses form records with the col0, col1, col2 and col0link attributes, plus the text of the
 * element named by keyName as the answer, and stores both on the response. Any exception sets
 * speechMode 3 and clears the candidates and the answer to null. Code 1118014 is set in both
 * cases.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;

import java.util.ArrayList;

public class KeyLookupAction extends BaseTask {

	private String keyName = "key";
	
	@Override
	public void execute() {
		ArrayList candidates = new ArrayList();

		String xml = SessionState.getInstance().response.getXml();
		String[] keyList = { "col0", "col1", "col2", "col0link" };
		String answerString = null;

		try {
			XmlParser xmlParser = new XmlParser();
			candidates = xmlParser.parseAttributeRecords("form", keyList, xml);
			answerString = XmlParser.getElementText(keyName, xml);
			// Both values are stored only after both parses succeed, so a failure never leaves one
			// stored without the other.
			SessionState.getInstance().response.setCandidates(candidates);
			SessionState.getInstance().response.setAnswer(answerString);
		} catch (Exception e) {
			SessionState.getInstance().request.speechMode = 3;
			e.printStackTrace();
			SessionState.getInstance().response.setCandidates(null);
			SessionState.getInstance().response.setAnswer(null);
		}
		
		SessionState.getInstance().code = 1118014;
	}
	

}
