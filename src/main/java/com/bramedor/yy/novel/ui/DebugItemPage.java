/*
 * Debug result page: bind appends the params' "words" string, when present, to the debug_text view
 * of debug_item_layout.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.Map;

public class DebugItemPage extends BaseItem {


    public static int layoutId = R.layout.debug_item_layout;
    /**
     * Keys this page reads from params; "words" is the only one.
     */
    public static String[] requiredKeys = {
            "words",
    };

    public DebugItemPage(Context context, Map params) {
        super(context, params);
        type = layoutId;
        name = BaseItem.debug;
    }

    @Override
    public void bind() {
        String words = (String) params.get("words");
        if (words != null) {
            TextView textView = (TextView) view.findViewById(R.id.debug_text);
            textView.append(words);
        }
    }

}
