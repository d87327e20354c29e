/*
 * Binds the lib_device_down_dialog_layout layout: a RelativeLayout root, also exposed as
 * container, with a bottom LinearLayout, an icon, and five text views for title, version, message
 * and two buttons. inflate builds the tree and passes it to bind. bind finds each child by its
 * ota_update id in a fixed order and throws on the first one that is missing.
 */
package com.lanmenix.iot.common.databinding;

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

import com.lanmenix.iot.common.R;

@SuppressWarnings("all")
public final class LibDeviceDownDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * exitButton and updateButton are typed as TextView, so the layout needs only a TextView or a
   * subclass at those ids.
   */
  @NonNull
  public final TextView exitButton;

  @NonNull
  public final TextView updateButton;

  @NonNull
  public final ImageView updateIcon;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView versionText;

  private LibDeviceDownDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull TextView exitButton,
      @NonNull TextView updateButton, @NonNull ImageView updateIcon,
      @NonNull TextView messageText, @NonNull RelativeLayout container,
      @NonNull TextView titleText, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.exitButton = exitButton;
    this.updateButton = updateButton;
    this.updateIcon = updateIcon;
    this.messageText = messageText;
    this.container = container;
    this.titleText = titleText;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibDeviceDownDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibDeviceDownDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the parent only contributes layout parameters. When
    // attachToParent is true, addView attaches the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.lib_device_down_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibDeviceDownDialogLayoutBinding bind(@NonNull View rootView) {
    // Look up each child view; the first one missing is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labelled block with id left on that lookup's id. Code
    // after the block runs only on such a miss and reports that id.
    missingId: {
      id = R.id.ota_update_bottom;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ota_update_btn_exit;
      TextView exitButton = rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.ota_update_btn_update;
      TextView updateButton = rootView.findViewById(id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.ota_update_icon;
      ImageView updateIcon = rootView.findViewById(id);
      if (updateIcon == null) {
        break missingId;
      }

      id = R.id.ota_update_msg;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      // container is taken from the root between the message and title lookups. A root that is not
      // a RelativeLayout throws ClassCastException only after the first five children are found.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.ota_update_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.ota_update_version;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      // The binding keeps the root twice, as rootView and as container, both referring to the same
      // object.
      return new LibDeviceDownDialogLayoutBinding((RelativeLayout) rootView, bottomLayout,
          exitButton, updateButton, updateIcon, messageText, container, titleText, versionText);
    }
    // If ota_update_version is the only one missing, every other lookup succeeds and the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
