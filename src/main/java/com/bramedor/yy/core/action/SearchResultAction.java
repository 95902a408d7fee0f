/*
 * Parses the response content for a more_url element and for item records with url, title and
 * content, and stores them in a map payload under moreUrl and items. A blank or missing more_url,
 * or no items, throws into the handler, which clears the payload and sets speechMode 3. Code 19301
 * is set in both cases.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;

import java.util.HashMap;
import java.util.List;

/**
 * 该Action继承BaseTask, 负责处理搜索结果返回链接. 把搜索结果内容保存到session中,供终端查看.
 * 
 */
public class SearchResultAction extends BaseTask {

    @Override
    public void execute() {
        String content = settings.getContent();
        HashMap result = new HashMap();
        List items = null;

        try {
            String moreUrl = XmlParser.getElementText("more_url", content);
            items = XmlParser.parseItems("item",
                    new String[] { "url", "title", "content" }, content);
             
            if (moreUrl != null && !moreUrl.equals("") && items != null
	                && items.size() > 0) {
	            result.put("moreUrl", moreUrl);
	            result.put("items", items);
	            SessionState.getInstance().response.setPayload(result);
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            SessionState.getInstance().response.setPayload(null);
            SessionState.getInstance().request.speechMode = 3;
        }

        SessionState.getInstance().code = 19301;
    }
}
