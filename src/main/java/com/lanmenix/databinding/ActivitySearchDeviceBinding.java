/*
 * Binds the search device layout, whose root is a LinearLayout, and exposes five plain views plus
 * two binding objects built from sub-layouts. inflate loads the layout unattached, adds it to a
 * parent if asked, and passes the root to bind. bind checks each id in a fixed order and passes
 * the two sub-layout roots to their own binding classes as it finds them. It then either
 * constructs the instance or throws an exception naming the first missing id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

/**
 * Binds R.layout.activity_search_device. handAddBinding and searchNearbyDeviceBinding hold nested bindings for included layouts,
 * not plain views.
 */
public final class ActivitySearchDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRemindIcon;

  @NonNull
  public final LayoutHandAddBinding handAddBinding;

  @NonNull
  public final LayoutSearchNearbyDeviceBinding searchNearbyDeviceBinding;

  @NonNull
  public final RelativeLayout remindLayout;

  @NonNull
  public final TextView remindCancelText;

  @NonNull
  public final TextView remindTryText;

  @NonNull
  public final TextView tvVirtualDeviceRemind;

  /**
   * Arguments come from bind already resolved and non-null. The last three parameters are all
   * TextView, so their order must match the call in bind exactly, or the fields would point at the
   * wrong views.
   */
  private ActivitySearchDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRemindIcon,
      @NonNull LayoutHandAddBinding handAddBinding, @NonNull LayoutSearchNearbyDeviceBinding searchNearbyDeviceBinding,
      @NonNull RelativeLayout remindLayout, @NonNull TextView remindCancelText,
      @NonNull TextView remindTryText, @NonNull TextView tvVirtualDeviceRemind) {
    this.rootView = rootView;
    this.ivRemindIcon = ivRemindIcon;
    this.handAddBinding = handAddBinding;
    this.searchNearbyDeviceBinding = searchNearbyDeviceBinding;
    this.remindLayout = remindLayout;
    this.remindCancelText = remindCancelText;
    this.remindTryText = remindTryText;
    this.tvVirtualDeviceRemind = tvVirtualDeviceRemind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params. Attaching is done separately so that
    // bind always receives this layout's own root.
    View root = inflater.inflate(R.layout.activity_search_device, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchDeviceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_remind_icon;
      ImageView ivRemindIcon = rootView.findViewById(R.id.iv_remind_icon);
      if (ivRemindIcon == null) {
        break missingId;
      }

      id = R.id.lha;
      // This lookup only confirms that the view at lha exists. Despite its name, the local
      // variable holds a plain View, not a binding.
      View handAddBinding = rootView.findViewById(R.id.lha);
      if (handAddBinding == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups run. If a later id is missing,
      // the outer bind still throws and this object is discarded.
      LayoutHandAddBinding binding_lha = LayoutHandAddBinding.bind(handAddBinding);

      id = R.id.lsnd;
      View searchNearbyDeviceBinding = rootView.findViewById(R.id.lsnd);
      if (searchNearbyDeviceBinding == null) {
        break missingId;
      }
      // Same two steps for the view at lsnd. Only binding_lsnd reaches the constructor and the
      // field named searchNearbyDeviceBinding.
      LayoutSearchNearbyDeviceBinding binding_lsnd = LayoutSearchNearbyDeviceBinding.bind(searchNearbyDeviceBinding);

      id = R.id.rl_remind;
      RelativeLayout remindLayout = rootView.findViewById(R.id.rl_remind);
      if (remindLayout == null) {
        break missingId;
      }

      id = R.id.tv_remind_cancel;
      TextView remindCancelText = rootView.findViewById(R.id.tv_remind_cancel);
      if (remindCancelText == null) {
        break missingId;
      }

      id = R.id.tv_remind_try;
      TextView remindTryText = rootView.findViewById(R.id.tv_remind_try);
      if (remindTryText == null) {
        break missingId;
      }

      id = R.id.tv_virtual_device_remind;
      TextView tvVirtualDeviceRemind = rootView.findViewById(R.id.tv_virtual_device_remind);
      if (tvVirtualDeviceRemind == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching the return type of
      // getRoot.
      return new ActivitySearchDeviceBinding((LinearLayout) rootView, ivRemindIcon, binding_lha,
          binding_lsnd, remindLayout, remindCancelText, remindTryText, tvVirtualDeviceRemind);
    }
    // Reached only by a break, with id holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
