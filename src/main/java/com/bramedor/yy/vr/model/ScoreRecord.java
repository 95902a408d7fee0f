/*
 * Score entry whose score, rating, name, time and comment are set through setters. Score and
 * rating are floats that stay 0 until set, and time keeps the Date reference passed in.
 */
package com.bramedor.yy.vr.model;

import java.util.Date;

public class ScoreRecord {

	private float score;

	private String name;

	private float rating;

	private Date time;

	private String comment;

	public void setScore(float score) {
		this.score = score;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
