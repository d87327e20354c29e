/*
 * Wraps the inflated activity_update_username layout, exposing its LinearLayout root and one
 * EditText found by the id personal_username. Both inflate overloads inflate without attaching,
 * add the root to parent when asked, and then call bind, which returns a binding or throws if the
 * EditText is missing.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityUpdateUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText personalUsername;

  private ActivityUpdateUsernameBinding(@NonNull LinearLayout rootView,
      @NonNull EditText personalUsername) {
    this.rootView = rootView;
    this.personalUsername = personalUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false, because the true branch calls addView
   * on it.
   */
  @NonNull
  public static ActivityUpdateUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_update_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateUsernameBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.personal_username;
      EditText personalUsername = rootView.findViewById(id);
      if (personalUsername == null) {
        break missingId;
      }

      // The field name differs from the id's spelling, since the view is found by
      // R.id.personal_username; the root must be a LinearLayout for this cast.
      return new ActivityUpdateUsernameBinding((LinearLayout) rootView, personalUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
