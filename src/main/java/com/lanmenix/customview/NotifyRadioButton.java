/*
 * A radio button that can paint a badge dot near the top-right of its top compound drawable.
 * notify(boolean) stores the flag and invalidates, so the next onDraw paints or leaves out the dot
 * after the normal button drawing.
 */
package com.lanmenix.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.lanmenix.R;

public class NotifyRadioButton extends AppCompatRadioButton {
  Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  float radius;
  boolean notify;
  private Context context;

  public NotifyRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    // COMPLEX_UNIT_PX returns its input unchanged, so the dot radius is 9 pixels at every screen
    // density.
    radius =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX, 9, context.getResources().getDisplayMetrics());
    this.context = context;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (notify) {
      paint.setColor(context.getResources().getColor(R.color.theme_tittle_bg));
      Rect bounds = getCompoundDrawables()[1].getBounds();
      // The center is half the view width plus half the drawable width, which is the drawable's
      // right edge when the drawable is centered, and one fifth of the drawable height below the
      // top padding.
      canvas.drawCircle(
          getMeasuredWidth() / 2 + bounds.width() / 2,
          bounds.height() / 5 + getPaddingTop(),
          radius,
          paint);
    } else {
      paint.setColor(0x00000000);
      canvas.drawLine(0, 0, 0, 0, paint);
    }
  }

  public void notify(boolean notify) {
    this.notify = notify;
    invalidate();
  }
}
