/*
 * Resolves the reply text for the current response. When the response has an answer_id param, it
 * reads answers.xml from the app assets, indexes each answer's content by id and looks the id up.
 * If that fails, it falls back to the response's existing answer, then to a fixed text. The result
 * becomes the payload, with session code 9999.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class AnswerLoader extends BaseTask {

	/**
	 * Parsed answer records, each a HashMap with "id" and "content"; replaced on each lookup.
	 */
	private ArrayList answers = new ArrayList();
	/**
	 * Maps id to content and is never cleared, so a repeated id keeps the last content read.
	 */
	private HashMap answerById = new HashMap();

	/**
	 * Joins every line into one string with the line breaks dropped, and returns null if reading
	 * fails; the stream and reader are closed on every path.
	 */
	private String readStream(InputStream is) {
		InputStreamReader isr = null;
		BufferedReader br = null;
		String result = null;

		try {
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			StringBuffer resultSb = new StringBuffer();
			String inputLine = null;
			while ((inputLine = br.readLine()) != null) {
				resultSb.append(inputLine);
			}
			result = resultSb.toString();
		} catch (Exception ex) {
			result = null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (Exception ex) {
				// 关闭失败时忽略
			}
		}
		return result;
	}

	public void execute() {
		String result = null;

		String targetId = SessionState.getInstance().response.getParam("answer_id");

		// 有答案id时从本地答案库中查找
		if (targetId != null) {
			try {
				InputStream myIn = context.getAssets().open("answers.xml");
				String strXml = readStream(myIn);
				if (strXml != null) {
					String[] childNames = new String[] { "id", "content" };
					new XmlParser();
					answers = XmlParser.parseItems("answer", childNames, strXml);
					if (answers != null) {
						for (int i = 0; i < answers.size(); i++) {
							// If a record lacks id or content, toString throws and the catch
							// leaves result null, so the fallbacks below apply.
							answerById.put(((HashMap) answers.get(i)).get("id")
									.toString(), ((HashMap) answers.get(i))
									.get("content").toString());
						}
					}
					result = (String) answerById.get(targetId);
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}

		// Fallback order: asset lookup, then the response's answer, then the fixed text 脑子乱, so
		// the payload is never null.
		if (result == null) {
			result = SessionState.getInstance().response.getAnswer();
		}

		if (result == null) {
			result = "脑子乱";
		}
		SessionState.getInstance().response.setPayload((Object) result);
		SessionState.getInstance().code = 9999;
	}
}
