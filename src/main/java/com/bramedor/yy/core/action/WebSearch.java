/*
 * Parses a web search XML reply into up to four LinkInfo entries stored as the payload, with the
 * "searchinfo" rows as alternatives. The text is first trimmed after its first "</websearch>"; no
 * record rows or no usable links set speechMode 3. The session code becomes 67001 in every case.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;
import com.bramedor.yy.vr.model.LinkInfo;
import java.util.ArrayList;
import java.util.HashMap;

/** 网页摘要搜索结果解析*/
public class WebSearch extends BaseTask {
    /**
     * Kept across runs and cleared at the start of each run, so the same list object is reused as
     * the payload.
     */
    private ArrayList results;

    @Override
	public void run() {	

		String source = settings.getXml();
		
        if (results == null) {
            results = new ArrayList<>();
        } else {
            results.clear();
        }

        if(source != null && !source.equals("")){

            if(source.charAt(0) != '<'){
                source = "<" + source;
            }

            // +12 is the length of "</websearch>"; later copies of the tag and everything after
            // them are dropped.
            int idx0 = source.indexOf("</websearch>");
            int idx1 = source.lastIndexOf("</websearch>") ;
            if(idx0!= idx1){
                source = source.substring(0, idx0 + 12);
            }
        }

        try{
            String node = "searchinfo";
            String[] attrs = new String[] {
                    "moreurl",
                    "keyword",
            };
            ArrayList result = XmlParser.parseItems(node, attrs, source);
            // An empty searchinfo list stores null alternatives rather than an empty list.
            if(result.size() > 0){
                settings.setAlternatives(result);
            }else {
                settings.setAlternatives((ArrayList)null);
            }
            node = "record";
            attrs = new String[]{
                    "title",
                    "url",
                    "picurl",
                    "source",
            };
            result = XmlParser.parseItems(node, attrs, source);
            int size = result.size();
            //没有结果
            if(size < 1){
                // Throwing jumps to the catch, which sets speechMode 3 and leaves the payload as
                // it was.
                throw new Exception();
            }

            for(int i=0; i<size; i++){

                LinkInfo webLink = new LinkInfo();

                HashMap searchInfo = (HashMap) result.get(i);
                String label = (String) searchInfo.get("title");
                String url = (String) searchInfo.get("url");
                // A record needs a non-empty title and url to be kept.
                if (label != null && !label.equals("") && url != null && !url.equals("")) {
                    //去除头部空格
                    int l = 0;
                    // Skips leading ASCII and full-width spaces, so "  abc" gives "abc"; a title
                    // of only spaces becomes "" and the record is skipped.
                    for (l = 0; l < label.length(); l++) {
                        if (label.charAt(l) == ' ' || label.charAt(l) == '　') {
                            if (l == label.length() - 1) {
                                label = "";
                            }
                            continue;
                        }
                        label = label.substring(l);
                        break;
                    }
                    if (label.length() < 1) {
                        continue;
                    }
                    webLink.setIcon((String) searchInfo.get("picurl"));
                    webLink.setType((String) searchInfo.get("source"));
                    webLink.setLabel(label);
                    webLink.setUrl(url);
                    results.add(webLink);
                    // Stops at four links even if more records remain.
                    if (results.size() == 4) {
                        break;
                    }
                }
            }
            if (results.size() > 0) {
               	settings.setPayload((Object) results);
           	}   else {
                settings.setPayload((Object) null);
                throw new Exception();
            }
        }catch (Exception e) {
            SessionState.getInstance().request.speechMode = 3;
        }
        SessionState.getInstance().code = 67001;
	}
}
