/*
 * Builds the home page's question structure card for one QuestionStructure. bind reads the
 * question's options, shows the first option as the answer text and wires up the toggle controls
 * and a more button. A first option longer than 160 characters is shown as a 150-character preview
 * with the toggle button visible; a shorter one is shown whole and the button is hidden. The
 * answer text view is given the item view and MainActivity's scroll view.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.ui.main.QuestionStructureTextView;
import com.bramedor.yy.ui.main.BrameDorScrollView;
import com.bramedor.yy.vr.model.QuestionStructure;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页问题结构化显示内容区域
 */
public class QuestionStructureItemPage extends BaseItem {
	/** 首页问题结构化正常显示UI */
	public static int layoutId = R.layout.question_strcture_item_layout;

	/**
	 * Filled from QuestionStructure.getOptions; its first entry is the text that is shown.
	 */
	private List answers;
	private List extras;

	/** 问题标签区域 */
	private LinearLayout answerLabel;
	private TextView answerLabelText;
	private RelativeLayout answerLayout;
	/** 问题回答显示区域 */
	QuestionStructureTextView answerView;
	ImageButton toggleButton;
	private QuestionStructure question;
	private String questionId;
	/**
	 * Created on the first bind only and holding just this question; later binds keep the same
	 * list.
	 */
	ArrayList questionList;
	String firstAnswer;
	BrameDorScrollView scrollView;
	LinearLayout moreLayout;
	String displayText;
	int scrollOffset = 0;

	/**
	 * -1, set by the constructor, means nothing is selected.
	 */
	int selectedIndex;

	/**
	 * 创建问题结构化显示区域
	 * 
	 * @param context
	 * @param question
	 */
	public QuestionStructureItemPage(Context context, QuestionStructure question) {
		// No data map is passed to the base item, because all content comes from the
		// QuestionStructure.
		super(context, null);
		type = layoutId;
		name = vrQuestionStructure;
		this.question = question;
		selectedIndex = -1;
	}

	@Override
	public void bind() {
		if (this.questionList == null) {
			questionList = new ArrayList();
			questionList.add(question);
		}
		// 获取单个结构化实例
		questionId = question.getQuestion();
		answers = question.getOptions();
		extras = question.getAnswers();
		if (answers != null && answers.size() > 0) {
			firstAnswer = (String)answers.get(0);
		}
		// The context must be a MainActivity or this cast fails.
		scrollView = ((MainActivity)context).getScrollView();

		// 隐藏问题标签
		answerLabel = (LinearLayout)view.findViewById(R.id.question_structure_answer_label);
		answerLabelText = (TextView)view.findViewById(R.id.question_structure_answer_label_textview);
		answerLabel.setVisibility(View.GONE);

		// 答案框
		answerLayout = (RelativeLayout)view.findViewById(R.id.question_structure_answer_relativelayout);
		// The cast assumes the answer box sits inside a LinearLayout; the left, right and bottom
		// margins are kept and only the top margin changes, to 8.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)answerLayout.getLayoutParams();
		// 设置答案框顶部边距
		params.setMargins(params.leftMargin, 8, params.rightMargin, params.bottomMargin);
		// 重新设置问题答案框距离控件顶部预留边距
		answerLayout.setLayoutParams(params);

		// 更多按钮
		moreLayout = (LinearLayout)view.findViewById(R.id.question_structure_search_more_linearlayout);
		moreLayout.setPadding(0, 0, 0, 0); // 恢复默认的padding
		moreLayout.setVisibility(View.VISIBLE);
		moreLayout.setOnTouchListener(new QuestionStructureMoreTouchListener(this));

		// 问题答案
		answerView = (QuestionStructureTextView)view.findViewById(R.id.question_structure_answer_textview);
		// set scrollviews to this view.
		answerView.setScrollViews(view, scrollView);
		// The text view and the button each get their own QuestionStructureToggleClickListener, so
		// tapping either one toggles the answer.
		answerView.setOnClickListener(new QuestionStructureToggleClickListener(this));

		toggleButton = (ImageButton)view.findViewById(R.id.question_structure_button);
		toggleButton.setOnClickListener(new QuestionStructureToggleClickListener(this));
		// 回答超过160个字时只显示前150个字，否则隐藏展开按钮
		if (firstAnswer.length() > 160) {
			// A 200-character answer becomes its first 150 characters plus "...", 153 in all,
			// while an answer of exactly 160 characters is shown whole.
			displayText = firstAnswer.substring(0, 150) + "...";
		} else {
			displayText = firstAnswer;
			// Short answers have nothing to expand, so the toggle button is removed from the
			// layout.
			toggleButton.setVisibility(View.GONE);
		}
		answerView.setText(displayText);
	}
}
