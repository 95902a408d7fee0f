/*
 * Supplies the cells of the prompt help grid from the parallel static arrays in PromptHelpPage:
 * getCount is the title count, and each position indexes every array. getItem returns the hint
 * string that PromptHelpItemClickListener passes to voice input. getView draws each cell and greys
 * out cell 2 when the page's networkType is 0.
 */
package com.bramedor.yy.novel.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;

class PromptHelpAdapter extends BaseAdapter {
    final PromptHelpPage page;

    PromptHelpAdapter(PromptHelpPage page2) {
        page = page2;
    }

    @Override
    public int getCount() {
        return PromptHelpPage.PROMPT_TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        // With networkType 0, position 2 has no hint and returns null, which the click listener
        // treats as "do nothing"; other positions use OFFLINE_SPEECH_HINTS.
        if(page.networkType == 0) {
            if(position == 2)
                return null;
            return PromptHelpPage.OFFLINE_SPEECH_HINTS[position];
        }

        return PromptHelpPage.SPEECH_HINTS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromptHelpViewHolder holder;

        // Takes a recycled cell's holder from its tag, so the findViewById lookups run only once
        // per inflated cell.
        if(convertView == null)
        {
            holder = new PromptHelpViewHolder(this);
            convertView = LayoutInflater.from(page.context3).inflate(R.layout.prompt_help_item_layout, null);
            holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.ll_prompt_item_help);
            holder.icon = (ImageView)convertView.findViewById(R.id.iv_prompt_item_help);
            holder.titleView = (TextView)convertView.findViewById(R.id.tv_content_prompt_item_help);
            holder.disabledHint = (TextView)convertView.findViewById(R.id.tv_disable_prompt_item_help);

            convertView.setTag(holder);
        }
        else
        {
            holder = (PromptHelpViewHolder)convertView.getTag();
        }

        // Each position from 0 to 3 gets its own background. Padding is cleared after each change
        // because setBackgroundResource can apply the drawable's own padding.
        if(position == 0) {
            holder.contentLayout.setBackgroundResource(R.drawable.vr_tab_bg_left_top_style);
            holder.contentLayout.setPadding(0, 0, 0, 0);
        } else if(position == 1) {
            holder.contentLayout.setBackgroundResource(R.drawable.vr_tab_bg_right_top_style);
            holder.contentLayout.setPadding(0, 0, 0, 0);
        } else if(position == 2) {
            if(page.networkType != 0)
                holder.contentLayout.setBackgroundResource(R.drawable.vr_tab_bg_left_bottom_style);
            else
                holder.contentLayout.setBackgroundResource(R.drawable.vr_downloadapp_left_bottom_normal);

            holder.contentLayout.setPadding(0, 0, 0, 0);
        } else if(position == 3) {
            holder.contentLayout.setBackgroundResource(R.drawable.vr_tab_bg_right_bottom_style);
            holder.contentLayout.setPadding(0, 0, 0, 0);
        }

        // Both branches set the properties the other changes, because a recycled view that showed
        // the disabled cell may be reused for an enabled one, and the reverse.
        if(page.networkType == 0 && position == 2) {
            holder.icon.setImageResource(PromptHelpPage.PROMPT_ICONS_DISABLED[position]);
            holder.titleView.setText(PromptHelpPage.PROMPT_TITLES[position]);
            holder.titleView.setEnabled(false);
            holder.disabledHint.setText("断网时不可用");
            holder.disabledHint.setEnabled(false);
            holder.disabledHint.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setImageResource(PromptHelpPage.PROMPT_ICONS[position]);
            holder.titleView.setText(PromptHelpPage.PROMPT_TITLES[position]);
            holder.titleView.setEnabled(true);
            holder.disabledHint.setVisibility(View.GONE);
        }

        return convertView;
    }

}
