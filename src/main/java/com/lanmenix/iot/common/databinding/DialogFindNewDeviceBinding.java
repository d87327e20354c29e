/*
 * Binds the dialog_find_new_device layout, whose root is a LinearLayout, to six typed view fields.
 * Both inflate overloads build the tree and then call bind. bind checks each required id in turn
 * and throws on the first one missing, so a built binding always has every view.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.MaxHeightRecyclerView;

public final class DialogFindNewDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView filterDeviceButton;

  @NonNull
  public final LinearLayout libButtomLayout;

  @NonNull
  public final TextView libTitle;

  /**
   * The lookup assigns straight to MaxHeightRecyclerView, so a view with this id of another type
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final MaxHeightRecyclerView newDevicesRecyclerView;

  @NonNull
  public final TextView noNoticeButton;

  @NonNull
  public final CheckBox noRemindCheckBox;

  private DialogFindNewDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView filterDeviceButton, @NonNull LinearLayout libButtomLayout,
      @NonNull TextView libTitle, @NonNull MaxHeightRecyclerView newDevicesRecyclerView,
      @NonNull TextView noNoticeButton, @NonNull CheckBox noRemindCheckBox) {
    this.rootLayout = rootView;
    this.filterDeviceButton = filterDeviceButton;
    this.libButtomLayout = libButtomLayout;
    this.libTitle = libTitle;
    this.newDevicesRecyclerView = newDevicesRecyclerView;
    this.noNoticeButton = noNoticeButton;
    this.noRemindCheckBox = noRemindCheckBox;
  }

  /**
   * Returns the same root as getRoot, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogFindNewDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFindNewDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root pointing at the layout root, which is what bind
    // expects. Attaching is a separate step, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_find_new_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFindNewDeviceBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // The ids are checked in this order, so if several are missing only the first one, starting
    // from filterDeviceButton, is reported.
    missingId: {
      id = R.id.filterDeviceButton;
      TextView filterDeviceButton = rootView.findViewById(id);
      if (filterDeviceButton == null) {
        break missingId;
      }

      id = R.id.lib_llButtom;
      LinearLayout libButtomLayout = rootView.findViewById(id);
      if (libButtomLayout == null) {
        break missingId;
      }

      id = R.id.lib_title;
      TextView libTitle = rootView.findViewById(id);
      if (libTitle == null) {
        break missingId;
      }

      id = R.id.newDevicesRecyclerViewId;
      MaxHeightRecyclerView newDevicesRecyclerView = rootView.findViewById(id);
      if (newDevicesRecyclerView == null) {
        break missingId;
      }

      id = R.id.noNoticeButton;
      TextView noNoticeButton = rootView.findViewById(id);
      if (noNoticeButton == null) {
        break missingId;
      }

      id = R.id.no_remind_cb;
      CheckBox noRemindCheckBox = rootView.findViewById(id);
      if (noRemindCheckBox == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws ClassCastException after all six
      // lookups have succeeded.
      return new DialogFindNewDeviceBinding((LinearLayout) rootView, filterDeviceButton,
          libButtomLayout, libTitle, newDevicesRecyclerView, noNoticeButton, noRemindCheckBox);
    }
    // Reached only through a break, when id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
