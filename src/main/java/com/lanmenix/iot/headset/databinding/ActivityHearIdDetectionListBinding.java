/*
 * Binds the activity_hear_id_detection_list layout to final fields under a LinearLayout root: a
 * continue button, an empty-state image and layout, a RecyclerView, a Toolbar and a delete text
 * view. Both inflate overloads end in bind, which checks the six children one by one in
 * alphabetical order of id name. It throws naming the first missing id, so a returned instance has
 * every field set.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.NearButton;
import com.lanmenix.iot.headset.R;

public final class ActivityHearIdDetectionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NearButton btnContinue;

  /**
   * Bound to R.id.ivEmptyHolder; the field name and id differ, so search by the id when editing
   * the layout.
   */
  @NonNull
  public final ImageView emptyHolderImage;

  @NonNull
  public final LinearLayout layoutEmptyData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Field order matches the id order used in bind, where tv_delete comes last. The constructor
   * takes its arguments in that same order.
   */
  @NonNull
  public final TextView deleteText;

  private ActivityHearIdDetectionListBinding(@NonNull LinearLayout rootView,
      @NonNull NearButton btnContinue, @NonNull ImageView emptyHolderImage,
      @NonNull LinearLayout layoutEmptyData, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolBar, @NonNull TextView deleteText) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.emptyHolderImage = emptyHolderImage;
    this.layoutEmptyData = layoutEmptyData;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
    this.deleteText = deleteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHearIdDetectionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHearIdDetectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the parent only supplies layout
    // params. addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_hear_id_detection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHearIdDetectionListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_continue;
      NearButton btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ivEmptyHolder;
      ImageView emptyHolderImage = rootView.findViewById(id);
      if (emptyHolderImage == null) {
        break missingId;
      }

      id = R.id.layout_empty_data;
      LinearLayout layoutEmptyData = rootView.findViewById(id);
      if (layoutEmptyData == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView deleteText = rootView.findViewById(id);
      if (deleteText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root element is another type fails
      // here with ClassCastException.
      return new ActivityHearIdDetectionListBinding((LinearLayout) rootView, btnContinue,
          emptyHolderImage, layoutEmptyData, recyclerView, toolBar, deleteText);
    }
    // id still holds the lookup that returned null, and getResourceName turns it into the
    // package:type/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
