/*
 * Draws multi-line text as at most two lines itself: the first line is cut where the text reaches
 * the view width, and the rest is shortened with "..." to fit one more line. onDraw hands text
 * with no layout, fewer than two layout lines or emoji to other paths, and otherwise derives a
 * line height and calls drawWrappedText. findLineBreak and truncateWithEllipsis both measure
 * growing prefixes with StaticLayout.getDesiredWidth, one character at a time.
 */
package com.lanmenix.link.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.link.util.Util;

public class AutoLineTextView extends RegularTextView {

    public AutoLineTextView(Context paramContext) {
        super(paramContext);
    }

    public AutoLineTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public AutoLineTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout pass there is nothing to measure, so nothing is drawn this
        // frame.
        if(layout==null) {
            return;
        }

        int lineCount = layout.getLineCount();

        if(lineCount<2) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();

        Paint.FontMetrics fm = paint.getFontMetrics();

        // 计算文字高度
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        // 乘以行距
        textHeight = textHeight * layout.getSpacingMultiplier()
                // 加上行间距
                + layout.getSpacingAdd();

        // 对特殊emoji字符特殊处理
        String text = getText().toString();
        // Text with emoji takes the standard drawing path instead of the manual one.
        if (Util.containsEmoji(text)) {
            super.onDraw(canvas);
            return;
        }

        // Example: descent 5.2 and ascent -18.7 give ceil(23.9) = 24; with multiplier 1.2 and add
        // 2 the height is 30.8, cast to 30.
        drawWrappedText(getMeasuredWidth(), getText(), (int) textHeight, canvas);
    }


    /**
     * 显示两行文字，自动替换
     */
    public void drawWrappedText(int maxTextWidthInPixels, CharSequence text, int lineHeight, Canvas canvas) {
        TextPaint paint = getPaint();

        // Colour and drawable state are copied onto the paint because the text is drawn directly
        // with drawText rather than through TextView's drawing.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        float textWidth = StaticLayout.getDesiredWidth(text, paint);
        // The text size serves as the first baseline, and the second line sits lineHeight below
        // it.
        float yoffset = paint.getTextSize();
        int length = text.length();

        // Text narrower than the view is drawn as a single line.
        if (textWidth < maxTextWidthInPixels) {
            canvas.drawText(text, 0, length, 0, yoffset,paint);
            return;
        }

        String text2 = text.toString();

        CharSequence line1 = findLineBreak(maxTextWidthInPixels, text, paint);
        // findLineBreak returns null only for empty text.
        if (line1 == null) {
            return;
        }

        int lineSize = line1.length();

        // Remainder after the first line, which becomes the candidate second line.
        text = text.subSequence(lineSize, length);

        canvas.drawText(line1, 0, lineSize, 0, yoffset , paint);
        if(lineSize < length) {
            text = truncateWithEllipsis(maxTextWidthInPixels, text, paint);

            canvas.drawText(text, 0, text.length(), 0, yoffset + lineHeight, paint);
        }
    }


    /**
     * Grows a prefix one character at a time until prefix plus "..." exceeds the width, then
     * returns one character fewer plus "..."; with width 100, "..." at 12 and a 9-character prefix
     * at 90, 102 > 100, so 8 characters plus "..." are returned. Text that never overflows is
     * returned unchanged.
     */
    public CharSequence truncateWithEllipsis(int maxTextWidthInPixels, CharSequence text, TextPaint paint) {
        int length = text.length();
        CharSequence truncated;
        float textWidth = 0f;
        float tailWidth = StaticLayout.getDesiredWidth("...", paint);
        int i = 0;
        for (i = 0; i < length; i++) {
            truncated = text.subSequence(0, i);
            textWidth =  StaticLayout.getDesiredWidth(truncated, paint);
            if(textWidth + tailWidth > maxTextWidthInPixels) {
                return text.subSequence(0, i-1) + "...";
            }
        }
        return text;
    }
    /**
     * 计算第一行尾部
     */
    public CharSequence findLineBreak(int maxTextWidthInPixels, CharSequence text, TextPaint paint) {
        int length = text.length();
        CharSequence truncated = null;
        float textWidth;
        int i = 0;
        for (i = 0; i < length; i++) {
            truncated = text.subSequence(0, i);
            textWidth = StaticLayout.getDesiredWidth(truncated, paint);
            if(textWidth>=maxTextWidthInPixels) {
                // 超出宽度小于最后一个字符宽度时回退一个字符
                float frontDiff = textWidth - maxTextWidthInPixels;

                int back = i - 1;
                float backgWidth = StaticLayout.getDesiredWidth(text.subSequence(back, i ), paint);
                float backDiff = backgWidth;

                if(frontDiff<backDiff) {
                    truncated = text.subSequence(0, back);
                }
                else {
                    truncated = text.subSequence(0, i);
                }
                break;
            }
        }
        return truncated;
    }
}
