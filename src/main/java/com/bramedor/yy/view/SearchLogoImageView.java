/*
 * Shows a search logo chosen from the "search_engine" preference read at construction. It
 * registers itself with DialogRegistry as a DialogObserver so later engine changes can be passed
 * to onSearchEngineChanged. release undoes the registration.
 */
package com.bramedor.yy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bramedor.res.R;
import com.bramedor.yy.menu.dialog.DialogObserver;
import com.bramedor.yy.menu.dialog.DialogRegistry;
import com.bramedor.yy.util.Preferences;

public class SearchLogoImageView extends ImageView implements DialogObserver {

	
	public SearchLogoImageView( Context context ) {
		super( context );
		initEngine( context );
	}
	
	public SearchLogoImageView( Context context, AttributeSet attributeSet ) {
		super( context, attributeSet );
		initEngine( context );
	}
	
	public SearchLogoImageView( Context context, AttributeSet attributeSet, int defStyle ) {
		super( context, attributeSet, defStyle );
		initEngine( context );
	}

	private void initEngine( Context context ) {
		onSearchEngineChanged( new Preferences( context ).getStringOrEmpty( "search_engine" ) );
		DialogRegistry.register( this );
	}
	
	public void release() {
		DialogRegistry.unregister( this );
	}

	/**
	 * Matching is exact and case-sensitive. Any other string, and null, selects the third logo
	 * resource.
	 */
	public void onSearchEngineChanged( String newEngine ) {
		if ( "baiduSearch".equals( newEngine ) ) {
			this.setImageResource( R.drawable.search_logo_baidu );
		} else if ( "googleSearch".equals( newEngine ) ) {
			this.setImageResource( R.drawable.search_logo_google );
		} else {
			this.setImageResource( R.drawable.search_logo_sogou );
		}
	}

}
