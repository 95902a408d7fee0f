/*
 * Gives each phone row of TelephoneSelectDialog a pressed highlight on touch down and, when the
 * finger lifts inside the row, logs the click, dials that row's number and dismisses the dialog.
 * Lifting outside the row or a cancel only clears the highlight.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.phone.PhoneDialer;
import com.bramedor.yy.stats.LogUploader;

//电话条目
class TelephoneItemTouchListener implements View.OnTouchListener{
    final TelephoneSelectDialog dialog;
    final int position;
    final RelativeLayout layout;

    TelephoneItemTouchListener(TelephoneSelectDialog dialog,int position,RelativeLayout layout) {
        this.dialog = dialog;
        this.position = position;
        this.layout = layout;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                // The last row uses its own pressed drawable, matching the separate layout the
                // dialog inflates for it.
                if(position == dialog.telephones.size()-1){
                    //最后一项
                    layout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
                    // Setting a background can apply the drawable's own padding, so padding is
                    // reset to zero after each change.
                    layout.setPadding(0,0, 0, 0);
                }else{
                    layout.setBackgroundResource(R.drawable.nearby_shop_telephone_select_item_pressed);
                    layout.setPadding(0,0, 0, 0);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                // Moves are ignored; the position where the finger lifts decides whether to dial.
                break;
            }
            case MotionEvent.ACTION_UP:{
                // Coordinates are relative to the touched view, so any value outside 0..width or
                // 0..height means the finger was lifted off the row.
                if(event.getX() < 0 || event.getY() < 0 || event.getX() >= v.getWidth() || event.getY() >= v.getHeight()){
                    layout.setBackgroundResource(0);
                    break;
                }
                // The tag holds the row index set by the dialog, the same value as position; it
                // picks the number to log and dial.
                int p = (Integer)layout.getTag();
                //click---------------------------------------------
                LogUploader.recordClick( dialog.context ,"NearByShopTelephoneSelectDialog", "nearbyShopTelephoneSelectItemRelativelayout", p, (String)dialog.telephones.get(p));
                PhoneDialer.dialNumber( dialog.context, (String)dialog.telephones.get(p));
                layout.setBackgroundResource(0);
                dialog.dismiss();
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                layout.setBackgroundResource(0);
                break;
            }
        }
        //消费掉本条消息，否则收不到后续的 up 事件
        return true;
    }
    
}
