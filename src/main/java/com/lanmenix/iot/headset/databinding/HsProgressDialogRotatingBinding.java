/*
 * Binds the hs_progress_dialog_rotating layout under its FrameLayout root. inflate builds the
 * tree, and bind finds the body LinearLayout and the progress EffectiveAnimationView by id and
 * keeps both in final fields. A missing view makes bind throw instead of returning a holder.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.oplus.anim.EffectiveAnimationView;
import com.lanmenix.iot.headset.R;

public final class HsProgressDialogRotatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final EffectiveAnimationView progress;

  private HsProgressDialogRotatingBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout body,
      @NonNull EffectiveAnimationView progress) {
    this.rootView = rootView;
    this.body = body;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HsProgressDialogRotatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HsProgressDialogRotatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the FrameLayout itself, which is what bind needs.
    // The optional parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.hs_progress_dialog_rotating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HsProgressDialogRotatingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // body is looked up before progress, so if both are missing the message names body.
      id = R.id.body;
      LinearLayout body = (LinearLayout) rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.progress;
      EffectiveAnimationView progress = (EffectiveAnimationView) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      return new HsProgressDialogRotatingBinding((FrameLayout) rootView, body, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name. For example, it ends in
    // id/progress when only the animation view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
