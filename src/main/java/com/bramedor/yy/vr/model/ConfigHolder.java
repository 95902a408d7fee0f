package com.bramedor.yy.vr.model;

public class ConfigHolder {

	private SerialInfo settings;

	private String key;

	private String value;

	/**
	 * A primitive, so a holder never given a value reads as disabled, unlike the nullable Boolean
	 * in ConfigDetail.
	 */
	private boolean enabled;

	/** The page of more videos; when empty, the cards build a search page from the name. */
	private String moreUrl;

	public SerialInfo getSettings() {
		return settings;
	}

	public void setSettings(SerialInfo settings) {
		this.settings = settings;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getKey() {
		return key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

}
