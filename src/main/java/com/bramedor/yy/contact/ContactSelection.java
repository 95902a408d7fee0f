package com.bramedor.yy.contact;

import java.util.HashSet;

/**
 * The set is iterated as Contact objects by callers. selected starts as true.
 */
public class ContactSelection{

	public HashSet nicknames;
	
	public boolean selected=true;

	public ContactSelection(HashSet nicknames){
		this.nicknames=nicknames;
	}
	
}
