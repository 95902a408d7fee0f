/*
 * Touch feedback and trigger for the travel choices. A press shows the pressed drawable. A release
 * starts a TripQueryThread for the touched view and clears the background, and a cancel only
 * clears it.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;

class VehicleTouchListener implements View.OnTouchListener
{

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(motionevent.getAction())
        {
        
        case MotionEvent.ACTION_DOWN: 
            view.setBackgroundResource(R.drawable.vehicle_select_pressed);
            // Removes any padding the pressed drawable applied along with the background.
            view.setPadding(0, 0, 0, 0);
            break;
        case MotionEvent.ACTION_UP:
        	new TripQueryThread(this, view).start();
        	view.setBackgroundResource(0);
        	break;
        case MotionEvent.ACTION_CANCEL: 
        	view.setBackgroundResource(0);
        	break;
        	
        }
        // Returning true for every event, ACTION_DOWN included, keeps the later ACTION_UP and
        // ACTION_CANCEL events coming to this listener.
        return true;
    }
    
	VehicleTouchListener(VehicleSelectPage vehicleselectpage)
	    {
		page=vehicleselectpage;
		
	    }
	 final VehicleSelectPage page;
    
}
