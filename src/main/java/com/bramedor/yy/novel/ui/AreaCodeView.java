/*
 * Shows an area name and code, taken from the shared session response at construction, in two text
 * views; bind writes them into whichever of those views exist.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.widget.TextView;

import java.util.Map;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;

public class AreaCodeView extends BaseItem{
	public static int layoutId = R.layout.vr_area_code_layout;
	/**
	 * Read once at construction, so later session changes do not reach this item.
	 */
	private String areaName = SessionState.getInstance().response.getIntentName();
	private String areaCode = SessionState.getInstance().response.getSlotName();
	
	public AreaCodeView(Context context, Map data){
		super(context,data);
		this.type = layoutId;
	}
	
	@Override
	public void bind(){
		TextView tv = (TextView) this.view.findViewById(R.id.area_name);
		if(tv != null){
			tv.setText(areaName);
		}
		
		tv = (TextView) this.view.findViewById(R.id.area_code);
		if(tv != null){
			tv.setText(areaCode);
		}

	}
}
