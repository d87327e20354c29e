/*
 * Text view that draws with a bold typeface loaded from the app assets and can add fake bold on
 * top. Each constructor calls init after super, which reads the bold attribute, loads the shared
 * typeface once and applies it.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.log.LogUtil;

public class NumTextView extends AppCompatTextView {

  private boolean isBold = true;


  public NumTextView(Context context) {
    super(context);
    init(context, null);
  }

  public NumTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public NumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * Shared by every instance and filled on the first init, so the asset file is read only once.
   */
  static Typeface font;

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumTextType);
      // The false default applies only when attrs exist; a view built in code passes null and
      // keeps the field default of true.
      isBold = array.getBoolean(R.styleable.NumTextType_bold, false);
      array.recycle();
    }

    if (font == null) {
      font = Typeface.createFromAsset(context.getAssets(), "XType-Bold.otf");
    }
    if (isBold) {
      getPaint().setFakeBoldText(true);
      LogUtil.i("text style isBold " + font.isBold());
    }
    setTypeface(font);
  }


}
