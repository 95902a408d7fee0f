/*
 * Parses the app listing held in the response's "match_type" field into one map per appInfo item,
 * along with its current_page and has_next_page records. It publishes the items, a more-pages
 * flag, the page number and the icon URLs as the session payload with reply code 23204. A parse
 * failure sets the request's speechMode to 3, and whatever was parsed before the failure is still
 * published.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListTask extends BaseTask {

    /**
     * 返回app列表
     */
    public void loadAppList() {
        XmlParser parser = new XmlParser();
        // Child tags copied from each appInfo element; iconUrl must stay in this list because the
        // icon pass below reads it.
        String[] itemName = {"name", "downloadUrl", "iconUrl", "appSize", "downloads", "level", "appIntro", "version",
                "refreshTime", "channel", "system", "introPic1", "introPic2", "introPic3", "introPic4", "introPic5",
                "package"};
        Map<String, Object> responsePayload = new HashMap<String, Object>();
        // 是否有下一页
        String has_next_page = null;
        // 当前页码
        int cp = -1;
        ArrayList list = null;
        try {
            // Assigned before the page lookups, so the items survive if those lookups throw; an
            // empty page record list makes get(0) throw into the outer catch.
            list = XmlParser.parseItems("appInfo", itemName, settings.getFieldValue("match_type"));
            Logger.debug("app", settings.getFieldValue("match_type"));
            ArrayList<HashMap<String, String>> page_list = parser.parseTextRecords("current_page",
                    settings.getFieldValue("match_type"));
            // A missing or non-numeric current_page leaves cp at -1, and "cp" is then left out of
            // the payload.
            if (null != page_list && null != page_list.get(0).get("current_page")) {
                try {
                    cp = Integer.parseInt(page_list.get(0).get("current_page"));
                } catch (Exception e) {
                    cp = -1;
                }
            }
            has_next_page = (String) ((HashMap) parser.parseTextRecords("has_next_page",
                    settings.getFieldValue("match_type")).get(0)).get("has_next_page");
        } catch (Exception e) {
            e.printStackTrace();
            SessionState.getInstance().request.speechMode = 3;
        }
        responsePayload.put("xml", list);
        // Only the exact string "1" counts as more pages; null or any other value gives false.
        responsePayload.put("has_more", "1".equals(has_next_page));
        if (-1 != cp)
            responsePayload.put("cp", cp);
        List<String> list_icons = new ArrayList<String>();
        // Icons keep item order, one per item, with null where an item has no iconUrl.
        if (null != list && !list.isEmpty())
            for (HashMap app_item_info : (ArrayList<HashMap>) list) {
                list_icons.add((String) app_item_info.get("iconUrl"));
            }
        responsePayload.put("app_icons", list_icons);
        SessionState.getInstance().code = 23204;
        SessionState.getInstance().payload = responsePayload;
    }

}
