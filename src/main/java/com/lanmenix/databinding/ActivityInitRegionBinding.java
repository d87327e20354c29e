/*
 * Binds activity_init_region: a LinearLayout root with a ListView and two TextViews. Both inflate
 * overloads end in bind, which resolves lv_regions, tv_next and tv_title in that order and throws
 * for the first one absent.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityInitRegionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvRegions;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvTitle;

  private ActivityInitRegionBinding(@NonNull LinearLayout rootView, @NonNull ListView lvRegions,
      @NonNull TextView tvNext, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lvRegions = lvRegions;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityInitRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, and attachment comes from the explicit addView. Passing
    // attachToParent true with no parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_init_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitRegionBinding bind(@NonNull View rootView) {
    int id;
    // A view with a matching ID but another type fails with ClassCastException at the assignment,
    // rather than reaching the missing-ID message below.
    missingId: {
      id = R.id.lv_regions;
      ListView lvRegions = rootView.findViewById(R.id.lv_regions);
      if (lvRegions == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(R.id.tv_next);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null. The root cast then requires a
      // LinearLayout.
      return new ActivityInitRegionBinding((LinearLayout) rootView, lvRegions, tvNext, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
