/*
 * Binds the interval dialog layout: a LinearLayout root with cancel and confirm text views, a
 * RelativeLayout, a line text view and a WheelView. inflate builds the view tree and hands it to
 * bind, which resolves each child in a fixed order and builds the binding only when all five are
 * present. The fields are public and final, so callers read the views directly and attach
 * listeners to them.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

public final class SpDialogIntervalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final RelativeLayout wheelTopLayout;

  @NonNull
  public final TextView lineText;

  /**
   * The WheelView type comes from the common widgets package; bind looks it up under
   * wheel_interval.
   */
  @NonNull
  public final WheelView intervalWheel;

  private SpDialogIntervalBinding(@NonNull LinearLayout rootLayout, @NonNull TextView cancelText,
      @NonNull TextView confirmText, @NonNull RelativeLayout wheelTopLayout,
      @NonNull TextView lineText, @NonNull WheelView intervalWheel) {
    this.rootLayout = rootLayout;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.wheelTopLayout = wheelTopLayout;
    this.lineText = lineText;
    this.intervalWheel = intervalWheel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static SpDialogIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpDialogIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_dialog_interval, parent, false);
    // parent must be non-null on this branch; the single-argument inflate never takes it, because
    // it passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpDialogIntervalBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Field names differ from the layout IDs (cancelText is cancel_interval, wheelTopLayout is
    // dialog_wheel_top_rl), so when editing the layout, match by ID.
    missingId: {
      id = R.id.cancel_interval;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.confirm_interval;
      TextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.dialog_wheel_top_rl;
      RelativeLayout wheelTopLayout = rootView.findViewById(id);
      if (wheelTopLayout == null) {
        break missingId;
      }

      id = R.id.lineTv;
      TextView lineText = rootView.findViewById(id);
      if (lineText == null) {
        break missingId;
      }

      id = R.id.wheel_interval;
      WheelView intervalWheel = rootView.findViewById(id);
      if (intervalWheel == null) {
        break missingId;
      }

      // All five children exist at this point; the root must be a LinearLayout for this cast to
      // succeed.
      return new SpDialogIntervalBinding((LinearLayout) rootView, cancelText, confirmText,
          wheelTopLayout, lineText, intervalWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
