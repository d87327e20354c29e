/*
 * Wires the cancel, confirm and rotate views of an ImageFactoryActivity layout to the activity's
 * one onClick handler, and undoes that wiring on unbind. The constructor looks up each view and
 * attaches a debouncing listener that forwards the clicked view. unbind detaches the listeners,
 * drops every reference, and may run only once.
 */
package com.lanmenix.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class ImageFactoryActivity_ViewBinding implements Unbinder {
  private ImageFactoryActivity target;

  private View viewTvCancel;

  private View viewTvSure;

  private View viewIvRotate;

  public ImageFactoryActivity_ViewBinding(ImageFactoryActivity target) {
    // Uses the window's decor view as the lookup root, so all three ids must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ImageFactoryActivity_ViewBinding(final ImageFactoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so a layout without tvCancel fails here
    // rather than later on a click.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSure, "method 'onClick'");
    viewTvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRotate, "method 'onClick'");
    viewIvRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from referencing the activity through the anonymous
    // listener objects.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
    viewIvRotate.setOnClickListener(null);
    viewIvRotate = null;
  }
}
