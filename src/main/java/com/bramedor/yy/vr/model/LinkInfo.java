/*
 * Bean for a link with label, icon, type and url, each a private String read and written through
 * one getter and setter pair.
 */
package com.bramedor.yy.vr.model;

public class LinkInfo {

	private String label;

	private String icon;

	private String type;

	private String url;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
