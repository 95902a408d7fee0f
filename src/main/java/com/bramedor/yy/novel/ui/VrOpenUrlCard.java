/*
 * Shows a card that opens a web page. bind takes the target from the response's "name" field, or
 * builds a search address from the user's input when that field is empty, and sets
 * VrSearchClickListener2 on the card's layout. switchToNext and that listener both trim the stored
 * url and open it with WebViewLauncher. bind must therefore run first, or they open the initial
 * empty string.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.WebViewLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class VrOpenUrlCard extends BaseItem {
    public static int layoutRes = R.layout.vr_openurl_layout;
    /**
     * Starts as an empty string. VrSearchClickListener2 reads and trims this field directly.
     */
    String url = "";
    /**
     * Kept as its own field so the package-private click listener can reach the context.
     */
    protected Context cardContext;

    public VrOpenUrlCard(Context context, Map map) {
        super(context, map);
        this.type = layoutRes;
        this.cardContext = context;
    }

    @Override
    public void switchToNext() {
        super.switchToNext();
        // url is null only when the response field was absent and URL encoding failed in bind.
        if (this.url != null) {
            this.url = this.url.trim();
            try {
                // Any exception from the launcher is printed and dropped, so a bad url does not
                // stop the switch.
                WebViewLauncher.openNewsWebView(this.url, this.cardContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bind() {
        String text;
        this.url = SessionState.getInstance().response.getFieldValue("name");
        // An absent or empty field means a search: the input is URL-encoded as UTF-8 (for example
        // "a b" becomes "a+b") and appended as the keyword.
        if (this.url == null || this.url.equals("")) {
            String escapedUrl;
            text = "点击可以搜索";
            try {
                escapedUrl = URLEncoder.encode(SessionState.getInstance().request.getInputString(), "utf-8");
                this.url = "http://wap.evrovan.com/web/searchList.jsp?keyword=" + escapedUrl;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            text = this.url;
            if (!this.url.contains("http://") && !this.url.contains("https://")) {
                this.url = "http://" + this.url;
                text = this.url;
            }
        }
        text = text.replace("http://", "");
        if (text.length() > 27) {
            String shortText = text.substring(0, 27) + "...";
        }
        LinearLayout ll = (LinearLayout) this.view.findViewById(R.id.vrurl_layout);
        ((TextView) this.view.findViewById(R.id.vrurl_text)).setText("打开网页");
        ll.setOnClickListener(new VrSearchClickListener2(this));
    }
}
