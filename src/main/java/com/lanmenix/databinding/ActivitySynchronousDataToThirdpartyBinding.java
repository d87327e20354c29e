/*
 * Gives the activity_synchronous_data_to_thirdparty layout typed references to its root
 * LinearLayout and three child views. Both inflate overloads inflate the layout and pass the
 * result to bind, which can also wrap an existing tree. bind looks the three ids up in a fixed
 * order and either builds the instance or throws naming the first absent id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivitySynchronousDataToThirdpartyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView gotoThird;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final RelativeLayout gotoGooglefitLayout;

  private ActivitySynchronousDataToThirdpartyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView gotoThird, @NonNull ImageView ivHome,
      @NonNull RelativeLayout gotoGooglefitLayout) {
    this.rootView = rootView;
    this.gotoThird = gotoThird;
    this.ivHome = ivHome;
    this.gotoGooglefitLayout = gotoGooglefitLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySynchronousDataToThirdpartyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySynchronousDataToThirdpartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout parameters; attaching is done separately so bind always gets
    // the layout root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_synchronous_data_to_thirdparty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySynchronousDataToThirdpartyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.goto_third;
      ImageView gotoThird = rootView.findViewById(id);
      if (gotoThird == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = rootView.findViewById(id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.rl_goto_googlefit;
      RelativeLayout gotoGooglefitLayout = rootView.findViewById(id);
      if (gotoGooglefitLayout == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a LinearLayout throws ClassCastException
      // even after all three children were found.
      return new ActivitySynchronousDataToThirdpartyBinding((LinearLayout) rootView, gotoThird,
          ivHome, gotoGooglefitLayout);
    }
    // Reached only via a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
