package com.bramedor.yy.vr.model;

import java.util.List;

/**
 * A TV series or cartoon (video card 72603): the texts shown, its poster and its sources (names
 * with matching urls).
 */
public class SerialInfo {

	public String name;

	public String number;

	public String info;

	public String expandedInfo;

	public String story;

	public String posterUrl;

	public List<String> sourceNames;

	public List<String> sourceUrls;
}
