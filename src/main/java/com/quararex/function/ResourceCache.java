package com.quararex.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.voice.recognition.ui.VolumeView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The dialog's images, loaded from the assets "<name>.png" and scaled to the screen (drawn for a
 * 480 px wide screen), the dialog view built in code, the positions the volume meter is drawn at,
 * and the recognizer settings shared by later dialogs.
 */
public class ResourceCache {

	public static HashMap drawableCache = new HashMap();
	public static HashMap bitmapCache = new HashMap();
	public static AsrLibConfig asrConfig = null;

	/** Where VolumeView draws its meter inside the dialog. */
	public static float drawX = 0;
	public static float drawY = 0;

	private static float scale = 1.0f;
	private static int dialogWidth = 0;
	private static int dialogHeight = 0;
	private static int drawWidth = 0;
	private static int drawHeight = 0;
	private static int minHeight = 0;

	public static void init(Context context, int screenWidth) {
		scale = screenWidth / 480f;
	}

	public static void loadImage(Context context, String name) {
		loadDrawable(context, name);
	}

	public static void loadVolumeImage(Context context, String name) {
		loadBitmap(context, name);
	}

	/** Null when the asset cannot be read. */
	public static Bitmap loadBitmap(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name + ".png");
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null && scale != 1.0f) {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			}
			if (bitmap != null) {
				bitmapCache.put(name, bitmap);
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static Drawable loadDrawable(Context context, String name) {
		Bitmap bitmap = loadBitmap(context, name);
		if (bitmap == null) {
			return null;
		}
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		drawableCache.put(name, drawable);
		return drawable;
	}

	public static void setAsrConfig(AsrLibConfig config) {
		asrConfig = config;
	}

	public static void setDialogSize(int width, int height) {
		dialogWidth = width;
		dialogHeight = height;
		place();
	}

	public static void setDrawSize(int width, int height) {
		drawWidth = width;
		drawHeight = height;
		place();
	}

	/** Height of the button row at the bottom of the dialog. */
	public static void setMinHeight(int height) {
		minHeight = height;
		place();
	}

	/** Centres the meter in the dialog above the button row. */
	private static void place() {
		drawX = (dialogWidth - drawWidth) / 2f;
		drawY = (dialogHeight - minHeight - drawHeight) / 2f;
	}

	public static void applyTextStyle(TextView view) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scale);
	}

	/**
	 * The dialog view ("ui"); its parts are found by tag: text, progress (progress_bg, progress_fg),
	 * volumeview, alert, error, start_button, try_again_button, cancel_button, client. Other names
	 * give null.
	 */
	public static View inflateView(Context context, String name, ViewGroup root) {
		if (!"ui".equals(name)) {
			return null;
		}
		LinearLayout dialog = new LinearLayout(context);
		dialog.setOrientation(LinearLayout.VERTICAL);
		dialog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.addView(tagged(new TextView(context), "text"));
		FrameLayout progress = new FrameLayout(context);
		progress.addView(tagged(new ImageView(context), "progress_bg"));
		progress.addView(tagged(new ImageView(context), "progress_fg"));
		dialog.addView(tagged(progress, "progress"));
		dialog.addView(tagged(new VolumeView(context, null), "volumeview"));
		dialog.addView(tagged(new ImageView(context), "alert"));
		dialog.addView(tagged(new TextView(context), "error"));
		LinearLayout buttons = new LinearLayout(context);
		buttons.addView(tagged(new Button(context), "start_button"));
		buttons.addView(tagged(new Button(context), "try_again_button"));
		buttons.addView(tagged(new Button(context), "cancel_button"));
		dialog.addView(buttons);
		dialog.addView(tagged(new TextView(context), "client"));
		if (root != null) {
			root.addView(dialog);
		}
		return dialog;
	}

	private static View tagged(View view, String tag) {
		view.setTag(tag);
		return view;
	}
}
