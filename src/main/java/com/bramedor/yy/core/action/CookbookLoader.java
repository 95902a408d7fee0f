/*
 * Turns a cookbook reply in the settings XML into a payload. execute reads has_next_page and
 * current_page from the document element into Integer fields, then calls parseCookbooks, which
 * turns each cookbook element into a SongDetail and appends it to the list. The payload is
 * {hasNextPage, currentPage, cookbooks}, with session code 33101, and settings becomes the session
 * response. Null or empty XML returns at once with nothing set.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;
import com.bramedor.yy.vr.model.SongDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CookbookLoader extends BaseTask {

	/**
	 * Null when the reply has no value for the page field. With several document elements, the
	 * last one that carries a value wins.
	 */
	private Integer hasNextPage ;
	private Integer currentPage ;
	/**
	 * Grows with each parseCookbooks call on the same instance; nothing clears it.
	 */
	private List cookbooks = new ArrayList();
	private boolean loaded = false;
	
	/**
	 * Casts rather than converts, so a non-String value throws ClassCastException, and
	 * parseCookbooks then skips that record.
	 */
	public String toStringOrNull(Object obj){
		if(obj == null){
			return null;
		}
		return (String)obj;
	}
	
	public void execute() {
		String strxml = settings.getXml();
		// Returning here leaves the session code, payload and response as the previous step set
		// them.
		if(strxml==null||"".equals(strxml)){
			return;
		}
		String[] children = new String[]{"has_next_page","current_page"};
		try {
			ArrayList docs = XmlParser.parseItemsWithDefault("document", children, strxml);
			if (docs != null) {
				for(int i = 0; i < docs.size(); i++){
					Map doc = (Map)docs.get(i);
					if(doc.get("has_next_page") != null){
						// Non-numeric text makes parseInt throw. current_page of that same element
						// is then not read, and the catch keeps any values set earlier.
						hasNextPage = Integer.parseInt((String)doc.get("has_next_page"));
					}
					if(doc.get("current_page") != null){
						currentPage = Integer.parseInt((String)doc.get("current_page"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This call is outside the try, so a bad page number does not skip cookbook parsing.
		this.parseCookbooks(strxml);
		resultCode = 33101;
		SessionState.getInstance().code = resultCode;
		// Readers take the payload by position: index 0 is hasNextPage, 1 is currentPage and 2 is
		// the SongDetail list.
		settings.setPayload(new Object[]{hasNextPage, currentPage, this.cookbooks});
		SessionState.getInstance().response = settings;
	}

	public void parseCookbooks(String strxml){
		try {
			String[] childNames = new String[] { 
					"title", "ingredient" // 主材料
					, "accessory" // 配料
					, "cooktag" // 菜谱标签
					, "cuisine" // 所属菜系
					, "cookmethod" // 烹饪法
					, "cooktime" // 烹饪时间
					, "difficulty" // 难度
					, "taste" // 口味
					, "collect" // 收藏数
					, "imgurl" // 图片地址
					, "wapurl" // 手机说明地址
					, "weburl" // 网页说明地址
					, "source" // 数据来源
					, "cookstep1" // 菜谱步骤截图                   1
					, "cookstep2" // 菜谱步骤截图                   2
					, "cookstep3" // 菜谱步骤截图                   3
					, "cookstep4" // 菜谱步骤截图                   4
					, "cookstep5" // 菜谱步骤截图                   5
					, "recipe_id" // 菜谱ID
					, "app_id" // 应用ID
					, "logo_url" // 应用图标地址
					, "apptitle" // 应用名称
					, "description" // 应用说明
					, "ios_url" // ios下载地址
					, "android_url" // android下载地址
					, "package" // android包名
					, "versioncode" // android版本号
			};
			// If the parser returns null, size() throws, the outer catch logs it and the list
			// keeps what it had.
			ArrayList records = XmlParser.parseItemsWithDefault("cookbook", childNames, strxml);
			SongDetail cookbook = null;
			// Whatever reads these objects must use the same mapping, e.g. ingredient to artist,
			// cuisine to year, collect to trackNo, recipe_id to duration, package to alias and
			// versioncode to playCount. If one record fails, it is skipped and the loop goes on
			// with the next record.
			for(int i = 0; i < records.size(); i ++){
				try {
				cookbook = new SongDetail();	
				Map item =(Map)records.get(i);
				cookbook.setTitle(this.toStringOrNull(item.get("title")));
				cookbook.setArtist(this.toStringOrNull(item.get("ingredient")));
				cookbook.setAlbum(this.toStringOrNull(item.get("accessory")));
				cookbook.setGenre(this.toStringOrNull(item.get("cooktag")));
				cookbook.setYear(this.toStringOrNull(item.get("cuisine")));
				cookbook.setLabel(this.toStringOrNull(item.get("cookmethod")));
				cookbook.setBitrate(this.toStringOrNull(item.get("cooktime")));
				cookbook.setCoverUrl(this.toStringOrNull(item.get("difficulty")));
				cookbook.setLyricsUrl(this.toStringOrNull(item.get("taste")));
				cookbook.setTrackNo(this.toInteger(item.get("collect")));
				cookbook.setComposer(this.toStringOrNull(item.get("imgurl")));
				cookbook.setLyricist(this.toStringOrNull(item.get("wapurl")));
				cookbook.setArranger(this.toStringOrNull(item.get("weburl")));
				cookbook.setPublisher(this.toStringOrNull(item.get("source")));
				cookbook.setCopyright(this.toStringOrNull(item.get("cookstep1")));
				cookbook.setIsrc(this.toStringOrNull(item.get("cookstep2")));
				cookbook.setFormat(this.toStringOrNull(item.get("cookstep3")));
				cookbook.setQuality(this.toStringOrNull(item.get("cookstep4")));
				cookbook.setSize(this.toStringOrNull(item.get("cookstep5")));
				cookbook.setDuration(this.toStringOrNull(item.get("recipe_id")));
				cookbook.setReleased(this.toStringOrNull(item.get("app_id")));
				cookbook.setRating(this.toStringOrNull(item.get("logo_url")));
				cookbook.setLanguage(this.toStringOrNull(item.get("apptitle")));
				cookbook.setRegion(this.toStringOrNull(item.get("description")));
				cookbook.setRemark(this.toStringOrNull(item.get("ios_url")));
				cookbook.setTag(this.toStringOrNull(item.get("android_url")));
				cookbook.setAlias(this.toStringOrNull(item.get("package")));
				cookbook.setPlayCount(this.toInteger(item.get("versioncode")));
				this.cookbooks.add(cookbook);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null for a missing value or the placeholder 暂无; otherwise it parses, e.g. "128"
	 * gives 128. Other non-numeric text such as "" throws NumberFormatException, and the caller
	 * drops the whole record.
	 */
	public Integer toInteger(Object obj){
		Integer ok = null;
		if (obj != null) {
			String str = (String) obj;
			if (!str.equals("暂无")) {
				ok = Integer.parseInt(str);
			}
		}
		return ok;
	}
	
}
