/*
 * Text view that keeps its inherited typeface and only turns on fake bold when asked. Every
 * constructor calls init after super to read the bold attribute.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.link.sport.R;

public class OppoRegularTextView extends AppCompatTextView {

  private boolean isBold = true;


  public OppoRegularTextView(Context context) {
    super(context);
    init(context, null);
  }

  public OppoRegularTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public OppoRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumTextType);
      // With attrs present but no bold attribute this yields false; only views built in code,
      // which pass null, stay bold through the field default of true.
      isBold = array.getBoolean(R.styleable.NumTextType_bold, false);
      array.recycle();
    }

    if (isBold) {
      getPaint().setFakeBoldText(true);
    }
  }


}
