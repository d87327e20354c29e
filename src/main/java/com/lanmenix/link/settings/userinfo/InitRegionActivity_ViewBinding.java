/*
 * ButterKnife binding that fills InitRegionActivity's list and Next-button fields from a root view
 * and clears them on unbind.
 */
package com.lanmenix.link.settings.userinfo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class InitRegionActivity_ViewBinding implements Unbinder {
  private InitRegionActivity target;

  public InitRegionActivity_ViewBinding(InitRegionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mLvRegions = Utils.findRequiredViewAsType(source, R.id.lv_regions, "field 'mLvRegions'", ListView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    InitRegionActivity target = this.target;
    // A second unbind throws, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvRegions = null;
    target.mTvNext = null;
  }
}
