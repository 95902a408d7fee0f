/*
 * Compound input made of an autocomplete text field and a delete button inflated from a layout.
 * The attribute constructor inflates the layout, wires the field to InputTextWatcher and the
 * button to ClearTextClickListener. hideDeleteButton and showDeleteButton toggle the button's
 * visibility.
 */
package com.bramedor.yy.ui.main;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bramedor.res.R;

public class EditCancel extends LinearLayout{
	
	ImageButton deleteButton;
	AutoCompleteTextView editText;
	
	public EditCancel(Context context) {
		// This constructor does not inflate the layout, so deleteButton and editText stay null
		// until the setters supply them.
		super(context);
	}
	
	public EditCancel(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.vr_editcancle, this, true);
		setupViews();
	}
	
	/**
	 * Field initializers run before the constructor body, so the watcher already exists when
	 * setupViews registers it.
	 */
	TextWatcher textWatcher = new InputTextWatcher(this);
	
	private void setupViews() {
		deleteButton = (ImageButton) findViewById(R.id.deleteBtn);
		editText = (AutoCompleteTextView) findViewById(R.id.contentInput);
		
		editText.addTextChangedListener(textWatcher);
		deleteButton.setOnClickListener(new ClearTextClickListener(this));
	}
	
	public void hideDeleteButton() {
		// isShown also checks ancestors, so while a parent is hidden the button is not set to GONE
		// here.
		if (deleteButton.isShown()) {
			deleteButton.setVisibility(View.GONE);
		}
	}
	
	public void showDeleteButton() {
		if (!deleteButton.isShown()) {
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replacing the field does not move the text watcher or click listener; they stay on the views
	 * wired at inflation.
	 */
	public void setmEditText(AutoCompleteTextView mEditText) {
		this.editText = mEditText;
	}

	public void setmImageButton(ImageButton mImageButton) {
		this.deleteButton = mImageButton;
	}
}
