/*
 * Shows a dialog listing phone numbers, one touchable row each, registered with DialogManager from
 * construction until onStop. onCreate inflates the rows into the container, tags each with its
 * index and attaches a TelephoneItemTouchListener, which dials the number the user lifts a finger
 * on. Entries of the raw telephones list are cast to String both here and in the listener.
 */
package com.bramedor.yy.novel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.util.DialogManager;
import com.bramedor.yy.util.Logger;

import java.util.List;

public class TelephoneSelectDialog extends Dialog {

	Context context;
	/**
	 * Read directly by TelephoneItemTouchListener; each element must be a String or the casts
	 * fail.
	 */
	List telephones;
	private LinearLayout container;
	private LayoutInflater  inflater;
	public TelephoneSelectDialog(Context context,List telephones) {
		super(context,R.style.myDialogTheme);
		this.context = context;
		this.telephones = telephones;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DialogManager.getInstance().addDialog(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_shop_telephone_select_layout);
		setTitle(null);
		
		container = (LinearLayout)findViewById(R.id.nearby_shop_telphone_select_linearlayout);
		
		// Rows are added only for two or more numbers; with none or one the container stays empty.
		if(telephones!=null&&telephones.size()>1)
		{
			for(int i=0;i<telephones.size();i++)
			{
			    View view;
                // The last row gets a different layout, which the listener pairs with its own
                // pressed drawable.
                if(i<telephones.size()-1){
                    
                    view = inflater.inflate(R.layout.nearby_shop_telephone_select_item_layout, null);
                    
                } else {
                    
                    view = inflater.inflate(R.layout.nearby_shop_telephone_select_item_last_layout, null);
                    
                }
			    
	            RelativeLayout nearbyShopTelephoneSelectItemRelativelayout = (RelativeLayout)view.findViewById(R.id.nearby_shop_telephone_select_item_relativelayout);
	            // The index tag is what the listener reads on touch up to choose the number.
	            nearbyShopTelephoneSelectItemRelativelayout.setTag(i);
                nearbyShopTelephoneSelectItemRelativelayout.setOnTouchListener(new TelephoneItemTouchListener(this,i,nearbyShopTelephoneSelectItemRelativelayout));
                TextView telephoneSelectItemTextview = (TextView)view.findViewById(R.id.telephone_select_item_textview);
                telephoneSelectItemTextview.setText((String)telephones.get(i));
                
                container.addView(view);
			}
		}
		
	}

	@Override
	protected void onStop() {
		Logger.debug("TAG", "onStop");
		// Removes the registration made in the constructor.
		DialogManager.getInstance().removeDialog(this);
	}
	

}
