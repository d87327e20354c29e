/*
 * Binds the nodata_layout tree and gives typed access to an ImageView and a TextView inside it. It
 * also exposes the root LinearLayout twice, as rootLayout and as containerLayout. inflate builds
 * the tree, bind resolves the two children by id, and the private constructor stores the four
 * references.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

/**
 * A view binding class for the layout 'nodata_layout.xml'.
 */
public final class NodataLayoutBinding implements ViewBinding {

  private final LinearLayout rootLayout;

  public final ImageView imgReminders;

  /**
   * Holds the same instance as rootLayout, so a change made through either field, such as padding
   * or visibility, shows in both.
   */
  public final LinearLayout containerLayout;

  public final TextView tvEmptyTips;

  /**
   * Private, so it is reached only from bind once both looked-up children are known to be
   * non-null.
   */
  private NodataLayoutBinding(LinearLayout rootLayout, ImageView imgReminders,
      LinearLayout containerLayout, TextView tvEmptyTips) {
    this.rootLayout = rootLayout;
    this.imgReminders = imgReminders;
    this.containerLayout = containerLayout;
    this.tvEmptyTips = tvEmptyTips;
  }

  @Override
  public View getRoot() {
    // Returns the same object as getRootLayout and containerLayout.
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflates without a parent and leaves the root detached.
   */
  public static NodataLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NodataLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. When attachToParent is true it is then added to parent,
    // which must be non-null.
    View root = inflater.inflate(R.layout.nodata_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NodataLayoutBinding bind(View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Any null lookup breaks to the throw with id holding the missing view's id. The container
    // needs no lookup, so it can never be the view reported.
    missingId: {
      id = R.id.img_reminders;
      ImageView imgReminders = rootView.findViewById(id);
      if (imgReminders == null) {
        break missingId;
      }

      // The root view itself doubles as the container layout.
      LinearLayout containerLayout = (LinearLayout) rootView;

      // The cast above runs before this lookup, so a root that is not a LinearLayout throws
      // ClassCastException before tv_empty_tips is ever checked.
      id = R.id.tv_empty_tips;
      TextView tvEmptyTips = rootView.findViewById(id);
      if (tvEmptyTips == null) {
        break missingId;
      }

      return new NodataLayoutBinding((LinearLayout) rootView, imgReminders, containerLayout,
          tvEmptyTips);
    }
    // Converts the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
