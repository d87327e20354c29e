/*
 * Sizes a dialog around the device's navigation bar. After the parent's onCreate, a view with id
 * navigationView is made as tall as the bar and the window is set to draw behind the bar. On the
 * first pre-draw the window height is reset to wrap its content.
 */
package com.lanmenix.iot.common.dialogs;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.ScreenUtil;

public class BaseBottomDialog extends WrapWinowHeightDialog {
  public BaseBottomDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View navigationViewLayout = findViewById(R.id.navigationView);
    adjustNavigationLayout(navigationViewLayout, getContext());
  }

  public void adjustNavigationLayout(final View view, final Context context) {
    // On devices without a navigation bar nothing changes, so the spacer view keeps its layout
    // height.
    if (!ScreenUtil.hasNavigationBar(context)) {
      return;
    }
    final Window window = getWindow();
    if (window == null) {
      return;
    }
    // FLAG_TRANSLUCENT_NAVIGATION only exists from KitKat on, so older releases make the window
    // fullscreen instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      window.setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN
      );
    } else {
      window.setFlags(
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
      );
    }
    final int navigationHeight = ScreenUtil.getNavigationBarHeight(context);
    final WindowManager.LayoutParams params = getWindow().getAttributes();
    // The view works as a spacer as tall as the bar, so content stays above the bar the window now
    // extends under. A layout without navigationView skips this step.
    if (view != null) {
      ViewGroup.LayoutParams viewParams = view.getLayoutParams();
      viewParams.height = navigationHeight;
      view.setLayoutParams(viewParams);
    }
    window.getDecorView().getViewTreeObserver()
        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            // The listener removes itself so the height reset runs once. Returning false cancels
            // this frame, so the next draw uses the new attributes.
            window.getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            return false;
          }
        });
  }
}
