/*
 * Gives typed access to the fragment_camera_main_call resource, whose ScrollView root holds a call
 * button image, a call time text view and a CameraWaveView. inflate creates the tree, and bind
 * resolves the three children by id. bind throws a NullPointerException naming the first absent
 * id, so a returned binding always has all three views.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.call.view.CameraWaveView;

public final class FragmentCameraMainCallBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView fragmentCallBtn;

  @NonNull
  public final TextView fragmentCallTime;

  @NonNull
  public final CameraWaveView fragmentCallVoicePrintView;

  private FragmentCameraMainCallBinding(@NonNull ScrollView rootView,
      @NonNull ImageView fragmentCallBtn, @NonNull TextView fragmentCallTime,
      @NonNull CameraWaveView fragmentCallVoicePrintView) {
    this.rootView = rootView;
    this.fragmentCallBtn = fragmentCallBtn;
    this.fragmentCallTime = fragmentCallTime;
    this.fragmentCallVoicePrintView = fragmentCallVoicePrintView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraMainCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraMainCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_camera_main_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraMainCallBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.fragment_call_btn;
      ImageView fragmentCallBtn = rootView.findViewById(id);
      if (fragmentCallBtn == null) {
        break missingId;
      }

      id = R.id.fragment_call_time;
      TextView fragmentCallTime = rootView.findViewById(id);
      if (fragmentCallTime == null) {
        break missingId;
      }

      id = R.id.fragment_call_voice_print_view;
      // The view under fragment_call_voice_print_view must be a CameraWaveView or a subclass;
      // otherwise this assignment throws ClassCastException rather than returning null.
      CameraWaveView fragmentCallVoicePrintView = rootView.findViewById(id);
      if (fragmentCallVoicePrintView == null) {
        break missingId;
      }

      // The root must be a ScrollView. getRoot returns it with that type, so callers need no cast.
      return new FragmentCameraMainCallBinding((ScrollView) rootView, fragmentCallBtn,
          fragmentCallTime, fragmentCallVoicePrintView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
