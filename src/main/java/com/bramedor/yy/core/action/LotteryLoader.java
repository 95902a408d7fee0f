/*
 * Parses a lottery draw from the session response XML into a LotteryResult. Key, issue and dates
 * come from single elements, the ball numbers are split into red and blue lists, and a fixed
 * subset of links is kept in a set order. A missing key, issue or end date throws into the catch,
 * which sets speechMode 3 and a null payload. The session code is 8014 in either case.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;
import com.bramedor.yy.vr.model.ArtistItem;
import com.bramedor.yy.vr.model.LotteryResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LotteryLoader extends BaseTask {

	private final String keyName = "key";
	private final String issueName = "issue";
	private final String startDateName = "startdate";
	private final String endDateName = "enddate";
	private final String numberName = "number";
	/**
	 * Child-name array passed to parseRecordsWithText. The record text is then read back under
	 * numberName and the type under typeName.
	 */
	private final String[] typeNames = new String[] { "type" };
	private final String typeName = "type";
	private final String linkName = "link";
	/**
	 * Child names for parseAttributeRecords; linkUrlName and linkContentName read them back from
	 * each link map.
	 */
	private final String[] linkNames = new String[] { "linkurl", "linkcontent" };
	private final String linkUrlName = "linkurl";
	private final String linkContentName = "linkcontent";

	public LotteryLoader() {
	}

	public void execute() {
		LotteryResult result = new LotteryResult();
		List ballsList = new ArrayList();
		List linksList = new ArrayList();

		String strxml = SessionState.getInstance().response.getXml();
		try {
			String key = XmlParser.getElementText(keyName, strxml);

			String issue = XmlParser.getElementText(issueName, strxml);
			String startDate = XmlParser.getElementText(startDateName, strxml);
			String endDate = XmlParser.getElementText(endDateName, strxml);
			XmlParser parser = new XmlParser();
			// 取出号码列表
			ballsList = parser.parseRecordsWithText(numberName, typeNames, strxml);
			// 取出链接列表
			linksList = parser.parseAttributeRecords("link", linkNames, strxml);

			// Checked only after parsing; startDate may be null or empty and is copied as is.
			if (key == null || key.equals("") || issue == null || issue.equals("") || endDate == null || endDate.equals("")) {
				throw new Exception();
			}

			result.key = key;
			result.issue = issue;
			result.startDate = startDate;
			result.endDate = endDate;

			// 号码xml有效时才处理号码
			if (ballsList != null) {
				// 如果号码列表不多于1个，说明大乐透的号码全部在一个列表里
				if (ballsList.size() == 1) {
					// A single number record holds every ball in one string, as "01 02 03 04 05#06 07":
					// the front balls, then after '#' the back balls. Each space-separated number is
					// one ball, typed redball before the '#' and blueball after it.
					String numbers = ((HashMap) ballsList.get(0)).get(numberName).toString();
					// Padding '#' with spaces makes "05#06" split into "05", "#" and "06". Doubled
					// spaces leave empty tokens, which the loop skips.
					String[] ballAry = numbers.replace("#", " # ").split(" ");
					String ballType = "redball";

					// 如果分解后的号码列表有效
					if (ballAry != null && ballAry.length > 0) {
						// One map per ball replaces the combined record, using the same keys as
						// multi-record replies, so the loop below handles both forms.
						ballsList = new ArrayList();
						for (int i = 0; i < ballAry.length; i++) {
							String ball = ballAry[i].trim();
							HashMap ballItem = new HashMap();
							if (ball == null || ball.equals("")) {
								continue;
							}
							if (ball.equals("#")) {
								ballType = "blueball";
								continue;
							}
							ballItem.put(numberName, ball);
							ballItem.put(typeName, ballType);
							ballsList.add(ballItem);
						}
					}

				}

				// Ball lists are created only when the number list parsed; otherwise they stay as
				// LotteryResult sets them.
				result.redBalls = new ArrayList();
				result.blueBalls = new ArrayList();

				// 按xml中的type分两个队列
				for (int i = 0; i < ballsList.size(); i++) {
					HashMap ballItem = (HashMap) ballsList.get(i);
					String type = (String) ballItem.get(typeName);
					String value = (String) ballItem.get(numberName);
					// A ball with a null type throws, and the catch discards the whole result. Any
					// type other than redball goes to the blue list.
					if (type.equals("redball")) {
						result.redBalls.add(value);
					} else if (type.equals("blueball")) {
						result.blueBalls.add(value);
					} else {
						result.blueBalls.add(value);
					}
				}
			}

			// 链接列表有效时按固定顺序添加链接
			if (linksList != null) {
				result.links = new ArrayList();
				for (int i = 0; i < linksList.size(); i++) {
					HashMap linkItem = (HashMap) linksList.get(i);
					String name = (String) linkItem.get(linkContentName);
					String avatar = (String) linkItem.get(linkUrlName);
					if (name == null || avatar == null) {
						continue;
					}
					if (avatar.equals("") || name.equals("")) {
						continue;
					}
					if (!name.equals("我要买彩票")) {
						continue;
					}
					// ArtistItem is reused for a link: the link text goes in name and the url in
					// avatar.
					ArtistItem link = new ArtistItem(result);
					link.name = name;
					link.avatar = avatar;
					result.links.add(link);
				}
				for (int i = 0; i < linksList.size(); i++) {
					HashMap linkItem = (HashMap) linksList.get(i);
					String name = (String) linkItem.get(linkContentName);
					String avatar = (String) linkItem.get(linkUrlName);
					if (name == null || avatar == null) {
						continue;
					}
					if (avatar.equals("") || name.equals("")) {
						continue;
					}
					if (!name.equals("中奖查询")) {
						continue;
					}
					ArtistItem link = new ArtistItem(result);
					link.name = name;
					link.avatar = avatar;
					result.links.add(link);
				}
				for (int i = 0; i < linksList.size(); i++) {
					HashMap linkItem = (HashMap) linksList.get(i);
					String name = (String) linkItem.get(linkContentName);
					String avatar = (String) linkItem.get(linkUrlName);
					if (name == null || avatar == null) {
						continue;
					}
					if (avatar.equals("") || name.equals("")) {
						continue;
					}
					if (!name.equals("历史开奖")) {
						continue;
					}
					ArtistItem link = new ArtistItem(result);
					link.name = name;
					link.avatar = avatar;
					result.links.add(link);
				}
			}

			// The payload is set only after every step above succeeds.
			SessionState.getInstance().response.setPayload(result);
		} catch (Exception e) {
			e.printStackTrace();
			SessionState.getInstance().request.speechMode = 3;
			SessionState.getInstance().response.setPayload((Object) null);
		}
		SessionState.getInstance().code = 8014;
	}

}
