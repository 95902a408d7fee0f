/*
 * Builds three match lists and three date labels from the form0, form1 and form2 sections of the
 * response XML, stores them as the response's candidates, second and third lists and first to
 * third dates, then sets session code 8002. buildMatches and firstMatchDate each re-parse the XML
 * on every call, both reading the same five columns and skipping record 0. A parse failure or an
 * empty section sets speechMode 3 and the tag "NBA数据准备中".
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;
import java.util.ArrayList;
import java.util.HashMap;

public class NbaScheduleQuery extends BaseTask {
	
	@Override
	public void run() {
		
		//读取XML中的各个表
		ArrayList formList0 = buildMatches("form0");
		ArrayList formList1 = buildMatches("form1");
		ArrayList formList2 = buildMatches("form2");
		
		//各表上方的时间
		String time0 = firstMatchDate("form0");
		String time1 = firstMatchDate("form1");
		String time2 = firstMatchDate("form2");

		//设置各表数据
		SessionState.getInstance().response.setCandidates(formList0);
		SessionState.getInstance().response.setSecondList(formList1);
		SessionState.getInstance().response.setThirdList(formList2);
		SessionState.getInstance().response.setFirstDate(time0);
		SessionState.getInstance().response.setSecondDate(time1);
		SessionState.getInstance().response.setThirdDate(time2);
		
		//修改状态码
		SessionState.getInstance().code = 8002;
	}
	
	//组织corner对应的form数据
	private ArrayList buildMatches(String corner) {
		
		ArrayList records = new ArrayList();
		ArrayList reultList = new ArrayList();
		String xmsInput = SessionState.getInstance().response.getXml();
		
		String[] lKeyList = {
		        "col1",
		        "col2",
		        "col3",
		        "col4",
		        "col7"
		};
		try {
			records = new XmlParser().parseAttributeRecords(corner, lKeyList, xmsInput);
		} catch (Exception e) {
			e.printStackTrace();
			
			//错误信息提示
			SessionState.getInstance().request.speechMode = 3;
			SessionState.getInstance().response.setTags("NBA数据准备中");
		}
		
		if (records != null && records.size() > 0) {
			// Index 0 is skipped, so a section with a single record yields an empty list.
			for(int i = 1;i < records.size();i++){
				
				HashMap match = (HashMap) records.get(i);
				// Each output map gets all five keys, holding a single space when a column is
				// missing or unusable.
				HashMap map = new HashMap();
				
				/*******时间********/
				if(match != null && match.get("col1") != null && match.get("col1").toString().contains(" ")){
					// Takes the piece after the first space, e.g. "A 19:30" gives "19:30"; with
					// more spaces only the second piece is kept.
					String timeTem = match.get("col1").toString();
					String[] strs = timeTem.split(" ");
					map.put("time", strs[1]);

				}
				else{
					map.put("time", " ");
				}
				
				/*******开赛********/
				if(match != null && match.get("col7") != null){
					map.put("begin", match.get("col7"));
				}
				else{
					map.put("begin", " ");
				}
				
				/*******比分********/
				if(match != null && match.get("col3") != null){
					String scoreTem = match.get("col3").toString();

					// A score "102-99" becomes "102 vs 99"; a score without '-' is blanked to a
					// space.
					if(scoreTem.contains("-")){
						String score = scoreTem.replace("-", " vs ");
						map.put("score", score);
					}else {
						map.put("score", " ");
					}
				}
				else{
					map.put("score", " ");
				}
				
				/*******客队********/
				if(match != null && match.get("col2") != null){
					map.put("team1", match.get("col2"));
				}
				else{
					map.put("team1", " ");
				}
				
				/*******主队********/
				if(match != null && match.get("col4") != null){
					map.put("team2", match.get("col4"));
				}
				else{
					map.put("team2", " ");
				}
				
				reultList.add(map);
			}
		}else {
			
			//错误信息提示
			SessionState.getInstance().request.speechMode = 3;
			SessionState.getInstance().response.setTags("NBA数据准备中");
		}
		return reultList;
	}
	
	//第一场赛程时间
	private String firstMatchDate(String corner){
		ArrayList records = new ArrayList();
		String xmsInput = SessionState.getInstance().response.getXml();
		
		String[] lKeyList = {
				"col1",
				"col2",
				"col3",
				"col4",
				"col7"
		};
		try {
			records = new XmlParser().parseAttributeRecords(corner, lKeyList, xmsInput);
		} catch (Exception e) {
			e.printStackTrace();
			
			//错误信息提示
			SessionState.getInstance().request.speechMode = 3;
			SessionState.getInstance().response.setTags("NBA数据准备中");
		}
		
		String date = null;
		
		// The first match is record 1, in line with buildMatches skipping record 0.
		if (records != null && records.size() > 1 && records.get(1) != null) {
			HashMap match = (HashMap) records.get(1);
			if(match.get("col1") != null){
				date = match.get("col1").toString();
			}
		}
		
		// For col1 "A-B C" this keeps "A-B" and then turns it into "A/B"; a value with no '-' ends
		// as " ".
		if(date != null && date.contains(" ")){
			date = date.split(" ")[0].intern();
		}

		if(date != null && date.contains("-")){
			date = date.replace("-", "/");
		}else {
			date = null;
		}
		
		if(date == null){
			date = " ";
		}
		
		return date;
	}
}
