/*
 * Draws text of two or more layout lines itself, at most two lines, with the second line cut and
 * ended with "..." when it does not fit the view width. onDraw returns early if there is no layout
 * yet, and leaves drawing to the superclass for single-line text or when Util.containsEmoji
 * reports true. Otherwise it derives one line's height from the font metrics and the layout
 * spacing and passes it to measureText. measureText uses getOneLine to find the prefix that fills
 * the first line and getTwoLine to shorten the remainder, drawing both at x 0.
 */
package com.lanmenix.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.lanmenix.util.Util;

public class AutoLineTextView extends RegularTextView{

	public AutoLineTextView(Context context) {
		super(context);
	}

	public AutoLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (null == layout) {
			return;
		}
		int linecount = layout.getLineCount();
		if (linecount < 2) {
			super.onDraw(canvas);
			return;
		}
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
		// Line height is the rounded-up ascent-to-descent span scaled by the spacing multiplier
		// plus the extra spacing, e.g. span 37.3 gives 38, times 1.0 plus 4 gives 42.
		textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
		String text = getText().toString();
		if (Util.containsEmoji(text)) {
			super.onDraw(canvas);
		} else {
			measureText(getMeasuredWidth(), getText(), textHeight, canvas);
		}
	}
	
	public void measureText(int maxWidth, CharSequence text, int textHeight, Canvas canvas) {
		TextPaint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();
		// If the whole text is narrower than maxWidth it is drawn as one line and no splitting is
		// done.
		float measuredWidth = StaticLayout.getDesiredWidth(text, textPaint);
		int oneLineContentCount = 0;
		if (measuredWidth < maxWidth) {
			oneLineContentCount = text.length();
			// The baseline sits at the text size, and the second line's baseline sits one derived
			// line height lower.
			canvas.drawText(text, 0, oneLineContentCount, 0, textPaint.getTextSize(), textPaint);
		} else {
			CharSequence oneLineString = getOneLine(maxWidth, text, textPaint);
			oneLineContentCount = oneLineString.length();
			canvas.drawText(oneLineString, 0, oneLineString.length(), 0, textPaint.getTextSize(), textPaint);
			// 第二行
			if (oneLineContentCount < text.length()) {
				// The second line starts exactly where the first line's characters ended.
				CharSequence twoLineString = text.subSequence(oneLineContentCount, text.length());
				CharSequence twoDrawString = getTwoLine(maxWidth, twoLineString, textPaint);
				canvas.drawText(twoDrawString, 0, twoDrawString.length(), 0, textPaint.getTextSize() + textHeight, textPaint);
			}
		}
	}
	
	public CharSequence getTwoLine(int maxWidth, CharSequence oneLine, TextPaint textPaint) {
		int oneLineCount = oneLine.length();
		String dotString = "...";
		float dotStringWidth = StaticLayout.getDesiredWidth(dotString, textPaint);
		// Each prefix is measured with the width of "..." added; at the first length i that
		// exceeds maxWidth, i-1 characters plus "..." are kept. For example, with maxWidth 100,
		// "..." 12 wide and a 9-character prefix measuring 92, the total of 104 exceeds 100, so 8
		// characters and "..." are returned. A remainder that never overflows is returned whole,
		// without dots.
		for (int i = 0; i < oneLineCount; i++) {
			CharSequence subSequence = oneLine.subSequence(0, i);
			
			float individualTextLength = StaticLayout.getDesiredWidth(subSequence, textPaint) + dotStringWidth;
			if (individualTextLength > maxWidth) {
				// 超出宽度时截断并以省略号结尾
				String sz = oneLine.subSequence(0, i - 1) + dotString;
				return sz;
			}
		}
		return oneLine;
	}
	
	public CharSequence getOneLine(int maxWidth, CharSequence charSequence, TextPaint textPaint) {
		int count = charSequence.length();
		CharSequence oneLine = null;
		// Grows the prefix one character at a time until its width reaches maxWidth. The overflow
		// is then compared with the width of the last character added. For example, with maxWidth
		// 100, a 10-character prefix 104 wide and a last character 8 wide, the overflow of 4 is
		// below 8, so 9 characters are returned.
		for (int i = 0; i < count; i++) {
			oneLine = charSequence.subSequence(0, i);
			float individualTextLength = StaticLayout.getDesiredWidth(oneLine, textPaint);
			if (individualTextLength >= maxWidth) {
				float overflow = individualTextLength - maxWidth;
				CharSequence lastChar = charSequence.subSequence(i - 1, i);
				float lastCharWidth = StaticLayout.getDesiredWidth(lastChar, textPaint);
				if (overflow < lastCharWidth) {
					CharSequence trimmed = charSequence.subSequence(0, i - 1);
					return trimmed;
				}
				return oneLine;
			}
		}
		return oneLine;
	}
	
}
