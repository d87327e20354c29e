/*
 * Attaches ProblemListActivity's two @BindView fields to their views and detaches them again. The
 * one-argument constructor searches the activity window's decor view. findRequiredViewAsType
 * throws if an id is missing or has another type, and the error message names the field.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.customview.RegularTextView;

public class ProblemListActivity_ViewBinding implements Unbinder {
  private ProblemListActivity target;

  public ProblemListActivity_ViewBinding(ProblemListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProblemListActivity_ViewBinding(ProblemListActivity target, View source) {
    this.target = target;

    target.mCommonLv = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'mCommonLv'", ListView.class);
    target.mTvFeeback = Utils.findRequiredViewAsType(source, R.id.tvFeeback, "field 'mTvFeeback'", RegularTextView.class);
  }

  @Override
  public void unbind() {
    ProblemListActivity target = this.target;
    // unbind works once. It nulls target, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonLv = null;
    target.mTvFeeback = null;
  }
}
