/*
 * Holds one recall message that scheduleRecallTimer parses from a type 4 entry; the activity is
 * attached only when the query is non-blank.
 */
package com.bramedor.yy.core.message;

import com.bramedor.yy.novel.ui.MainActivity;

public class PendingMessage {

	public String query=null;
	
	public String notice=null;
	
	public String replaceAnswer=null;
	
	public int delayTime = 0;
	
	public int recomType=0;
	
	public int showAnswer = 0;
	
	public MainActivity activity = null;
	
}
