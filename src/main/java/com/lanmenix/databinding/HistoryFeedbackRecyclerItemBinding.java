/*
 * Wraps one inflated history_feedback_recycler_item row: a RelativeLayout root with an image and
 * two text views, so callers reach them without repeated lookups. Both inflate overloads build the
 * view tree and pass it to bind. bind finds each child by id and creates the instance through the
 * private constructor, or throws naming the first id it could not find.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class HistoryFeedbackRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final TextView itemMassage;

  @NonNull
  public final TextView itemTitle;

  private HistoryFeedbackRecyclerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemImg, @NonNull TextView itemMassage, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemImg = itemImg;
    this.itemMassage = itemMassage;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static HistoryFeedbackRecyclerItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryFeedbackRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and attaching
    // is done by hand below. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.history_feedback_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryFeedbackRecyclerItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its id.
    int id;
    // Views are checked in order, item_img first, and id keeps the id last tried. If two views are
    // missing, the message names the earlier one.
    missingId: {
      id = R.id.item_img;
      ImageView itemImg = rootView.findViewById(id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.item_massage;
      TextView itemMassage = rootView.findViewById(id);
      if (itemMassage == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      return new HistoryFeedbackRecyclerItemBinding((RelativeLayout) rootView, itemImg,
          itemMassage, itemTitle);
    }
    // getResourceName turns the numeric id into its package:id/entry name, so the message names
    // the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
