/*
 * Implements ViewBinding with a single rootView field, returned as is by getRoot.
 */
package com.lanmenix.link.location.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class LayoutMapBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
