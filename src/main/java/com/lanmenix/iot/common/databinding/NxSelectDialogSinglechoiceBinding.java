/*
 * Binds the nx_select_dialog_singlechoice layout, which appears to be one row of a single-choice
 * list: a checkable layout root holding a radio button, its frame, a title and a summary text.
 * inflate creates the row and calls bind, which checks five required ids in a fixed order. One of
 * them is the platform's android.R.id.text1 and the others come from this module's R. A missing id
 * stops binding with an exception naming it.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.NearCheckableLayout;
import com.lanmenix.iot.common.R;

public final class NxSelectDialogSinglechoiceBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the cast in bind requires the layout's root to be of this checkable
   * layout type.
   */
  @NonNull
  private final NearCheckableLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final FrameLayout radioLayout;

  @NonNull
  public final TextView summaryText2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final LinearLayout textLayout;

  private NxSelectDialogSinglechoiceBinding(@NonNull NearCheckableLayout rootView,
      @NonNull RadioButton radioButton, @NonNull FrameLayout radioLayout,
      @NonNull TextView summaryText2, @NonNull TextView text1, @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.radioLayout = radioLayout;
    this.summaryText2 = summaryText2;
    this.text1 = text1;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public NearCheckableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NxSelectDialogSinglechoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, for callers that attach the row themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxSelectDialogSinglechoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps attachment out of the inflater; addView attaches when asked, and that
    // step needs a non-null parent.
    View root = inflater.inflate(R.layout.nx_select_dialog_singlechoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxSelectDialogSinglechoiceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.radio_button;
      RadioButton radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.radio_layout;
      FrameLayout radioLayout = rootView.findViewById(id);
      if (radioLayout == null) {
        break missingId;
      }

      id = R.id.summary_text2;
      TextView summaryText2 = rootView.findViewById(id);
      if (summaryText2 == null) {
        break missingId;
      }

      // Uses the platform id android.R.id.text1, not one from this module, so the layout must
      // declare the title with that platform id.
      id = android.R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor, where summaryText2 and text1 are both
      // TextViews; swapping them would compile but bind the wrong views.
      return new NxSelectDialogSinglechoiceBinding((NearCheckableLayout) rootView, radioButton,
          radioLayout, summaryText2, text1, textLayout);
    }
    // For a platform id such as text1, the resource name comes from the android package rather
    // than from this module.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
