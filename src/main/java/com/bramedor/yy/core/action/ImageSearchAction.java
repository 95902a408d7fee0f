/*
 * Turns the current response's image items into pairs of rewritten links with matching size
 * records, and stores them on the shared session response together with the search keyword and a
 * keyword search URL. The same content is parsed twice: once for the link tags of each item and
 * once for the height and width attributes of each item. Items whose image link contains a fixed
 * fragment are dropped. keptIndexList remembers each kept item's original position, so the size
 * record at that position can be paired with it. The session code is set to 19102 at the end even
 * if parsing failed.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 处理图像搜索
 */
public class ImageSearchAction extends BaseTask {
    @Override
    public void execute() {
        List<HashMap<String, Object>> tmpList = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> tmpArrayList = new ArrayList<HashMap<String, Object>>();

        List<HashMap<String, Object>> finalList = new ArrayList<HashMap<String, Object>>();// 存放最终正确的列表
        List<HashMap<String, Object>> tmpHeightList = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> tmpWidthList = new ArrayList<HashMap<String, Object>>();
        List<Integer> keptIndexList = new ArrayList<Integer>();// 保留链接在tmpList中的原始下标
        List<HashMap<String, Object>> finalHeightList = new ArrayList<HashMap<String, Object>>();// 存放经过筛选最终正确的高度属性

        StringBuffer sb = null;
        String mContent = SessionState.getInstance().response.getContent();
        String[] tags = { "imagelink","locimagelink" };
        String[] type = {"height","width"};

        String content = null;
        // A failure in either parse or in the field read is only logged. The lists keep whatever
        // was assigned before the throw, and content may stay null.
        try {
            XmlParser inforParse = new XmlParser();
            tmpList = inforParse.parseItems("item", tags, mContent);
            tmpHeightList = (new XmlParser())
                    .parseAttributeRecords("item", type, mContent);
            content = SessionState.getInstance().response.getFieldValue("search_content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < tmpList.size(); i++) {
            String oldPicUrl = tmpList.get(i).get("imagelink").toString();
            String oldPicUrl1 = tmpList.get(i).get("locimagelink").toString();
            if (oldPicUrl.contains("made-in-china")) {
                continue;
            } else {
                // Each kept item gets two rewritten URLs that differ only in the app id path and
                // parameter. Both carry the original link and the loc link as query values without
                // encoding.
                String newPicUrl = "http://img01.store.evrovan.com/net/a/06/link?appid=06&url="
                        + oldPicUrl + "&r=" + oldPicUrl1;

                String newPicUrl1 = "http://img01.store.evrovan.com/net/a/66/link?appid=66&url="
                        + oldPicUrl + "&r=" + oldPicUrl1;
                HashMap<String, Object> picLinkMap = new HashMap<String, Object>();
                picLinkMap.put("imagelink", newPicUrl);
                picLinkMap.put("imagelink2", newPicUrl1);
                tmpArrayList.add(picLinkMap);
                // Records position i in tmpList so that position j in tmpArrayList can find its
                // size record. For example, if item 1 of items 0..2 is dropped, keptIndexList is
                // [0, 2].
                keptIndexList.add(i);
            }
        }
        if (tmpArrayList != null && tmpHeightList != null) {
            // Requires a size record at each kept link's original index. A missing index makes get
            // throw IndexOutOfBoundsException, which the NumberFormatException handler does not
            // catch.
            for (int i = 0; i < tmpArrayList.size(); i++) {
                try {
                    HashMap<String, Object> picLinkMap = new HashMap<String, Object>();
                    HashMap<String, Object> heightMap = new HashMap<String, Object>();
                    picLinkMap = tmpArrayList.get(i);
                    heightMap = tmpHeightList.get(keptIndexList.get(i));
                    finalList.add(picLinkMap);

                    // finalList and finalHeightList grow together, so index k in one pairs with
                    // index k in the other.
                    finalHeightList.add(heightMap);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (finalHeightList != null) {
            SessionState.getInstance().response.setImageSizes(finalHeightList);
        }
        if (finalList != null) {
            SessionState.getInstance().response.setCandidates(finalList);

        }
        if (content != null) {
            if (content.contains("的图片")) {
                // Removes every occurrence of the suffix before the text becomes both the keyword
                // and the query of the search URL.
                content = content.replace("的图片", "");//去掉内容中的“的图片”
            }
            SessionState.getInstance().response.setKeyword(content);
            try {
                sb = new StringBuffer("http://wap.evrovan.com/pic/searchList.jsp?keyword=");
                // The keyword is percent-encoded as UTF-8 and appended to a fixed search page URL,
                // which is stored as the phonetic field.
                String urlstr = URLEncoder.encode(content, "utf-8");
                sb.append(urlstr);
                SessionState.getInstance().response.setPhonetic(sb.toString());
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        SessionState.getInstance().code = 19102;
    }

}
