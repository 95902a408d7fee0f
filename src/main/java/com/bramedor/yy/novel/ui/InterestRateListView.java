/*
 * Shows two rate tables on one card and switches between them with two header tabs. leftData holds
 * the session response's expressions and rightData its metas, both taken when the object is
 * constructed. bind finds the views, shows or hides the update time and fills the table from
 * leftData. Taps on either header go to InterestTabClickListener, which swaps the tab markers,
 * calls fillList with the other list and updates currentTab. fillList needs bind to have set
 * listContainer first.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InterestRateListView extends BaseItem {
    public static int layoutRes = R.layout.vr_interest_rate_layout;
    View leftTab;
    /**
     * These initializers run during construction, so SessionState's response must be non-null
     * then, and the card keeps the list references returned at that moment.
     */
    ArrayList leftData = SessionState.getInstance().response.getExpressions();
    ArrayList rightData = SessionState.getInstance().response.getMetas();
    private LinearLayout listContainer;
    View rightTab;
    private TextView typeText;
    private TextView valueText;
    /**
     * 0 means the left list is showing and 1 the right; it starts at 0 to match the first
     * fillList(leftData) in bind.
     */
    int currentTab = 0;

    public InterestRateListView(Context context, Map map) {
        super(context, map);
        this.type = layoutRes;
    }

    // The first entry fills the header row, the rest become list rows
    public void fillList(ArrayList rateData) {
        // Rows from the previously shown tab are removed before new ones are added.
        this.listContainer.removeAllViewsInLayout();
        // Null or empty data clears the header row.
        if (rateData != null && rateData.size() > 0) {
            // Each entry is a HashMap whose "type" and "value" keys hold CharSequence values, and
            // a missing key leaves that text unchanged. Data {A,1},{B,2} puts A/1 in the header
            // and adds one row, B/2.
            if ((this.typeText != null) && (((HashMap) rateData.get(0)).get("type") != null))
                this.typeText.setText((CharSequence) ((HashMap) rateData.get(0)).get("type"));
            if ((this.valueText != null) && (((HashMap) rateData.get(0)).get("value") != null))
                this.valueText.setText((CharSequence) ((HashMap) rateData.get(0)).get("value"));
            // Each later entry inflates its own row layout with no parent, which the container
            // adopts in addView.
            for (int i = 1; i < rateData.size(); i++) {
                View dataItem = LayoutInflater.from(this.context).inflate(R.layout.vr_interest_rate_list_content_layout, null);
                TextView dataItemTypeText = (TextView) dataItem.findViewById(R.id.vr_interest_rate_list_content_left);
                TextView dataItemValueText = (TextView) dataItem.findViewById(R.id.vr_interest_rate_list_content_right);
                if ((dataItemTypeText != null) && (((HashMap) rateData.get(i)).get("type") != null))
                    dataItemTypeText.setText((CharSequence) ((HashMap) rateData.get(i)).get("type"));
                if ((dataItemValueText != null) && (((HashMap) rateData.get(i)).get("value") != null))
                    dataItemValueText.setText((CharSequence) ((HashMap) rateData.get(i)).get("value"));
                this.listContainer.addView(dataItem);
            }
        } else {
            // With null or empty data, the header texts are blanked and the list stays empty.
            if (this.typeText != null)
                this.typeText.setText("");
            if (this.valueText != null)
                this.valueText.setText("");
        }
    }

    @Override
    public void bind() {
        this.listContainer = ((LinearLayout) this.view.findViewById(R.id.vr_interest_rate_list));
        this.typeText = ((TextView) this.view.findViewById(R.id.vr_interest_rate_text_left));
        this.valueText = ((TextView) this.view.findViewById(R.id.vr_interest_rate_text_right));

        TextView timeView = ((TextView) this.view.findViewById(R.id.vr_interest_rate_time));
        String time = SessionState.getInstance().response.getUpdateDate();
        // A blank update date hides both the time text and the line next to it.
        if (StringUtils.isBlank(time)) {
            this.view.findViewById(R.id.vr_interest_time_line).setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText(time);
        }

        this.leftTab = this.view.findViewById(R.id.vr_interest_rate_left_tab);
        this.rightTab = this.view.findViewById(R.id.vr_interest_rate_right_tab);

        View leftHead = this.view.findViewById(R.id.vr_interest_rate_head_left_rl);
        View rightHead = this.view.findViewById(R.id.vr_interest_rate_head_right_rl);

        // The left table is shown first; the leftTab and rightTab markers keep their layout
        // visibility until a header is tapped.
        fillList(this.leftData);

        // Each header gets its own listener, but both listeners act on this card's shared fields.
        leftHead.setOnClickListener(new InterestTabClickListener(this));
        rightHead.setOnClickListener(new InterestTabClickListener(this));
    }
}
