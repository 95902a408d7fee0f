package com.bramedor.yy.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;

import java.util.List;

/**
 * Binds RelationGroup rows. It reads the activity's deleteMode and checkedStates, whose length
 * must match getCount().
 */
public class RelationMemberAdapter extends BaseAdapter{

	public List relations = null;
	final RelationSettingActivity activity;

	
	public RelationMemberAdapter(RelationSettingActivity activity, List relations){
		this.activity=activity;
		this.relations=relations;
	}
	
	@Override
	public int getCount() {
		return relations == null ? 0 : relations.size();
	}

	@Override
	public Object getItem(int index) {
		return relations == null ? null : relations.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout params of the XML root are not applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.contact_relation_setting_member,
					null);
		}

		TextView header = (TextView) convertView
				.findViewById(R.id.setting_large_text);
		TextView content = (TextView) convertView
				.findViewById(R.id.setting_small_text);

		RelationGroup group = ((RelationGroup) getItem(index));
		header.setText(group.nickname);

		String contentStr = "";
		int count = group.contactNames == null ? 0 : group.contactNames.size();
		// 按联系人ID排序，名称随之调整
		if (count != 0) {
			for (int j = 0; j < count; j++) {
				for (int k = j; k < count; k++) {
					// This sorts both lists in place, changing the group the activity holds. Names
					// are swapped with their ids, so pairs stay aligned. For example, ids [7, 3]
					// and names [A, B] become [3, 7] and [B, A].
					if ( ((Long)group.contactIds.get(j)) > ((Long) group.contactIds.get(k))) {
						long temp = ((Long) group.contactIds.get(j));
						group.contactIds.set(j, group.contactIds.get(k));
						group.contactIds.set(k, temp);

						String tempS = (String) group.contactNames.get(j);
						group.contactNames.set(j, group.contactNames.get(k));
						group.contactNames.set(k, tempS);
					}
				}
			}
		}
		StringBuilder builder = new StringBuilder();
		for (int j = 0; j < count; j++) {
			builder.append(((String) group.contactNames.get(j)));
			if (j != count - 1) {
				builder.append("、");
			}
		}
		contentStr = builder.toString();

		// Only the first 5 characters are kept. For example, "Ann、Bob" (7 characters) becomes
		// "Ann、B...". The length check uses the trimmed text, but the cut is taken from the
		// untrimmed text.
		if (contentStr.trim().length() > 5) {
			contentStr = contentStr.substring(0, 5) + "...";
		} else if (contentStr.trim().length() <= 0) {
			// A group with no members shows the placeholder text.
			contentStr = "未关联";
		}

		content.setText(contentStr);

		// Rows bound while scrolling in delete mode take their mark from checkedStates.
		if (activity.deleteMode) {
			convertView.findViewById(R.id.delete_check).setVisibility(View.VISIBLE);

			// 恢复复选框原有选择状态
			if (activity.checkedStates[index]) {
				((ImageView) convertView.findViewById(R.id.delete_check))
						.setImageResource(R.drawable.train_type_check);
			} else {
				((ImageView) convertView.findViewById(R.id.delete_check))
						.setImageResource(android.R.color.transparent);
			}
		} else {
			convertView.findViewById(R.id.delete_check).setVisibility(View.GONE);
		}
		return convertView;
	}

}
