/*
 * Radio button that, while showDot is true, draws a 3dp red dot at the upper right of its top
 * compound drawable. Otherwise it draws only a transparent zero-length line.
 */
package com.lanmenix.link.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.lanmenix.R;

/**
 * Class to achieve notification point
 */
public class NotifyRadioButton extends AppCompatRadioButton {
    Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean showDot;
    float dotRadius ;
    private Context context;

    public NotifyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        this.context=context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDot){
            dotPaint.setColor(context.getResources().getColor(R.color.link_red_circle));
            // Index 1 of getCompoundDrawables is the top drawable, so this button needs a top
            // drawable.
            Rect rect = getCompoundDrawables()[1].getBounds();
            // The dot sits at half the view width plus half the icon width, one fifth down the
            // icon. Example: a 100px-wide view with a 40×40 icon and top padding 8 puts it at (70,
            // 16).
            canvas.drawCircle(getMeasuredWidth() / 2 + rect.width() / 2, getPaddingTop() + rect.height() / 5, dotRadius, dotPaint);
        }else {
            dotPaint.setColor(Color.TRANSPARENT);
            canvas.drawLine(0f,0f,0f,0f,dotPaint);
        }
    }

}
