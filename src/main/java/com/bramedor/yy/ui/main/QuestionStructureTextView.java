package com.bramedor.yy.ui.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bramedor.yy.util.DisplayHelper;

import java.util.ArrayList;

/**
 * Lays text out itself, breaking lines per character at the display width less both paddings and
 * margins, and draws line i with its baseline at (textSize + 10) * (i + 1).
 */
public class QuestionStructureTextView extends TextView {
	private final String androidNamespace = "http://schemas.android.com/apk/res/android";
	private String text;// text shown by the view
	private float textSize;// scaled text size
	private int textColor;// text color
	private Paint paint = new Paint();
	private int lineCount = 0;// index of the last line
	private float leftPadding;// scaled paddingLeft, also the x position of each line
	private float rightPadding;
	private float leftMargin;
	private float rightMargin;
	private char[] displayChars = null;// characters that are laid out and drawn
	private boolean initialized = false;
	private float contentWidth;// width available for one line of text

	private View scrollContentView;
	private ScrollView scrollParent;
	private ArrayList lineOffsets;
	private ArrayList lineLengths;
	private ArrayList lineYs;

	public QuestionStructureTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = attrs.getAttributeValue(androidNamespace, "text");
		this.setDrawingCacheEnabled(true);
		DisplayHelper.getInstance(context);
		// Scale relative to 240 dpi: at 480 dpi sf is 2.0, so the default textSize of 24 becomes
		// 48.
		float sf = (float) (DisplayHelper.getDensityDpi() / 240.0);
		textSize = attrs.getAttributeIntValue(androidNamespace, "textSize", 24) * sf;
		textColor = attrs.getAttributeIntValue(androidNamespace, "textColor", 0xff000000);
		leftPadding = attrs.getAttributeIntValue(androidNamespace, "paddingLeft", 27) * sf;
		rightPadding = attrs.getAttributeIntValue(androidNamespace, "paddingRight", 27) * sf;
		leftMargin = attrs.getAttributeIntValue(androidNamespace, "marginLeft", 18) * sf;
		rightMargin = sf * attrs.getAttributeIntValue(androidNamespace, "marginRight", 18);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		// The context must be an Activity or this cast throws. The width comes from the whole
		// display, not from the view's own measured width.
		contentWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - leftPadding - rightPadding - leftMargin - rightMargin;
		// TextView's constructor can call onTextChanged before the fields above are set; the flag
		// makes layout wait until they are.
		initialized = true;
	}

	public void setScrollViews(View scrollContentViewParam,ScrollView scrollParentParam){
		scrollContentView = scrollContentViewParam;
		scrollParent = scrollParentParam;
	}
	@Override
	protected void onDraw(Canvas canvas) {
        try{
		canvas.save();
		// Runs over the stored lines. A line with no characters adds no list entry, so each line
		// is drawn at its own stored y, which leaves empty rows blank.
		for (int i = 0; i < lineOffsets.size(); ++i) {
			canvas.drawText(displayChars, ((Integer)lineOffsets.get(i)).intValue(), ((Integer)lineLengths.get(i)).intValue(), leftPadding, ((Float)lineYs.get(i)).floatValue(), paint);
		}
		canvas.restore();
        }catch(Exception e){
            e.printStackTrace();
        }
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        try{
		if (initialized) {
			lineCount = 0;
			// start offset of each line
			if (lineOffsets == null) {
				lineOffsets = new ArrayList();
			} else {
				lineOffsets.clear();
			}
			// number of characters of each line
			if (lineLengths == null) {
				lineLengths = new ArrayList();
			} else {
				lineLengths.clear();
			}
			if (lineYs == null) {
				lineYs = new ArrayList();
			} else {
				lineYs.clear();
			}
			
			// long texts get trailing spaces
			StringBuilder displayText = null;
			this.text = text.toString();
			// The five spaces go only into displayChars. textChars keeps the raw text, so the
			// last-character test below uses the raw length.
			if (this.text.length() > 150) {
				displayText = new StringBuilder(this.text);
				displayText.append("     ");
			} else {
				displayText = new StringBuilder(this.text);
			}

			if (this.text != null) {
				 char[] textChars = this.text.toCharArray();
				if (displayText != null) {
					displayChars = displayText.toString().toCharArray();
				}
				int length = 0;
				if (displayChars == null) {
					length = textChars.length;
				} else {
					length = displayChars.length;
				}
				float lineTotalWidth = 0;// width already used in the current line
				int lineLength = 0;// characters in the current line
				for (int i = 0; i < length; ++i) {
					// Width is measured one character at a time, so a line can break in the middle
					// of a word.
					float characterWidth = paint.measureText(displayChars, i, 1);

					// A newline ends the current line. An empty line adds no entry but still
					// advances lineCount, which leaves a blank row.
					if (displayChars[i] == '\n') {
						if (lineLength > 0) {
							lineOffsets.add(i - lineLength);
							lineLengths.add(lineLength);
							lineYs.add((lineCount + 1) * (textSize + 10));
						}
						++lineCount;
						lineTotalWidth = 0;
						lineLength = 0;
					} else {
						// Wrap as soon as the remaining width is smaller than this character.
						if ((contentWidth - lineTotalWidth) < characterWidth) {
							// the character does not fit, start a new line
							if (lineLength > 0) {
								lineOffsets.add(i - lineLength);
								lineLengths.add(lineLength);
								lineYs.add((lineCount + 1) * (textSize + 10));
							}
							++lineCount;
							lineTotalWidth = 0;
							lineLength = 0;
						}

						// the last character of the text closes the final line when there is room left
						if ((i == textChars.length - 1) && (((contentWidth - lineTotalWidth) >= (characterWidth < 10 ? (characterWidth * 3 + 8) : (characterWidth * 2))) || (i == length - 1))) {
							++lineLength;
							if (lineLength > 0) {
								lineOffsets.add(i - lineLength + 1);
								lineLengths.add(lineLength);
								lineYs.add((lineCount + 1) * (textSize + 10));
							}
							break;
						}

						++lineLength;
						lineTotalWidth += characterWidth;
					}
				}
				// height from the number of lines
				int calculatedHeight = (lineCount + 1) * (int) (textSize + 10);
				calculatedHeight += 28;// padding
                // setHeight requests a new layout, so it is called only when the height actually
                // changes.
                if (getHeight() != calculatedHeight) {
                    setHeight(calculatedHeight);
                }
			}
		}
        }catch(Exception e){
            e.printStackTrace();
        }
	}
}
