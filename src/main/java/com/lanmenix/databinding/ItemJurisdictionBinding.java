/*
 * Wraps the jurisdiction list item layout, holding typed references to its ConstraintLayout root
 * and four children: title, description, state text and an image. inflate builds the tree and
 * delegates to bind. bind looks each child up by ID in the order desc, image, state, title and
 * throws, naming the first one missing. Only bind calls the private constructor.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ItemJurisdictionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView title;

  private ItemJurisdictionBinding(@NonNull ConstraintLayout root, @NonNull TextView desc,
      @NonNull ImageView image, @NonNull TextView state, @NonNull TextView title) {
    this.root = root;
    this.desc = desc;
    this.image = image;
    this.state = state;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemJurisdictionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJurisdictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the item root. The parent, when given,
    // still supplies layout params, and addView attaches the root afterwards only if asked.
    View root = inflater.inflate(R.layout.item_jurisdiction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJurisdictionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported.
    int id;
    missingId: {
      // findViewById searches rootView and all its descendants, so these IDs need not belong to
      // direct children.
      id = R.id.item_desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.item_img;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_state;
      TextView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemJurisdictionBinding((ConstraintLayout) rootView, desc, image, state, title);
    }
    // Reached only through a break. For example, if item_state is absent, desc and image were
    // already found, id equals R.id.item_state, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
