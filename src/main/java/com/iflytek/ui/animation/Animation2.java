package com.iflytek.ui.animation;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * An animation AnimationView draws: update() advances one step every getDuration() ms (a value of
 * 0 or less means it changes only when told, e.g. by a new level).
 */
public interface Animation2 {

	int getDuration();

	void draw(Canvas canvas, Rect bounds);

	void update();

	void onTouch();

	void start();
}
