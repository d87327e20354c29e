/*
 * Collects the views of the fragment_main layout, whose root is a ReformSwipRefreshLayout, and a
 * nested LayoutHomeHeaderBinding for the view with id layout_home_header. Construction always goes
 * through bind, called directly or from either inflate overload. bind makes twenty-two id lookups,
 * binds the header subtree and then calls the private constructor once. Every field is final, so a
 * re-inflated layout needs a new binding. The private swipeRoot and the public refreshLayout refer
 * to the same root view.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lanmenix.R;
import com.lanmenix.link.widgets.MainAdvertiseView;
import com.lanmenix.link.widgets.MyMaskView;
import com.lanmenix.link.widgets.ReformSwipRefreshLayout;

/**
 * {@link ViewBinding} for the {@code fragment_main} layout.
 */
public final class FragmentMainBinding implements ViewBinding {
  
  
  /**
   * Returned by getRoot and getSwipeRoot. bind sets it by casting the view it was given, so it is
   * the inflated or passed-in root itself.
   */
  @NonNull
  private final ReformSwipRefreshLayout swipeRoot;
  
  /**
   * The field has the same simple name as its type. Inside this class a bare MainAdvertiseView
   * used as an expression means this field, so a qualified name is needed where the class is
   * meant.
   */
  @NonNull
  public final MainAdvertiseView MainAdvertiseView;
  
  @NonNull
  public final AppBarLayout appBarLayout;
  
  @NonNull
  public final TextView btnDevice;
  
  @NonNull
  public final TextView btnScene;
  
  @NonNull
  public final RecyclerView homeRecyclerView;
  
  @NonNull
  public final ImageView ivAddImg;
  
  @NonNull
  public final ImageView ivBg;
  
  @NonNull
  public final ImageView ivGrea;
  
  @NonNull
  public final ImageView ivGrea2;
  
  @NonNull
  public final MyMaskView ivMask;
  
  @NonNull
  public final ImageView ivVirtualDeviceCancel;
  
  /**
   * Not a View: this holds the object that LayoutHomeHeaderBinding.bind returned for the
   * layout_home_header view, so the header's own views are reached through it.
   */
  @NonNull
  public final LayoutHomeHeaderBinding layoutHomeHeader;
  
  /**
   * Same object as swipeRoot, because bind takes both from rootView. It has no id lookup of its
   * own, so it can never be the view reported as missing.
   */
  @NonNull
  public final ReformSwipRefreshLayout refreshLayout;
  
  @NonNull
  public final LinearLayout llContainer;
  
  @NonNull
  public final RecyclerView recycleViewVirtualDevice;
  
  @NonNull
  public final RecyclerView recyclerView;
  
  @NonNull
  public final LinearLayout rlAddDevice;
  
  @NonNull
  public final RelativeLayout rlVirtualDeviceTitle;
  
  @NonNull
  public final TextView rtTips1;
  
  @NonNull
  public final NestedScrollView scrollView;
  
  @NonNull
  public final Toolbar toolbar;
  
  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;
  
  @NonNull
  public final TextView tvVirtualDeviceTitle;

  @NonNull
  @Override
  public View getRoot() {
    return getSwipeRoot();
  }
  
  private FragmentMainBinding(
      @NonNull ReformSwipRefreshLayout swipeRoot,
      @NonNull MainAdvertiseView MainAdvertiseView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull TextView btnDevice,
      @NonNull TextView btnScene,
      @NonNull RecyclerView homeRecyclerView,
      @NonNull ImageView ivAddImg,
      @NonNull ImageView ivBg,
      @NonNull ImageView ivGrea,
      @NonNull ImageView ivGrea2,
      @NonNull MyMaskView ivMask,
      @NonNull ImageView ivVirtualDeviceCancel,
      @NonNull LayoutHomeHeaderBinding layoutHomeHeader,
      @NonNull ReformSwipRefreshLayout refreshLayout,
      @NonNull LinearLayout llContainer,
      @NonNull RecyclerView recycleViewVirtualDevice,
      @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rlAddDevice,
      @NonNull RelativeLayout rlVirtualDeviceTitle,
      @NonNull TextView rtTips1,
      @NonNull NestedScrollView scrollView,
      @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull TextView tvVirtualDeviceTitle) {
    this.swipeRoot = swipeRoot;
    this.MainAdvertiseView = MainAdvertiseView;
    this.appBarLayout = appBarLayout;
    this.btnDevice = btnDevice;
    this.btnScene = btnScene;
    this.homeRecyclerView = homeRecyclerView;
    this.ivAddImg = ivAddImg;
    this.ivBg = ivBg;
    this.ivGrea = ivGrea;
    this.ivGrea2 = ivGrea2;
    this.ivMask = ivMask;
    this.ivVirtualDeviceCancel = ivVirtualDeviceCancel;
    this.layoutHomeHeader = layoutHomeHeader;
    this.refreshLayout = refreshLayout;
    this.llContainer = llContainer;
    this.recycleViewVirtualDevice = recycleViewVirtualDevice;
    this.recyclerView = recyclerView;
    this.rlAddDevice = rlAddDevice;
    this.rlVirtualDeviceTitle = rlVirtualDeviceTitle;
    this.rtTips1 = rtTips1;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvVirtualDeviceTitle = tvVirtualDeviceTitle;
  }

  @NonNull
  public ReformSwipRefreshLayout getSwipeRoot() {
    return swipeRoot;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to resolve layout parameters and does not attach.
    // Attaching is done by addView when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // For example, if iv_bg is absent, the six lookups before it succeed and id is left at
    // R.id.iv_bg. The exception then names that id, and no view after it is searched, including
    // the header.
    missingId: {
      id = R.id.MainAdvertiseView;
      MainAdvertiseView MainAdvertiseView = rootView.findViewById(id);
      if (MainAdvertiseView == null) {
        break missingId;
      }

      id = R.id.appBar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_device;
      TextView btnDevice = rootView.findViewById(id);
      if (btnDevice == null) {
        break missingId;
      }

      id = R.id.btn_scene;
      TextView btnScene = rootView.findViewById(id);
      if (btnScene == null) {
        break missingId;
      }

      id = R.id.homeRecyclerView;
      RecyclerView homeRecyclerView = rootView.findViewById(id);
      if (homeRecyclerView == null) {
        break missingId;
      }

      id = R.id.ivAddImg;
      ImageView ivAddImg = rootView.findViewById(id);
      if (ivAddImg == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_grea;
      ImageView ivGrea = rootView.findViewById(id);
      if (ivGrea == null) {
        break missingId;
      }

      id = R.id.iv_grea2;
      ImageView ivGrea2 = rootView.findViewById(id);
      if (ivGrea2 == null) {
        break missingId;
      }

      id = R.id.ivMask;
      MyMaskView ivMask = rootView.findViewById(id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.iv_virtual_device_cancel;
      ImageView ivVirtualDeviceCancel = rootView.findViewById(id);
      if (ivVirtualDeviceCancel == null) {
        break missingId;
      }

      id = R.id.layout_home_header;
      // The header is first found as a plain View so that its absence is reported by id like any
      // other view. Only then is it handed to LayoutHomeHeaderBinding.bind, and any exception from
      // that call is not caught here.
      View layoutHomeHeader = rootView.findViewById(id);
      if (layoutHomeHeader == null) {
        break missingId;
      }
      LayoutHomeHeaderBinding binding_layoutHomeHeader = LayoutHomeHeaderBinding.bind(layoutHomeHeader);

      // Taken from rootView by a cast, not a lookup. If the root is some other type it throws
      // ClassCastException rather than the missing-view exception.
      ReformSwipRefreshLayout refreshLayout = (ReformSwipRefreshLayout) rootView;

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.recycle_view_virtual_device;
      RecyclerView recycleViewVirtualDevice = rootView.findViewById(id);
      if (recycleViewVirtualDevice == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlAddDevice;
      LinearLayout rlAddDevice = rootView.findViewById(id);
      if (rlAddDevice == null) {
        break missingId;
      }

      id = R.id.rl_virtual_device_title;
      RelativeLayout rlVirtualDeviceTitle = rootView.findViewById(id);
      if (rlVirtualDeviceTitle == null) {
        break missingId;
      }

      id = R.id.rtTips1;
      TextView rtTips1 = rootView.findViewById(id);
      if (rtTips1 == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_virtual_device_title;
      TextView tvVirtualDeviceTitle = rootView.findViewById(id);
      if (tvVirtualDeviceTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Four adjacent ImageViews and
      // three RecyclerViews share types, so a swap among them would still compile but bind the
      // wrong view.
      return new FragmentMainBinding((ReformSwipRefreshLayout) rootView, MainAdvertiseView,
          appBarLayout, btnDevice, btnScene, homeRecyclerView, ivAddImg, ivBg, ivGrea, ivGrea2,
          ivMask, ivVirtualDeviceCancel, binding_layoutHomeHeader, refreshLayout, llContainer,
          recycleViewVirtualDevice, recyclerView, rlAddDevice, rlVirtualDeviceTitle, rtTips1,
          scrollView, toolbar, toolbarLayout, tvVirtualDeviceTitle);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message, such
    // as one ending in id/iv_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
