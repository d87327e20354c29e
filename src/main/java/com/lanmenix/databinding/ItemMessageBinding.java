/*
 * Wraps the message centre item layout, holding its ConstraintLayout root, an alias of that root
 * named container, and five children. The children are a type image, a title layout, a
 * MessageExpandView, and time and title texts. bind casts the root before any lookup, then finds
 * the five children by ID in order and throws a NullPointerException naming the first absent one.
 * The constructor is private, so callers get an instance only through inflate or bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.link.messagecenter.MessageExpandView;

public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Same view as root, taken from the cast in bind rather than from an ID lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView typeImage;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final MessageExpandView expandView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemMessageBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
      @NonNull ImageView typeImage, @NonNull RelativeLayout titleLayout,
      @NonNull MessageExpandView expandView, @NonNull TextView time, @NonNull TextView title) {
    this.root = root;
    this.container = container;
    this.typeImage = typeImage;
    this.titleLayout = titleLayout;
    this.expandView = expandView;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the item root is returned for bind. Attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // The cast runs before the labeled block, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any child lookup, and container never enters the missing-ID path.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // Each lookup records its ID so that a missing view can be reported.
    int id;
    missingId: {
      id = R.id.iv_message_type_img;
      ImageView typeImage = rootView.findViewById(id);
      if (typeImage == null) {
        break missingId;
      }

      id = R.id.layout_title;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.message_expand_view;
      // The generic lookup is typed by the assignment, so a view with this ID of another class
      // throws ClassCastException rather than being reported as missing.
      MessageExpandView expandView = rootView.findViewById(id);
      if (expandView == null) {
        break missingId;
      }

      id = R.id.tv_message_time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_message_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemMessageBinding((ConstraintLayout) rootView, container, typeImage, titleLayout,
          expandView, time, title);
    }
    // id holds the first ID whose lookup returned null, since each break leaves it at that step's
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
