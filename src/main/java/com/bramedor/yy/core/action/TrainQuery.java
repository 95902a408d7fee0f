/*
 * Builds one ConfigDetail describing a train from the XML in settings. findDisplayList picks one
 * group of display records, and each record's url, title, content1 or content2 text is written
 * onto that same detail, mostly through three parse helpers. The result is a list of zero or one
 * detail, stored as the payload. settings then replaces the session response, with code 50201.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;
import com.bramedor.yy.vr.model.ConfigDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParserException;

public class TrainQuery extends BaseTask {

    public TrainQuery() {
    	
    }
	
   /**
    * The tag-to-index map and the child-tag map tell XmlParser which fields to read from each
    * display element. Only link has children, linkurl and linkcontent.
    */
   private ArrayList findDisplayList(String content) throws IOException, XmlPullParserException{
	   
	   Map<String, Integer> map = new HashMap<String, Integer>();
	   
	   map.put("wappagetype", 0);
	   map.put("url", 1);
	   map.put("title", 2);
	   map.put("content1", 3);
	   map.put("content2", 4);
	   map.put("link", 5);
	   
	   Map<String, String[]> keyMap = new HashMap<String, String[]>();
	   keyMap.put("wappagetype", new String[0]);
	   keyMap.put("url", new String[0]);
	   keyMap.put("title", new String[0]);
	   keyMap.put("content1", new String[0]);
	   keyMap.put("content2", new String[0]);
	   keyMap.put("link", new String[]{"linkurl", "linkcontent"});
	   
	   ArrayList result = XmlParser.parseRecordsWithChildren("display", map, keyMap, content);
	   
	   ArrayList displayZero = null;
	   
	   // Prefer the display whose wappagetype is "5", else the first one
	   for(Object item : result ){
		   
		   ArrayList itemList = (ArrayList)item;
		   
		   for(Object innerItem : itemList){
			   HashMap itemMap = (HashMap)innerItem;
			   
			   // The scan does not stop on a match, so when several groups contain a "5" record
			   // the last one wins. An empty result returns null.
			   if("5".equals( itemMap.get("wappagetype"))){
				   
				   displayZero = itemList;
			   }
		   }
		   
	   }
	   if(displayZero == null && result.size() > 0){
		   
		   displayZero = (ArrayList)result.get(0);
	   }
	   
	   return displayZero;
   }

   /**
    * Splits tag on "_", so "A_B-C_D" gives label A, key B, unit C and hint D. A key-unit part
    * without exactly one "-" clears key and unit. With fewer than three tokens, nextToken throws,
    * the catch logs it, and fields set before the throw stay.
    */
   private void parseTrainHeader(String tag, ConfigDetail detail){
	   try{
		   
		   if( tag != null && !"".equals(tag.trim()) ){
			   StringTokenizer tkn = new StringTokenizer(tag, "_");
			   
			   String label = tkn.nextToken();
			   if( detail.getLabel() == null ) detail.setLabel( label );
			   
			   String keyUnit = tkn.nextToken();
			   String[] keyUnitArr = keyUnit.split("-");
			   
			   if( keyUnitArr != null && keyUnitArr.length == 2 ){
				   
				   detail.setKey(keyUnitArr[0]);
				   detail.setUnit(keyUnitArr[1]);
			   }else{
				   detail.setKey("");
				   detail.setUnit("");
			   }
			   
			   String hint = tkn.nextToken();
			   
			   detail.setHint(hint);
		   }
		   else{
			   detail.setKey("");
			   detail.setUnit("");
			   detail.setHint("");
		   }
		   
	   }catch(Exception e){
		   e.printStackTrace();
	   }
   }
   private void parseRoute(String tag, ConfigDetail detail){
	   try{
		   if( tag != null && !"".equals(tag.trim()) ){
			   int i1 = tag.indexOf("发车:");
			   int i2 = tag.indexOf("到达:");
			   
			   if( i1 != -1 && i2 != -1 ){
				   
				   // The offset 3 is the marker's length: "发车: 08:00 到达: 12:00" gives type "08:00"
				   // and group "12:00". If the second marker comes first, substring throws and
				   // both stay unset.
				   detail.setType( tag.substring(i1+3, i2).trim() );
			   }
			   else{
				   detail.setType("");
			   }
			   
			   if( i2 != -1 ){
				   
				   detail.setGroup( tag.substring(i2+3).trim() );
			   }
			   else{
				   detail.setGroup("");
			   }
		   }else{
			   detail.setType("");
			   detail.setGroup("");
		   }
		   
	   }catch(Exception e){
		   e.printStackTrace();
	   }
   }
   
   private void parseDuration(String tag, ConfigDetail detail){
	   // Text after "票价:" holds the price and an optional note, separated by a space
	   try{
		   if( tag != null && !"".equals(tag.trim()) ){
			   
			   int i1 = tag.indexOf("运行时间:");
			   int i2 = tag.indexOf("票价:");
			   
			   if( i1 != -1 && i2 != -1 ){
				   
				   // The first marker is five characters long and the price marker three, which is
				   // where these offsets come from.
				   detail.setStep( tag.substring(i1+5, i2).trim() );
			   }
			   else{
				   detail.setStep("");
			   }
			   
			   if( i2 != -1 ){
				   
				   String formatFlag = tag.substring(i2+3).trim();
				   
				   // Splitting on single spaces means "100 note" gives format "100" and note
				   // "note". Three or more pieces, including empty ones from doubled spaces, clear
				   // both.
				   String[] formatArr = formatFlag.split(" ");
				   
				   if( formatArr != null && formatArr.length == 1 ){
					   
					   detail.setFormat(formatArr[0]);
					   detail.setNote("");
				   }
				   else if( formatArr != null && formatArr.length == 2 ){
					   
					   detail.setFormat(formatArr[0]);
					   detail.setNote(formatArr[1]);
				   }
				   else{
					   detail.setFormat("");
					   detail.setNote("");
				   }
				   
			   }
			   else{
				   
				   detail.setFormat("");
				   detail.setNote("");
			   }
		   }else{
			   detail.setStep("");
			   detail.setFormat("");
			   detail.setNote("");
		   }
		   
	   }catch(Exception e){
		   e.printStackTrace();
	   }
   }
	/**
	 * 火车总数据load
	 */
	public void execute(){
		
		String content = settings.getXml();
		
		List<ConfigDetail> cfgs = new ArrayList<ConfigDetail>();
		
		if( content != null ){
			
			ConfigDetail detail = new ConfigDetail();
			
			try{
				// The label comes from the key element first, so a title's label is used only when
				// this text is null.
				String key = XmlParser.getElementText("key", content);
				detail.setLabel(key);
				
				ArrayList displayList = findDisplayList(content);
				
				if( displayList != null ){
					
					for(int i=0; i<displayList.size(); i++){
						
						if( displayList.get(i) != null ){
							
							Map recordMap = (Map)displayList.get(i);
							
							// Each record is routed by the first key it contains, in the order
							// url, title, content1, content2. Later records of the same kind
							// overwrite fields set by earlier ones.
							if( recordMap.containsKey("url") ){
								
								detail.setDefaultValue( (String)recordMap.get("url") );
							}
							else if( recordMap.containsKey("title") ){
								
								parseTrainHeader( (String)recordMap.get("title"), detail );
							}
							else if( recordMap.containsKey("content1") ){
								
								String tmp = (String)recordMap.get("content1");
								parseRoute( tmp, detail );
							}
							else if( recordMap.containsKey("content2") ){
								
								parseDuration( (String)recordMap.get("content2"), detail );
							}
						}
					}
					
					if( displayList.size() > 0 ){
						// An empty display group adds nothing. Otherwise options falls back to a
						// fixed placeholder when unset.
						if( detail.getOptions() == null ){
							
							detail.setOptions("里程：暂无");
						}
						cfgs.add( detail );
					}
				}
				
				}catch(Exception e){
					e.printStackTrace();
					SessionState.getInstance().request.speechMode = 3;
				}
			}
			// These steps run even when content is null or parsing failed, so the payload can be
			// an empty list.
			this.resultCode = 50201;
			
			settings.setPayload(cfgs);
		
			SessionState.getInstance().code = resultCode;
			SessionState.getInstance().response = settings;
	  }
}
