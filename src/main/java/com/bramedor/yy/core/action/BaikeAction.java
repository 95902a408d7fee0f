/*
 * Collects the fields of one encyclopedia card from the response XML into a single map: url,
 * content, card image, birth date and name. Each loader reads the first record of its tag, and on
 * an exception it tags the response with the "百科数据准备中" notice and adds nothing. execute runs the
 * loaders in order, then derives the name from the title, sets the answer, stores the map as the
 * only candidate and sets code 8007.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;

public class BaikeAction extends BaseTask {
	private ArrayList results;
	private HashMap fields;

	public BaikeAction() {
		results = new ArrayList();
		fields = new HashMap();
	}

	/**
	 * Converts full-width characters to ASCII. The ideographic space 12288 becomes a space, and
	 * 65281 to 65374 shift down by 65248, e.g. full-width 'Ａ' (65313) becomes 'A' (65), while
	 * other characters are kept. Returns null for null.
	 */
	private static String toHalfWidth(String str) {
		if (str != null) {
			char[] c = str.toCharArray();
			for (int i = 0; i < c.length; i++) {
				if (c[i] == 12288) {
					c[i] = (char) 32;
					continue;
				}
				if (c[i] > 65280 && c[i] < 65375)
					c[i] = (char) (c[i] - 65248);
			}
			return new String(c);
		} else {
			return null;
		}
	}

	private void loadUrl() {
		String xml;
		ArrayList urlList;
		XmlParser xmlParser;
		String url;
		xml = SessionState.getInstance().response.getXml();
		url = null;
		urlList = new ArrayList();
		try {
			xmlParser = new XmlParser();
			urlList = xmlParser.parseTextRecords("url", xml);
			// Takes the url only when the first record has a non-null url value.
			if (urlList != null && urlList.size() > 0
					&& ((HashMap) urlList.get(0)).get("url") != null)
				url = ((HashMap) urlList.get(0)).get("url").toString();
		} catch (Exception e) {
			e.printStackTrace();
			SessionState.getInstance().response.setTags("百科数据准备中");
		}

		if (url != null) {
			fields.put("url", url);
		}
	}

	private void loadContent() {
		ArrayList contentList;
		XmlParser xmlParser;
		String xml;
		String content;
		contentList = new ArrayList();
		xml = SessionState.getInstance().response.getXml();
		content = null;

		try {
			xmlParser = new XmlParser();
			contentList = xmlParser.parseTextRecords("content", xml);
			if (contentList != null && contentList.size() > 0) {
				content = ((HashMap) contentList.get(0)).get("content")
						.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SessionState.getInstance().response.setTags("百科数据准备中");
		}

		if (content != null) {
			// 去掉百科数据前缀和多余的问号
			if (content.startsWith("？？　")) {
				content = content.substring("？？　".length());
			}

			if (content.contains("？")) {
				content = content.replace("？", "");
			}

			fields.put("content", content);
		}
	}

	private void loadImage() {
		ArrayList iconArrayList;
		XmlParser xmlParser;
		String xml;
		String iconAddress;
		String imgurl = null;

		iconArrayList = new ArrayList();
		xml = SessionState.getInstance().response.getXml();
		try {
			xmlParser = new XmlParser();
			iconArrayList = xmlParser.parseTextRecords("cardimage", xml);
			if (iconArrayList != null && iconArrayList.size() > 0)
				imgurl = ((HashMap) iconArrayList.get(0)).get("cardimage")
						.toString();
		} catch (Exception e) {
			e.printStackTrace();
			SessionState.getInstance().response.setTags("百科数据准备中");
		}
		if (imgurl != null) {
			// Image addresses are converted to half-width so full-width punctuation in them
			// becomes ASCII.
			iconAddress = toHalfWidth(imgurl);
			fields.put("iconaddress", iconAddress);
		}

	}

	private void loadBirthDate() {
		ArrayList groupsArrayList = new ArrayList();
		String birthdayInfo = null;
		String xml = SessionState.getInstance().response.getXml();
		try {
			XmlParser xmlParser = new XmlParser();
			groupsArrayList = xmlParser.parseTextRecords("birth_date", xml);
			if (groupsArrayList != null && groupsArrayList.size() > 0) {
				birthdayInfo = ((HashMap) groupsArrayList.get(0)).get(
						"birth_date").toString();
			}

			// 去掉括号及其后的内容
			if (birthdayInfo != null && birthdayInfo.contains("(")) {
				birthdayInfo = birthdayInfo.substring(0,
						birthdayInfo.indexOf("("));
			}
		} catch (Exception e) {
			e.printStackTrace();
			SessionState.getInstance().response.setTags("百科数据准备中");
		}

		if (birthdayInfo != null) {
			birthdayInfo = toHalfWidth(birthdayInfo);
			fields.put("birth_date", birthdayInfo);
		}
	}

	@Override
	public void execute() {
		// The loaders catch their own parse errors. Anything that still escapes sets speechMode 3,
		// which describe() labels as a data error.
		try {
			loadUrl();
			loadContent();
			loadImage();
			loadBirthDate();
		} catch (Exception e) {
			SessionState.getInstance().request.speechMode = 3;
			e.printStackTrace();
		}

		String xml = SessionState.getInstance().response.getXml();
		String answerString;
		String nameString;

		answerString = null;
		nameString = null;
		try {
			XmlParser xmlParser = new XmlParser();
			// An empty title list makes get(0) throw. The catch leaves nameString null, so no
			// answer or name is set, but the other fields are still added.
			nameString = ((HashMap) xmlParser.parseTextRecords("title", xml).get(0))
					.get("title").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The first "_" is checked before "-", e.g. "Name_suffix-x" gives "Name".
		if (nameString != null && nameString.contains("_")) {
			answerString = nameString.substring(0, nameString.indexOf("_"));
			SessionState.getInstance().response.setAnswer("为您找到" + answerString
					+ "的百科信息");
			fields.put("name", answerString);
		} else if (nameString != null && nameString.contains("-")) {
			answerString = nameString.substring(0, nameString.indexOf("-"));
			SessionState.getInstance().response.setAnswer("为您找到" + answerString
					+ "的百科信息");
			fields.put("name", answerString);
		} else if (nameString != null) {
			SessionState.getInstance().response.setAnswer("为您找到" + nameString
					+ "的百科信息");
			fields.put("name", nameString);
		}

		// Candidates are always a one-element list holding the fields map.
		results.add(fields);
		SessionState.getInstance().response.setCandidates(results);
		SessionState.getInstance().code = 8007;
	}
}
