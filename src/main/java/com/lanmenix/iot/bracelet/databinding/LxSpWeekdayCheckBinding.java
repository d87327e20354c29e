/*
 * Implements ViewBinding by returning its stored root view, with no child fields or factory
 * methods.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class LxSpWeekdayCheckBinding implements ViewBinding {

  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
