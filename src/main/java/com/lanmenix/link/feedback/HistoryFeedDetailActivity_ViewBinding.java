/*
 * Looks up the history detail screen's three views in source and assigns them to the activity's
 * fields. Lookup fails if an id is missing or has the wrong type. unbind() clears the fields and
 * throws if called again.
 */
package com.lanmenix.link.feedback;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class HistoryFeedDetailActivity_ViewBinding implements Unbinder {
  private HistoryFeedDetailActivity target;

  public HistoryFeedDetailActivity_ViewBinding(HistoryFeedDetailActivity target, View source) {
    this.target = target;

    target.mDetailTitleTv = Utils.findRequiredViewAsType(source, R.id.history_detail_title, "field 'mDetailTitleTv'", TextView.class);
    target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.history_detail_layout, "field 'mImageLayout'", LinearLayout.class);
    target.mDetailBottomTv = Utils.findRequiredViewAsType(source, R.id.history_detail_bottom, "field 'mDetailBottomTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryFeedDetailActivity target = this.target;
    // target is nulled on the first unbind(), so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailTitleTv = null;
    target.mImageLayout = null;
    target.mDetailBottomTv = null;
  }
}
