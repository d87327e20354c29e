/*
 * Gives typed access to the fragment_message view tree, whose root is a SwipeRefreshLayout holding
 * a RecyclerView and a set of empty-state views. Either inflate overload inflates the layout and
 * passes the root to bind. bind looks up four ids, reuses the root as swipeRefresh and builds the
 * binding once. A missing id ends in a NullPointerException that names it.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

/**
 * {@link ViewBinding} for the {@code fragment_message} layout.
 */
public final class FragmentMessageBinding implements ViewBinding {
  
  
  /**
   * Private root, returned by getSwipeRoot and getRoot. It is the very view given to bind.
   */
  @NonNull
  private final SwipeRefreshLayout swipeRoot;
  
  @NonNull
  public final ImageView imageNoMessage;
  
  @NonNull
  public final LinearLayout layoutContainer;
  
  @NonNull
  public final LinearLayout llNoMessage;
  
  @NonNull
  public final RecyclerView recycleView;
  
  /**
   * The same object as swipeRoot, because bind takes it from rootView instead of looking it up by
   * id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;
  
  @NonNull
  public final TextView tvNoMessage;

  @NonNull
  @Override
  public View getRoot() {
    return getSwipeRoot();
  }
  
  private FragmentMessageBinding(
      @NonNull SwipeRefreshLayout swipeRoot,
      @NonNull ImageView imageNoMessage,
      @NonNull LinearLayout layoutContainer,
      @NonNull LinearLayout llNoMessage,
      @NonNull RecyclerView recycleView,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvNoMessage) {
    this.swipeRoot = swipeRoot;
    this.imageNoMessage = imageNoMessage;
    this.layoutContainer = layoutContainer;
    this.llNoMessage = llNoMessage;
    this.recycleView = recycleView;
    this.swipeRefresh = swipeRefresh;
    this.tvNoMessage = tvNoMessage;
  }

  @NonNull
  public SwipeRefreshLayout getSwipeRoot() {
    return swipeRoot;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only so the inflater can apply its layout parameters. Attaching happens
    // through addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // For example, if ll_no_message is missing, id holds R.id.ll_no_message at the break, and
    // neither recycle_view nor tv_no_message is searched.
    missingId: {
      id = R.id.image_no_message;
      ImageView imageNoMessage = rootView.findViewById(id);
      if (imageNoMessage == null) {
        break missingId;
      }

      id = R.id.layout_container;
      LinearLayout layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.ll_no_message;
      LinearLayout llNoMessage = rootView.findViewById(id);
      if (llNoMessage == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // Assigning no id here leaves id at R.id.recycle_view. The next lookup overwrites it before
      // any break can happen, so the reported name stays correct. A root that is not a
      // SwipeRefreshLayout throws ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tv_no_message;
      TextView tvNoMessage = rootView.findViewById(id);
      if (tvNoMessage == null) {
        break missingId;
      }

      // The root is passed twice, once as swipeRoot and once as swipeRefresh, matching the
      // constructor's first and sixth parameters.
      return new FragmentMessageBinding((SwipeRefreshLayout) rootView, imageNoMessage,
          layoutContainer, llNoMessage, recycleView, swipeRefresh, tvNoMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
