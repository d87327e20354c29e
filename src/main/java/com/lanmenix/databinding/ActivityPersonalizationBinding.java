/*
 * Binds R.layout.activity_personalization, holding two ImageViews, two RadioButtons and two
 * RelativeLayouts under a LinearLayout root. inflate loads the layout and passes its root to bind.
 * bind resolves the six ids in field order, throws on the first missing one, and otherwise stores
 * all six in final fields. The binding keeps no state beyond these references.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityPersonalizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHealth;

  @NonNull
  public final ImageView ivHome;

  /**
   * The RadioButton fields are only looked up here; any check state or grouping between them comes
   * from the layout or from callers.
   */
  @NonNull
  public final RadioButton rbHealth;

  @NonNull
  public final RadioButton rbHome;

  @NonNull
  public final RelativeLayout rlHealthPage;

  @NonNull
  public final RelativeLayout rlHomePage;

  private ActivityPersonalizationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHealth, @NonNull ImageView ivHome, @NonNull RadioButton rbHealth,
      @NonNull RadioButton rbHome, @NonNull RelativeLayout rlHealthPage,
      @NonNull RelativeLayout rlHomePage) {
    this.rootView = rootView;
    this.ivHealth = ivHealth;
    this.ivHome = ivHome;
    this.rbHealth = rbHealth;
    this.rbHome = rbHome;
    this.rlHealthPage = rlHealthPage;
    this.rlHomePage = rlHomePage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; it is used for layout params during
   * inflation and attached to only afterwards.
   */
  @NonNull
  public static ActivityPersonalizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_personalization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalizationBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    // Each lookup sets id before calling findViewById. For example, if iv_health, iv_home and
    // rb_health resolve but rb_home does not, the break leaves id at R.id.rb_home, so the message
    // names rb_home and the two RelativeLayouts go unchecked.
    missingId: {
      id = R.id.iv_health;
      ImageView ivHealth = rootView.findViewById(id);
      if (ivHealth == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = rootView.findViewById(id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.rb_health;
      RadioButton rbHealth = rootView.findViewById(id);
      if (rbHealth == null) {
        break missingId;
      }

      id = R.id.rb_home;
      RadioButton rbHome = rootView.findViewById(id);
      if (rbHome == null) {
        break missingId;
      }

      id = R.id.rl_health_page;
      RelativeLayout rlHealthPage = rootView.findViewById(id);
      if (rlHealthPage == null) {
        break missingId;
      }

      id = R.id.rl_home_page;
      RelativeLayout rlHomePage = rootView.findViewById(id);
      if (rlHomePage == null) {
        break missingId;
      }

      // Reached only when all six views exist; the root must itself be a LinearLayout, or
      // ClassCastException is thrown.
      return new ActivityPersonalizationBinding((LinearLayout) rootView, ivHealth, ivHome, rbHealth,
          rbHome, rlHealthPage, rlHomePage);
    }
    // getResourceName yields the full package:id/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
