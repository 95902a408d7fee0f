/*
 * Turns user changes on the progress seek bar into service calls. While the thumb is being
 * dragged, listVisible is true and seekPosition holds the target; both are cleared when tracking
 * stops.
 */
package com.bramedor.yy.novel.ui;

import android.os.RemoteException;
import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final MusicPlayer bar;
	
	SeekListener(MusicPlayer bar) {
		this.bar = bar;
	}
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && this.bar.playService != null) {
            // calculate target position
            this.bar.seekPosition = this.bar.durationMs * progress / 1000;
            try {
            	// The computed position goes to setSleepTimer; a RemoteException is logged and the
            	// rest still runs.
            	this.bar.playService.setSleepTimer(this.bar.seekPosition);
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
            // Outside a drag, the display updates at once and the pending seek is cleared straight
            // away.
            if (!this.bar.listVisible) {
            	this.bar.updateProgress();
                this.bar.seekPosition = -1;
            }
        }
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// The SeekBar parameter shadows the field, hence this.bar.
		this.bar.listVisible = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		this.bar.listVisible = false;
        this.bar.seekPosition = -1;
	}
}
