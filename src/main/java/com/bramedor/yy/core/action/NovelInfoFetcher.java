/*
 * Turns a query-result XML string held in the shared SessionState response into display data and a
 * numeric result code. handleQueryResult reads the type attribute of the first item element and
 * branches on it. Types 1, 4 and 5 fill slot-value and slot-meta maps on the current response.
 * Types 2 and 3 build a PlaylistInfo and install the inherited settings object as the response,
 * and type 6 puts a list of name-to-map pairs on SessionState.payload, while empty or failed
 * results get code 9999 with a text payload. Pictures are downloaded synchronously, so the method
 * blocks on network I/O, and a static user id is taken from the response's uid, fetched over HTTP
 * when absent and reported back by uploadNovelId.
 */
package com.bramedor.yy.core.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.WallpaperLoader;
import com.bramedor.yy.util.XmlParser;
import com.bramedor.yy.vr.model.PlaylistInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 获取歌曲等一系列信息的后续处理
 * */
public class NovelInfoFetcher extends BaseTask {
	/**
	 * Process-wide id shared by every instance; it stays null until setUserId stores either the
	 * uid found in a type-6 response or the line returned by fetchUserId.
	 */
	private static String userId = null;
	/**
	 * Static synchronized, so it locks NovelInfoFetcher.class like setUserId and uploadNovelId; a
	 * reader waits while an upload holds that lock during its network call.
	 */
	public static synchronized String getUserId() {
		return userId;
	}
	/**
	 * Sends a JSON body of type 5 plus the current id under command 5 with the device id, and only
	 * logs the reply's command id. The whole send runs under the class lock, and every failure is
	 * swallowed after a stack trace, so callers never learn whether the upload worked.
	 */
	public static synchronized void uploadNovelId(Context context) {
		JSONObject request = new JSONObject();
		try {
			request.put("type", 5);
			// With org.json, putting a null value removes the key, so a null id would send only
			// the type field; the caller at the type-6 branch checks for a non-null id before
			// calling.
			request.put("novel_id", getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SpeechRequest req = new SpeechRequest(
				MainActivity.getDeviceId(context),
				5, request.toString());
		try {
			// RooterClient.send may return null, in which case nothing is logged; exceptions from
			// the send are printed and dropped.
			Json2Response resp = RooterClient.send(req);
			if (resp != null) {
				Logger.debug("novel", "upload nid result : " + resp.getCmdId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Private; called only from the type-6 branch, either with a fetched id or with the uid
	 * carried by the response.
	 */
	private static synchronized void setUserId(String userid) {
		userId = userid;
	}
	
	/**
	 * Looks up the record list stored under name in a grouped TreeMap, collects the val_tag value
	 * of each record that has one, and stores that list in novel under key_name. Example: records
	 * [{text=a}, {}, {text=b}] with val_tag text give novel[key_name] = [a, b]. A missing name, an
	 * empty list or records lacking the tag leave novel untouched.
	 */
	public static void putValueList(TreeMap all, HashMap novel, String key_name, String val_tag, String name) {
		ArrayList records = (ArrayList) all.get(name);
		if (records != null && records.size() > 0) {
			List values = new ArrayList();
			for (int i = 0; i < records.size(); i++)
				if (((TreeMap)records.get(i)).get(val_tag) != null)
					values.add((String)((TreeMap)records.get(i)).get(val_tag));
			// Only a non-empty list is stored, so every key present in novel carries data, which
			// the novel.size() check in the type-6 loop relies on.
			if (values.size() > 0)
				novel.put(key_name, values);
		}
	}
	/**
	 * Returns the decoded picture, or null when the URL is malformed, the connection or read
	 * fails, or the bytes are not an image BitmapFactory can decode; callers store that null as
	 * is.
	 */
	private Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
        try {
            URL ulr = new URL(url);
            // 从网络上获取图片  
            InputStream is = ulr.openConnection().getInputStream();  
            BufferedInputStream bis = new BufferedInputStream(is);
            // BitmapFactory.decodeStream returns null rather than throwing when the data cannot be
            // decoded.
            bitmap = BitmapFactory.decodeStream(bis);
            // 关闭数据流  
            bis.close();
        } catch (MalformedURLException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }
        return bitmap;
	}
	
	/**
	 * Performs one blocking GET and, on status 200, returns the first non-blank line among at most
	 * ten lines, untrimmed. Any other status gives null, and an exception also gives null unless a
	 * line had already been read.
	 */
	public static String fetchUserId() {
		String result = null;
		try {
			HttpGet request = new HttpGet();
			request.setURI(new URI("http://wap.evrovan.com/book/getuid.jsp?nolog=1"));
			HttpClient hc = new DefaultHttpClient();
			try {
			
			// Both limits are in milliseconds, so connecting and each socket read wait at most
			// about 2 seconds before throwing, which ends in the outer catch.
			hc.getParams().setIntParameter("http.socket.timeout", 2000);
			hc.getParams().setIntParameter("http.connection.timeout",2000);
			
			HttpResponse response = hc.execute(request);
			BufferedReader reader = null;
			// On any status other than 200 the body is not read, reader stays null and null is
			// returned.
			if (response.getStatusLine().getStatusCode() == 200) {
				reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				//最多读取10行，直到读到非空行
				for (int i = 0; (result == null || result.trim().length() <= 0) && i < 10; i++) {
					result = reader.readLine();
				}
			}
			// reader is null when the status was not 200, so the close is skipped.
			if (reader != null)
				reader.close();
			} finally {
				// Each call builds its own DefaultHttpClient, and shutting down its connection
				// manager in finally releases the connection even when execute or the read throws.
				hc.getConnectionManager().shutdown();
			}
 		} catch (Exception e) {
 			// URISyntaxException and I/O failures both land here; result keeps whatever was read
 			// before the failure.
 			e.printStackTrace();
 		}
		
		return result;
	}
	
	/**
	 * Everything is read from and written to the SessionState singleton; the caller reads the
	 * response, code or payload afterwards to pick the view. Codes set: 0 gives 9999, 1 to 5 give
	 * 171011 to 171015, 6 gives 171016 or 9999, an unknown type leaves the code as it was, and no
	 * item records gives 9999.
	 */
	public void handleQueryResult() {
        String xml = SessionState.getInstance().response.getXml();
        // Clearing the payload first means a branch that sets no payload of its own, such as the
        // default, leaves null rather than a previous result.
        SessionState.getInstance().response.setPayload(null);
        String tag_name = "type";
        ArrayList type_records = new ArrayList();
        try {
            // If parsing throws, type_records keeps the empty list created above, so control falls
            // to the no-data branch at the end.
            type_records = new XmlParser().parseAttributeRecords("item", new String[]{tag_name}, xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type_records != null && type_records.size() > 0) {
            String q_type = ((HashMap)type_records.get(0)).get(tag_name).toString();
        	
            int q_type_int = 0;
            try {
            	// A non-numeric type is printed and treated as 0, so it yields the no-data answer
            	// with code 9999.
            	q_type_int = Integer.parseInt(q_type);
            } catch (NumberFormatException e) {
            	e.printStackTrace();
            }
            // Only the first item's type is consulted; later item elements do not affect which
            // branch runs.
            switch (q_type_int) {
			case 0:
				String answer = "对不起，暂时没有您要查找的数据";
				SessionState.getInstance().response.setPayload(answer);
				// 9999 is the shared failure code; every branch that sets it also puts a text
				// message in the response payload.
				SessionState.getInstance().code = 9999;
				break;
			case 1:
				// slot_values1 holds strings keyed for the view, and slot_meta1 holds the matching
				// Bitmaps under the same keys (iconadd, songUrl, filmUrl, tvUrl), with null for a
				// picture that failed to download.
				HashMap slot_values1 = new HashMap();
				HashMap slot_meta1 = new HashMap();

                String name = "";
                String tag_name_entity = "name";
                try {
                    // type_records is reused by every block below, and each block reads only the
                    // first record, or the first two, of the list its own parse produced.
                    type_records = new XmlParser().parseAttributeRecords("entity", new String[]{tag_name_entity}, xml);
                    if (type_records != null && type_records.size() > 0)
                        name = ((HashMap)type_records.get(0)).get(tag_name_entity).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (name != null)
                    slot_values1.put("name", name);

                //get singer picture
                String pic_add = "";
                String tag_iconadd_name = "iconaddress";
                try {
                    type_records = new XmlParser().parseAttributeRecords("icon", new String[]{tag_iconadd_name}, xml);
                    if (type_records != null && type_records.size() > 0)
                        pic_add = ((HashMap)type_records.get(0)).get(tag_iconadd_name).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Attribute values keep the XML escape, so "&amp;" is turned back into "&" before
                // the string is used as a URL; for example "p.jpg?w=1&amp;h=2" becomes
                // "p.jpg?w=1&h=2".
                if (pic_add != null && pic_add.contains("&amp;"))
                	pic_add = pic_add.replace("&amp;", "&");
                if (pic_add != null) {
                	// The download blocks the current thread. Only a decoded bitmap is passed to
                	// scaleBitmap with 144 and 189, and the URL string is stored even when the
                	// bitmap is null.
                	Bitmap bitmap = downloadBitmap(pic_add);
                	if (bitmap != null)
                		bitmap = WallpaperLoader.scaleBitmap(bitmap, 144, 189);
                	slot_values1.put("iconadd", pic_add);
                	slot_meta1.put("iconadd", bitmap); 
                }
                
                //singer introduction
                String tag_name1 = "description";
                String introduction = "";
                try {
                    // parseTextRecords returns records keyed by the tag name that hold the
                    // element's text, so the first description element supplies the introduction.
                    type_records = new XmlParser().parseTextRecords(tag_name1, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	introduction = ((HashMap)type_records.get(0)).get(tag_name1).toString();

                if (introduction != null)
                    slot_values1.put("introduction", introduction);
                
                //birthday
                String tag_name3 = "text";
                String birthday = "";
                String birth_area = "";
                try {
                	// As read here, the col children of the form titled 出生 yield records whose
                	// text value is read: the first col is taken as the birthday and the second as
                	// the birth area.
                	type_records = XmlParser.findRecordsByAttribute("form", "title", "出生", "col", new String[]{tag_name3}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	birthday = ((HashMap)type_records.get(0)).get(tag_name3).toString();
                // With only one col, birth_area keeps its empty default, and an empty string is
                // still put into the slot map.
                if (type_records != null && type_records.size() > 1)
                	birth_area = ((HashMap)type_records.get(1)).get(tag_name3).toString();
                if (birth_area != null)
                	slot_values1.put("birth_area", birth_area);
                if (birthday != null)
                    slot_values1.put("birthday", birthday);
                
                //height & weight
                String tag_name4 = "text";
                String height = "";
                String weight = "";
                try {
                	// Same two-column layout as the birth form: col 0 is the height and col 1 the
                	// weight.
                	type_records = XmlParser.findRecordsByAttribute("form", "title", "身高/体重", "col", new String[]{tag_name4}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	height = ((HashMap)type_records.get(0)).get(tag_name4).toString();
                if (type_records != null && type_records.size() > 1)
                	weight = ((HashMap)type_records.get(1)).get(tag_name4).toString();
                if (height != null)
                	slot_values1.put("height", height);
                if (weight != null)
                	slot_values1.put("weight", weight);
                
                //constellation
                String tag_name5 = "text";
                String con = "";
                try {
                	// These counts and details sit under hideform elements rather than form, so
                	// the element name passed here differs from the blocks above; only the first
                	// col's text is used.
                	type_records = XmlParser.findRecordsByAttribute("hideform", "title", "星座", "col", new String[]{tag_name5}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	con = ((HashMap)type_records.get(0)).get(tag_name5).toString();
                if (con != null)
                	slot_values1.put("constellation", con);
                
                //blood type
                String tag_name6 = "text";
                String blood = "";
                try {
                	type_records = XmlParser.findRecordsByAttribute("hideform", "title", "血型", "col", new String[]{tag_name6}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	blood = ((HashMap)type_records.get(0)).get(tag_name6).toString();
                if (blood != null)
                	slot_values1.put("bloodType", blood);
                
                //tv number
                String tag_name7 = "text";
                String tv_number = "";
                try {
                	type_records = XmlParser.findRecordsByAttribute("hideform", "title", "电视剧", "col", new String[]{tag_name7}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	tv_number = ((HashMap)type_records.get(0)).get(tag_name7).toString();
                if (tv_number != null)
                	slot_values1.put("tvNumber", tv_number);
                
                //song number
                String tag_name8 = "text";
                String song_number = "";
                try {
                	type_records = XmlParser.findRecordsByAttribute("hideform", "title", "歌曲", "col", new String[]{tag_name8}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	song_number = ((HashMap)type_records.get(0)).get(tag_name8).toString();
                if (song_number != null)
                	slot_values1.put("songNumber", song_number);
                
               //film number
                String tag_name9 = "text";
                String film_number = "";
                try {
                	type_records = XmlParser.findRecordsByAttribute("hideform", "title", "电影", "col", new String[]{tag_name9}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	film_number = ((HashMap)type_records.get(0)).get(tag_name9).toString();
                if (film_number != null)
                	slot_values1.put("filmNumber", film_number);
                
                //singer album
                String tag_picaddress_name = "picaddress";
                String song_url = "";
                try {
                	// Album, film and TV pictures come from the first element under the attribute
                	// with the given name. Unlike the icon, these bitmaps are stored without
                	// scaling.
                	type_records = XmlParser.findRecordsByAttribute("attribute", "name", "专辑", "element", new String[]{tag_picaddress_name}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	song_url = ((HashMap)type_records.get(0)).get(tag_picaddress_name).toString();
                if (song_url != null && song_url.contains("&amp;"))
                	song_url = song_url.replace("&amp;", "&");
                if (song_url != null) {
                	slot_values1.put("songUrl", song_url);
                	slot_meta1.put("songUrl", downloadBitmap(song_url));
                }
                
                //singer movie
                String tag_picaddress_name_1 = "picaddress";
                String film_url = "";
                try {
                	type_records = XmlParser.findRecordsByAttribute("attribute", "name", "电影", "element", new String[]{tag_picaddress_name_1}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	film_url = ((HashMap)type_records.get(0)).get(tag_picaddress_name_1).toString();
                if (film_url != null && film_url.contains("&amp;"))
                	film_url = film_url.replace("&amp;", "&");
                if (film_url != null) {
                	slot_values1.put("filmUrl", film_url);
                	slot_meta1.put("filmUrl", downloadBitmap(film_url));
                }
                
                //singer tv
                String tag_picaddress_name_2 = "picaddress";
                String tv_url = "";
                try {
                	type_records = XmlParser.findRecordsByAttribute("attribute", "name", "电视剧", "element", new String[]{tag_picaddress_name_2}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	tv_url = ((HashMap)type_records.get(0)).get(tag_picaddress_name_2).toString();
                if (tv_url != null && tv_url.contains("&amp;"))
                	tv_url = tv_url.replace("&amp;", "&");
                if (tv_url != null) {
                	slot_values1.put("tvUrl", tv_url);
                	slot_meta1.put("tvUrl", downloadBitmap(tv_url));
                }
                
                // Cases 1, 4 and 5 change the existing response object in place, whereas cases 2
                // and 3 replace it with settings.
                SessionState.getInstance().response.setSlotValues(slot_values1);
                SessionState.getInstance().response.setSlotMeta(slot_meta1);
                SessionState.getInstance().code = 171011;
				break;
			case 2:
				// Fields of PlaylistInfo are filled as follows: cover from the query type,
				// updateTime from the first non-empty entityName or title, shareUrl from title1,
				// name as updateTime + "的" + shareUrl, artists as "name|year" strings, songs as
				// picture URLs, and id and creator from counts and labels.
				PlaylistInfo collection = new PlaylistInfo();
				
				List musicNames = new ArrayList();
				List musicAlbums = new ArrayList();
				Map recordsMap = new HashMap();
				// The numbers index the tag names for parseMappedRecords; as read below, each
				// entry of its result is a map keyed by one tag name whose value maps the
				// attributes listed for that tag in requiredTagsMap.
				recordsMap.put("headinfo", 0);
				recordsMap.put("item", 1);
				recordsMap.put("attribute", 2);
				recordsMap.put("element", 3);

                Map requiredTagsMap = new HashMap();
                requiredTagsMap.put("headinfo", new String[]{"sqlstring"});
                requiredTagsMap.put("item", new String[]{"iconaddress", "entityName", "attrTYPE"});
                requiredTagsMap.put("attribute", new String[]{"title", "title1"});
                requiredTagsMap.put("element", new String[]{"name", "year", "picaddress"});

                try {
                	// Any exception escaping the loop skips setPayload, yet the branch still
                	// installs settings and sets code 171012 below.
                	ArrayList allRecords = XmlParser.parseMappedRecords(recordsMap, requiredTagsMap, xml);
                	for (int i = 0; i < allRecords.size(); i++) {
                		if (allRecords.get(i) != null) {
                			Map curMap = (Map)allRecords.get(i);
                			if (curMap.containsKey("headinfo")) {
                				try {
	                				Map headMap = (Map)curMap.get("headinfo");
	                				if (headMap.containsKey("sqlstring")) {
	                					String sql = (String)headMap.get("sqlstring");
	                					// The start points just past "TYPE =" and the end at the
	                					// last "AND". Example: "... WHERE TYPE = singer AND n=1"
	                					// gives cover "singer". "... TYPE = singer" with no AND
	                					// gives lastIndexOf -1, which is below the start, so the
	                					// rest of the string is used.
	                					int startIndex = sql.indexOf("TYPE =") + 6;
	                    				int endIndex = sql.lastIndexOf("AND");
	                    				if (sql.indexOf("TYPE =") != -1) {
	                    					if (startIndex > endIndex)
	                    						collection.setCover(sql.substring(startIndex).trim());
	                    					else
	                    						collection.setCover(sql.substring(startIndex, endIndex).trim());
	                    				}
	                				}
                				} catch (Exception e) {
                					e.printStackTrace();
                				}
                			}
                			
                			// This check is a separate if rather than else-if, so a later item's
                			// non-blank attrTYPE overwrites a cover already taken from sqlstring.
                			if (curMap.containsKey("item")) {
                				Map map_item = (Map)curMap.get("item");
                				// updateTime is set only once, from the first non-empty
                				// entityName; attribute titles fill it only if no item supplied
                				// one first.
                				if (collection.getUpdateTime() == null && (String)map_item.get("entityName") != null && !"".equals((String)map_item.get("entityName")))
                					collection.setUpdateTime((String)map_item.get("entityName"));
                				if (map_item.containsKey("attrTYPE")) {
                    				try {
	                					// trim on a missing value throws, and the local catch
	                					// keeps that from ending the loop over records.
	                					String type = ((String)map_item.get("attrTYPE")).trim();
	                					if (!"".equals(type))
	                						collection.setCover(type);
                    				} catch (Exception e) {
                    					e.printStackTrace();
                    				}
                				}
                			} else if (curMap.containsKey("element")) {
                				Map map_ele = (Map) curMap.get("element");
                				String albumName = (String)map_ele.get("name");
                				String author = (String)map_ele.get("year");
                				String url = (String)map_ele.get("picaddress");
                				if (url != null && url.contains("&amp;"))
                					url = url.replace("&amp;", "&");
                				// String concatenation turns a missing name or year into the text
                				// null, so each element always adds one entry.
                				musicNames.add(albumName + "|" + author);
                				// One URL is added per element even when it is null, so musicNames
                				// and musicAlbums stay index-aligned.
                				musicAlbums.add(url);
                			} else if (curMap.containsKey("attribute")) {
                				Map map_att = (Map) curMap.get("attribute");
                				if (collection.getUpdateTime() == null && (String)map_att.get("title") != null && !"".equals((String)map_att.get("title")))
                					collection.setUpdateTime((String)map_att.get("title"));
                				// Each attribute record overwrites shareUrl and rebuilds the name,
                				// so the last one wins; for example updateTime "X" and title1 "Y"
                				// give name "X的Y".
                				collection.setShareUrl((String)map_att.get("title1"));
                				collection.setName(collection.getUpdateTime() + "的" + collection.getShareUrl());
                			}
                		}
                	}
                	
                	// The id is the element count in parentheses, for example "(3)" after three
                	// element records.
                	collection.setId("(" + musicNames.size() + ")");
                	collection.setArtists(musicNames);
                	collection.setSongs(musicAlbums);
                	collection.setCreator("全部" + collection.getShareUrl());
                	
                	// settings is the inherited field; it gets the collection as payload only when
                	// the whole parse succeeded.
                	settings.setPayload(collection);
                } catch (Exception e) {
                	e.printStackTrace();
                }
                // Replacing the session response means later readers see settings and not the
                // object whose payload was cleared at the top.
                SessionState.getInstance().response = settings;
                SessionState.getInstance().code = 171012;
				break;
			case 3:
				// Case 3 mirrors case 2 with different tags: description takes the icon URL,
				// createTime takes entityName (last wins), name comes from the last knowledge
				// record, artists from property contents and songs from property image addresses.
				PlaylistInfo info = new PlaylistInfo();

                List explans = new ArrayList();
                List picAdds = new ArrayList();
                Map recMap = new HashMap();
                recMap.put("headinfo", 0);
                recMap.put("item", 1);
                recMap.put("knowledge", 2);
                recMap.put("property", 3);

                Map reqTagsMap = new HashMap();
                reqTagsMap.put("headinfo", new String[]{"sqlstring"});
                reqTagsMap.put("item", new String[]{"iconaddress", "entityName", "attrTYPE"});
                reqTagsMap.put("knowledge", new String[]{"name", "count"});
                reqTagsMap.put("property", new String[]{"content", "imgaddr"});

                try {
                    ArrayList resultAll = XmlParser.parseMappedRecords(recMap, reqTagsMap, xml);
                    for (int i = 0; i < resultAll.size(); i++) {
                        if (resultAll.get(i) != null) {
                            Map curMap = (Map)resultAll.get(i);
                            if (curMap.containsKey("headinfo")) {
                				try {
	                				Map headMap = (Map)curMap.get("headinfo");
	                				if (headMap.containsKey("sqlstring")) {
	                					String sql = (String)headMap.get("sqlstring");

	                					int start_index = sql.indexOf("TYPE =") + 6;
	                    				int end_index = sql.lastIndexOf("AND");
	                    				if (sql.indexOf("TYPE =") != -1) {
	                    					if (start_index > end_index)
	                    						info.setCover(sql.substring(start_index).trim());
	                    					else
	                    						info.setCover(sql.substring(start_index, end_index).trim());
	                    				}
	                				}
                				} catch (Exception e) {
                					e.printStackTrace();
                				}
                			}
                            // As in case 2, headinfo and item are checked independently, so an
                            // item's non-blank attrTYPE overrides the cover taken from sqlstring.
                            if (curMap.containsKey("item")) {
                				Map map_item = (Map)curMap.get("item");
                				if (map_item.containsKey("iconaddress")) {
                				
                					String pic_url = (String)map_item.get("iconaddress");
		                            if (pic_url.contains("&amp;"))
		                            	pic_url = pic_url.replace("&amp;", "&");
		                            info.setDescription(pic_url);
                				}

                				// No emptiness check here, so each item with the key overwrites
                				// createTime, even with an empty value.
                				if (map_item.containsKey("entityName"))             			
                					info.setCreateTime((String)map_item.get("entityName"));
                				
                				if (map_item.containsKey("attrTYPE")) {
                    				try {
	                					String type = ((String)map_item.get("attrTYPE")).trim();
	                					if (!"".equals(type))
	                						info.setCover(type);
                    				} catch (Exception e) {
                    					e.printStackTrace();
                    				}
                				}
                            } else if (curMap.containsKey("knowledge")) {
                                Map map_ele = (Map) curMap.get("knowledge");

                                info.setName((String)map_ele.get("name"));
                            } else if (curMap.containsKey("property")) {
                				Map map_att = (Map) curMap.get("property");
                				String explanation = (String)map_att.get("content");
                				String picAdd = (String)map_att.get("imgaddr");
            					// Blank or missing image addresses are skipped, so picAdds can be
            					// shorter than explans and the two lists are not index-aligned.
            					if (picAdd != null) {
            						picAdd = picAdd.trim();
            						if (picAdd.contains("&amp;"))
            							picAdd = picAdd.replace("&amp;", "&");
                					if (picAdd != null && !"".equals(picAdd))
                						picAdds.add(picAdd);
            					}
                				// The content is added even when null, so explans gets exactly one
                				// entry per property record.
                				explans.add(explanation);
                            }
                        }
                    }

                    info.setId("(" + explans.size() + ")");
                    info.setArtists(explans);
                    info.setSongs(picAdds);
                    if (picAdds.size() == 0)
                    	info.setCreator(info.getCreateTime() + "的更多信息");
                    else
                    	info.setCreator(info.getCreateTime() + "的更多信息");

                    settings.setPayload(info);
                } catch (Exception e) {
                	e.printStackTrace();
                }
                SessionState.getInstance().response = settings;
                SessionState.getInstance().code = 171013;
				break;
			// Types 4 and 5 share the same parsing; only the result code chosen at the end
			// differs.
			case 4:
			case 5:
				HashMap slot_values2 = new HashMap();
				HashMap slot_meta2 = new HashMap();

                String name2 = "";
                String tag_name_entity2 = "name";
                try {
                    type_records = new XmlParser().parseAttributeRecords("entity", new String[]{tag_name_entity2}, xml);
                    if (type_records != null && type_records.size() > 0)
                        name2 = ((HashMap)type_records.get(0)).get(tag_name_entity2).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (name2 != null)
                    slot_values2.put("name", name2);

                String pic_add2 = "";
                String tag_iconadd_name2 = "iconaddress";
                try {
                    type_records = new XmlParser().parseAttributeRecords("icon", new String[]{tag_iconadd_name2}, xml);
                    if (type_records != null && type_records.size() > 0)
                        pic_add2 = ((HashMap)type_records.get(0)).get(tag_iconadd_name2).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pic_add2 != null && pic_add2.contains("&amp;"))
                	pic_add2 = pic_add2.replace("&amp;", "&");
                if (pic_add2 != null) {
                	Bitmap bitmap2 = downloadBitmap(pic_add2);
                	if (bitmap2 != null)
                		bitmap2 = WallpaperLoader.scaleBitmap(bitmap2, 144, 189);
                	slot_values2.put("iconadd", pic_add2);
                	slot_meta2.put("iconadd", bitmap2);
                }

                String tag_name6_2 = "description";
                String introduction2 = "";
                try {
                    type_records = new XmlParser().parseTextRecords(tag_name6_2, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	introduction2 = ((HashMap)type_records.get(0)).get(tag_name6_2).toString();

                if (introduction2 != null)
                    slot_values2.put("introduction", introduction2);
                
                //director
                String tag_name3_2 = "text";
                String director = "";
                try {
                	// Every matching col is joined with a trailing space; for example cols A and B
                	// give "A B ".
                	type_records = XmlParser.findRecordsByAttribute("form", "title", "导演", "col", new String[]{tag_name3_2}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	for (int i = 0; i < type_records.size(); i++)
                		director += ((HashMap)type_records.get(i)).get(tag_name3_2).toString() + " ";

                if (director != null)
                	slot_values2.put("director", director);
                
                //showDate
                String tag_name4_2 = "text";
                String showDate = "";
                try {
                	type_records = XmlParser.findRecordsByAttribute("form", "title", "上映时间", "col", new String[]{tag_name4_2}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	showDate = ((HashMap)type_records.get(0)).get(tag_name4_2).toString();

                if (showDate != null)
                	slot_values2.put("showDate", showDate);
                
                //film type
                String tag_name5_2 = "text";
                String film_type = "";
                try {
                	// Types are joined with a full-width comma, and the final comma is removed
                	// below; for example X and Y give "X，Y".
                	type_records = XmlParser.findRecordsByAttribute("form", "title", "类型", "col", new String[]{tag_name5_2}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	for (int i = 0; i < type_records.size(); i++)
                		film_type += ((HashMap)type_records.get(i)).get(tag_name5_2).toString() + "，";

                // The length check keeps substring from failing when no type was found and the
                // string is still empty.
                if (film_type != null && film_type.length() > 0)
                	film_type = film_type.substring(0, film_type.length() - 1);
                if (film_type != null)
                	slot_values2.put("film_type", film_type);
                
                //actor
                String tag_name7_2 = "name";
                String actor = "";
                try {
                	// Actor names are joined with spaces, the trailing space is dropped, the
                	// result is cut to 10 characters, and "..." is added when over 2 characters
                	// remain. Example: Alpha, Bravo, Charlie give "Alpha Bravo Charlie", then
                	// "Alpha Brav", then "Alpha Brav...".
                	type_records = XmlParser.findRecordsByAttribute("attribute", "name", "演员", "element", new String[]{tag_name7_2}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	for (int i = 0; i < type_records.size(); i++)
                		actor += ((HashMap)type_records.get(i)).get(tag_name7_2).toString() + " ";

                if (actor != null && actor.length() > 0)
                	actor = actor.substring(0, actor.length() - 1);
                if (actor != null && actor.length() > 9)
                	actor = actor.substring(0, 10);
                if (actor != null && actor.length() > 2)
                	actor = actor.trim() + "...";
                if (actor != null)
                	slot_values2.put("actor", actor);
                
                //film rate
                String tag_name8_2 = "text";
                String film_rate = "";
                try {
                	// The rating is the first col text of the hideform with this title; with none
                	// found, the empty default is still stored.
                	type_records = XmlParser.findRecordsByAttribute("hideform", "title", "豆瓣评分", "col", new String[]{tag_name8_2}, xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type_records != null && type_records.size() > 0)
                	film_rate = ((HashMap)type_records.get(0)).get(tag_name8_2).toString();

                if (film_rate != null)
                	slot_values2.put("film_rate", film_rate);
                
                SessionState.getInstance().response.setSlotValues(slot_values2);
                SessionState.getInstance().response.setSlotMeta(slot_meta2);
                // Both checks run, but q_type_int is 4 or 5 in this branch, so exactly one code is
                // set.
                if (q_type_int == 4)
                	SessionState.getInstance().code = 171014;
                if (q_type_int == 5)
                	SessionState.getInstance().code = 171015;
				break;
			case 6:
				try {
					// Each entity name becomes one novel; if no entity exists, the branch answers
					// with no data.
					ArrayList names = new XmlParser().parseAttributeRecords("entity", new String[]{"name"}, xml);
					if (names != null && names.size() > 0) {
						ArrayList all = new ArrayList();
						
						// As consumed by putValueList, each grouped map goes from entity name to a
						// list of TreeMap records holding the requested col attributes of the form
						// with the given name.
						TreeMap allPics = XmlParser.parseGroupedLists("entity", "name", "form", "name", "图片", "col", new String[]{"text"}, xml);
						TreeMap authors = XmlParser.parseGroupedLists("entity", "name", "form", "name", "书籍类_书_作者", "col", new String[]{"text"}, xml);
						TreeMap catalogs = XmlParser.parseGroupedLists("entity", "name", "form", "name", "书籍类_书_类别", "col", new String[]{"text"}, xml);
						TreeMap urls = XmlParser.parseGroupedLists("entity", "name", "form", "name", "目录_链接", "col", new String[]{"text"}, xml);
						TreeMap intros = XmlParser.parseGroupedLists("entity", "name", "form", "name", "书籍类_书_内容简介", "col", new String[]{"text"}, xml);
						TreeMap sites = XmlParser.parseGroupedLists("entity", "name", "form", "name", "FOUNDIN", "col", new String[]{"text"}, xml);
						
						// Each of these maps goes from entity name to the value of one attribute
						// on that entity, and is wrapped below into a one-element list.
						HashMap latestChapters = new XmlParser().parseAttributeMap("entity", "name", "latestchapter", xml);
						HashMap latestUrls = new XmlParser().parseAttributeMap("entity", "name", "latesturl", xml);
						HashMap startUrls = new XmlParser().parseAttributeMap("entity", "name", "starturl", xml);
						HashMap chapterUrls = new XmlParser().parseAttributeMap("entity", "name", "chapterurl", xml);
						HashMap currentChapters = new XmlParser().parseAttributeMap("entity", "name", "chapter", xml);
						HashMap menuUrls = new XmlParser().parseAttributeMap("entity", "name", "bookurl", xml);
						
						// Grouped like the maps above, but over element children of cols of type
						// lastChapter, keeping both name and text so the loop below can tell the
						// title from the link.
						TreeMap lastChapters = XmlParser.parseGroupedLists("entity", "name", "col", "type", "lastChapter", "element", new String[]{"name", "text"}, xml);
						// Only the first uid record is consulted below; an empty list counts as no
						// uid.
						ArrayList uids = new XmlParser().parseTextRecords("uid", xml);
						
						ArrayList novel_type = new XmlParser().parseAttributeRecords("novel_type", new String[]{"type_name"}, xml);
						
						// Lookups are by entity name, so two entities with the same name receive
						// the same grouped data.
						for (int i = 0; i < names.size(); i++) {
							String novel_name = (String)((HashMap)names.get(i)).get("name");
							HashMap novel = new HashMap();
							
							putValueList(allPics, novel, "pic", "text", novel_name);
							// pic is the list already stored in novel, so unescaping its entries
							// in place updates the stored value.
							List pic = (List)novel.get("pic");
							if (pic != null && pic.size() > 0) {
								for (int k = 0; k < pic.size(); k++) 
									pic.set(k, ((String) pic.get(k)).replaceAll("&amp;", "&"));
							}
							putValueList(authors, novel, "author", "text", novel_name);
							putValueList(urls, novel, "def_menu", "text", novel_name);
							putValueList(catalogs, novel, "type", "text", novel_name);
							putValueList(intros, novel, "intro", "text", novel_name);
							putValueList(sites, novel, "source", "text", novel_name);
							
							// Single values are wrapped in one-element lists so every value in a
							// novel map is a List, matching what putValueList stores.
							if (menuUrls != null && menuUrls.get(novel_name) != null) {
								List menu = new ArrayList();
								menu.add((String)menuUrls.get(novel_name));
								novel.put("menu", menu);
							}
							if (startUrls != null && startUrls.get(novel_name) != null) {
								List start_url = new ArrayList();
								start_url.add((String)startUrls.get(novel_name));
								novel.put("start_url", start_url);
							}
							if (chapterUrls != null && chapterUrls.get(novel_name) != null) {
								List url = new ArrayList();
								url.add((String)chapterUrls.get(novel_name));
								novel.put("chapter_url", url);
							}
							if (currentChapters != null && currentChapters.get(novel_name) != null) {
								List currentChapter = new ArrayList();
								currentChapter.add((String)currentChapters.get(novel_name));
								novel.put("last_read_chapter_name", currentChapter);
							}
							if (latestChapters != null && latestChapters.get(novel_name) != null) {
								List lastChapter = new ArrayList();
								lastChapter.add((String)latestChapters.get(novel_name));
								novel.put("last_chapter_name", lastChapter);
							}
							if (latestUrls != null && latestUrls.get(novel_name) != null) {
								List lastChapterUrl = new ArrayList();
								lastChapterUrl.add((String)latestUrls.get(novel_name));
								novel.put("last_chapter_url", lastChapterUrl);
							}
							
							ArrayList defLastChapters = (ArrayList)lastChapters.get(novel_name);
							if (defLastChapters != null && defLastChapters.size() > 0) {
								for (int j = 0; j < defLastChapters.size(); j++) {
									// One record name marks the chapter title and the other the
									// chapter link; a later record with the same name overwrites
									// the earlier value.
									if (((TreeMap)defLastChapters.get(j)).get("name") != null &&
											((TreeMap)defLastChapters.get(j)).get("name").equals("书籍类属性_书属性_目录_标题") &&
											((TreeMap)defLastChapters.get(j)).get("text") != null) {
										List def_last_chapter = new ArrayList();
										def_last_chapter.add((String)((TreeMap)defLastChapters.get(j)).get("text"));
										novel.put("def_last_chapter_name", def_last_chapter);
									} else if (((TreeMap)defLastChapters.get(j)).get("name") != null &&
											((TreeMap)defLastChapters.get(j)).get("name").equals("书籍类属性_书属性_目录_链接") &&
											((TreeMap)defLastChapters.get(j)).get("text") != null) {
										List def_last_chapter_url = new ArrayList();
										def_last_chapter_url.add((String)((TreeMap)defLastChapters.get(j)).get("text"));
										novel.put("def_last_chapter_url", def_last_chapter_url);
									}
								}
							}
							
							// A novel for which no field was found is dropped; each kept one
							// becomes a Pair of its name and its field map.
							if (novel.size() > 0)
								all.add(new Pair(novel_name, novel));
						}
						
						// Without a non-blank uid in the response, an id is fetched over HTTP, but
						// only if none is held yet; a failed fetch stores null, so the next such
						// response tries again.
						if (uids.size() <= 0 || ((HashMap)uids.get(0)).get("uid") == null || ((String)((HashMap)uids.get(0)).get("uid")).trim().length() <= 0) {
							if (getUserId() == null) {
								String uid = fetchUserId();
								setUserId(uid);
							}
						}
						// The same test is repeated after the fetch because getUserId may have
						// just become non-null. The upload then runs on every response lacking a
						// uid, as long as an id and a context are present.
						if (uids.size() <= 0 || ((HashMap)uids.get(0)).get("uid") == null || ((String)((HashMap)uids.get(0)).get("uid")).trim().length() <= 0) {
							if (getUserId() != null && SessionState.getInstance().context != null)
								uploadNovelId(SessionState.getInstance().context);
						}
						
						// has_uid is present in every novel: an empty list when the response
						// carried a uid and null otherwise, so readers test get("has_uid") !=
						// null.
						if (uids.size() > 0 && ((HashMap)uids.get(0)).get("uid") != null && ((String)((HashMap)uids.get(0)).get("uid")).trim().length() > 0) {
							for (int i = 0; i < all.size(); i++)
								((HashMap)((Pair)all.get(i)).second).put("has_uid", new ArrayList());
							// The response's uid replaces the held id; it passed a trimmed-length
							// check but is stored untrimmed, so " 7 " is kept with its spaces.
							setUserId((String)((HashMap)uids.get(0)).get("uid"));
						} else {
							for (int i = 0; i < all.size(); i++)
								((HashMap)((Pair)all.get(i)).second).put("has_uid", null);
						}
						
						// Only the first novel_type record is used; a value that is not a String
						// is caught and leaves type null.
						String type = null;
						if (novel_type.size() > 0) {
							try {
								type = (String)((HashMap)novel_type.get(0)).get("type_name");
							} catch (Exception e) {
								type = null;
							}
						}
						
						// The same type is copied into a fresh one-element list for each novel
						// under re_type.
						if (type != null) {
							for (int i = 0; i < all.size(); i++) {
								List typeList = new ArrayList();
								typeList.add(type);
								((HashMap)((Pair)all.get(i)).second).put("re_type", typeList);
							}
						}
						
						if (userId != null)
							Logger.debug("novel", userId);

						// The novel list goes on SessionState.payload, not on the response; the
						// response payload stays null from the clear at the top.
						if (all.size() > 0) {
							SessionState.getInstance().payload = all;
							SessionState.getInstance().code = 171016;
						} else {
							answer = "对不起，暂时没有您要查找的数据";
							SessionState.getInstance().response.setPayload(answer);
							SessionState.getInstance().code = 9999;
						}
					} else {
						answer = "对不起，暂时没有您要查找的数据";
						SessionState.getInstance().response.setPayload(answer);
						SessionState.getInstance().code = 9999;
					}
				} catch (Exception e) {
					// Any exception in this branch, including a failed cast or a null lookup, ends
					// with a parse-error message and code 9999.
					answer = "解析数据错误";
					SessionState.getInstance().response.setPayload(answer);
					SessionState.getInstance().code = 9999;
				}
				break;
			// An unknown type sets nothing, so the previous code stays and the response payload
			// stays null.
			default:
				break;
			}
        } else {
        	// Reached when no item element was parsed or parsing failed, and answered the same way
        	// as type 0.
        	String answer = "对不起，暂时没有您要查找的数据";
			SessionState.getInstance().response.setPayload(answer);
			SessionState.getInstance().code = 9999;
        }
	}
}
