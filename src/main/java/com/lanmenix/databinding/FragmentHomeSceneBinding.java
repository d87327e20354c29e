/*
 * Gives typed access to the fragment_home_scene view tree: a LinearLayout root and four children,
 * including a NearTabLayout and a ViewPager2. Both inflate overloads end in bind, and bind can
 * also be called on a tree inflated elsewhere. bind looks up each child once and then builds the
 * object, so the fields stay fixed for the life of the binding.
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

/**
 * {@link ViewBinding} for the {@code fragment_home_scene} layout.
 */
public final class FragmentHomeSceneBinding implements ViewBinding {
  
  
  /**
   * Private, so callers reach it through getRootLayout or getRoot. bind fills it by casting the
   * view it was given, so it is that same root object.
   */
  @NonNull
  private final LinearLayout rootLayout;
  
  @NonNull
  public final ConstraintLayout discoverLayout;
  
  @NonNull
  public final ImageView ivSceneLog;
  
  @NonNull
  public final NearTabLayout tabLayout;
  
  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  @Override
  public View getRoot() {
    return getRootLayout();
  }
  
  private FragmentHomeSceneBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull ConstraintLayout discoverLayout,
      @NonNull ImageView ivSceneLog,
      @NonNull NearTabLayout tabLayout,
      @NonNull ViewPager2 viewpager) {
    this.rootLayout = rootLayout;
    this.discoverLayout = discoverLayout;
    this.ivSceneLog = ivSceneLog;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static FragmentHomeSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attaching nothing lets the inflater size the root from the parent's
    // layout parameters. Any attach happens afterwards through addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSceneBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run in field order and stop at the first absence. For example, if discoverLayout and
    // iv_scene_log are found but tab_layout is not, id still holds R.id.tab_layout at the break,
    // and viewpager is never searched.
    missingId: {
      id = R.id.discoverLayout;
      ConstraintLayout discoverLayout = rootView.findViewById(id);
      if (discoverLayout == null) {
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

      id = R.id.viewpager;
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other type throws ClassCastException
      // instead of the missing-view exception.
      return new FragmentHomeSceneBinding((LinearLayout) rootView, discoverLayout, ivSceneLog,
          tabLayout, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
