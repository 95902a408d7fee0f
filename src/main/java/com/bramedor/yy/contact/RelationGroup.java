package com.bramedor.yy.contact;

import java.util.ArrayList;

/**
 * contactIds and contactNames are parallel lists: the same index is the same contact, so edit both
 * together.
 */
public class RelationGroup {
	public String nickname;
	public ArrayList contactIds = new ArrayList();
	public ArrayList contactNames = new ArrayList();
}
