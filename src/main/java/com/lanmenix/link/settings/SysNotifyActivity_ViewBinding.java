/*
 * Binds SysNotifyActivity's views with ButterKnife: the constructor finds the required views in
 * the source view, assigns them to the target's fields, and routes debounced clicks on tvBind to
 * onViewClicked. unbind clears those fields and the click listener; calling it a second time
 * throws IllegalStateException.
 */
package com.lanmenix.link.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class SysNotifyActivity_ViewBinding implements Unbinder {
  private SysNotifyActivity target;

  private View tvBindView;

  public SysNotifyActivity_ViewBinding(final SysNotifyActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The description string is used in the error raised when the required view is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.tvBind, "field 'tvBind' and method 'onViewClicked'");
    target.tvBind = Utils.castView(view, R.id.tvBind, "field 'tvBind'", TextView.class);
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llGoBind = Utils.findRequiredView(source, R.id.llGoBind, "field 'llGoBind'");
  }

  @Override
  public void unbind() {
    SysNotifyActivity target = this.target;
    // target being null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvBind = null;
    target.llGoBind = null;

    tvBindView.setOnClickListener(null);
    tvBindView = null;
  }
}
