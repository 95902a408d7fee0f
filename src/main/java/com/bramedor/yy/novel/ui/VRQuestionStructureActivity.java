/*
 * Displays one entry from a list of question structures passed in the starting intent. The entry
 * at "currentposition" supplies a title, answer texts and labels. onCreate inflates a title row
 * and one row per answer into the scroll view's top layout. Long answers are shown cut short, with
 * an expand button and click listeners that receive the row's views. The back key walks the list
 * backwards: it removes the current entry and restarts this activity one position earlier, or
 * opens MainActivity when leaving the first entry.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.ui.main.QuestionStructureTextView;
import com.bramedor.yy.vr.model.QuestionStructure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VRQuestionStructureActivity extends Activity {
	private Json2Response dataManager = null;
	private int requestCode = 51101;
	ScrollView scrollView;
	private LinearLayout topLayout;
	private LinearLayout answerTitleLayout;
	private TextView answerTitleView;
	List answers;
	/** 回答标签列表 */
	private List labels;
	/** 回答标签映射 */
	private Map answerLabels = new HashMap();
	private LayoutInflater inflater;
	private LinearLayout backView;
	LinearLayout backLayout;
	private ImageView backImage;
	private LinearLayout toStartView;
	LinearLayout toStartLayout;
	private String title;
	private ProgressDialog loadingDialog;
	private Handler handler = new QuestionStructureHandler(this);
	// 问题结构列表
	ArrayList questionStructures;
	// 当前位置
	int currentPosition;

	/** 显示进度条 */
	public void showLoadingDialog() {
		// Only one dialog is kept in loadingDialog; a second call dismisses the existing one and
		// shows a fresh one. Any exception is printed rather than thrown.
		try {
			if (loadingDialog == null) {
				System.out.println("show dialog");
				loadingDialog = ProgressDialog.show(this, "稍等", "正在加载数据...");
				loadingDialog.setCancelable(false);
			} else {
				loadingDialog.dismiss();
				loadingDialog = ProgressDialog.show(this, "稍等", "正在加载数据...");
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 关闭进度条 */
	public void dismissLoadingDialog() {
		// Clearing the field lets the next showLoadingDialog call take the creation branch again.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_strcture_layout);
		// 得到当前位置
		currentPosition = getIntent().getIntExtra("currentposition", 0);
		// 获取所有的问题结构
		questionStructures = getIntent().getParcelableArrayListExtra(
				"questionstructurelist");
		// finish() does not end onCreate, so all view setup sits in the else branch and never
		// touches a null list.
		if (questionStructures == null) {
			finish();
		} else {
			// The position comes from the intent and defaults to 0; the title, options and labels
			// are all read from that same entry.
			title = ((QuestionStructure) questionStructures.get(currentPosition)).getQuestion();
			answers = ((QuestionStructure) questionStructures.get(currentPosition)).getOptions();
			labels = ((QuestionStructure) questionStructures.get(currentPosition)).getAnswers();
			// Only indices 0 to 4 are mapped, and the label code falls back to i + 1 for the rest,
			// so both paths give the same digit; for example index 6 becomes 答案7.
			answerLabels.put(0, "1");
			answerLabels.put(1, "2");
			answerLabels.put(2, "3");
			answerLabels.put(3, "4");
			answerLabels.put(4, "5");
			// 问题结构显示所用到的滚动窗口
			scrollView = (ScrollView) findViewById(R.id.question_structure_scroll);
			// 问题结构显示所用到的顶部布局
			topLayout = (LinearLayout) findViewById(R.id.question_structure_top_linearlayout);
			//点击回退
			backView = (LinearLayout) findViewById(R.id.question_structure_back_view);
			backLayout = (LinearLayout) findViewById(R.id.question_structure_back_linearlayout);
			// 设置回退键内边距
			backLayout.setPadding(0, 0, 0, 0);
			backImage = (ImageView) findViewById(R.id.question_structure_back_imageview);
			backLayout.setOnTouchListener(new BackButtonTouchListener(this));
			// 当前所在的位置是第一个时隐藏返回上一个问题，否则把返回小助手的文字改为“相关问题”
			if(currentPosition == 0){
				backLayout.setVisibility(android.view.View.GONE);
			}
			else{
				TextView toStartText = (TextView) findViewById(R.id.question_structure_to_start_textview);
				toStartText.setText("相关问题");
			}
			//点击返回小助手
			toStartView = (LinearLayout) findViewById(R.id.question_structure_to_start_view);
			toStartLayout = (LinearLayout) findViewById(R.id.question_structure_to_start_linearlayout);
			// 设置返回小助手键内边距
			toStartLayout.setPadding(0, 0, 0, 0);
			toStartView.setOnTouchListener(new HomeButtonTouchListener(this));
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With no title, the answer rows go straight into topLayout with no heading row above
			// them.
			if (title != null) {
				// 问题结构的答案标题（小助手回答）
				View view = inflater.inflate(R.layout.question_strcture_answer_title_item_layout, null);
				answerTitleLayout = (LinearLayout) view.findViewById(R.id.question_structure_answer_title_linearlayout);
				answerTitleView = (TextView) view.findViewById(R.id.question_structure_answer_title_textview);
				answerTitleView.setText(title);
				topLayout.addView(view);
			}
			// 动态添加标签对应的内容
			if (answers != null) {
				// Each pass inflates a fresh row, sets its label and hides its search-more area.
				// It shows the divider except on the last row, then appends the row to topLayout
				// in list order.
				for (int i = 0; i < answers.size(); i++) {
					View view = inflater.inflate(
							R.layout.question_strcture_answer_item_layout, null);
					// 答案标签
					LinearLayout answerLabel = (LinearLayout) view
							.findViewById(R.id.question_structure_answer_label);
					TextView labelTextView = (TextView) view
							.findViewById(R.id.question_structure_answer_label_textview);
					labelTextView.setText("答案"
							+ (answerLabels.containsKey(i) ? answerLabels.get(i) : (i + 1)));
					// 答案内容
					RelativeLayout answerLayout = (RelativeLayout) view
							.findViewById(R.id.question_structure_answer_relativelayout);
					LinearLayout searchMoreLayout = (LinearLayout) view
							.findViewById(R.id.question_structure_search_more_linearlayout);
					searchMoreLayout.setVisibility(View.GONE);
					View dividerView = view
							.findViewById(R.id.question_structure_divider);
					dividerView.setVisibility(View.VISIBLE);
					// 隐藏最后一条分割线
					if (i == answers.size() - 1) {
						dividerView.setVisibility(View.GONE);
					}
					// 答案内容
					QuestionStructureTextView answerTextView = (QuestionStructureTextView) view
							.findViewById(R.id.question_structure_answer_textview);
					// 展开与收起按钮
					ImageButton expandImageButton = (ImageButton) view
							.findViewById(R.id.question_structure_button);
					// Only answers longer than 160 characters get a click listener on the text
					// itself; shorter ones have their expand button hidden further down.
					if (((String) answers.get(i)).length() > 160) {
						// 答案内容点击收起
						answerTextView
								.setOnClickListener(new AnswerToggleClickListener(
										this, expandImageButton,
										answerTextView, view));
					}
					// 展开收起按钮点击事件
					// 用于标识是否点击了展开收起按钮
					expandImageButton.setTag(new Object[] { i , false});
					// The tag set just above holds the answer index and a flag that starts false;
					// the listener is given the text view, the button and the whole row.
					expandImageButton
							.setOnClickListener(new AnswerExpandClickListener(
									this, answerTextView,
									expandImageButton, view));
					
					// Example: a 200-character answer shows characters 0 to 149 plus "..." and
					// keeps its expand button. A 160-character answer is shown whole and its
					// button is hidden.
					if (((String) answers.get(i)).length() > 160) {
						// 加载答案内容，当答案内容过多时尝试字符截取
						String shortText = ((String) answers.get(i)).substring(0, 150) + "...";
						answerTextView.setText(shortText);
					} else {
						answerTextView
								.setText((String) answers.get(i));
						expandImageButton.setVisibility(View.GONE);
					}
					topLayout.addView(view);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnflag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				Intent i = null; 
				// 当前位置大于0意味着返回应该返回上一个问题结构页面
				// 等于0意味着退回到首页面
				if (currentPosition > 0) {
					i = new Intent(VRQuestionStructureActivity.this , VRQuestionStructureActivity.class);
				} else {
					i = new Intent(VRQuestionStructureActivity.this , MainActivity.class);
				}
				// 删除当前的问题结构
				questionStructures.remove(currentPosition);
				// Example: list [A, B, C] at position 2 has C removed and reopens this activity at
				// position 1 with [A, B]. At position 0 the first entry is removed and
				// MainActivity receives position -1 with the rest of the list.
				i.putExtra("currentposition", currentPosition - 1);
				// finish is called before startActivity, so this screen is closed rather than kept
				// behind the new one; the list extra is still added to i afterwards.
				finish();
				i.putParcelableArrayListExtra("questionstructurelist",questionStructures);
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The back key is reported as handled even when an exception was printed, so
			// super.onKeyDown is not reached for it.
			returnflag = true;
		} else {
			returnflag = super.onKeyDown(keyCode, event);
		}
		return returnflag;
	}
}
