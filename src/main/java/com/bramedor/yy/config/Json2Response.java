/*
 * Parses one JSON reply from the speech service into plain fields and also holds many caller-set
 * values behind simple setters and getters. applyParams stores the parameter map and hands its
 * "json" entry to parseJson. parseJson either loads the first element of a "final_result" array
 * through selectItem or loads the root object; selectItem can later load another element, and each
 * load overwrites the fields. parseJsonObject both reads and writes the "xml" and "res_json"
 * entries of resultMap, so applyParams must set that map before any parsing.
 */
package com.bramedor.yy.config;

import com.bramedor.yy.util.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2Response {
	
	private int nameType=0;
	private String name=null;
	private int selectCount = 0;
	private int stateId = 0;
	private int cmdId = 0;
	private String answer = null;
	private String phoneNumber = null;
	private String content = null;
	private List options = null;
	private Date timestamp = null;
	/**
	 * Starts as an empty map and is replaced, not merged, by setProperties.
	 */
	HashMap properties = new HashMap();
	private Object payload = null;
	private Object tag = null;
	private String []args = null;
	private String xml = null;
	private String whosContact = null;
	private int whosContactType = 0;
	/**
	 * The whole object from the last parseJson call; buildDebugText lists it and getFieldValue
	 * falls back to it.
	 */
	private JSONObject rootJson = null;
	private String resJson = null;
	private String utterance = null;
	private String prompt = null;
	private List pendingItems = new ArrayList();
	private List deferredItems = new ArrayList();
	private String hintText = null;
	/**
	 * Position in finalResults of the element last loaded by selectItem; getFieldValue reads
	 * fields from this element first.
	 */
	private int itemIndex = 0;
	/**
	 * The "final_result" array of the reply; parseJson assigns it only when that key is present,
	 * and getFinalResultCount reports 0 while it is null.
	 */
	private JSONArray finalResults = null;
	private String vrIcon = null;
	private String vrIconSelected = null;
	private String vrTitle = null;
	/**
	 * The map given to applyParams; parseJsonObject stores each "xml" or "json" result in it, so a
	 * later element without result_type inherits the last stored values.
	 */
	HashMap resultMap;
	ArrayList recognitions;
	private String webviewUrl = null;
	/**
	 * Copies the known keys of one object into fields, overwriting the previous element's values;
	 * optString gives "" and optInt gives 0 for a missing key, and nullIfEmpty turns the empty
	 * strings into null.
	 */
	private void parseJsonObject(JSONObject json){
		assert(json!=null);
		nameType = json.optInt("name_type");
		name = json.optString("name");
		this.name = this.nullIfEmpty(name);
		// A name that is empty or the text "null" falls back to person_name, which is cleaned the
		// same way.
		if (name==null){
			name = json.optString("person_name");
			this.name = this.nullIfEmpty(name);
		}
		selectCount = json.optInt("select_count");
		stateId = json.optInt("state_id");
		// has() rather than a non-zero test, so {"cmd_id":0,"cmd":5} gives cmdId 0 and only a
		// missing cmd_id falls back to cmd.
		if (json.has("cmd_id")){
			cmdId = json.optInt("cmd_id");
		}else {
			cmdId = json.optInt("cmd");
		}
		answer = json.optString("answer");
		answer = this.nullIfEmpty(answer);
		// isNull is true both for a missing key and a JSON null, so either case leaves phoneNumber
		// null rather than "".
		if (!json.isNull("number")){
			phoneNumber = String.valueOf(json.optString("number"));
		}else {
			phoneNumber = null;
		}
		content = json.optString("content");
		content = this.nullIfEmpty(content);
		if (!json.isNull("whoscontact")){
			whosContact = json.optString("whoscontact");
		}else {
			whosContact = null;
		}
		// Unlike the other fields, whosContactType keeps its previous value when the key is
		// absent.
		if (json.has("whoscontact_type")){
			whosContactType = json.optInt("whoscontact_type");
		}
		this.vrIcon = json.optString("vr_icon");
		this.vrIcon = this.nullIfEmpty(this.vrIcon);
		this.vrIconSelected = json.optString("vr_icon_sl");
		this.vrIconSelected = this.nullIfEmpty(this.vrIconSelected);
		this.vrTitle = json.optString("vr_title");
		this.vrTitle = this.nullIfEmpty(this.vrTitle);
		// result_type picks which one of xml, resJson and webviewUrl is set and clears the other
		// two; for example {"result_type":"json","result":"{}"} sets resJson to "{}" and nulls xml
		// and webviewUrl, and any other type clears all three.
		if (json.has("result_type")){
			String resultType = json.optString("result_type");
			if ("xml".equals(resultType)){
				if (json.has("result")){
					xml = json.optString("result");
					resultMap.put("xml", xml);
					resJson = null;
					webviewUrl = null;
				}else {
					xml = null;
					resJson = null;
					webviewUrl = null;
				}
			}else if ("json".equals(resultType)){
				if (json.has("result")){
					resJson = json.optString("result");
					this.resultMap.put("res_json", this.resJson);
					xml = null;
					webviewUrl = null;
				}else {
					xml = null;
					resJson = null;
					webviewUrl = null;
				}
			}else if ("webview".equals(resultType)){
				webviewUrl = json.optString("webview_url");
				xml = null;
				resJson = null;
			}else {
				xml = null;
				resJson = null;
				webviewUrl = null;
			}
		}else {
			//用默认值
			try {
				// With no result_type the values last stored in resultMap are reused; the catch
				// also absorbs a ClassCastException when a stored value is not a String.
				this.xml = (String)this.resultMap.get("xml");
				this.resJson = (String)this.resultMap.get("res_json");
				this.webviewUrl = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Treats the four-letter text "null" like an empty string, so both come back as null and any
	 * other text is returned as is.
	 */
	private String nullIfEmpty(String src){
		if ("null".equals(src) || "".equals(src)){
			return null;
		}else{
			return src;
		}
	}
	/**
	 * Writes content to a new file named by the current millisecond under the SD card crash log
	 * folder, creating the folders first; nothing is written if that file already exists, and
	 * errors are printed instead of thrown.
	 */
	private void writeCrashLog(String content){
		String path = DeviceInfo.getSdCardPath()+"/voicecorp/yy/crashlog/";
		File tmp = new File(path);
		if (!tmp.exists()){
			tmp.mkdirs();
		}
		String filename = "jsonlog-"+System.currentTimeMillis();
		File file = new File(path+filename+".log");
		try {
			if (!file.exists()){
				file.createNewFile();
				OutputStream os = new FileOutputStream(file);
				try {
					// getBytes uses the platform default charset.
					os.write(content.getBytes(), 0, content.getBytes().length);
					os.flush();
				} finally {
					os.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private String intentName;
	private String slotName;
	private String category;
	private ArrayList candidates;
	private String sourceText;
	private boolean cached;
	public  String getIntentName() {
		return intentName;
	}
	public  String getSlotName() {
		return slotName;
	}
	public  String getCategory() {
		return category;
	}
	public  ArrayList getCandidates() {
		return candidates;
	}
	public  String getSourceText() {
		return sourceText;
	}
	public String getAnswer(){
		return answer;
	}
	public int getCmdId(){
		return cmdId;
	}
	public String getContent(){
		return content;
	}
	public String getName(){
		return name;
	}
	public int getNameType(){
		return nameType;
	}
	public String getPhoneNumber(){
		return phoneNumber;
	}
	public int getSelectCount(){
		return selectCount;
	}
	public Object getPayload(){
		return payload;
	}
	public String getXml(){
		return xml;
	}
	public String getWhosContact(){
		return this.whosContact;
	}
	private String entityName;
	private String keyword;
	private HashMap entityMap;
	private String phonetic;
	private String rawText;
	private ArrayList expressions;
	private ArrayList suggestions;
	private ArrayList hints;
	private String tags;
	private ArrayList links;
	private ArrayList alternatives;
	private HashMap metaData;
	private HashMap slotValues;
	private HashMap slotMeta;
	private HashMap attrs;
	private HashMap extras;
	/**
	 * One "key:value" line per top-level key of rootJson, then the xml length without a trailing
	 * newline; for example {"cmd":3} with a 10-character xml gives "cmd:3\nxml_length:10".
	 */
	public String buildDebugText(){
		StringBuilder verbose = new StringBuilder();
		if (rootJson!=null){
			Iterator<String> iter = rootJson.keys();
			while(iter.hasNext()){
				String key = iter.next();
				verbose.append(key);
				verbose.append(":");
				verbose.append(this.rootJson.optString(key));
				verbose.append("\n");
			}
		}
		if (this.xml!=null){
			verbose.append("xml_length:"+this.xml.length());
		}
		return verbose.toString();
	}
	public JSONArray getFinalResults() {
		return finalResults;
	}
	public int getFinalResultCount(){
		if (this.finalResults==null){
			return 0;
		}else {
			return this.finalResults.length();
		}
	}
	public List getOptions() {
		return options;
	}

	/**
	 * Any failure returns initValue: an absent key makes parseInt(null) throw, as does text such
	 * as "abc", while "12" gives 12.
	 */
	public int getIntParam(String title,int initValue){
		try {
			initValue = Integer.parseInt((String)this.resultMap.get(title));
		} catch (Exception e) {
		}
		return initValue;
	}
	public Date getTimestamp() {
		return timestamp;
	}
	/**
	 * Does nothing when there is no array or pos is outside 0 to length-1, leaving the fields as
	 * they were; a valid pos records itemIndex and reloads the fields from that element, and
	 * getJSONObject throws if the element is not an object.
	 */
	public void selectItem(int pos) throws JSONException{
		if (this.finalResults!=null && pos>=0 && pos<=this.finalResults.length()-1){
			JSONObject jt = this.finalResults.getJSONObject(pos);
			this.itemIndex = pos;
			this.parseJsonObject(jt);
		}
	}
	public void setTag(Object tag) {
		this.tag = tag;
	}
	public void setUtterance(String utterance) {
		this.utterance = utterance;
	}
	public void setRecognitions(ArrayList recognitions) {
		this.recognitions = recognitions;
	}
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
	public void setProperties(HashMap properties) {
		this.properties = properties;
	}
	public void setOptions(List options) {
		this.options = options;
	}
	public void setCached(boolean cached) {
		this.cached = cached;
	}
	public void setArgs(String[] args) {
		this.args = args;
	}
	public HashMap getProperties() {
		return properties;
	}
	public void setCmdId(int cmdId) {
		this.cmdId = cmdId;
	}
	public void setPayload(Object payload) {
		this.payload = payload;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	public void setExpressions(ArrayList expressions) {
		this.expressions = expressions;
	}
	public void setAttrs(HashMap attrs) {
		this.attrs = attrs;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public Object getTag() {
		return tag;
	}
	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}
	public void setHintText(String hintText) {
		this.hintText = hintText;
	}
	public void setSuggestions(ArrayList suggestions) {
		this.suggestions = suggestions;
	}
	public void setExtras(HashMap extras) {
		this.extras = extras;
	}
	public String getResJson() {
		return resJson;
	}
	public void setHints(ArrayList hints) {
		this.hints = hints;
	}
	public void setSlotValues(HashMap slotValues) {
		this.slotValues = slotValues;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getKeyword() {
		return keyword;
	}
	public String getUtterance() {
		return utterance;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setSlotMeta(HashMap slotMeta) {
		this.slotMeta = slotMeta;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public HashMap getAttrs() {
		return attrs;
	}
	public void setLinks(ArrayList links) {
		this.links = links;
	}
	public void setEntityMap(HashMap entityMap) {
		this.entityMap = entityMap;
	}
	public void setRawText(String rawText) {
		this.rawText = rawText;
	}
	public HashMap getExtras() {
		return extras;
	}
	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}
	public void setAlternatives(ArrayList alternatives) {
		this.alternatives = alternatives;
	}
	/**
	 * Call this before any parsing, because parseJsonObject uses resultMap; a JSON syntax error
	 * saves the raw text with writeCrashLog and leaves the fields as they were.
	 */
	public void applyParams(HashMap resultMap){
		this.resultMap = resultMap;
		String json = (String)resultMap.get("json");
		if (json!=null && json.length()>0){//解析json
			try {
				this.parseJson(json);
			} catch (JSONException e) {
				this.writeCrashLog(json);
				e.printStackTrace();
			}
		}
		// With no final_result array, xml and resJson come straight from the map, replacing any
		// values parseJsonObject set, for example clearing them for a webview reply.
		if (this.finalResults==null){
			//xml
			this.xml = (String)resultMap.get("xml");
			this.resJson = (String)resultMap.get("res_json");
		}
	}
	public ArrayList getRecognitions() {
		return recognitions;
	}
	public void setCandidates(List candidates) {
		// The List is cast, so an argument that is not an ArrayList throws ClassCastException;
		// setImageSizes does the same.
		this.candidates = (ArrayList) candidates;
	}
	public void setIntentName(String intentName) {
		this.intentName = intentName;
	}
	public boolean isCached() {
		return cached;
	}
	public void setSlotName(String slotName) {
		this.slotName = slotName;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getPrompt() {
		return prompt;
	}
	public void setSourceText(String sourceText) {
		this.sourceText = sourceText;
	}
	public HashMap getSlotValues() {
		return slotValues;
	}
	/**
	 * Returns null until applyParams has supplied a map; the cast expects String values.
	 */
	public String getParam(String name){
		if (this.resultMap==null){
			return null;
		}else {
			return (String)this.resultMap.get(name);
		}
	}
	public HashMap getSlotMeta() {
		return slotMeta;
	}

	boolean enabled;
	/**
	 * Replaces rootJson; when a final_result array is present its element 0 is loaded instead of
	 * the root, and an empty array leaves every parsed field unchanged because selectItem(0) is
	 * out of range.
	 */
	public void parseJson(String json) throws JSONException{
		JSONObject root = new JSONObject(json);
		rootJson = root;
		if (root.has("final_result")){
			finalResults = root.getJSONArray("final_result");
		}
		if (finalResults!=null){
			this.selectItem(0);
		}else{
			this.parseJsonObject(root);
		}
	}
	public HashMap getMetaData() {
		return metaData;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getHintText() {
		return hintText;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public HashMap getEntityMap() {
		return entityMap;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEntityName() {
		return entityName;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public ArrayList getExpressions() {
		return expressions;
	}
	String recordPath;
	public void setRecordPath(String recordPath) {
		this.recordPath = recordPath;
	}
	public ArrayList getSuggestions() {
		return suggestions;
	}
	/**
	 * Looks in the current final_result element first and then in the root, returning null only
	 * when both lack the field or hold JSON null; an element that cannot be read is printed and
	 * the root is used.
	 */
	public String getFieldValue(String field){
		if (this.finalResults!=null && this.itemIndex>=0 && this.itemIndex<this.finalResults.length()){
			try {
				JSONObject jt = this.finalResults.getJSONObject(this.itemIndex);
				if (jt!=null && !jt.isNull(field)){
					return jt.optString(field);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (this.rootJson==null || this.rootJson.isNull(field)){
			return null;
		}else {
			return this.rootJson.optString(field);
		}
	}
	public ArrayList getHints() {
		return hints;
	}
	public String getRawText() {
		return rawText;
	}
	/**
	 * Only the first eight parsed fields are shown.
	 */
	@Override
	public String toString() {
		return "Json2Response [nameType=" + nameType + ", name=" + name + ", selectCount=" + selectCount + ", stateId=" + stateId + ", cmdId=" + cmdId + ", answer=" + answer + ", phoneNumber="
				+ phoneNumber + ", content=" + content + "]";
	}
	public String getPhonetic() {
		return phonetic;
	}
	public JSONObject getRootJson() {
		return rootJson;
	}
	public String getTags() {
		return tags;
	}
	public ArrayList getLinks() {
		return links;
	}
	public ArrayList getAlternatives() {
		return alternatives;
	}
	private ArrayList secondList;
	private ArrayList thirdList;
	private String firstDate;
	private String secondDate;
	private String thirdDate;
	private HashMap timeOffset;
	private ArrayList summaryList;
	private ArrayList bitmaps;
	private ArrayList imageSizes;
	private HashMap requestMap;
	private ArrayList metas;
	private String updateDate;
	private String currentHoliday;
	public void setSecondList(ArrayList secondList) {
		this.secondList = secondList;
	}
	public ArrayList getSecondList() {
		return secondList;
	}
	public void setThirdList(ArrayList thirdList) {
		this.thirdList = thirdList;
	}
	public ArrayList getThirdList() {
		return thirdList;
	}
	public void setFirstDate(String firstDate) {
		this.firstDate = firstDate;
	}
	public String getFirstDate() {
		return firstDate;
	}
	public void setSecondDate(String secondDate) {
		this.secondDate = secondDate;
	}
	public String getSecondDate() {
		return secondDate;
	}
	public void setThirdDate(String thirdDate) {
		this.thirdDate = thirdDate;
	}
	public String getThirdDate() {
		return thirdDate;
	}
	public void setTimeOffset(HashMap timeOffset) {
		this.timeOffset = timeOffset;
	}
	/**
	 * The hour/minute/second offset that TimeAction stored with setTimeOffset.
	 */
	public HashMap describe() {
		return timeOffset;
	}
	public void setSummaryList(ArrayList summaryList) {
		this.summaryList = summaryList;
	}
	public ArrayList getSummaryList() {
		return summaryList;
	}
	public void setBitmaps(ArrayList bitmaps) {
		this.bitmaps = bitmaps;
	}
	public ArrayList getBitmaps() {
		return bitmaps;
	}
	public void setImageSizes(List imageSizes) {
		this.imageSizes = (ArrayList) imageSizes;
	}
	public ArrayList getImageSizes() {
		return imageSizes;
	}
	public void setRequestMap(HashMap requestMap) {
		this.requestMap = requestMap;
	}
	public HashMap getRequestMap() {
		return requestMap;
	}
	public void setMetas(ArrayList metas) {
		this.metas = metas;
	}
	public ArrayList getMetas() {
		return metas;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setCurrentHoliday(String currentHoliday) {
		this.currentHoliday = currentHoliday;
	}
}
