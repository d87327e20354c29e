/*
 * A text view that can draw its text in synthetic bold. With XML attributes it reads index 0 of
 * the RegularTextType styleable and sets fake bold on the paint when that is true; without
 * attributes the text stays regular.
 */
package com.lanmenix.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.R;

public class RegularTextView extends AppCompatTextView {
  private boolean isBold = false;
  static Typeface font;

  public RegularTextView(Context context) {
    super(context);
    init(context, null);
  }

  public RegularTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public RegularTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RegularTextType);
      // Index 0 is the first attribute declared in the styleable, and the value is false when the
      // layout does not set it.
      isBold = array.getBoolean(0, false);
      array.recycle();
    }
    if (isBold) {
      this.getPaint().setFakeBoldText(true);
    }
    Typeface font = RegularTextView.font;
  }
}
