/*
 * Callback that MusicControlCenter calls with each parsed or refreshed TrackInfo.
 */
package com.bramedor.yy.keylocker.musiccontrol;

public abstract interface TrackListener
{
	public abstract void onTrackChanged(TrackInfo track);
	
}
