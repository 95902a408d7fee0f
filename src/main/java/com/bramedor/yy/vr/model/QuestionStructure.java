/*
 * Parcelable question made of its text and string lists of options and answers. writeToParcel
 * writes them in that order, and QuestionStructureCreator, exposed as CREATOR, reads them back.
 */
package com.bramedor.yy.vr.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QuestionStructure implements Parcelable {
	
	public static final Parcelable.Creator CREATOR = new QuestionStructureCreator();

	String question;
	/**
	 * Both lists start as empty ArrayLists because the creator fills these existing instances with
	 * readStringList rather than assigning new ones.
	 */
	List options = new ArrayList();
	List answers = new ArrayList();

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setOptions(List options) {
		this.options = options;
	}

	public List getOptions() {
		return options;
	}

	public void setAnswers(List answers) {
		this.answers = answers;
	}

	public List getAnswers() {
		return answers;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(question);
		parcel.writeStringList(options);
		parcel.writeStringList(answers);
	}
}
