package com.bramedor.yy.contact;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.task.UploadDataTask;
import com.bramedor.yy.novel.ui.ContactLinkedSelectDialog;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.DialogManager;
import com.bramedor.yy.util.DisplayHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists relation groups keyed by nickname. It switches between a normal mode and a delete mode, in
 * which each row shows a check box and can be marked for removal.
 */
public class RelationSettingActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView relationList = null;
	private RelationMemberAdapter adapter = null;

	private View normalOptionPanel = null;
	private View deleteOptionPanel = null;

	boolean deleteMode = false;
	/**
	 * Indexed by adapter position. It is rebuilt at the list's size on every reloadRelations, so
	 * each reload drops all marks.
	 */
	boolean checkedStates[] = null;

	private List relations = null;
	private int checkedCount = 0;

	private Button deleteConfirmButton = null;
	String nickname = null;

	private void initViews() {
		relationList = (ListView) findViewById(R.id.contact_relation_setting_list);

		normalOptionPanel = findViewById(R.id.contact_relation_setting_option_sub1);
		deleteOptionPanel = findViewById(R.id.contact_relation_setting_option_sub2);
       
		deleteConfirmButton = (Button) findViewById(R.id.delete_relation_confirm_button);
		((TextView) findViewById(R.id.title)).setText("关联联系人");
		// The adapter must exist before reloadRelations below, which writes adapter.relations and
		// reads adapter.getCount().
		adapter = new RelationMemberAdapter(this, relations);
		relationList.setAdapter(adapter);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.add_relation_button).setOnClickListener(this);
		findViewById(R.id.delete_relation_button).setOnClickListener(this);
		findViewById(R.id.delete_relation_confirm_button)
				.setOnClickListener(this);
		findViewById(R.id.delete_relation_cancel_button).setOnClickListener(
				this);

		relationList.setOnItemClickListener(this);

		reloadRelations();
		updateDeleteButton();

	}

	/**
	 * The confirm button is enabled only while at least one row is marked, so checkedCount has to
	 * stay in step with checkedStates.
	 */
	private void updateDeleteButton() {
		if (checkedCount > 0) {
			// 删除按钮可点击
			deleteConfirmButton.setClickable(true);
			deleteConfirmButton.setTextColor(getResources().getColor(
					R.color.cancel_text));
			deleteConfirmButton
					.setBackgroundResource(R.drawable.alarm_delete_btn_bg);
		} else {
			// 删除按钮不可点击
			deleteConfirmButton.setClickable(false);
			deleteConfirmButton.setTextColor(getResources().getColor(
					R.color.alarm_disable_text));
			deleteConfirmButton
					.setBackgroundResource(R.drawable.alarm_delete_btn_bg_unclick);
		}
	}

	// 删除选中的关联关系
	private void deleteSelected() {
		// 遍历选中的关联关系，删除并置空
		for (int i = 0; i < checkedStates.length; i++) {
			if (checkedStates[i]) {
				// Every stored row for that nickname is removed, not just the group's contacts.
				RelationDatabase.getInstance(this).deleteByNickname(
						((RelationGroup) relations.get(i)).nickname);
				relations.set(i, null);
			}
		}

		// The upload is started only after the rows are gone from the database, with task type 0.
		UploadDataTask uploadTask = new UploadDataTask(MainActivity.instance);
		Integer type = 0;
		uploadTask.execute(type);
		List newRelations = new ArrayList();
		newRelations.add(null);
		// Reloads from the database so checkedStates is resized to the surviving groups.
		reloadRelations();

		// 清空已选择的复选框图片
		Handler handler = new Handler();
		// Posted rather than called directly, so leaving delete mode runs on a later pass of the
		// main thread's message loop, after the reloaded data has been handed to the list.
		handler.postDelayed(new DeferredHideRunnable(this), 10);
	}

	// 显示昵称输入对话框
	private void showAddDialog() {

		Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		NicknameDialog dialog = new NicknameDialog(this, this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		// The size is changed after show(). On a 1080 px wide display, 1080 * 0.92 = 993.6, which
		// the cast truncates to 993.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (d.getWidth() * 0.92); // 宽度为屏幕的92%
		window.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);

	}

	// 重新加载所有关联关系
	public void reloadRelations() {
		if (relations != null) {
			// This empties the same list object the adapter still holds until the next lines
			// replace it.
			relations.clear();
		}
		relations = RelationDatabase.getInstance(this).getRelationGroups();
		adapter.relations = relations;
		checkedStates = new boolean[adapter.getCount()];
		adapter.notifyDataSetChanged();
		// With no groups there is nothing to delete, so the delete button is hidden and the
		// empty-state image is shown instead.
		if (adapter.getCount() == 0) {
			findViewById(R.id.delete_relation_button).setVisibility(View.GONE);
			findViewById(R.id.no_relation_img).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.delete_relation_button).setVisibility(
					View.VISIBLE);
			findViewById(R.id.no_relation_img).setVisibility(View.GONE);
		}
	}

	// 进入删除模式
	public void enterDeleteMode() {
		deleteMode = true;

		// 切换删除按钮面板和常规按钮面板
		deleteOptionPanel.setVisibility(View.VISIBLE);
		normalOptionPanel.setVisibility(View.GONE);

		// Only the rows currently attached to the ListView are animated here. Rows bound later get
		// their check box from getView, which reads deleteMode.
		AnimationSet animSet = new AnimationSet(true);
		animSet.setInterpolator(new DecelerateInterpolator());

		// 显示所有ListView元素的删除按钮
		for (int i = 0; i < relationList.getChildCount(); i++) {
			View child = relationList.getChildAt(i);
			if (child != null) {
				child.findViewById(R.id.delete_check)
						.setVisibility(View.VISIBLE);

				// 恢复复选框原有选择状态
				if (checkedStates[i]) {
					((ImageView) child.findViewById(R.id.delete_check))
							.setImageResource(R.drawable.train_type_check);
				} else {
					((ImageView) child.findViewById(R.id.delete_check))
							.setImageResource(android.R.color.transparent);
				}

				// 载入图标动画并开始
				Animation ivAnim = AnimationUtils.loadAnimation(this,
						R.anim.alarm_delete_iv_in);
				child.findViewById(R.id.delete_check).setAnimation(ivAnim);

				// The label slides in from 34 dp to the left over 150 ms, making room for the
				// check box.
				Animation tvAnim = new TranslateAnimation(
						-DisplayHelper.dpToPx(34.0F), 0, 0, 0);
				tvAnim.setDuration(150);
				child.findViewById(R.id.setting_large_text).setAnimation(
						tvAnim);

				animSet.addAnimation(ivAnim);
				animSet.addAnimation(tvAnim);

			}

		}
		animSet.startNow();

	}

	// 退回正常模式
	public void exitDeleteMode() {
		deleteMode = false;

		// 切换删除按钮面板和常规按钮面板
		deleteOptionPanel.setVisibility(View.GONE);
		normalOptionPanel.setVisibility(View.VISIBLE);

		// 清空复选框
		for (int i = 0; i < relations.size(); i++) {
			// 隐藏ListView元素的删除按钮
			View child = relationList.getChildAt(i);

			// getChildAt returns null beyond the attached rows, so this loop skips the positions
			// that are not on screen.
			if (child != null) {
				AnimationSet animSet = new AnimationSet(true);

				View iv = child.findViewById(R.id.delete_check);
				View tv = child.findViewById(R.id.setting_large_text);

				iv.clearAnimation();

				// 载入图标动画并开始
				Animation alpha = new AlphaAnimation(1f, 0f);
				alpha.setDuration(150);
				// The icon shrinks horizontally to zero while it fades, both over 150 ms, the same
				// duration as the label slide.
				Animation scale = new ScaleAnimation(1f, 0f, 1f, 1f);
				scale.setDuration(150);

				AnimationSet ivAnim = new AnimationSet(true);
				ivAnim.addAnimation(alpha);
				ivAnim.addAnimation(scale);
				iv.setAnimation(ivAnim);

				Animation tvAnim = new TranslateAnimation(0,
						-DisplayHelper.dpToPx(34.0F), 0, 0);
				tvAnim.setDuration(150);
				tv.setAnimation(tvAnim);
				// The check box is hidden only when the label slide ends, so it stays visible
				// while it fades.
				tvAnim.setAnimationListener(new HideAnimationListener(this, iv,
						tv));

				animSet.addAnimation(tvAnim);
				animSet.addAnimation(alpha);
				animSet.startNow();

			}

		}
		// All marks and the count are cleared together, so the confirm button returns to disabled.
		for (int i = 0; i < checkedStates.length; i++) {
			checkedStates[i] = false;
		}
		checkedCount = 0;

		updateDeleteButton();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_relation_button:
			showAddDialog();
			break;
		case R.id.delete_relation_button:
			LogUploader.recordClick(this, "RelationSettingActivity",
					"delete_relation_button", -1, null);
			enterDeleteMode();
			break;
		case R.id.delete_relation_confirm_button:
			LogUploader.recordClick(this, "RelationSettingActivity",
					"delete_relation_confirm_button", -1, null);
			deleteSelected();
			break;
		case R.id.delete_relation_cancel_button:
			LogUploader.recordClick(this, "RelationSettingActivity",
					"delete_relation_cancel_button", -1, null);
			exitDeleteMode();
			break;
		case R.id.back:
			LogUploader.recordClick(this, "RelationSettingActivity", "back",
					-1, null);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_relation_setting);

		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// In delete mode a tap toggles the row's mark. Otherwise it opens the contact picker for
		// that group.
		if (deleteMode) { // 如果处于删除模式
			if (checkedStates[position]) {
				checkedStates[position] = false;
				((ImageView) view.findViewById(R.id.delete_check))
						.setImageResource(android.R.color.transparent);

				checkedCount--;
			} else {
				checkedStates[position] = true;
				((ImageView) view.findViewById(R.id.delete_check))
						.setImageResource(R.drawable.train_type_check);

				checkedCount++;

			}

			updateDeleteButton();
		} else { // 如果是正常的关联联系人框

			RelationGroup rgroup = (RelationGroup) relations.get(position);

			ContactSelection allContacts = ContactSync.loadAllContacts(
					getContentResolver(), this);

			// The group's ids are copied into a set so the membership test in the loop below is a
			// hash lookup.
			Set contactIdSet = new HashSet();

			for (int i = 0; i < rgroup.contactIds.size(); i++) {
				contactIdSet.add(rgroup.contactIds.get(i));
			}

			List selected = new ArrayList();
			for (Contact c : (HashSet<Contact>) allContacts.nicknames) {
				if (contactIdSet.contains(c.id)) {
					selected.add(c);
				}
			}

			// After this, the group's current contacts and the remaining contacts form two
			// disjoint lists for the dialog.
			allContacts.nicknames.removeAll(selected);
			ContactLinkedSelectDialog.openDialog(this, selected, new ArrayList(
					allContacts.nicknames), new RelationSelectCallback(this,
					rgroup));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Open dialogs are dismissed when the screen loses the foreground.
		DialogManager.getInstance().dismissAll();
	}

}
