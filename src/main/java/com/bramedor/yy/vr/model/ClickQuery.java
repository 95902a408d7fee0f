package com.bramedor.yy.vr.model;

/**
 * A follow-up question offered under a hot-news card: the label shown and the query sent when it
 * is tapped.
 */
public class ClickQuery {

	private String query;

	private String label;

	public ClickQuery(String query, String label) {
		this.query = query;
		this.label = label;
	}

	public String getQuery() {
		return query;
	}

	public String getLabel() {
		return label;
	}
}
