/*
 * Draws a recording volume meter: a frame bitmap, a base bitmap for any positive volume, and one
 * of eight overlays picked by the volume in tenths. Bitmaps come by name from ResourceCache and
 * are reused when already cached. The constructor also publishes the frame size and a button's
 * minimum height back to ResourceCache. The position is read from ResourceCache.drawX and drawY on
 * each draw, setVolumeValue stores the level that onDraw reads, and ReleaseMemory recycles the
 * bitmaps.
 */
package com.quararex.voice.recognition.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.quararex.sdkconfig.SdkVersion;
import com.quararex.function.ResourceCache;

public class VolumeView extends View {

	/**
	 * Ten names: the first two fill mDrawableBg and the other eight fill mDrawableFg in order, so
	 * name index i maps to mDrawableFg[i - 2].
	 */
	private static String[] vol_res_name = { 
		"recorder_animation_00",
		"recorder_animation_01",
		"recorder_animation_02",
		"recorder_animation_03",
		"recorder_animation_04", 
		"recorder_animation_05", 
		"recorder_animation_06", 
		"recorder_animation_07",
		"recorder_animation_08",
		"recorder_animation_09", };

	/**
	 * Expected between 0 and 1; setVolumeValue clamps only the upper end.
	 */
	private float mVolumeValue;
	private Bitmap mDrawableBg[] = new Bitmap[2];
	private Bitmap mDrawableFg[] = new Bitmap[8];
	private Context mContext = null;

	private Paint mPaint;
	private boolean mBmpRecyled = false;

	public VolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mBmpRecyled = false;
		loadDrawable();
	}

	private void loadDrawable() {
		if (SdkVersion.enabled)
			System.out.println("vloumeview loadDrawable in ...");
		for (int i = 0; i < vol_res_name.length; i++) {
			// A cached bitmap is reused; otherwise ResourceCache.loadBitmap supplies it, and
			// whether it is then cached is up to ResourceCache.
			if (!ResourceCache.bitmapCache.containsKey(vol_res_name[i])) {
				if (i <= 1) {
					mDrawableBg[i] = ResourceCache.loadBitmap(mContext,
							vol_res_name[i]);
				} else {
					mDrawableFg[i - 2] = ResourceCache.loadBitmap(mContext,
							vol_res_name[i]);
				}
			} else {
				if (i <= 1) {
					mDrawableBg[i] = (Bitmap) ResourceCache.bitmapCache
							.get(vol_res_name[i]);
				} else {
					mDrawableFg[i - 2] = (Bitmap) ResourceCache.bitmapCache
							.get(vol_res_name[i]);
				}
			}
		}

		// Publishes the frame's size; mDrawableBg[0] must have loaded, or this throws
		// NullPointerException.
		ResourceCache.setDrawSize(mDrawableBg[0].getWidth(),
				 mDrawableBg[0].getHeight());

		DisplayMetrics dm = new DisplayMetrics(); 
		((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm); 		
		float scale = dm.density;

		ResourceCache.setMinHeight( ResourceCache.loadDrawable(mContext,"recorder_button_on").getMinimumHeight());
	}

	/**
	 * Recycles and nulls each loaded bitmap and sets mBmpRecyled; null entries are skipped, so a
	 * second call recycles nothing more.
	 */
	public void ReleaseMemory() {
		mBmpRecyled = true;
		for (int i = 0; i < mDrawableBg.length; i++) {
			if (mDrawableBg[i] != null) {
				mDrawableBg[i].recycle();
				mDrawableBg[i] = null;
			}
		}

		for (int i = 0; i < mDrawableFg.length; i++) {
			if (mDrawableFg[i] != null) {
				mDrawableFg[i].recycle();
				mDrawableFg[i] = null;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The meter sits 17 pixels above ResourceCache.drawY and is sized to the frame bitmap;
		// every layer is scaled into the same rect.
		float top = (ResourceCache.drawY - 17);
		RectF rect = new RectF();
		rect.left = ResourceCache.drawX;
		rect.right = ResourceCache.drawX + mDrawableBg[0].getWidth();
		rect.top = top;
		rect.bottom = top + mDrawableBg[0].getHeight();

		canvas.drawBitmap(mDrawableBg[0], null, rect, mPaint);
		// Each tenth of volume picks one overlay, except 0.4 to 0.6, which shares mDrawableFg[3].
		// For example, 0.35 draws mDrawableFg[2]. A volume
		// of 0 or below draws only the empty frame.
		if (mVolumeValue > 0 && mVolumeValue <= 0.1F) {
			// From above 0 up to 0.1 only the base bitmap is added; each higher band draws the
			// base first, then its overlay on top.
			canvas.drawBitmap(mDrawableBg[1], null, rect, mPaint);
		} else {
			if (mVolumeValue > 0.1F && mVolumeValue <= 0.2F) {
				canvas.drawBitmap(mDrawableBg[1], null, rect, mPaint);
				canvas.drawBitmap(mDrawableFg[0], null, rect, mPaint);
			} else {
				if (mVolumeValue > 0.2F && mVolumeValue <= 0.3F) {
					canvas.drawBitmap(mDrawableBg[1], null, rect, mPaint);
					canvas.drawBitmap(mDrawableFg[1], null, rect, mPaint);
				} else {
					if (mVolumeValue > 0.3F && mVolumeValue <= 0.4F) {
						canvas.drawBitmap(mDrawableBg[1], null, rect, mPaint);
						canvas.drawBitmap(mDrawableFg[2], null, rect, mPaint);
					} else {
						if (mVolumeValue > 0.4F && mVolumeValue <= 0.6F) {
							canvas.drawBitmap(mDrawableBg[1], null, rect, mPaint);
							canvas.drawBitmap(mDrawableFg[3], null, rect, mPaint);
							
						} else {
							if (mVolumeValue > 0.6F && mVolumeValue <= 0.7F) {
								canvas.drawBitmap(mDrawableBg[1], null, rect, mPaint);
								canvas.drawBitmap(mDrawableFg[4], null, rect, mPaint);
							} else {
								if (mVolumeValue > 0.7F && mVolumeValue <= 0.8F) {
									canvas.drawBitmap(mDrawableBg[1], null, rect, mPaint);
									canvas.drawBitmap(mDrawableFg[5], null, rect, mPaint);
								} else {
									if (mVolumeValue > 0.8F && mVolumeValue <= 0.9F) {
										canvas.drawBitmap(mDrawableBg[1], null, rect, mPaint);
										canvas.drawBitmap(mDrawableFg[6], null, rect, mPaint);
									} else {
										// Values above 1 can't arrive through setVolumeValue, and
										// NaN fails every test, so only the frame is drawn.
										if (mVolumeValue > 0.9F && mVolumeValue <= 1.0F) {
											canvas.drawBitmap(mDrawableBg[1], null, rect, mPaint);
											canvas.drawBitmap(mDrawableFg[7], null, rect, mPaint);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Clamps anything above 1.0 to 1; negative values are kept and draw only the frame. The view
	 * is not invalidated here.
	 */
	public void setVolumeValue(float volumeValue) {
		mVolumeValue = volumeValue;
		if (mVolumeValue > 1.0)
			mVolumeValue = 1;
	}
}
