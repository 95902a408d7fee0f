package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;

import java.text.DecimalFormat;

public class CalcResultFormatter extends BaseTask {

	/**
	 * Rewrites the calculator answer for display: a "等于" prefix, E notation, four decimals and an
	 * 11-character limit.
	 */
	public void execute() {

		String result = SessionState.getInstance().response.getParam("answer");

		if (result != null) {
			if (result != null && result.contains("结果:")) {
				result = result.replace("结果:", "等于");

			}

			if (result != null && result.contains("结果：")) {
				result = result.replace("结果：", "等于");
			}

			if (result != null && result.contains("e+")) {
				// For example, "1.5e+10" becomes "1.5E10".
				result = result.replace("e+", "E");
			}
			if (result != null && result.contains("e-")) {
				result = result.replace("e-", "E-");
			}

			// 处理只保留四位小数逻辑
			if (result.contains(".")) {

				// With more than four digits after the point and no exponent, the value is reparsed as a double and
				// shown to four places, e.g. "等于3.14159265" becomes "等于3.1416". "#.0000" drops the
				// leading zero below 1, so ".5000" gets a "0" in front. The "等于" prefix is added
				// even if it was absent. On a parse failure the text stays as it was.
				if (!result.contains("E") && !result.contains("e")
						&& result.substring(result.indexOf(".") + 1).length() > 4) {
					String strNum = result.replace("等于", "");
					try {
						double floatValue = Double.parseDouble(strNum);
						DecimalFormat decimalFormat = new DecimalFormat("#.0000");// 构造方法的字符格式这里如果小数不足4位,会以0补足.
						String p = decimalFormat.format(floatValue);// format返回的是字符串
						if (p.startsWith(".")) {
							result = "等于0" + decimalFormat.format(floatValue);
						} else {
							result = "等于" + decimalFormat.format(floatValue);
						}
					} catch (NumberFormatException ex) {
						ex.printStackTrace();
					}
				}
			}

			// Past 11 characters, with a point before index 11: if there is an exponent, the part
			// before it is cut to 6 characters, prefix included. Otherwise the text is cut to 11
			// characters without rounding, e.g. "等于123456.7891" becomes "等于123456.78".
			if (result != null && result.length() > 11) {
				if (result != null && result.contains(".")) {
					if (result != null && result.indexOf(".") < 11) {
						if (result.contains("E") || result.contains("e")) {
							if (result.contains("E")) {
								String hightStand = result.substring(result
										.indexOf("E"));
								String normalStand = result.substring(0,
										result.indexOf("E"));
								if (normalStand.length() > 6) {
									normalStand = normalStand.substring(0, 6);
								}
								result = normalStand + hightStand;
							}
							if (result.contains("e")) {
								String hightStand = result.substring(result
										.indexOf("e"));
								String normalStand = result.substring(0,
										result.indexOf("e"));
								if (normalStand.length() > 6) {
									normalStand = normalStand.substring(0, 6);
								}
								result = normalStand + hightStand;
							}
						} else {
							result = result.substring(0, 11);
						}
					}

				}
			}

			SessionState.getInstance().response.setAnswer(result);
		} else {
			SessionState.getInstance().response.setAnswer(null);
		}
		// Code 8012 is set whether or not an answer was present.
		SessionState.getInstance().code = 8012;
	}
}
