/*
 * Binds the sp_activity_sport_type_item layout, whose root is a SwipeItemLayout holding seven
 * image, text and layout children. inflate creates the tree and calls bind. Bind looks up each
 * child by id in a fixed order, then casts the root itself to SwipeItemLayout, and returns a
 * binding holding all of them. The first missing child ends the search with a NullPointerException
 * that names its id.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;

public final class SpActivitySportTypeItemBinding implements ViewBinding {
  @NonNull
  private final SwipeItemLayout rootLayout;

  @NonNull
  public final ImageView checkedImage;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final ImageView moveImage;

  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView sportImage;

  /**
   * This field comes from no child lookup: bind assigns the root view here, so swipeLayout and
   * rootLayout are the same object.
   */
  @NonNull
  public final SwipeItemLayout swipeLayout;

  private SpActivitySportTypeItemBinding(@NonNull SwipeItemLayout rootLayout,
      @NonNull ImageView checkedImage, @NonNull ImageView addImage, @NonNull ImageView deleteImage,
      @NonNull ImageView moveImage, @NonNull RelativeLayout leftLayout, @NonNull TextView nameText,
      @NonNull ImageView sportImage, @NonNull SwipeItemLayout swipeLayout) {
    this.rootLayout = rootLayout;
    this.checkedImage = checkedImage;
    this.addImage = addImage;
    this.deleteImage = deleteImage;
    this.moveImage = moveImage;
    this.leftLayout = leftLayout;
    this.nameText = nameText;
    this.sportImage = sportImage;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public SwipeItemLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static SpActivitySportTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpActivitySportTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as from the one-argument overload, the inflater does not apply the
    // root's XML layout params. A true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.sp_activity_sport_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpActivitySportTypeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is checked, iv_add, iv_del, iv_move, leftLayout, nameTv, sportImg. The first
      // one that returns null decides which id the error reports.
      id = R.id.checked;
      ImageView checkedImage = rootView.findViewById(id);
      if (checkedImage == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView addImage = rootView.findViewById(id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.iv_del;
      ImageView deleteImage = rootView.findViewById(id);
      if (deleteImage == null) {
        break missingId;
      }

      id = R.id.iv_move;
      ImageView moveImage = rootView.findViewById(id);
      if (moveImage == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      RelativeLayout leftLayout = rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.sportImg;
      ImageView sportImage = rootView.findViewById(id);
      if (sportImage == null) {
        break missingId;
      }

      // The cast happens only after all seven children are found. So a tree missing a child
      // reports that child, even when its root is not a SwipeItemLayout.
      SwipeItemLayout swipeLayout = (SwipeItemLayout) rootView;

      return new SpActivitySportTypeItemBinding((SwipeItemLayout) rootView, checkedImage, addImage,
          deleteImage, moveImage, leftLayout, nameText, sportImage, swipeLayout);
    }
    // id holds the id that failed. For example, it is iv_move when the first three lookups succeed
    // and the fourth returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
