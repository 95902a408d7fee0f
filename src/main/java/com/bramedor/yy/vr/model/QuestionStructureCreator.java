/*
 * Rebuilds QuestionStructure objects from a parcel and makes typed arrays of them.
 */
package com.bramedor.yy.vr.model;

import android.os.Parcel;
import android.os.Parcelable;

final class QuestionStructureCreator implements Parcelable.Creator {

	public QuestionStructure[] createArray(int size) {
		return new QuestionStructure[size];
	}

	@Override
	public Object[] newArray(int size) {
		return createArray (size);
	}
	
	public QuestionStructure fromParcel(Parcel parcel) {
		QuestionStructure QuestionStructure = new QuestionStructure();
		QuestionStructure.question = parcel.readString();
		// readStringList fills the list already held by the new object, relying on the field
		// initializers. The read order of question, options, answers mirrors writeToParcel.
		parcel.readStringList(QuestionStructure.options);
		parcel.readStringList(QuestionStructure.answers);
		return QuestionStructure;
	}
	

	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}
}
