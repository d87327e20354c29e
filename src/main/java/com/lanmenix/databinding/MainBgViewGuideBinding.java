/*
 * Binds main_bg_view_guide, a RelativeLayout root with one Button. The field guideButton is filled
 * from the id main_guide_checked, so the field name and layout id differ. bind throws a
 * NullPointerException naming that id if the button is missing, and inflate builds the tree
 * detached before delegating to bind.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class MainBgViewGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button guideButton;

  private MainBgViewGuideBinding(@NonNull RelativeLayout rootView, @NonNull Button guideButton) {
    this.rootView = rootView;
    this.guideButton = guideButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBgViewGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBgViewGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_bg_view_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBgViewGuideBinding bind(@NonNull View rootView) {
    // Records the id of the first missing view and breaks out to report it.
    int id;
    missingId: {
      // The lookup uses main_guide_checked, not an id named after the field; renaming either side
      // means changing this lookup and the id recorded just below together.
      Button guideButton = rootView.findViewById(R.id.main_guide_checked);
      if (guideButton == null) {
        id = R.id.main_guide_checked;
        break missingId;
      }

      return new MainBgViewGuideBinding((RelativeLayout) rootView, guideButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
