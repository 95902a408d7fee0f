/*
 * Keeps the remaining-character counter beside the share text up to date. On every edit it
 * recomputes the count, colours it gray or red, and swaps the share button background when the
 * count crosses zero. The activity's busy flag records which background is showing, so the swap
 * happens only on a crossing.
 */
package com.bramedor.yy.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.bramedor.res.R;

class ShareContentTextWatcher implements TextWatcher
{

	   final BrameDorShareContentActivity activity;
	   
	   ShareContentTextWatcher(BrameDorShareContentActivity activity)
	   {
	      this.activity = activity;
	   }

	   public void afterTextChanged(Editable s)
	   {
	   }

	   public void beforeTextChanged(CharSequence s, int start, int count, int after)
	   {
	   }

	   public void onTextChanged(CharSequence s, int start, int before, int count)
	   {
	      // The count uses the whole field, not just the changed range. For example, 100
	      // characters gives 140 - 31 - 100 = 9, and 120 gives -11, which turns the counter red.
	      int length = 140 - 31 - activity.contentEdit.getText().toString().length();
	      if (length >= 0)
	      {
	    	  activity.limitView.setTextColor(activity.getResources().getColor(R.color.share_limit_gray));
	    	  if (activity.busy)
	    	  {
	    		  activity.shareLayout.setBackgroundResource(R.drawable.share_content_share_style);
	    		  activity.shareLayout.setPadding(0, 0, 0, 0);
	    		  activity.busy = false;
	    	  }
	      } else{
	    	  activity.limitView.setTextColor(0xffff0000);
	    	  if (!activity.busy)
	    	  {
	    		  activity.shareLayout.setBackgroundResource(R.drawable.share_content_cancle_normal);
	    		  activity.shareLayout.setPadding(0, 0, 0, 0);
	    		  activity.busy = true;
	    	  }
	      }
	      activity.limitView.setText(String.valueOf(length));
	   }
}
