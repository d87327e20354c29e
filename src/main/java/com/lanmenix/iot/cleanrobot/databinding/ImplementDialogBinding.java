/*
 * Inflates the implement choice dialog layout and binds three option rows and their three radio
 * buttons, found by id under a root LinearLayout. bind stops at the first missing id and throws a
 * NullPointerException naming it. inflate always routes through bind.
 */
package com.lanmenix.iot.cleanrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.cleanrobot.R;

public final class ImplementDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.dialog_implement_drag; its radio button is dragRadio.
   */
  @NonNull
  public final LinearLayout dragLayout;

  @NonNull
  public final RadioButton dragRadio;

  @NonNull
  public final LinearLayout sweepLayout;

  /**
   * Bound from R.id.dialog_implement_sweep_drag; its radio button is sweepDragRadio.
   */
  @NonNull
  public final LinearLayout sweepDragLayout;

  @NonNull
  public final RadioButton sweepDragRadio;

  @NonNull
  public final RadioButton sweepRadio;

  /**
   * Positional arguments mix two LinearLayout and RadioButton groups. Same-typed arguments swapped
   * at the call in bind would compile but bind the wrong views.
   */
  private ImplementDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dragLayout,
      @NonNull RadioButton dragRadio, @NonNull LinearLayout sweepLayout,
      @NonNull LinearLayout sweepDragLayout, @NonNull RadioButton sweepDragRadio,
      @NonNull RadioButton sweepRadio) {
    this.rootView = rootView;
    this.dragLayout = dragLayout;
    this.dragRadio = dragRadio;
    this.sweepLayout = sweepLayout;
    this.sweepDragLayout = sweepDragLayout;
    this.sweepDragRadio = sweepDragRadio;
    this.sweepRadio = sweepRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImplementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImplementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand, so bind gets the dialog root. Passing
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.implement_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImplementDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup breaks to the throw below on null, with id left at the missing view's id.
    missingId: {
      id = R.id.dialog_implement_drag;
      LinearLayout dragLayout = rootView.findViewById(id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.dialog_implement_drag_rb;
      RadioButton dragRadio = rootView.findViewById(id);
      if (dragRadio == null) {
        break missingId;
      }

      id = R.id.dialog_implement_sweep;
      LinearLayout sweepLayout = rootView.findViewById(id);
      if (sweepLayout == null) {
        break missingId;
      }

      id = R.id.dialog_implement_sweep_drag;
      LinearLayout sweepDragLayout = rootView.findViewById(id);
      if (sweepDragLayout == null) {
        break missingId;
      }

      id = R.id.dialog_implement_sweep_drag_rb;
      RadioButton sweepDragRadio = rootView.findViewById(id);
      if (sweepDragRadio == null) {
        break missingId;
      }

      id = R.id.dialog_implement_sweep_rb;
      RadioButton sweepRadio = rootView.findViewById(id);
      if (sweepRadio == null) {
        break missingId;
      }

      return new ImplementDialogBinding((LinearLayout) rootView, dragLayout, dragRadio, sweepLayout,
          sweepDragLayout, sweepDragRadio, sweepRadio);
    }
    // Example: if dialog_implement_sweep_rb is absent after the other five were found, the message
    // ends in ":id/dialog_implement_sweep_rb".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
