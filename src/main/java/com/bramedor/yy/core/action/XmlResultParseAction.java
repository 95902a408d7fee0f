/*
 * Pull-parses the response content into display records of title, url and content. It strips
 * newlines, moves <red> highlight marks into their own lists, and sets a capped number of records
 * as the session payload with code 19202. The first pass collects every display record, and the
 * second pass builds the output maps. A more_url element anywhere is saved into the static moreUrl
 * field. Any exception is logged, and whatever records were kept so far are still set as the
 * payload.
 */
package com.bramedor.yy.core.action;

import android.util.Log;
import android.util.Xml;

import com.bramedor.yy.core.SessionState;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * 对返回的xml转换为List<HashMap<String,String>>. 超过3条的,只保留前3条.
 */
public class XmlResultParseAction extends BaseTask {
    /**
     * Static and public, so it is shared by all instances. It is overwritten only when a more_url
     * tag is found; otherwise a value from an earlier response stays.
     */
    public static String moreUrl = null;

    private String xmlContent = null;

    @Override
    public void execute() {
        List resultTmpList = new ArrayList(); // 存放暂时正确的列表

        xmlContent = SessionState.getInstance().response.getContent(); // 网页的主体内容部分

        try {
            List urlList = new ArrayList();
            XmlPullParser parser = Xml.newPullParser();; // 由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(new StringReader(xmlContent));
            int eventType = parser.getEventType(); // 获取事件的类型
            // Null until the first display start tag, so title, url and content tags before it are
            // ignored.
            HashMap curItem = null; // 存放一个条目的map

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: // 开始元素事件
                        if ("display".equals(parser.getName())) {
                            // A new map is created for each display start. It is not reset at the
                            // end tag, so it stays the current map until the next display.
                            curItem = new HashMap();
                        }
                        if (curItem != null) {
                            if ("title".equals(parser.getName())) {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag. The later name checks for this event therefore see the
                                // same name, and parser.next() moves past the element.
                                String oldtitle = parser.nextText();
                                // Newlines are removed first and then outer whitespace is trimmed.
                                // Title, url, content and more_url all get this same cleanup.
                                if (oldtitle.contains("\n")) {
                                    oldtitle = oldtitle.replace("\n", "");
                                }
                                curItem.put("title", oldtitle.trim());
                            }
                            if ("url".equals(parser.getName())) {
                                String oldurl = parser.nextText();
                                if (oldurl.contains("\n")) {
                                    oldurl = oldurl.replace("\n", "");
                                }
                                curItem.put("url", oldurl.trim());
                            }
                            if ("content".equals(parser.getName())) {
                                String oldcontent = parser.nextText();
                                if (oldcontent.contains("\n")) {
                                    oldcontent = oldcontent.replace("\n", "");
                                }
                                curItem.put("content", oldcontent.trim());
                            }
                        }
                        if ("more_url".equals(parser.getName())) {// 获取更多url
                            String oldurl;
                            oldurl = parser.nextText();
                            if (oldurl.contains("\n")) {
                                oldurl = oldurl.replace("\n", "");
                            }
                            // more_url is read whether or not a display is open.
                            moreUrl = oldurl.trim();
                            Log.d("jdoe", "moreurl:"+moreUrl);
                        }
                        break;
                    case XmlPullParser.END_TAG: // 结束元素事件
                        if ("display".equals(parser.getName())) {
                            // A display end adds the current map even if it has no title, url or
                            // content yet.
                            urlList.add(curItem);
                        }
                        break;
                    default:
                        break;
                }
                
                eventType = parser.next();
            }
            // The second pass only reads the collected maps, so an exception during parsing leaves
            // resultTmpList empty.
            for (int i = 0; i < urlList.size(); i++) {
                HashMap tmpObject = (HashMap)urlList.get(i);
                HashMap antoher = new HashMap(); // 新建的一个临时对象
                String url = (String)tmpObject.get("url");// 临时的url
                String content = (String)tmpObject.get("content");// 临时内容
                String title = (String)tmpObject.get("title");// 临时头标题

                // A record lacking title or content is skipped; the following records are kept.
                if (title == null || content == null) {
                    continue;
                }
                if (title.contains("<red>")) {// 有高亮红色
                    // Removes the marks but keeps their text. "a<red>b</red>c<red>d</red>" becomes
                    // "abcd", and the matcher below collects b and d into redlist_title.
                    String title1 = title.replaceAll("<red>", "").replaceAll(
                            "</red>", "");// 去掉高亮部分
                    // [^<]* stops at any '<', so a highlighted span containing '<' is not
                    // captured, although its marks are still stripped above.
                    String tagStr = "<red>([^<]*)</red>";
                    Pattern p = Pattern.compile(tagStr);// 需要用Matcher找出多个实例
                    Matcher matcher = p.matcher(title);
                    List redList = new ArrayList();// 创建新的List
                    while (matcher.find()) {
                        redList.add(matcher.group(1));// 存放寻找到高亮的内容
                    }
                    antoher.put("redlist_title", redList);// 存放高亮内容
                    antoher.put("title", title1);// 存放格式化后的内容
                } else {
                    antoher.put("title", title);// 如果没有高亮，存放正常内容
                }

                // Content gets the same treatment, stored under content and redlist_content.
                if (content.contains("<red>")) {// 有高亮红色
                    String content1 = content.replaceAll("<red>", "")
                            .replaceAll("</red>", "");// 去掉高亮部分
                    String tagStr = "<red>([^<]*)</red>";
                    Pattern p = Pattern.compile(tagStr);
                    Matcher matcher = p.matcher(content);
                    List redList = new ArrayList();
                    while (matcher.find()) {
                        redList.add(matcher.group(1));
                    }
                    antoher.put("redlist_content", redList);
                    antoher.put("content", content1);
                } else {
                    antoher.put("content", content);
                }

                // url may be null; the record is kept as long as title and content exist.
                antoher.put("url", url);
                resultTmpList.add(antoher);
                // Stops once three records are kept, so at most three records are returned.
                if (resultTmpList.size() == 3)// 只获取前3行
                {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        SessionState.getInstance().code = 19202;
        // The list is set even when it is empty.
        SessionState.getInstance().response.setPayload(resultTmpList);
    }
}
