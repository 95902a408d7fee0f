/*
 * Bean for one configuration entry: its group, key, name and value, plus display metadata such as
 * label, unit, hint, range, options and format, each held in a private field behind plain getters
 * and setters. Every field is a String except enabled. Numbers such as min, max and step therefore
 * stay as text, and any parsing or range checking falls to the caller.
 */
package com.bramedor.yy.vr.model;

public class ConfigDetail {

	private String group;

	private String key;

	private String name;

	private String value;

	/**
	 * A Boolean object rather than a primitive, so it stays null until setEnabled is called and
	 * readers must handle that case.
	 */
	private Boolean enabled;

	private String type;

	private String defaultValue;

	private String label;

	private String unit;

	private String hint;

	/**
	 * Min, max and step are text, not numbers: "10" and "10.0" are different values here, and
	 * nothing in this class checks that min is below max.
	 */
	private String min;

	private String max;

	private String step;

	private String options;

	private String format;

	private String extra;

	private String note;

	public String getLabel() {
		return label;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getGroup() {
		return group;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getUnit() {
		return unit;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getMin() {
		return min;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getMax() {
		return max;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getStep() {
		return step;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getOptions() {
		return options;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getFormat() {
		return format;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getNote() {
		return note;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getHint() {
		return hint;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getExtra() {
		return extra;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
