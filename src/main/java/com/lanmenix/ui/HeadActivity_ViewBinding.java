/*
 * Binds HeadActivity through ButterKnife. It finds the avatar ImageView for mine_header and puts
 * debouncing click listeners on the take-photo, select-photo, cancel and update views. Each
 * listener forwards the clicked view to the activity's onClick, which acts on its id. unbind
 * clears the field and all four listeners and may run only once.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class HeadActivity_ViewBinding implements Unbinder {
  private HeadActivity target;

  /**
   * These four view fields exist only so unbind can detach each listener it set.
   */
  private View view7f080198;

  private View view7f080199;

  private View view7f08003f;

  private View view7f08029d;

  @UiThread
  public HeadActivity_ViewBinding(HeadActivity target) {
    // Searches from the decor view, which needs the activity's layout already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeadActivity_ViewBinding(final HeadActivity target, View source) {
    this.target = target;

    View view;
    target.mine_header = Utils.findRequiredViewAsType(source, R.id.mine_header, "field 'mine_header'", ImageView.class);
    // Throws if this id is missing from the layout; the quoted text names the bound method in the
    // error.
    view = Utils.findRequiredView(source, R.id.photo_take_photos, "method 'onClick'");
    view7f080198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_select_photos, "method 'onClick'");
    view7f080199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_cancel, "method 'onClick'");
    view7f08003f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpdateHead, "method 'onClick'");
    view7f08029d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadActivity target = this.target;
    // Guards against a second unbind; target is set to null before the views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mine_header = null;

    view7f080198.setOnClickListener(null);
    view7f080198 = null;
    view7f080199.setOnClickListener(null);
    view7f080199 = null;
    view7f08003f.setOnClickListener(null);
    view7f08003f = null;
    view7f08029d.setOnClickListener(null);
    view7f08029d = null;
  }
}
