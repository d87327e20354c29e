package com.lanmenix.iot.bracelet.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.lanmenix.iot.common.LibApp;

public class ScreenUtils {


  /**
   * Density and screen size are measured only on the first call. Later calls return the cached
   * values and ignore the activity passed in.
   */
  public static ScreenUtils getInstance(Activity mActivity) {
    if (instance == null) {
      DisplayMetrics dm = new DisplayMetrics();
      mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

      density = dm.density;
      screenWidth = dm.widthPixels;
      screenHeight = dm.heightPixels;
      instance = new ScreenUtils();
    }
    return instance;
  }


  private ScreenUtils() {

  }

  public float getDensity() {
    return density;
  }


  /**
   * The static getters return 0 until getInstance has run once.
   */
  public static int getScreenWidth() {
    return screenWidth;
  }

  public static int getScreenHeight() {
    return screenHeight;
  }

  /**
   * dp转px
   *
   * @param dp 待转换的dp值
   * @return 转换后的值
   */
  public int dpToPx(float dp) {
    // Math.round and the +0.5-then-truncate form differ for negative input, e.g. -1.6 dp at
    // density 1 gives -2 here and -1 in dpToPxRounded.
    return Math.round(dp * getDensity());
  }

  /**
   * dp转px,四舍五入到整数
   *
   * @param dp 待转换的dp值
   * @return 转换后的值
   */
  public int dpToPxRounded(float dp) {
    return (int) (dp * getDensity() + 0.5f);
  }

  /**
   * Converts sp to px. Truncates the float value to an integer.
   *
   * @param res Resources
   * @param sp  The value to be converted
   * @return The converted value
   */
  public int spToPx(Resources res, int sp) {
    return (int) TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics());
  }

  private static float density;
  private static int screenWidth;
  private static int screenHeight;

  private static volatile ScreenUtils instance;

  /**
   * 获取当前设备的屏幕宽度
   *
   * @return 设备宽度
   */

  public static int getDisplayWidth() {
    // Reads the current metrics on every call instead of using the cached screenWidth.
    return LibApp.getContext().getResources().getDisplayMetrics().widthPixels;

  }
}
