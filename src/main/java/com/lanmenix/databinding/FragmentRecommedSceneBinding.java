/*
 * Gives typed access to the fragment_recommed_scene view tree: a FrameLayout root with a
 * NestedScrollView and a RecyclerView. Either inflate overload inflates the layout and then calls
 * bind, which finds both children by id and builds the binding once, failing with the first
 * missing id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

/**
 * {@link ViewBinding} for the {@code fragment_recommed_scene} layout.
 */
public final class FragmentRecommedSceneBinding implements ViewBinding {
  
  
  /**
   * Private root, reachable through getRootLayout and getRoot. bind sets it by casting the view it
   * was given.
   */
  @NonNull
  private final FrameLayout rootLayout;
  
  @NonNull
  public final RecyclerView recyclerView;
  
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  @Override
  public View getRoot() {
    return getRootLayout();
  }
  
  private FragmentRecommedSceneBinding(
      @NonNull FrameLayout rootLayout,
      @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static FragmentRecommedSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommedSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The attach is a separate addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recommed_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommedSceneBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // recyclerView is looked up first, so if both views are missing only recyclerView is named. If
    // only scrollView is missing, id holds R.id.scrollView at the break.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new FragmentRecommedSceneBinding((FrameLayout) rootView, recyclerView, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
