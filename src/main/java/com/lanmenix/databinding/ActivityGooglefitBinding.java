/*
 * Holds typed references to the activity_googlefit layout: a RelativeLayout root and four required
 * children. inflate builds the view tree and hands it to bind. bind looks up each child by ID in a
 * fixed order and either returns a complete binding or throws, naming the first ID it could not
 * find. All references are final and set once in the private constructor.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class ActivityGooglefitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RegularTextView binding;

  @NonNull
  public final ImageView googlefitLogo;

  /**
   * Filled from the view with ID link_googlefit_notice_information, so the field name and the
   * layout ID differ.
   */
  @NonNull
  public final TextView linkNoticeInformation;

  @NonNull
  public final LinearLayout loginGoogle;

  private ActivityGooglefitBinding(@NonNull RelativeLayout rootView,
      @NonNull RegularTextView binding, @NonNull ImageView googlefitLogo,
      @NonNull TextView linkNoticeInformation, @NonNull LinearLayout loginGoogle) {
    this.rootView = rootView;
    this.binding = binding;
    this.googlefitLogo = googlefitLogo;
    this.linkNoticeInformation = linkNoticeInformation;
    this.loginGoogle = loginGoogle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityGooglefitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGooglefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets its layout params from it, but attaching is left false
    // and done by hand below. With attachToParent true, a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_googlefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGooglefitBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the ID that just came back
    // null. For example, if binding exists but googlefit_logo does not, the exception reads
    // "Missing required view with ID: <package>:id/googlefit_logo".
    missingId: {
      id = R.id.binding;
      RegularTextView binding = rootView.findViewById(R.id.binding);
      if (binding == null) {
        break missingId;
      }

      id = R.id.googlefit_logo;
      ImageView googlefitLogo = rootView.findViewById(R.id.googlefit_logo);
      if (googlefitLogo == null) {
        break missingId;
      }

      id = R.id.link_googlefit_notice_information;
      TextView linkNoticeInformation = rootView.findViewById(R.id.link_googlefit_notice_information);
      if (linkNoticeInformation == null) {
        break missingId;
      }

      id = R.id.loginGoogle;
      LinearLayout loginGoogle = rootView.findViewById(R.id.loginGoogle);
      if (loginGoogle == null) {
        break missingId;
      }

      return new ActivityGooglefitBinding((RelativeLayout) rootView, binding, googlefitLogo,
          linkNoticeInformation, loginGoogle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
