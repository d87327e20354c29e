/*
 * Binds the sport-mode-add layout, a LinearLayout root holding a RecyclerView, a text view and a
 * TitleView, into one object with a final field for each. Both inflate overloads end in bind,
 * which looks up the three views in order and either builds the binding or throws naming the first
 * missing ID.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class SpActivitySportModeAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerViewSport;

  @NonNull
  public final TextView tipLabelTv;

  @NonNull
  public final TitleView titleView;

  private SpActivitySportModeAddBinding(@NonNull LinearLayout rootLayout,
      @NonNull RecyclerView recyclerViewSport, @NonNull TextView tipLabelTv,
      @NonNull TitleView titleView) {
    this.rootLayout = rootLayout;
    this.recyclerViewSport = recyclerViewSport;
    this.tipLabelTv = tipLabelTv;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static SpActivitySportModeAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpActivitySportModeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false takes layout params from the container and leaves attachment to
    // the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sp_activity_sport_mode_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpActivitySportModeAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recyclerViewSport;
      RecyclerView recyclerViewSport = rootView.findViewById(id);
      if (recyclerViewSport == null) {
        break missingId;
      }

      // The field tipLabelTv is found under the ID tipLableTv, so a search for either name alone
      // misses the other.
      id = R.id.tipLableTv;
      TextView tipLabelTv = rootView.findViewById(id);
      if (tipLabelTv == null) {
        break missingId;
      }

      // The TitleView is found under the plain ID title, not under a name matching the field.
      id = R.id.title;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new SpActivitySportModeAddBinding((LinearLayout) rootView, recyclerViewSport,
          tipLabelTv, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
