/*
 * Reads a page URL and a metal type from the response XML, downloads that page as GBK text, and
 * takes the first two non-empty table cells between the "人民币/克" and "美元/盎司" markers. Those two
 * values fill a spoken price sentence set as the answer, or a not-found sentence is used; the
 * session code then becomes 69101. All intermediate text lives in instance fields that run()
 * updates step by step.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class GoldPriceQuery extends BaseTask{
	private String sellPriceText = "";
	private String buyPriceText = "";
	private String priceUrl = "";
	private String goldType = "";
	private String pageText = "";
	private String resultText = "";
	/**
	 * Counts the non-empty cell values captured so far; the parse loop stops once it reaches 2.
	 */
	private int parseIndex = 0;
	private ArrayList urlRecordsList = new ArrayList();
	private ArrayList priceRecordsList = new ArrayList();
	@Override
	public void run() {
		String urlXMLInput = SessionState.getInstance().response.getXml();
		try {
			// A parse exception is printed and skipped, so priceUrl or goldType then keeps its
			// previous value.
			urlRecordsList = new XmlParser().parseTextRecords("url", urlXMLInput);
			priceRecordsList = new XmlParser().parseTextRecords("key", urlXMLInput);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (urlRecordsList != null && !urlRecordsList.isEmpty()) {
			// 获取URL
			HashMap tem1 = (HashMap) urlRecordsList.get(0);
			priceUrl = tem1.get("url").toString();
		}

		if (priceRecordsList != null && !priceRecordsList.isEmpty()) {
			// 获取贵金属类型
			HashMap tem3 = (HashMap) priceRecordsList.get(0);
			goldType = tem3.get("key").toString();
		}

		BufferedReader br = null;
		try {
			// 得到网页源代码
			URL url = new URL(priceUrl);
			br = new BufferedReader(new InputStreamReader(
					url.openStream(), "GBK"));
			String s;
			StringBuffer sb = new StringBuffer("");
			while ((s = br.readLine()) != null) {
				sb.append(s + "\r\n");
			}
			pageText = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Keeps only the text from the "人民币/克" marker up to the "美元/盎司" marker, so cells outside
		// that span are ignored.
		if(pageText.contains("人民币/克")&&pageText.contains("美元/盎司")){
			int startIndex = pageText.indexOf("人民币/克");
			int endIndex = pageText.indexOf("美元/盎司");
			pageText = pageText.substring(startIndex, endIndex);
		}
		
		if(pageText.contains("<td")){
			 int startIndex = pageText.indexOf("<td");
			 pageText = pageText.substring(startIndex,pageText.length());
		 }
		
		// Spaces are stripped so cell text such as " 123.4 " is captured as "123.4".
		pageText = pageText.replace(" ", "");
		
		 // Example: "<td>123.4</td><td>125.0</td>" gives start 4 and end 9, so "123.4"; the text
		 // is cut past the first "</td>" and the parseIndex 1 block in the same pass reads
		 // "125.0". An empty cell is skipped without counting.
		 while (pageText.contains(">")&&pageText.contains("</")&&parseIndex < 2) {
			 if(parseIndex == 0){
			 int startIndex = pageText.indexOf(">")+1;
			 int endIndex = pageText.indexOf("</");
			 sellPriceText = pageText.substring(startIndex,endIndex);
			
			 if(sellPriceText!= null && !sellPriceText.equals("")){
				 parseIndex++;
			 }
			 
			 startIndex = pageText.indexOf("</td>")+5;
			 pageText = pageText.substring(startIndex,pageText.length());
		 	}

			 if(parseIndex == 1){
				 int startIndex = pageText.indexOf(">")+1;
				 int endIndex = pageText.indexOf("</");
				 buyPriceText = pageText.substring(startIndex,endIndex);
				
				 if(buyPriceText != null && !buyPriceText.equals("")){
					 parseIndex++;
				 }
				 
				 startIndex = pageText.indexOf("</td>")+5;
				 pageText = pageText.substring(startIndex,pageText.length());
			 }
		 }
		 

		// Both captured values must be non-empty; otherwise the not-found sentence becomes the
		// answer.
		if (goldType != null && sellPriceText != null
				&& buyPriceText != null && !sellPriceText.equals("")
				&& !buyPriceText.equals("")) {
			resultText = "最新的" + goldType + "现货价格是：买入价每克" + sellPriceText
					+ "元，卖出价每克" + buyPriceText + "元";
		}else{
			resultText = "没有您要查的贵金属价格";
		}
		SessionState.getInstance().response.setAnswer(resultText);
		SessionState.getInstance().code = 69101;
	}

}
