/*
 * Binds the dialog_syncho layout's LinearLayout root and five children: a navigationView container
 * and four RegularTextView entries, tvSynchro, tvSynchroCancel, tvSynchroNo and tv_tip. The
 * inflate overloads produce the view tree and call bind. bind resolves the ids in a fixed sequence
 * and keeps the results in final public fields. Binding succeeds only as a whole; one absent id
 * raises an exception and no partial instance exists.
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

public final class DialogSynchoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navigationView;

  @NonNull
  public final RegularTextView tvSynchro;

  @NonNull
  public final RegularTextView tvSynchroCancel;

  @NonNull
  public final RegularTextView tvSynchroNo;

  @NonNull
  public final RegularTextView tvTip;

  private DialogSynchoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout navigationView, @NonNull RegularTextView tvSynchro,
      @NonNull RegularTextView tvSynchroCancel, @NonNull RegularTextView tvSynchroNo,
      @NonNull RegularTextView tvTip) {
    this.rootView = rootView;
    this.navigationView = navigationView;
    this.tvSynchro = tvSynchro;
    this.tvSynchroCancel = tvSynchroCancel;
    this.tvSynchroNo = tvSynchroNo;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSynchoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so the root is returned detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSynchoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater choose the right layout params
    // type. Attachment is left to the explicit addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_syncho, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSynchoBinding bind(@NonNull View rootView) {
    // On an early break, id holds the first view id that was not found.
    int id;
    // The search order is navigationView, tvSynchro, tvSynchroCancel, tvSynchroNo, then tv_tip;
    // the first null ends it.
    missingId: {
      id = R.id.navigationView;
      LinearLayout navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.tvSynchro;
      RegularTextView tvSynchro = rootView.findViewById(id);
      if (tvSynchro == null) {
        break missingId;
      }

      id = R.id.tvSynchroCancel;
      RegularTextView tvSynchroCancel = rootView.findViewById(id);
      if (tvSynchroCancel == null) {
        break missingId;
      }

      id = R.id.tvSynchroNo;
      RegularTextView tvSynchroNo = rootView.findViewById(id);
      if (tvSynchroNo == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      RegularTextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The root must be a LinearLayout here or ClassCastException is thrown.
      return new DialogSynchoBinding((LinearLayout) rootView, navigationView, tvSynchro,
          tvSynchroCancel, tvSynchroNo, tvTip);
    }
    // Example: if tvSynchroNo is absent, the three ids before it were found, id equals
    // R.id.tvSynchroNo, and tv_tip is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
