/*
 * Wraps the dialog_wheelview_last_period layout, whose root must be a RelativeLayout, and exposes
 * seven named children, among them a DatePickerView and a title TextView. Callers get an instance
 * only from inflate or bind; inflate builds the view tree and always finishes in bind. bind
 * resolves each child by id and either assembles the binding or raises NullPointerException,
 * naming the first id that failed.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.link.widgets.wheel.date.DatePickerView;

public final class DialogWheelviewLastPeriodBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete RelativeLayout type, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RelativeLayout cancleConfirmContainer;

  @NonNull
  public final DatePickerView datePickerView;

  @NonNull
  public final RelativeLayout dialogWheelTopRl;

  @NonNull
  public final LinearLayout navigationView;

  @NonNull
  public final TextView set;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and passes views it has already found.
   */
  private DialogWheelviewLastPeriodBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancel, @NonNull RelativeLayout cancleConfirmContainer,
      @NonNull DatePickerView datePickerView, @NonNull RelativeLayout dialogWheelTopRl,
      @NonNull LinearLayout navigationView, @NonNull TextView set, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cancleConfirmContainer = cancleConfirmContainer;
    this.datePickerView = datePickerView;
    this.dialogWheelTopRl = dialogWheelTopRl;
    this.navigationView = navigationView;
    this.set = set;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWheelviewLastPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params derived from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelviewLastPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that attaching, when asked for, is done by the addView
    // call below; attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_wheelview_last_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelviewLastPeriodBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cancel field is looked up under the id cancle, and cancleConfirmContainer under
      // cancle_confirm_container; the order here decides which missing id gets reported.
      id = R.id.cancle;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancle_confirm_container;
      RelativeLayout cancleConfirmContainer = rootView.findViewById(id);
      if (cancleConfirmContainer == null) {
        break missingId;
      }

      id = R.id.datePickerView;
      DatePickerView datePickerView = rootView.findViewById(id);
      if (datePickerView == null) {
        break missingId;
      }

      id = R.id.dialog_wheel_top_rl;
      RelativeLayout dialogWheelTopRl = rootView.findViewById(id);
      if (dialogWheelTopRl == null) {
        break missingId;
      }

      id = R.id.navigationView;
      LinearLayout navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.set;
      TextView set = rootView.findViewById(id);
      if (set == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException after all
      // seven lookups succeeded.
      return new DialogWheelviewLastPeriodBinding((RelativeLayout) rootView, cancel,
          cancleConfirmContainer, datePickerView, dialogWheelTopRl, navigationView, set, title);
    }
    // Only a break reaches here, so id is the failed lookup: with title absent, the message ends
    // in the resource name for id/title, and the six views already found are thrown away.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
