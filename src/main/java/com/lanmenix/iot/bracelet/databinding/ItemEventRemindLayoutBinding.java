/*
 * Binds an item_event_remind_layout tree, whose root is a SwipeItemLayout, and exposes its child
 * views as final fields. The inflate overloads build the tree and defer to bind. bind looks up
 * each child by id, stops at the first null and otherwise builds the binding; a miss becomes a
 * NullPointerException carrying the id's resource name. Unlike the other children, swipeItem is
 * the root itself, so swipeItem and getRoot return the same object.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;

public final class ItemEventRemindLayoutBinding implements ViewBinding {
  @NonNull private final SwipeItemLayout rootView;

  @NonNull public final ImageView arrow;

  @NonNull public final TextView date;

  @NonNull public final TextView delete;

  @NonNull public final ConstraintLayout eventRemindItem;

  /**
   * Same object as rootView; it comes from casting the root, not from a lookup by id.
   */
  @NonNull public final SwipeItemLayout swipeItem;

  @NonNull public final TextView title;

  private ItemEventRemindLayoutBinding(@NonNull SwipeItemLayout rootView,
      @NonNull ImageView arrow, @NonNull TextView date, @NonNull TextView delete,
      @NonNull ConstraintLayout eventRemindItem, @NonNull SwipeItemLayout swipeItem,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.date = date;
    this.delete = delete;
    this.eventRemindItem = eventRemindItem;
    this.swipeItem = swipeItem;
    this.title = title;
  }

  @Override
  @NonNull
  public SwipeItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventRemindLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventRemindLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root. A non-null parent only lends
    // layout params, and attachToParent true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.item_event_remind_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventRemindLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Order of checks is arrowImg, dateTv, delete, eventRemindItemLY, then titleTv, and the first
    // null decides which id the error reports.
    missingId: {
      id = R.id.arrowImg;
      ImageView arrow = (ImageView) rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.dateTv;
      TextView date = (TextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = (TextView) rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.eventRemindItemLY;
      ConstraintLayout eventRemindItem = (ConstraintLayout) rootView.findViewById(id);
      if (eventRemindItem == null) {
        break missingId;
      }

      // No lookup or null check here, because the root is cast directly. A root of another type
      // throws ClassCastException before titleTv is checked, and that exception bypasses the
      // missing-view message.
      SwipeItemLayout swipeItem = (SwipeItemLayout) rootView;

      id = R.id.titleTv;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemEventRemindLayoutBinding((SwipeItemLayout) rootView, arrow, date, delete,
          eventRemindItem, swipeItem, title);
    }
    // Only the break paths reach this line, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
