/*
 * Turns the response XML for command 50105 into an AlbumInfo whose name and id come from the "key"
 * text, whose tracks are the "form" rows and whose artist is the "link" URL, then stores it as the
 * payload with code 50105 and makes settings the session response. Any other command id gets an
 * empty AlbumInfo and code 50115. key and value are fields written by parseKeyValue and read right
 * after each call.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;
import com.bramedor.yy.vr.model.AlbumInfo;
import com.bramedor.yy.vr.model.AlbumItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列车时刻
 */
public class ScheduleQuery extends BaseTask {
    private String key = "";
    private String value = "";
    private AlbumInfo result;
    @Override
    public void run() {

        if (SessionState.getInstance().response.getCmdId() == 50105) {

            String source = settings.getXml();
            // The session payload is cleared before parsing; when the XML is null nothing else is
            // set, so the code and response stay as they were.
            SessionState.getInstance().response.setPayload((Object) null);

            if (source != null) {

                result = new AlbumInfo();
                try {
                    // Labels give each element name an index and attributes list the columns read
                    // for it; each returned record is a map keyed by its element name.
                    HashMap<String, Integer> labels = new HashMap<>();
                    labels.put("key", 0);
                    labels.put("form", 1);
                    labels.put("link", 2);

                    HashMap<String, String[]> attributes = new HashMap<>();
                    attributes.put("key", new String[]{});
                    attributes.put("form", new String[]{"col0", "col1", "col2"});
                    attributes.put("link", new String[]{"linkurl", "linkcontent"});

                    ArrayList records = XmlParser.parseMappedRecords(labels, attributes, source);

                    if(records != null){
                        List<AlbumItem> results = new ArrayList<>();
                        for (int i = 0; i < records.size(); i++) {

                            if (records.get(i) != null) {

                                Map tems = (Map) records.get(i);

                                if (tems.containsKey("key")) {
                                    String name = (String) tems.get("key");
                                    parseKeyValue(name);
                                    result.setName(key);
                                    result.setId(value);
                                }else if (tems.containsKey("form")) {

                                    Map map = (Map) tems.get("form");
                                    String source_name = (String) map.get("col0");

                                    String departure_time = (String) map.get("col1");
                                    String price = (String) map.get("col2");

                                    // A row is dropped only when all three columns contain their
                                    // header labels; any other row becomes a track with title,
                                    // cover and url set to route, departure time and price.
                                    if(source_name.indexOf("始发站-目的地")==-1||departure_time.indexOf("发车时间")==-1||price.indexOf("参考票价")==-1){

                                        AlbumItem track = new AlbumItem(result);
                                        track.title = source_name;
                                        track.cover = departure_time;
                                        track.url = price;
                                        results.add(track);

                                    }

                                } else if(tems.containsKey("link")){

                                    Map map = (Map) tems.get("link");

                                    if(map.containsKey("linkurl")) {
                                        String more = (String) map.get("linkurl");
                                        result.setArtist(more);
                                    }
                                }
                            }
                        }
                        // An exception in the loop skips this, leaving result without tracks, yet
                        // it is still stored as the payload.
                        result.setTracks(results);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                resultCode = 50105;
                settings.setPayload(result);
                SessionState.getInstance().code = resultCode;
                SessionState.getInstance().response = settings;
            }
        } else {
            result = new AlbumInfo();
            resultCode = 50115;
            settings.setPayload(result);
            SessionState.getInstance().code = resultCode;
            SessionState.getInstance().response = settings;
        }
    }
    /**
     * Splits "A B" into key "A" and value "B". With no space, key keeps whatever it held before
     * and value becomes the whole name; a leading space also leaves key unchanged.
     */
    public void parseKeyValue(String name){

        int index = name.indexOf(" ");

        if(index > 0)
            key = name.substring(0,index);

        index++;

        int endIndex = name.length();

        if(endIndex > index)
            value = name.substring(index,endIndex);
    }
}
