/*
 * A text view that can draw its text in synthetic bold. With XML attributes it reads the first
 * boolean of the RegularTextType styleable and, if true, sets the paint's fake-bold flag; built
 * from code alone, the text stays regular.
 */
package com.lanmenix.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.R;

public class MediumTextView extends AppCompatTextView {
  private boolean isBold = false;

  public MediumTextView(Context context) {
    super(context);
    init(context, null);
  }

  public MediumTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public MediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RegularTextType);
      isBold = array.getBoolean(0, false);
      // Recycled right after the single read, because the array is only needed for this one
      // lookup.
      array.recycle();
    }
    if (isBold) {
      this.getPaint().setFakeBoldText(true);
    }
  }
}
