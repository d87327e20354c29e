/*
 * Gives typed access to the dialog_rename_delete layout: its LinearLayout root plus six children,
 * five RegularTextView and one LinearLayout. inflate creates the tree and delegates to bind. bind
 * can also be called alone on a view inflated elsewhere. It returns an instance only when all six
 * lookups succeed, so each field is set once and is non-null. A view a caller does not use still
 * has to exist in the layout, or binding fails.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class DialogRenameDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RegularTextView addDesktopShortcuts;

  @NonNull
  public final RegularTextView deviceShowName;

  @NonNull
  public final RegularTextView dialogCancel;

  @NonNull
  public final RegularTextView dialogRename;

  @NonNull
  public final LinearLayout navigationView;

  @NonNull
  public final RegularTextView unbindDelete;

  private DialogRenameDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull RegularTextView addDesktopShortcuts, @NonNull RegularTextView deviceShowName,
      @NonNull RegularTextView dialogCancel, @NonNull RegularTextView dialogRename,
      @NonNull LinearLayout navigationView, @NonNull RegularTextView unbindDelete) {
    this.rootView = rootView;
    this.addDesktopShortcuts = addDesktopShortcuts;
    this.deviceShowName = deviceShowName;
    this.dialogCancel = dialogCancel;
    this.dialogRename = dialogRename;
    this.navigationView = navigationView;
    this.unbindDelete = unbindDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. Attaching
    // happens separately below, and only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_rename_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameDeleteBinding bind(@NonNull View rootView) {
    // On an early break, id holds the first view id that was not found.
    int id;
    // Lookups run in the order of the fields, and the first miss ends the search. Later ids are
    // never checked, so at most one missing view is reported even when several are absent.
    missingId: {
      id = R.id.add_desktop_shortcuts;
      RegularTextView addDesktopShortcuts = rootView.findViewById(id);
      if (addDesktopShortcuts == null) {
        break missingId;
      }

      id = R.id.device_showName;
      RegularTextView deviceShowName = rootView.findViewById(id);
      if (deviceShowName == null) {
        break missingId;
      }

      id = R.id.dialog_cancel;
      RegularTextView dialogCancel = rootView.findViewById(id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_rename;
      RegularTextView dialogRename = rootView.findViewById(id);
      if (dialogRename == null) {
        break missingId;
      }

      id = R.id.navigationView;
      LinearLayout navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.unbind_delete;
      RegularTextView unbindDelete = rootView.findViewById(id);
      if (unbindDelete == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new DialogRenameDeleteBinding((LinearLayout) rootView, addDesktopShortcuts,
          deviceShowName, dialogCancel, dialogRename, navigationView, unbindDelete);
    }
    // Example: if add_desktop_shortcuts and device_showName resolve but dialog_cancel does not, id
    // is R.id.dialog_cancel. That entry's name appears in the exception text even if dialog_rename
    // is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
