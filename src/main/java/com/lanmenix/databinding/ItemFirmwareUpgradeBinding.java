/*
 * Wraps the firmware-upgrade list item layout, holding typed references to its LinearLayout root
 * and seven child views so callers need not look them up again. Either inflate overload builds the
 * view tree and hands its root to bind. bind finds each child by ID in a fixed order and throws on
 * the first one that is absent. The constructor is private, so bind is the only way to get an
 * instance, and every reference is final and set once.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.DownloadProgressBar;

public final class ItemFirmwareUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout deviceItem;

  @NonNull
  public final TextView changelog;

  @NonNull
  public final TextView changelogTip;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final DownloadProgressBar stateButton;

  @NonNull
  public final TextView version;

  private ItemFirmwareUpgradeBinding(@NonNull LinearLayout root, @NonNull LinearLayout deviceItem,
      @NonNull TextView changelog, @NonNull TextView changelogTip, @NonNull ImageView icon,
      @NonNull TextView name, @NonNull DownloadProgressBar stateButton,
      @NonNull TextView version) {
    this.root = root;
    this.deviceItem = deviceItem;
    this.changelog = changelog;
    this.changelogTip = changelogTip;
    this.icon = icon;
    this.name = name;
    this.stateButton = stateButton;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true, because inflating with attach
    // true would return the parent rather than the item root that bind needs. Passing parent still
    // lets the root's layout params be generated for that parent type.
    View root = inflater.inflate(R.layout.item_firmware_upgrade_, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFirmwareUpgradeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported.
    int id;
    missingId: {
      id = R.id.device_item;
      // findViewById searches rootView and all its descendants, so a null result means no view in
      // the whole tree has this ID.
      LinearLayout deviceItem = rootView.findViewById(id);
      if (deviceItem == null) {
        break missingId;
      }

      id = R.id.device_item_changelog;
      TextView changelog = rootView.findViewById(id);
      if (changelog == null) {
        break missingId;
      }

      id = R.id.device_item_changelog_tip;
      TextView changelogTip = rootView.findViewById(id);
      if (changelogTip == null) {
        break missingId;
      }

      id = R.id.device_item_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.device_item_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.device_item_state_btn;
      DownloadProgressBar stateButton = rootView.findViewById(id);
      if (stateButton == null) {
        break missingId;
      }

      id = R.id.device_item_version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // Runs only when all seven lookups returned views. The cast throws ClassCastException if the
      // bound tree's root is not a LinearLayout.
      return new ItemFirmwareUpgradeBinding((LinearLayout) rootView, deviceItem, changelog,
          changelogTip, icon, name, stateButton, version);
    }
    // Reached only by a break, so id holds the ID of the first lookup that returned null.
    // getResourceName turns that int into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
