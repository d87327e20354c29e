/*
 * Sets MainActivity's rbUser to the required R.id.rbUser view, cast to NotifyRadioButton. unbind
 * nulls it again and throws if the bindings were already cleared.
 */
package com.lanmenix.link.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.link.widgets.NotifyRadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.rbUser = Utils.findRequiredViewAsType(source, R.id.rbUser, "field 'rbUser'", NotifyRadioButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbUser = null;
  }
}
