/*
 * Text view that draws with a typeface loaded from assets and can add fake bold stroking. All
 * three constructors route to init, which reads the bold attribute, loads the class-wide typeface
 * on first use and sets it.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.log.LogUtil;

public class OppoMediumTextView extends AppCompatTextView {

  private boolean isBold = true;


  public OppoMediumTextView(Context context) {
    super(context);
    init(context, null);
  }

  public OppoMediumTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public OppoMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * This is a separate field from NumTextView's, so this class loads the same asset file once more
   * on its own.
   */
  static Typeface font;

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumTextType);
      isBold = array.getBoolean(R.styleable.NumTextType_bold, false);
      array.recycle();
    }

    if (font == null) {
      font = Typeface.createFromAsset(context.getAssets(), "XType-Bold.otf");
    }
    if (isBold) {
      getPaint().setFakeBoldText(true);
      // Logs the loaded typeface's own style flag, not the fake bold just applied to the paint.
      LogUtil.i("text style isBold " + font.isBold());
    }
    setTypeface(font);
  }


}
