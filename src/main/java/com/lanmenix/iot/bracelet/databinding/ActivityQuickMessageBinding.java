/*
 * Binds the quick-message screen under a RelativeLayout root. inflate builds
 * R.layout.activity_quick_message and delegates to bind. bind finds the add icon, the
 * RecyclerView, the label and the TitleView by id, then stores them in final fields. A lookup that
 * returns null ends bind with a NullPointerException naming that resource.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityQuickMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names differ from their ids: add_quickmessage, quickmessage_List, tipLableTv and
   * view_title. Renaming an id in the layout means changing the matching constant in bind, not
   * these fields.
   */
  @NonNull
  public final ImageView addQuickMessageIcon;

  @NonNull
  public final RecyclerView quickMessageList;

  @NonNull
  public final TextView tipLabelText;

  @NonNull
  public final TitleView titleView;

  private ActivityQuickMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addQuickMessageIcon, @NonNull RecyclerView quickMessageList,
      @NonNull TextView tipLabelText, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.addQuickMessageIcon = addQuickMessageIcon;
    this.quickMessageList = quickMessageList;
    this.tipLabelText = tipLabelText;
    this.titleView = titleView;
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
  public static ActivityQuickMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind casts to
    // RelativeLayout. attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_quick_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickMessageBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup jumps past the return to the throw, with id still holding the id that
    // failed.
    missingId: {
      id = R.id.add_quickmessage;
      ImageView addQuickMessageIcon = rootView.findViewById(id);
      if (addQuickMessageIcon == null) {
        break missingId;
      }

      id = R.id.quickmessage_List;
      RecyclerView quickMessageList = rootView.findViewById(id);
      if (quickMessageList == null) {
        break missingId;
      }

      id = R.id.tipLableTv;
      TextView tipLabelText = rootView.findViewById(id);
      if (tipLabelText == null) {
        break missingId;
      }

      id = R.id.view_title;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a RelativeLayout.
      return new ActivityQuickMessageBinding((RelativeLayout) rootView, addQuickMessageIcon,
          quickMessageList, tipLabelText, titleView);
    }
    // Builds the message from the resource name of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
