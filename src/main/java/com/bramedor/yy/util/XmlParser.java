/*
 * Static and instance helpers that run an XmlPullParser over an in-memory XML string and turn
 * selected elements into raw collections keyed by tag or attribute name. Each method builds its
 * own parser, walks the events forward once and keeps only local state, so calls share nothing.
 * Readers that take a field list and read attributes store a single space for a field the element
 * lacks. Every text reader except getElementText removes newlines and then trims.
 */
package com.bramedor.yy.util;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser {

	/**
	 * Returns the text directly after the first tag named element, or "" when element is null, the
	 * tag never appears or the next event is not text; e.g. <a>x</a> gives "x" but <a><b>x</b></a>
	 * gives "". The text is not trimmed.
	 */
	public static String getElementText(String element, String xmlString)
			throws IOException, XmlPullParserException {

		String xmlText = "";

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = factory.newPullParser();

		if (null != element) {

			xmlPullParser.setInput(new StringReader(xmlString));

			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				// getName() also matches an end tag, but the start tag of the same element is
				// always met first.
				if (element.equals(xmlPullParser.getName())) {
					int type = xmlPullParser.next();
					if (type == XmlPullParser.TEXT)
						xmlText = xmlPullParser.getText();
					// Stops at the first match whether or not text followed, so later elements of
					// the same name are ignored.
					break;
				}

				eventType = xmlPullParser.next();
			}
		}

		return xmlText;
	}

	// find elements with specific attribute
	public static ArrayList findRecordsByAttribute(String headerElement,
			String headerAttr, String headerAttrValue, String element,
			String[] fields, String xmlString) throws IOException,
			XmlPullParserException {

		// Collects every element child inside each headerElement whose headerAttr equals
		// headerAttrValue into one flat list of field-to-attribute maps; e.g. <cat id="2"><item
		// name="a"/><item/></cat> with id, "2", item and fields {name} gives [{name=a}, {name="
		// "}].
		ArrayList list = new ArrayList();
		HashMap map = null;


		XmlPullParser xmlPullParser = Xml.newPullParser();

		xmlPullParser.setInput(new StringReader(xmlString));

		int eventType = xmlPullParser.getEventType();

		String nodeTag;
		String nodeValue;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:

				break;

			case XmlPullParser.START_TAG:

				nodeTag = xmlPullParser.getName();

				if (headerElement.equals(nodeTag)) {
					int count = xmlPullParser.getAttributeCount();
					for (int j = 0; j < count; j++) {
						nodeTag = xmlPullParser.getAttributeName(j);
						nodeValue = xmlPullParser.getAttributeValue(j);

						if (headerAttr.equals(nodeTag)) {
							if (headerAttrValue.equals(nodeValue)) {
								// Consumes events from the matched header's own start tag up to
								// its end tag, so the outer loop resumes just after the header.
								while (!(eventType == XmlPullParser.END_TAG && headerElement
										.equals(xmlPullParser.getName()))) {
									switch (eventType) {
									case XmlPullParser.START_TAG:

										nodeTag = xmlPullParser.getName();

										if (element.equals(nodeTag)) {
											map = new HashMap();

											// count and j are reassigned here; the break after
											// this inner scan leaves the header's attribute loop,
											// so their header values are no longer needed.
											count = xmlPullParser
													.getAttributeCount();
											int k;
											for (int i = 0; i < fields.length; i++) {
												k = 0;
												for (j = 0; j < count; j++) {
													nodeTag = xmlPullParser
															.getAttributeName(j);

													if (fields[i]
															.equals(nodeTag)) {
														String atrn = xmlPullParser
																.getAttributeValue(j);

														map.put(fields[i], atrn);
														k++;
													}
												}

												// A field the element lacks is stored as a single
												// space, so every map holds all field keys.
												if (k == 0) {
													map.put(fields[i], " ");
												}
											}

											list.add(map);

										}

									case XmlPullParser.END_TAG:
									}

									eventType = xmlPullParser.next();
								}

								break;
							}
						}
					}
				}

			case XmlPullParser.END_TAG:
			}

			eventType = xmlPullParser.next();
		}

		return list;
	}

	public static ArrayList parseRecordsWithChildren(
			String parentElement, Map childElements, Map childElementFields,
			String xmlString) throws IOException, XmlPullParserException {

		// Returns one list per parentElement, each holding single-entry maps in document order
		// keyed by a child tag (only childElements' keys are read); e.g. <p><t>x</t><c a="1"/></p>
		// with childElements {t,c} and fields {c:[a]} gives [[{t=x}, {c={a=1}}]]. A parent with no
		// such child still adds an empty list.
		ArrayList list = new ArrayList();
		ArrayList cList = new ArrayList();
		HashMap map = null;

		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlString));
		int eventType = xmlPullParser.getEventType();

		String nodeTag = "";
		// True from a parent's start tag until its end tag; tags outside any parent are ignored.
		boolean inParent = false;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				nodeTag = xmlPullParser.getName();

				if (inParent || parentElement.equals(nodeTag)) {

					// Any start tag inside the parent first stores the map still open from a
					// previous text child.
					if (null != map) {
						cList.add(map);
						map = null;
					}

					if (childElements.containsKey(nodeTag)) {
						map = new HashMap();
						String atrn;
						int count = xmlPullParser.getAttributeCount();
						String[] ns = (String[]) (childElementFields
								.get(nodeTag));

						// A child with a field list is read from its attributes; any other child
						// is read as text.
						if (null != ns && ns.length > 0) {
							HashMap m = new HashMap();
							int k;
							for (int i = 0; i < ns.length; i++) {
								k = 0;

								for (int j = 0; j < count; j++) {
									atrn = xmlPullParser.getAttributeName(j);
									if (ns[i].equals(atrn)) {
										String atrv = xmlPullParser
												.getAttributeValue(j);
										m.put(ns[i], atrv);

										k++;
									}
								}

								if (k == 0) {
									m.put(ns[i], " ");
								}
							}

							map.put(nodeTag, m);
						} else {
							String nodeValue;
							try {
								// nextText fails when the child holds nested elements, and the
								// value is then empty.
								nodeValue = xmlPullParser.nextText();
							} catch (Exception e) {
								e.printStackTrace();
								nodeValue = "";
							}
							// Newlines are removed before trimming, so "a\nb" becomes "ab", not "a
							// b".
							if (nodeValue.contains("\n")) {
								nodeValue = nodeValue.replace("\n", "");
							}

							map.put(nodeTag, nodeValue.trim());
						}
					}

					inParent = true;
				}

				break;

			case XmlPullParser.END_TAG:
				// Attribute children are stored at their own end tag; nextText already passed a
				// text child's end tag, so the last one is stored at the parent's end tag.
				if ((nodeTag.equals(xmlPullParser.getName()) || parentElement
						.equals(xmlPullParser.getName())) && null != map) {
					cList.add(map);
					map = null;
				}

				// The parent's end tag closes its group and resets the state for the next parent.
				if (parentElement.equals(xmlPullParser.getName())) {
					list.add(cList);
					cList = new ArrayList();
					inParent = false;
				}

				break;
			}

			eventType = xmlPullParser.next();
		}

		return list;
	}

	public static ArrayList parseFieldList(String element,
			String[] fields, int[] types, String xmlString)
			throws XmlPullParserException {

		// Emits one single-entry map per matched field element: when types[i] == 0, fields[i] maps
		// to its trimmed text, otherwise to a map of each nested tag's text. E.g. fields {title,
		// info}, types {0, 1} on <d><title> A </title><info><x>1</x><y>2</y></info></d> gives
		// [{title=A}, {info={x=1, y=2}}]. types must be at least as long as fields.
		ArrayList list = new ArrayList();
		Map map = null;
		// Index of the field whose nested tags are being gathered, or -1 when outside any field.
		int k = -1;
		Map m = null;
		XmlPullParserFactory factory;
		factory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = factory.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlString));
		int eventType = xmlPullParser.getEventType();
		String nodeTag;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:

				break;

			case XmlPullParser.START_TAG:

				if (k == -1) {
					for (int i = 0; i < fields.length; i++) {
						if (fields[i].equals(xmlPullParser.getName())) {
							k = i;

							if (null == map) {
								map = new HashMap();
							}

							// If nextText throws here, k stays set, so the element is then read as
							// a nested field and closed at its end tag.
							try {
								if (types[k] == 0) {
									String str = "";
									str = xmlPullParser.nextText();

									if (str.contains("\n")) {
										str = str.replace("\n", "");
									}
									str = str.trim();
									map.put(fields[k], str);
									list.add(map);
									k = -1;
									map = null;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				} else {
					// Every start tag inside an open nested field, at any depth, becomes one entry
					// keyed by its tag name; a repeated tag overwrites the earlier value.
					if (null == m)
						m = new HashMap();

					String str = "";
					nodeTag = xmlPullParser.getName();
					try {
						str = xmlPullParser.nextText();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (str.contains("\n")) {
						str = str.replace("\n", "");
					}
					str = str.trim();
					m.put(nodeTag, str);
				}

				break;

			case XmlPullParser.END_TAG:

				// Only the end tag matching fields[k] closes the field, storing the gathered map.
				if (-1 != k) {
					if (fields[k].equals(xmlPullParser.getName())) {
						map.put(fields[k], m);
						list.add(map);
						k = -1;
						m = null;
						map = null;
					}
				}
			}
			// A parse error while advancing ends the scan and returns the records gathered so far
			// instead of throwing.
			try {
				eventType = xmlPullParser.next();
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		}

		return list;

	}

	public static ArrayList parseMappedRecords(Map parentElements,
			Map childElementFields, String xmlString) throws IOException,
			XmlPullParserException {

		// Returns a flat list of single-entry maps, one per element at any depth whose tag is a
		// key of parentElements. Values come from attributes when childElementFields lists fields
		// for that tag, otherwise from text; e.g. <r><n>x</n><m a="1"/></r> with keys {n,m} and
		// fields {m:[a]} gives [{n=x}, {m={a=1}}].
		ArrayList list = new ArrayList();
		HashMap map = null;

		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlString));
		int eventType = xmlPullParser.getEventType();

		String nodeTag = "";

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_TAG:

				// a new tag closes the record that is still open
				if (null != map) {
					list.add(map);
					map = null;
				}
				nodeTag = xmlPullParser.getName();

				if (parentElements.containsKey(nodeTag)) {
					map = new HashMap();
					String atrn;
					int count = xmlPullParser.getAttributeCount();
					String[] ns = (String[]) (childElementFields.get(nodeTag));

					if (null != ns && ns.length > 0) {
						HashMap m = new HashMap();
						int k;
						for (int i = 0; i < ns.length; i++) {
							k = 0;

							for (int j = 0; j < count; j++) {
								atrn = xmlPullParser.getAttributeName(j);
								if (ns[i].equals(atrn)) {
									String atrv = xmlPullParser
											.getAttributeValue(j);
									m.put(ns[i], atrv);
									k++;
								}
							}

							if (k == 0) {
								m.put(ns[i], " ");
							}
						}

						map.put(nodeTag, m);
					} else {
						String nodeValue;

						try {
							// A text element holding nested elements makes nextText fail and is
							// recorded as an empty string.
							nodeValue = xmlPullParser.nextText();
						} catch (Exception e) {
							e.printStackTrace();
							nodeValue = "";
						}
						if (nodeValue.contains("\n")) {
							nodeValue = nodeValue.replace("\n", "");
						}
						map.put(nodeTag, nodeValue.trim());
					}
				}

				break;

			case XmlPullParser.END_TAG:

				// Attribute elements are stored at their end tag. A text element's end tag was
				// already passed by nextText, so it is stored at the next start tag, or below.
				if (nodeTag.equals(xmlPullParser.getName()) && null != map) {
					list.add(map);
					map = null;

				}

				break;
			}

			eventType = xmlPullParser.next();
		}

		// a text element that closes the document has no start tag after it
		if (null != map) {
			list.add(map);
		}

		return list;
	}

	public static TreeMap parseGroupedLists(String groupKeyElement,
			String groupKeyAttr, String parentElement, String parentAttr,
			String parentAttrValue, String childElement, String[] childFields,
			String xmlString) throws IOException, XmlPullParserException {

		// Returns a TreeMap sorted by group key, mapping the key set by the latest groupKeyElement
		// to the childElement attribute maps inside a matching parent. Each child map is a TreeMap
		// with a single space for missing fields. groupKeyElement and parentElement may be the
		// same tag, since both checks run on every start tag.
		TreeMap list = new TreeMap();
		ArrayList cList = null;
		Map map = null;
		String groupKey = null;

		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlString));
		int eventType = xmlPullParser.getEventType();

		String nodeTag;
		String nodeValue;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_TAG:

				nodeTag = xmlPullParser.getName();

				// groupKey is reset at each groupKeyElement and otherwise carries over to later
				// parents, even outside that element.
				if (groupKeyElement.equals(nodeTag)) {
					int count = xmlPullParser.getAttributeCount();
					groupKey = null;
					for (int j = 0; j < count; j++) {
						nodeTag = xmlPullParser.getAttributeName(j);
						// An attribute counts when groupKeyAttr ends with its name, so with
						// groupKeyAttr "cid" both "cid" and "id" match; the last match in
						// attribute order wins.
						if (groupKeyAttr.endsWith(nodeTag)) {
							nodeValue = xmlPullParser.getAttributeValue(j);
							groupKey = nodeValue;
						}
					}
				}

				if (parentElement.equals(xmlPullParser.getName())) {
					int count = xmlPullParser.getAttributeCount();
					for (int j = 0; j < count; j++) {
						nodeTag = xmlPullParser.getAttributeName(j);
						nodeValue = xmlPullParser.getAttributeValue(j);

						if (parentAttr.equals(nodeTag)) {
							if (parentAttrValue.equals(nodeValue)) {
								// A fresh list per matched parent, filled from the parent's start
								// tag to its end tag.
								cList = new ArrayList();

								while (!(eventType == XmlPullParser.END_TAG && parentElement
										.equals(xmlPullParser.getName()))) {
									switch (eventType) {
									case XmlPullParser.START_TAG:

										nodeTag = xmlPullParser.getName();

										if (childElement.equals(nodeTag)) {
											map = new TreeMap();

											count = xmlPullParser
													.getAttributeCount();
											int k;
											for (int i = 0; i < childFields.length; i++) {
												k = 0;
												for (j = 0; j < count; j++) {
													nodeTag = xmlPullParser
															.getAttributeName(j);
													if (childFields[i]
															.equals(nodeTag)) {
														String atrn = xmlPullParser
																.getAttributeValue(j);
														map.put(childFields[i],
																atrn);
														k++;
													}
												}

												if (k == 0) {
													map.put(childFields[i], " ");
												}
											}

											cList.add(map);

										}

									case XmlPullParser.END_TAG:
									}

									eventType = xmlPullParser.next();
								}

								// Parents with no matching children, or with no group key, add
								// nothing. A later parent with the same key replaces the earlier list.
								if (cList.size() > 0 && null != groupKey)
									list.put(groupKey, cList);

								break;
							}
						}
					}
				}

			case XmlPullParser.END_TAG:
			}

			eventType = xmlPullParser.next();
		}

		return list;
	}

	public static ArrayList parseItems(String keyElement,
			String[] fields, String xmlString) throws IOException,
			XmlPullParserException {

		// Builds one map per keyElement from the trimmed text of each fields tag met at any depth
		// while the record is open; an absent field is left out rather than filled. keyElement
		// must not be listed in fields, since nextText would pass its end tag and the record would
		// never be added.
		ArrayList list = new ArrayList();
		Map map = null;

		XmlPullParser xmlPullParser = Xml.newPullParser();

		xmlPullParser.setInput(new StringReader(xmlString));

		int eventType = xmlPullParser.getEventType();

		String nodeTag;
		String nodeValue;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			case XmlPullParser.START_TAG:

				nodeTag = xmlPullParser.getName();

				if (keyElement.equals(nodeTag)) {
					map = new HashMap();
				}

				if (null != map) {
					for (int i = 0; i < fields.length; i++) {
						if (fields[i].equals(xmlPullParser.getName())) {
							// Unlike parseItemsWithDefault, a nextText failure here propagates to
							// the caller.
							nodeValue = xmlPullParser.nextText();
							if (nodeValue.contains("\n")) {
								nodeValue = nodeValue.replace("\n", "");
							}
							nodeValue = nodeValue.trim();
							map.put(fields[i], nodeValue);
						}
					}

				}

				break;

			case XmlPullParser.END_TAG:

				// A keyElement end tag adds the record; a field tag repeated inside it overwrites
				// the earlier value.
				if (keyElement.equals(xmlPullParser.getName())) {
					list.add(map);
					map = null;

				}
			}

			eventType = xmlPullParser.next();
		}

		return list;
	}

	public static ArrayList parseItemsWithDefault(String keyElement,
			String[] fields, String xmlString) throws XmlPullParserException {

		// Builds the same records as parseItems, but a field whose text cannot be read gets the
		// placeholder string, and a parse error while advancing stops the scan and returns what
		// was gathered.
		ArrayList list = new ArrayList();
		Map map = null;
		XmlPullParserFactory factory;
		factory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = factory.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlString));

		int eventType = xmlPullParser.getEventType();
		String nodeTag;
		String nodeValue;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				break;

			case XmlPullParser.START_TAG:

				nodeTag = xmlPullParser.getName();

				if (keyElement.equals(nodeTag)) {
					map = new HashMap();
				}

				if (null != map) {
					for (int i = 0; i < fields.length; i++) {
						if (fields[i].equals(xmlPullParser.getName())) {
							try {
								nodeValue = xmlPullParser.nextText();
							} catch (Exception e) {
								e.printStackTrace();
								nodeValue = "暂无";
							}

							// Every occurrence of "NULL" inside the text is replaced, so "NULLX"
							// becomes the placeholder followed by "X".
							if (nodeValue.contains("NULL")) {
								nodeValue = nodeValue.replace("NULL", "暂无");
							}

							if (nodeValue.contains("\n")) {
								nodeValue = nodeValue.replace("\n", "");
							}
							nodeValue = nodeValue.trim();
							map.put(fields[i], nodeValue);
						}
					}

				}
				break;
			case XmlPullParser.END_TAG:
				if (keyElement.equals(xmlPullParser.getName())) {
					list.add(map);
					map = null;

				}

				break;

			}

			try {
				eventType = xmlPullParser.next();

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}

		return list;
	}

	public ArrayList parseAttributeRecords(String keyElement,
			String[] fields, String xmlString) throws IOException,
			XmlPullParserException {

		// Builds one map per keyElement from its attributes alone, with a single space for a
		// missing field, and adds it at the element's end tag, which a self-closing tag also
		// reports; e.g. <r a="1"/> with fields {a, b} gives [{a=1, b=" "}].
		ArrayList list = new ArrayList();
		Map map = null;

		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlString));

		int eventType = xmlPullParser.getEventType();

		String nodeTag;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			case XmlPullParser.START_TAG:

				nodeTag = xmlPullParser.getName();

				if (keyElement.equals(nodeTag)) {
					map = new HashMap();

					int count = xmlPullParser.getAttributeCount();
					int k;
					for (int i = 0; i < fields.length; i++) {
						k = 0;
						for (int j = 0; j < count; j++) {
							nodeTag = xmlPullParser.getAttributeName(j);
							if (fields[i].equals(nodeTag)) {
								String atrn = xmlPullParser
										.getAttributeValue(j);
								map.put(fields[i], atrn);
								k++;
							}
						}

						if (k == 0) {
							map.put(fields[i], " ");
						}
					}
				}

				break;

			case XmlPullParser.END_TAG:

				if (keyElement.equals(xmlPullParser.getName())) {
					list.add(map);
					map = null;

				}
			}

			eventType = xmlPullParser.next();
		}

		return list;
	}

	public HashMap parseAttributeMap(String keyElement, String attr,
			String attr2, String xmlString) throws IOException,
			XmlPullParserException {

		// Maps the key attribute of each keyElement to the trimmed text of the attr2 elements
		// after it; e.g. <d><g name="a"><v>1</v></g><g name="b"><v>2</v></g></d> with g, name and
		// v gives {a=1, b=2}. A later attr2 under the same key overwrites the earlier one.
		HashMap map = new HashMap();
		String key = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlString));

		int eventType = xmlPullParser.getEventType();

		String nodeTag;
		String nodeValue;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			case XmlPullParser.START_TAG:

				nodeTag = xmlPullParser.getName();

				if (keyElement.equals(nodeTag)) {
					int count = xmlPullParser.getAttributeCount();
					// The key is cleared at each keyElement, so one without the attribute has its
					// attr2 elements skipped; it is not cleared at the end tag, so attr2 elements
					// after the keyElement still use it.
					key = null;
					for (int i = 0; i < count; i++) {
						nodeTag = xmlPullParser.getAttributeName(i);

						// Attribute names match by suffix, as in parseGroupedLists.
						if (attr.endsWith(nodeTag)) {
							nodeValue = xmlPullParser.getAttributeValue(i);
							key = nodeValue;
						}

					}
				}

				// map is never null, so only the attr2 name and a known key decide; a start tag
				// then falls through to the END_TAG break.
				if (null != map) {
					if (attr2.equals(xmlPullParser.getName()) && null != key) {
						nodeValue = xmlPullParser.nextText();
						if (nodeValue.contains("\n")) {
							nodeValue = nodeValue.replace("\n", "");
						}
						map.put(key, nodeValue.trim());
					}

				}

			case XmlPullParser.END_TAG:
				break;
			}

			eventType = xmlPullParser.next();
		}

		return map;
	}

	public ArrayList parseTextRecords(String keyElement, String xmlString)
			throws IOException, XmlPullParserException {

		// Returns one single-entry map {keyElement=text} per keyElement, with newlines removed and
		// trimmed; a keyElement holding child elements makes nextText throw out of the method.
		ArrayList list = new ArrayList();
		Map map = null;

		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlString));

		int eventType = xmlPullParser.getEventType();

		String nodeValue;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			case XmlPullParser.START_TAG:

				if (keyElement.equals(xmlPullParser.getName())) {
					map = new HashMap();
				}

				if (null != map && keyElement.equals(xmlPullParser.getName())) {
					nodeValue = xmlPullParser.nextText();
					if (nodeValue.contains("\n")) {
						nodeValue = nodeValue.replace("\n", "");
					}
					map.put(keyElement, nodeValue.trim());
					list.add(map);
					map = null;
				}

				break;

			}

			eventType = xmlPullParser.next();
		}

		return list;
	}

	public ArrayList parseRecordsWithText(String keyElement,
			String[] fields, String xmlString) throws IOException,
			XmlPullParserException {

		// Each keyElement yields one map of its fields attributes, with a single space for missing
		// ones, plus its own trimmed text under the keyElement name, added at the start tag; e.g.
		// <r a="1">x</r> with fields {a} gives [{a=1, r=x}].
		ArrayList list = new ArrayList();
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xmlString));

		int eventType = xmlPullParser.getEventType();

		String atrn = "";
		String nodeTag;
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			case XmlPullParser.START_TAG:

				if (keyElement.equals(xmlPullParser.getName())) {
					Map n = new HashMap();
					int count = xmlPullParser.getAttributeCount();

					int k;
					for (int i = 0; i < fields.length; i++) {
						k = 0;
						for (int j = 0; j < count; j++) {
							atrn = xmlPullParser.getAttributeName(j);

							if (fields[i].equals(atrn)) {
								nodeTag = xmlPullParser.getAttributeValue(j);
								n.put(fields[i], nodeTag);
								k++;
							}
						}

						if (k == 0) {
							n.put(fields[i], " ");
						}
					}

					// A field named the same as keyElement is overwritten by the element's text.
					if (keyElement.equals(xmlPullParser.getName())) {
						String xd = xmlPullParser.nextText();
						if (xd.contains("\n")) {
							xd = xd.replace("\n", "");
						}
						n.put(keyElement, xd.trim());
					}

					list.add(n);
				}

			}

			eventType = xmlPullParser.next();
		}

		return list;
	}

}
