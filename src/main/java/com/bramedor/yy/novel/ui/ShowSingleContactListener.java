/*
 * Slide-end callback for ContactsListPage's SINGLE_CONTACT action: it replaces the list page, at
 * the owner's index in MainActivity, with a detail page for the clicked contact and resets the
 * session code to 0, the same steps performAction takes when there is only one child.
 */
package com.bramedor.yy.novel.ui;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;

class ShowSingleContactListener implements Animation.AnimationListener
{
	private final ContactsListPage owner;
	private final int position;

	ShowSingleContactListener(ContactsListPage owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			owner.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		ContactDetailFragment cv = new ContactDetailFragment(owner.context,
				owner.contacts.subList(position, position + 1));
		cv.animationRes = R.anim.alpha;
		((MainActivity) owner.context).removeItem(cv, owner.index);
		SessionState.getInstance().code = 0;
	}
}
