/*
 * One vertical bar of volume blocks inflated from a layout. setVolume turns a volume into a
 * randomized level and shows that many blocks from the bottom, and the colour methods restyle the
 * blocks for the fade and sweep that YYSoundPattern drives.
 */
package com.bramedor.speech;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bramedor.res.R;

public class YYSoundCylinder extends LinearLayout {
	/**
	 * Upper bound for computeLevel; the clamp writes the same value, 10, as a literal.
	 */
	private static int maxLevel = 0x000a;

	private LinearLayout blocks;

	public YYSoundCylinder(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.yy_sound_cylinder, this, true);

		blocks = (LinearLayout) findViewById(R.id.sound_cylinder);

	}

	/**
	 * Multiplies by a random factor in [0.6, 1.4) so neighbouring cylinders differ, then rounds
	 * and clamps to 0..10. Volume 4 gives a level from 2 to 6, and volume 20 always gives 10.
	 */
	public static int computeLevel(double volume) {
		double variation = (Math.random() * (0.8D)) + 0.6D;
		long level = Math.round(volume * variation);
		if (level > maxLevel)
			level = 0x000a;
		else if (level < 0L)
			level = 0L;
		return (int) level;
	}

	public void setBlack() {
		for (int i = 0; i < blocks.getChildCount(); ++i) {
			blocks.getChildAt(i).setBackgroundResource(R.drawable.sound_block_black);
		}
	}

	/**
	 * Step 0 shows every block with the sound_block_b background. A positive step hides the first
	 * step blocks, and step must not exceed the child count.
	 */
	public void setBlue(int step) {
		if (step == 0) {
			for (int i = 0; i < blocks.getChildCount(); ++i) {
				blocks.getChildAt(i).setVisibility(View.VISIBLE);
				blocks.getChildAt(i).setBackgroundResource(R.drawable.sound_block_b);
			}
		} else {
			for (int i = 0; i < step; ++i) {
				blocks.getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Assumes at least ten blocks; indexes 0 and 8 get their own drawables and the rest share
	 * sound_block_b.
	 */
	public void setDefault() {
		blocks.getChildAt(0).setBackgroundResource(R.drawable.sound_block_a);
		blocks.getChildAt(1).setBackgroundResource(R.drawable.sound_block_b);
		blocks.getChildAt(2).setBackgroundResource(R.drawable.sound_block_b);
		blocks.getChildAt(3).setBackgroundResource(R.drawable.sound_block_b);
		blocks.getChildAt(4).setBackgroundResource(R.drawable.sound_block_b);
		blocks.getChildAt(5).setBackgroundResource(R.drawable.sound_block_b);
		blocks.getChildAt(6).setBackgroundResource(R.drawable.sound_block_b);
		blocks.getChildAt(7).setBackgroundResource(R.drawable.sound_block_b);
		blocks.getChildAt(8).setBackgroundResource(R.drawable.sound_block_c);
		blocks.getChildAt(9).setBackgroundResource(R.drawable.sound_block_b);
	}

	public void setGray() {
		for (int i = 0; i < blocks.getChildCount(); ++i) {
			blocks.getChildAt(i).setBackgroundResource(R.drawable.sound_block_gray);
		}
	}

	/**
	 * Level is clamped to [0, child count], every block is hidden, and then the last level
	 * children are shown. Level 3 of 10 shows children 7, 8 and 9.
	 */
	public void setLevel(int level) {
		if (level > blocks.getChildCount()) {
			level = blocks.getChildCount();
		}
		if (level < 0) {
			level = 0;
		}
		for (int i = 0; i < blocks.getChildCount(); ++i) {
			blocks.getChildAt(i).setVisibility(View.INVISIBLE);
		}
		for (int i = 1; i <= level; ++i) {
			blocks.getChildAt((blocks.getChildCount() - i)).setVisibility(View.VISIBLE);
		}
	}

	public void setVolume(double volume) {
		setLevel(computeLevel(volume));
	}

}
