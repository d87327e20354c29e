/*
 * Binds the views of the activity_system_bt_bind_guide layout to typed fields, so callers can
 * reach them without doing their own lookups. Each inflate overload builds the view tree and hands
 * it to bind. bind looks up each required id under the root in a fixed order and stops at the
 * first one that is absent. The bind_guide_one and bind_guide_two lookups are passed to
 * ActivitySystemBtBindGuideSystemScreenBinding.bind, so each field holds a nested binding over its
 * own copy of that screen. Every field is set once in the private constructor, and bind is the
 * only code that calls it.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivitySystemBtBindGuideBinding implements ViewBinding {
  /**
   * Holds the same object as bindGuideRoot, because bind passes the cast root for both; getRoot
   * returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bindGuideRoot;

  /**
   * A nested binding built over the bind_guide_one view; its own fields reach the views inside
   * that screen.
   */
  @NonNull
  public final ActivitySystemBtBindGuideSystemScreenBinding bindGuideOne;

  @NonNull
  public final FrameLayout bindGuideOneContainer;

  @NonNull
  public final FrameLayout bindGuideOneIndex;

  @NonNull
  public final TextView bindGuideOneTitle;

  @NonNull
  public final RelativeLayout bindGuideOneTitleContainer;

  @NonNull
  public final FrameLayout bindGuideThreeIndex;

  @NonNull
  public final TextView bindGuideThreeTitle;

  @NonNull
  public final RelativeLayout bindGuideThreeTitleContainer;

  @NonNull
  public final ActivitySystemBtBindGuideSystemScreenBinding bindGuideTwo;

  @NonNull
  public final FrameLayout bindGuideTwoContainer;

  @NonNull
  public final FrameLayout bindGuideTwoIndex;

  @NonNull
  public final TextView bindGuideTwoTitle;

  @NonNull
  public final RelativeLayout bindGuideTwoTitleContainer;

  @NonNull
  public final View divide;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TitleView tvMainBar;

  /**
   * Stores the views exactly as bind found them and checks nothing itself, so the non-null promise
   * on every field depends on bind.
   */
  private ActivitySystemBtBindGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bindGuideRoot,
      @NonNull ActivitySystemBtBindGuideSystemScreenBinding bindGuideOne,
      @NonNull FrameLayout bindGuideOneContainer, @NonNull FrameLayout bindGuideOneIndex,
      @NonNull TextView bindGuideOneTitle, @NonNull RelativeLayout bindGuideOneTitleContainer,
      @NonNull FrameLayout bindGuideThreeIndex, @NonNull TextView bindGuideThreeTitle,
      @NonNull RelativeLayout bindGuideThreeTitleContainer,
      @NonNull ActivitySystemBtBindGuideSystemScreenBinding bindGuideTwo,
      @NonNull FrameLayout bindGuideTwoContainer, @NonNull FrameLayout bindGuideTwoIndex,
      @NonNull TextView bindGuideTwoTitle, @NonNull RelativeLayout bindGuideTwoTitleContainer,
      @NonNull View divide, @NonNull TextView tipTv, @NonNull TextView tvBtn,
      @NonNull TitleView tvMainBar) {
    this.rootView = rootView;
    this.bindGuideRoot = bindGuideRoot;
    this.bindGuideOne = bindGuideOne;
    this.bindGuideOneContainer = bindGuideOneContainer;
    this.bindGuideOneIndex = bindGuideOneIndex;
    this.bindGuideOneTitle = bindGuideOneTitle;
    this.bindGuideOneTitleContainer = bindGuideOneTitleContainer;
    this.bindGuideThreeIndex = bindGuideThreeIndex;
    this.bindGuideThreeTitle = bindGuideThreeTitle;
    this.bindGuideThreeTitleContainer = bindGuideThreeTitleContainer;
    this.bindGuideTwo = bindGuideTwo;
    this.bindGuideTwoContainer = bindGuideTwoContainer;
    this.bindGuideTwoIndex = bindGuideTwoIndex;
    this.bindGuideTwoTitle = bindGuideTwoTitle;
    this.bindGuideTwoTitleContainer = bindGuideTwoTitleContainer;
    this.divide = divide;
    this.tipTv = tipTv;
    this.tvBtn = tvBtn;
    this.tvMainBar = tvMainBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemBtBindGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemBtBindGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // always done by hand below.
    View root = inflater.inflate(R.layout.activity_system_bt_bind_guide, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, because it is cast before any lookup; any other root class
   * throws ClassCastException.
   */
  @NonNull
  public static ActivitySystemBtBindGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The root is itself the bind_guide_root view, so it is cast rather than looked up.
      RelativeLayout bindGuideRoot = (RelativeLayout) rootView;

      // id is reassigned before each lookup, so after a break it still holds the id that failed;
      // the order of these steps therefore fixes which id the error names when several are absent.
      id = R.id.bind_guide_one;
      View bindGuideOneView = rootView.findViewById(id);
      if (bindGuideOneView == null) {
        break missingId;
      }
      // The nested bind does its own lookups inside bindGuideOneView and throws its own error,
      // naming the inner id, if one of those views is absent.
      ActivitySystemBtBindGuideSystemScreenBinding bindGuideOne = ActivitySystemBtBindGuideSystemScreenBinding.bind(bindGuideOneView);

      id = R.id.bind_guide_one_container;
      // findViewById returns the type the variable asks for, so a view with this id but of another
      // class fails here with ClassCastException, not with the missing-view error.
      FrameLayout bindGuideOneContainer = rootView.findViewById(id);
      if (bindGuideOneContainer == null) {
        break missingId;
      }

      id = R.id.bind_guide_one_index;
      FrameLayout bindGuideOneIndex = rootView.findViewById(id);
      if (bindGuideOneIndex == null) {
        break missingId;
      }

      id = R.id.bind_guide_one_title;
      TextView bindGuideOneTitle = rootView.findViewById(id);
      if (bindGuideOneTitle == null) {
        break missingId;
      }

      id = R.id.bind_guide_one_title_container;
      RelativeLayout bindGuideOneTitleContainer = rootView.findViewById(id);
      if (bindGuideOneTitleContainer == null) {
        break missingId;
      }

      id = R.id.bind_guide_three_index;
      FrameLayout bindGuideThreeIndex = rootView.findViewById(id);
      if (bindGuideThreeIndex == null) {
        break missingId;
      }

      id = R.id.bind_guide_three_title;
      TextView bindGuideThreeTitle = rootView.findViewById(id);
      if (bindGuideThreeTitle == null) {
        break missingId;
      }

      id = R.id.bind_guide_three_title_container;
      RelativeLayout bindGuideThreeTitleContainer = rootView.findViewById(id);
      if (bindGuideThreeTitleContainer == null) {
        break missingId;
      }

      id = R.id.bind_guide_two;
      View bindGuideTwoView = rootView.findViewById(id);
      if (bindGuideTwoView == null) {
        break missingId;
      }
      // bindGuideTwo gets a second, separate instance of the same nested binding class, built over
      // a different subtree from bindGuideOne.
      ActivitySystemBtBindGuideSystemScreenBinding bindGuideTwo = ActivitySystemBtBindGuideSystemScreenBinding.bind(bindGuideTwoView);

      id = R.id.bind_guide_two_container;
      FrameLayout bindGuideTwoContainer = rootView.findViewById(id);
      if (bindGuideTwoContainer == null) {
        break missingId;
      }

      id = R.id.bind_guide_two_index;
      FrameLayout bindGuideTwoIndex = rootView.findViewById(id);
      if (bindGuideTwoIndex == null) {
        break missingId;
      }

      id = R.id.bind_guide_two_title;
      TextView bindGuideTwoTitle = rootView.findViewById(id);
      if (bindGuideTwoTitle == null) {
        break missingId;
      }

      id = R.id.bind_guide_two_title_container;
      RelativeLayout bindGuideTwoTitleContainer = rootView.findViewById(id);
      if (bindGuideTwoTitleContainer == null) {
        break missingId;
      }

      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.tipTv;
      TextView tipTv = rootView.findViewById(id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_main_bar;
      TitleView tvMainBar = rootView.findViewById(id);
      if (tvMainBar == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as bindGuideRoot, so both fields refer to one
      // object.
      return new ActivitySystemBtBindGuideBinding(bindGuideRoot, bindGuideRoot,
          bindGuideOne, bindGuideOneContainer, bindGuideOneIndex, bindGuideOneTitle,
          bindGuideOneTitleContainer, bindGuideThreeIndex, bindGuideThreeTitle,
          bindGuideThreeTitleContainer, bindGuideTwo, bindGuideTwoContainer,
          bindGuideTwoIndex, bindGuideTwoTitle, bindGuideTwoTitleContainer, divide, tipTv, tvBtn,
          tvMainBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name; an absent tv_btn, for
    // example, is reported by that name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means any binding that bind or inflate returns has
    // every field set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
