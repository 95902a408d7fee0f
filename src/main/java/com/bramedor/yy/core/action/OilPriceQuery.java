/*
 * Fills the response from its own XML: the first "key" text becomes the keyword, "link" records
 * with linkurl become the links, and "form" records with col1 and col2 become the candidates. The
 * first "key" text is read again to build the answer "为您找到…的油价"; the utterance is fixed and the
 * session code becomes 64101.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;
import java.util.ArrayList;
import java.util.HashMap;

public class OilPriceQuery extends BaseTask{

	@Override
	public void run() {
		ArrayList formList = new ArrayList();
		ArrayList linkList = new ArrayList();
		String keyWord = null;
		String urlXMLInput = SessionState.getInstance().response.getXml();
		//get priceKey
		try {
			XmlParser xp = new XmlParser();
			ArrayList keyRecordsList = xp.parseTextRecords("key", urlXMLInput);
			// An empty key list makes get(0) throw; the catch leaves keyWord null so no keyword is
			// set here.
			HashMap tem = (HashMap) keyRecordsList.get(0);
			keyWord = tem.get("key").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(keyWord!=null){
			//关键字
			SessionState.getInstance().response.setKeyword(keyWord);
		}

		//获取油价数据来源网址
		String[] lKeyList = {
			        "linkurl"
		};
		String urlXMLInput2 = SessionState.getInstance().response.getXml();
		try {
			linkList = new XmlParser().parseAttributeRecords("link", lKeyList, urlXMLInput2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A parse failure is printed and the list keeps its initial empty value, so the null check
		// still passes and an empty list is stored.
		if(linkList!=null){
			SessionState.getInstance().response.setLinks(linkList);
		}
		
		//油价列表
		String[] keyList = {
			        "col1",
			        "col2"
		};
		String xmstorInput1 = SessionState.getInstance().response.getXml();
		try {
			formList = new XmlParser().parseAttributeRecords("form", keyList, xmstorInput1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//油价内容
		String xmsInput = SessionState.getInstance().response.getXml();
		ArrayList priceRecordsList = new ArrayList();
		try {
			priceRecordsList = new XmlParser().parseTextRecords("key", xmsInput);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String content=null;
		if(priceRecordsList!=null&&priceRecordsList.size()>0){
			HashMap xcontent=(HashMap) priceRecordsList.get(0);
			content=xcontent.get("key").toString();
		}
		
		if(content!=null){
			SessionState.getInstance().response.setAnswer("为您找到"+content+"的油价");
			SessionState.getInstance().response.setKeyword(content);
		}
		
		if (formList != null) {
			SessionState.getInstance().response.setCandidates(formList);
		}
		
		SessionState.getInstance().response.setUtterance("全国各地油价");
		
		SessionState.getInstance().code = 64101;
	}

}
