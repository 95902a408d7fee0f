/*
 * Common base for the action tasks. Its constructor copies the SessionState singleton's current
 * response and request into fields, splits the matched names, takes the context and its
 * ContentResolver, and then applies the point fields to SessionState. Subclasses read these fields
 * in their own handler method and write their reply code and data back to SessionState. The
 * singleton must therefore hold a response and a request before any task is constructed.
 */
package com.bramedor.yy.core.action;

import android.content.ContentResolver;
import android.content.Context;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.SpeechRequest;

public abstract class BaseTask{
	
    protected Context context;
    protected Json2Response settings;
    protected SpeechRequest state;
    protected int matchType;
    protected String matchNames;
    
    /**
     * Null when the response has no name; otherwise it holds at least one element, because split
     * always returns one.
     */
    protected String[] names;
    
    protected int resultCode;    
    protected int stateCode;
    protected String stateText;    
    protected String pointName;
    
    protected ContentResolver resolver;   

    
    
	public BaseTask(){		
	    this.settings = SessionState.getInstance().response;
		this.state = SessionState.getInstance().request;
		this.matchType = this.settings.getNameType();
		this.pointName = this.settings.getAnswer();
		this.matchNames = this.settings.getName();
		this.names = null;		
		// A tab takes precedence over a pipe: "A\tB|C" splits only on tabs into "A" and "B|C",
		// while "A|B" gives "A" and "B"; the pipe is escaped because split takes a regex.
		if(matchNames!=null){					
			if (matchNames.indexOf("\t")!=-1){
				this.names = matchNames.split("\t");
			}
			else{
				this.names = matchNames.split("\\|");
			}	
		}		
		this.stateCode = this.state.getStateId();
		this.stateText = this.state.getUid();
		
		// Stays 0 when none of a subclass's cases sets a code.
		this.resultCode = 0;		
		try {			
			// A failure here is only logged, which leaves context and resolver null for the
			// subclass.
			this.context = SessionState.getInstance().context;
			this.resolver = SessionState.getInstance().context.getContentResolver();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on every construction, so each task pushes the point fields into SessionState
		// before its handler does anything.
		applyPoints();
	}
	
	/**
	 * The handler's work for its reply code; RequestDispatcher calls the one the subclass
	 * overrides.
	 */
	public void execute() {
	}

	public void run() {
	}

	public void parsePageData() {
	}

	/**
	 * 处理返回的points
	 * real_point、sogou_point 均为逗号分隔的两个值，长度为2时才使用
	 */

	public void applyPoints(){
		try {
			
			if(this.settings!=null){
				
				String point1 = this.settings.getFieldValue("real_point");
				String point2 = this.settings.getFieldValue("sogou_point");
				
				// "q,t" sets query q and title t and copies the session name into the answer;
				// "a,b,c" or a value without a comma is ignored.
				if(point1!=null && !"".equals(point1)){
					String[] points = point1.split(",");
					if(points!=null && points.length==2){
						SessionState.getInstance().setQuery(points[0]);
						SessionState.getInstance().setTitle(points[1]);
						SessionState.getInstance().setAnswer(SessionState.getInstance().getName());
					}
				}
				
				if(point2!=null && !"".equals(point2)){			
					String[] points = point2.split(",");									
					if(points!=null && points.length==2){			
						SessionState.getInstance().setSummary(points[0]);
						SessionState.getInstance().setImageUrl(points[1]);
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
