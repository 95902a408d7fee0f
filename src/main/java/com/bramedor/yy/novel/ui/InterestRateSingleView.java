/*
 * Shows a single interest-rate table with a heading chosen by rate type. bind fills the header row
 * from the first entry of the session response's expressions and adds one list row for each later
 * entry. It then sets the heading from the response's "type" parameter and shows or hides the
 * update time. The expression list is taken at construction, while the parameters and the update
 * date are read during bind.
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

public class InterestRateSingleView extends BaseItem {
    public static int layoutRes = R.layout.vr_interest_rate_single_layout;
    /**
     * Read when the object is constructed, so SessionState's response must be non-null at that
     * point.
     */
    private ArrayList rateData = SessionState.getInstance().response.getExpressions();
    /**
     * Stays -1 until bind runs, then holds the parsed "type" parameter, or 6 if parsing fails.
     */
    private int rateType = -1;

    public InterestRateSingleView(Context context, Map map) {
        super(context, map);
        this.type = layoutRes;
    }

    @Override
    public void bind() {
        TextView headText = (TextView) this.view.findViewById(R.id.vr_interest_rate_single_head_text);
        TextView typeText = (TextView) this.view.findViewById(R.id.vr_interest_rate_single_text_left);
        TextView valueText = (TextView) this.view.findViewById(R.id.vr_interest_rate_single_text_right);
        LinearLayout listContainer = (LinearLayout) this.view.findViewById(R.id.vr_interest_rate_single_list);

        // Rows are built the same way as in InterestRateListView.fillList, but with null or empty
        // data nothing is added and the header keeps its layout text.
        if (this.rateData != null && this.rateData.size() > 0) {
            if ((typeText != null) && (((HashMap) rateData.get(0)).get("type") != null))
                typeText.setText((CharSequence) ((HashMap) rateData.get(0)).get("type"));
            if ((valueText != null) && (((HashMap) rateData.get(0)).get("value") != null))
                valueText.setText((CharSequence) ((HashMap) rateData.get(0)).get("value"));
            for (int i = 1; i < rateData.size(); i++) {
                View dataItem = LayoutInflater.from(this.context).inflate(R.layout.vr_interest_rate_list_content_layout, null);
                TextView dataItemTypeText = (TextView) dataItem.findViewById(R.id.vr_interest_rate_list_content_left);
                TextView dataItemValueText = (TextView) dataItem.findViewById(R.id.vr_interest_rate_list_content_right);
                if ((dataItemTypeText != null) && (((HashMap) rateData.get(i)).get("type") != null))
                    dataItemTypeText.setText((CharSequence) ((HashMap) rateData.get(i)).get("type"));
                if ((dataItemValueText != null) && (((HashMap) rateData.get(i)).get("value") != null))
                    dataItemValueText.setText((CharSequence) ((HashMap) rateData.get(i)).get("value"));
                listContainer.addView(dataItem);
            }
        }
        String currency = SessionState.getInstance().response.getParam("currency");
        try {
            // A missing or non-numeric parameter makes parseInt throw a NumberFormatException; the
            // catch sets 6, which falls to the default branch.
            this.rateType = Integer.parseInt(SessionState.getInstance().response.getParam("type"));
        } catch (Exception e) {
            e.printStackTrace();
            this.rateType = 6;
        }

        // Only types 2 to 5 set a heading: deposit rate, loan rate, credit card overdraft rate,
        // and deposit rate prefixed with the currency parameter. For example, currency "USD" gives
        // "USD存款利率". Other values leave the layout's heading.
        switch (this.rateType) {
            case 2:
                headText.setText("存款利率");
                break;
            case 3:
                headText.setText("贷款利率");
                break;
            case 4:
                headText.setText("信用卡透支利率");
                break;
            case 5:
                headText.setText(currency + "存款利率");
                break;
            default:
                break;
        }

        TextView timeView = (TextView) this.view.findViewById(R.id.vr_interest_rate_time);
        String time = SessionState.getInstance().response.getUpdateDate();
        // A blank update date hides both the time text and the line next to it.
        if (StringUtils.isBlank(time)) {
            this.view.findViewById(R.id.vr_interest_time_line).setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText(time);
        }
    }
}
