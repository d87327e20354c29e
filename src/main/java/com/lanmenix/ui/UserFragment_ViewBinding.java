/*
 * Connects UserFragment's views and click handling. The constructor looks up each required view in
 * source, stores the typed ones in the fragment's fields, and attaches debouncing click listeners
 * that all forward to the fragment's single onClick. Views that are only click targets are kept in
 * this class's own fields, so unbind can detach them. It must be built after the layout is
 * inflated, and unbind clears the bindings once; a second call throws.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the guard against unbinding twice.
   */
  private UserFragment target;

  /**
   * Held only so unbind can remove the listeners it attached.
   */
  private View mineHeaderView;
  private View stvEditView;
  private View tvUserNameView;
  private View rlThreeView;
  private View rlProblemsView;
  private View rlMoreSetView;
  private View rlPrivateView;

  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.mine_header, "field 'mine_header' and method 'onClick'");
    target.mine_header = Utils.castView(view, R.id.mine_header, "field 'mine_header'", CircleImageView.class);
    mineHeaderView = view;
    // The debouncing listener drops further clicks until the first one has been posted, so a rapid
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stvEdit, "field 'stvEdit' and method 'onClick'");
    target.stvEdit = Utils.castView(view, R.id.stvEdit, "field 'stvEdit'", TextView.class);
    stvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvNumber takes no clicks, so it is looked up and cast in one step.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvUserName, "field 'tvUserName' and method 'onClick'");
    target.tvUserName = Utils.castView(view, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    tvUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlThree, "field 'rlThree' and method 'onClick'");
    target.rlThree = Utils.castView(view, R.id.rlThree, "field 'rlThree'", RelativeLayout.class);
    rlThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", LinearLayout.class);
    // Click-only rows get no fragment field; only the listener and the local reference exist.
    view = Utils.findRequiredView(source, R.id.rlProblems, "method 'onClick'");
    rlProblemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMoreSet, "method 'onClick'");
    rlMoreSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPrivate, "method 'onClick'");
    rlPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mine_header = null;
    target.stvEdit = null;
    target.tvNumber = null;
    target.tvUserName = null;
    target.rlThree = null;
    target.mLayoutHeader = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes that capture target.
    mineHeaderView.setOnClickListener(null);
    mineHeaderView = null;
    stvEditView.setOnClickListener(null);
    stvEditView = null;
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    rlThreeView.setOnClickListener(null);
    rlThreeView = null;
    rlProblemsView.setOnClickListener(null);
    rlProblemsView = null;
    rlMoreSetView.setOnClickListener(null);
    rlMoreSetView = null;
    rlPrivateView.setOnClickListener(null);
    rlPrivateView = null;
  }
}
