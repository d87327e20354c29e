/*
 * Gives typed access to the inflated activity_head layout after checking that its two required
 * children exist. inflate produces the view, and bind resolves the children by ID, throwing a
 * NullPointerException that names the resource when one is absent.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.R;

/**
 * Binding for activity_head: the root LinearLayout plus mine_header and updateHeadText.
 */
public final class ActivityHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView mineHeader;

  /**
   * Resolved from the view with ID tvUpdateHead, so this name differs from the layout ID.
   */
  @NonNull
  public final TextView updateHeadText;

  private ActivityHeadBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView mineHeader, @NonNull TextView updateHeadText) {
    this.rootView = rootView;
    this.mineHeader = mineHeader;
    this.updateHeadText = updateHeadText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeadBinding bind(@NonNull View rootView) {
    // id is set before each lookup. If mine_header is found and tvUpdateHead is not, the message
    // names <package>:id/tvUpdateHead.
    int id;
    missingId: {
      id = R.id.mine_header;
      ShapeableImageView mineHeader = rootView.findViewById(R.id.mine_header);
      if (mineHeader == null) {
        break missingId;
      }

      id = R.id.tvUpdateHead;
      TextView updateHeadText = rootView.findViewById(R.id.tvUpdateHead);
      if (updateHeadText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even though both
      // children were already found.
      return new ActivityHeadBinding((LinearLayout) rootView, mineHeader, updateHeadText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
