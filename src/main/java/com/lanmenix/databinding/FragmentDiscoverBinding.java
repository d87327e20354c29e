/*
 * Binds the fragment_discover layout, whose root must be a LinearLayout, to a ConstraintLayout, a
 * ViewPager2, an ImageView and a NearTabLayout. inflate creates the tree and calls bind. bind
 * resolves the four ids in order and builds the binding, or throws a NullPointerException naming
 * the first id that is absent.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.heytap.nearx.uikit.widget.NearTabLayout;
import com.lanmenix.R;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout discoverLayout;

  /**
   * Despite its name this is the ViewPager2 found under discover_layout_root, not the binding's
   * root; the root is the LinearLayout returned by getRoot.
   */
  @NonNull
  public final ViewPager2 discoverLayoutRoot;

  @NonNull
  public final ImageView ivSceneLog;

  @NonNull
  public final NearTabLayout tabLayout;

  /**
   * Only bind constructs this, after all four views are found.
   */
  private FragmentDiscoverBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout discoverLayout, @NonNull ViewPager2 discoverLayoutRoot,
      @NonNull ImageView ivSceneLog, @NonNull NearTabLayout tabLayout) {
    this.rootView = rootView;
    this.discoverLayout = discoverLayout;
    this.discoverLayoutRoot = discoverLayoutRoot;
    this.ivSceneLog = ivSceneLog;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; addView runs only when attachToParent is true, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Order of checks decides which id is reported when more than one is absent; discoverLayout
      // comes first.
      id = R.id.discoverLayout;
      ConstraintLayout discoverLayout = rootView.findViewById(id);
      if (discoverLayout == null) {
        break missingId;
      }

      id = R.id.discover_layout_root;
      ViewPager2 discoverLayoutRoot = rootView.findViewById(id);
      if (discoverLayoutRoot == null) {
        break missingId;
      }

      id = R.id.iv_scene_log;
      ImageView ivSceneLog = rootView.findViewById(id);
      if (ivSceneLog == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      NearTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new FragmentDiscoverBinding((LinearLayout) rootView, discoverLayout,
          discoverLayoutRoot, ivSceneLog, tabLayout);
    }
    // id holds the failed lookup, e.g. a missing tab_layout yields a message ending in its
    // resource name for id/tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
