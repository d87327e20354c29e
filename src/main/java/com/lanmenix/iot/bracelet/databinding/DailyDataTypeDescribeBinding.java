/*
 * Implements ViewBinding by returning its single rootView field, as stored, from getRoot.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class DailyDataTypeDescribeBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
