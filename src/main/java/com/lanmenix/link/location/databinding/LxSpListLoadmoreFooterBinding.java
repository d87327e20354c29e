/*
 * Binds a list footer layout to typed fields: a RelativeLayout holding a SimpleViewSwitcher and a
 * load-more TextView. Both inflate overloads end in bind, which finds the two children by id or
 * throws for the first missing one.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.SimpleViewSwitcher;
import com.lanmenix.link.location.R;

public final class LxSpListLoadmoreFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView loadMoreText;

  @NonNull
  public final SimpleViewSwitcher progressSwitcher;

  /**
   * Takes progressSwitcher before loadMoreText, the reverse of the field declarations, so
   * arguments must be matched by name.
   */
  private LxSpListLoadmoreFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleViewSwitcher progressSwitcher, @NonNull TextView loadMoreText) {
    this.rootView = rootView;
    this.progressSwitcher = progressSwitcher;
    this.loadMoreText = loadMoreText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpListLoadmoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpListLoadmoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the footer's own RelativeLayout comes back; addView attaches it only
    // when attachToParent is set.
    View root = inflater.inflate(R.layout.lx_sp_list_loadmore_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpListLoadmoreFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The switcher id is checked first, so if both children are missing the message names
      // listview_footer_progressbar.
      id = R.id.listview_footer_progressbar;
      SimpleViewSwitcher progressSwitcher = rootView.findViewById(id);
      if (progressSwitcher == null) {
        break missingId;
      }

      id = R.id.tv_loadMore;
      TextView loadMoreText = rootView.findViewById(id);
      if (loadMoreText == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed; a root that is not a RelativeLayout
      // throws ClassCastException.
      return new LxSpListLoadmoreFooterBinding((RelativeLayout) rootView, progressSwitcher,
          loadMoreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
