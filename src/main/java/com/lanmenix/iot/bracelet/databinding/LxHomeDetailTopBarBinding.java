/*
 * Implements ViewBinding with one root view field, which getRoot returns as stored.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class LxHomeDetailTopBarBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
