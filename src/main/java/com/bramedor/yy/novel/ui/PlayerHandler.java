/*
 * Dispatches music bar messages by what code. Code 3 starts playback of currentPosition in a
 * background PlayRunnable, 5 scales a cover bitmap onto both artist buttons, 1 refreshes progress,
 * 2 releases the player, and 6 starts a song-list refresh thread. It uses the no-argument Handler
 * constructor, so it runs on the looper of the thread that creates it.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.util.Logger;

class PlayerHandler extends Handler {
	
	final MusicPlayer bar;
	
	PlayerHandler(MusicPlayer bar) {
		this.bar = bar;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			// -1 marks no pending seek, the same value SeekListener writes when a drag ends.
			bar.seekPosition = -1;
            Logger.info("MusicPlayerBar playPosition", String.valueOf(bar.currentPosition));
            // When fromAnswer is set, the current progress values are left as they are.
            if (!bar.fromAnswer) {
            	// set no sec progress
            	bar.progressSeekBar.setSecondaryProgress(0);
            	bar.progressSeekBar.setProgress(0);
            }
            // songCache.cancel() runs before the new task is scheduled; if it throws, the error is
            // logged and albumArtTask is overwritten anyway.
            if (bar.albumArtTask != null) {
            	try {
					bar.songCache.cancel();
					bar.albumArtTask = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            bar.albumArtTask = new PlayRunnable(bar, bar.uiHandler);
    		bar.songCache.schedule(bar.albumArtTask, 0);
			break;
		case 5:
			Bitmap picBitmap = (Bitmap) msg.obj;
	        if (picBitmap != null) {
	        	// scale to 93x85, relative to 240 dpi
	        	int width = picBitmap.getWidth();
	        	int height = picBitmap.getHeight();
	        	// Target size is 93x85 at 240 dpi, scaled by density: at 480 dpi it is 186x170,
	        	// and at 160 dpi 62x56 (56.67 truncated).
	        	int mapwidth = (int) (93 * (bar.settings.getDensityDpi()/240f));
	        	int mapheight = (int) (85 * (bar.settings.getDensityDpi()/240f));
	        	Matrix matrix = new Matrix();
	        	matrix.postScale(((float) mapwidth) / width,
	        			((float) mapheight) / height);
	        	Bitmap nbmp = Bitmap.createBitmap(picBitmap, 0, 0, width, height, matrix, true);
	        	
	        	bar.artistImageButton.setImageBitmap(nbmp);
	        	// Dithering is set on each button's drawable after its bitmap is assigned.
	        	bar.artistImageButton.getDrawable().setDither(true);
	        	bar.dragButton.setImageBitmap(nbmp);
				bar.dragButton.getDrawable().setDither(true);
	        }
			break;
		case 1:
	        try {
	        	// A duration of -1 ends the progress loop by removing queued what-1 messages; any
	        	// exception, including a null playService, ends it the same way.
	        	if (bar.playService.getDuration() != -1) {
		        	long pos = bar.updateProgress();
		        	// The value from updateProgress is handed straight to scheduleProgress.
		        	bar.scheduleProgress(pos);
	        	}
	        	else {
	        		removeMessages(1);
	        	}
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	removeMessages(1);
	        }
			break;
		case 2:
			bar.release(true);
			break;
		case 6:
			// 换一批放在这里执行
			if (bar.coverTask != null) {
				if (!bar.coverTask.isAlive()) {
					bar.coverTask = new RefreshSongListThread(bar, bar.uiHandler);
					bar.coverTask.start();
				}
			} else {
				bar.coverTask = new RefreshSongListThread(bar, bar.uiHandler);
				bar.coverTask.start();
			}
		}
	}
}
