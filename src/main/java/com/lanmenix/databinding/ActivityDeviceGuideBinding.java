/*
 * Holds typed references to the fourteen views the activity_device_guide layout must contain, plus
 * its LinearLayout root, so callers read fields instead of calling findViewById again and again.
 * Both inflate overloads build the tree from that layout and pass it to bind. bind can also be
 * called on a tree inflated elsewhere. bind looks up every ID in a fixed order and calls the
 * private constructor only when all are found; otherwise it throws, so no field of an instance is
 * ever null.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.lanmenix.R;
import com.lanmenix.link.widgets.TextNumberLayout;

public final class ActivityDeviceGuideBinding implements ViewBinding {
  /**
   * Top of the tree, exposed only through getRoot; it is whatever view was handed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox deviceStatueConfirmCb;

  @NonNull
  public final TextView deviceStatueFail;

  /**
   * The four TextNumberLayout fields are declared and looked up in alphabetical order of their
   * names (four, one, three, two), and bind's order decides which ID is reported when several are
   * missing.
   */
  @NonNull
  public final TextNumberLayout guideTextFour;

  @NonNull
  public final TextNumberLayout guideTextOne;

  @NonNull
  public final TextNumberLayout guideTextThree;

  @NonNull
  public final TextNumberLayout guideTextTwo;

  @NonNull
  public final ImageView ivDot1;

  @NonNull
  public final ImageView ivDot2;

  @NonNull
  public final ImageView ivDot3;

  @NonNull
  public final ImageView ivDot4;

  @NonNull
  public final LinearLayout layoutDot;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so bind is the only caller and calls it only after its null checks; the references
   * are stored as given.
   */
  private ActivityDeviceGuideBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox deviceStatueConfirmCb, @NonNull TextView deviceStatueFail,
      @NonNull TextNumberLayout guideTextFour, @NonNull TextNumberLayout guideTextOne,
      @NonNull TextNumberLayout guideTextThree, @NonNull TextNumberLayout guideTextTwo,
      @NonNull ImageView ivDot1, @NonNull ImageView ivDot2, @NonNull ImageView ivDot3,
      @NonNull ImageView ivDot4, @NonNull LinearLayout layoutDot, @NonNull TextView tvNext,
      @NonNull TextView tvTips, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.deviceStatueConfirmCb = deviceStatueConfirmCb;
    this.deviceStatueFail = deviceStatueFail;
    this.guideTextFour = guideTextFour;
    this.guideTextOne = guideTextOne;
    this.guideTextThree = guideTextThree;
    this.guideTextTwo = guideTextTwo;
    this.ivDot1 = ivDot1;
    this.ivDot2 = ivDot2;
    this.ivDot3 = ivDot3;
    this.ivDot4 = ivDot4;
    this.layoutDot = layoutDot;
    this.tvNext = tvNext;
    this.tvTips = tvTips;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object bind received; every field's view was found within it.
    return rootView;
  }

  @NonNull
  public static ActivityDeviceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no layout params from a container and is
    // returned detached for the caller to place, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is wanted, because attaching inside
    // inflate would make it return the parent instead of the layout's root; parent is still passed
    // so the root receives layout params that suit it.
    View root = inflater.inflate(R.layout.activity_device_guide, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this line throws NullPointerException, as
      // parent is not checked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceGuideBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the failing ID; for example, if
      // the first two views are found but guide_text_four is not, control jumps to the throw with
      // id equal to R.id.guide_text_four and no later ID is searched.
      id = R.id.device_statue_confirm_cb;
      // findViewById checks rootView itself and all its descendants; assigning the result to
      // CheckBox casts it, so a view with this ID but another type throws ClassCastException
      // rather than being reported as missing.
      CheckBox deviceStatueConfirmCb = rootView.findViewById(id);
      if (deviceStatueConfirmCb == null) {
        break missingId;
      }

      id = R.id.device_statue_fail;
      TextView deviceStatueFail = rootView.findViewById(id);
      if (deviceStatueFail == null) {
        break missingId;
      }

      id = R.id.guide_text_four;
      TextNumberLayout guideTextFour = rootView.findViewById(id);
      if (guideTextFour == null) {
        break missingId;
      }

      id = R.id.guide_text_one;
      TextNumberLayout guideTextOne = rootView.findViewById(id);
      if (guideTextOne == null) {
        break missingId;
      }

      id = R.id.guide_text_three;
      TextNumberLayout guideTextThree = rootView.findViewById(id);
      if (guideTextThree == null) {
        break missingId;
      }

      id = R.id.guide_text_two;
      TextNumberLayout guideTextTwo = rootView.findViewById(id);
      if (guideTextTwo == null) {
        break missingId;
      }

      id = R.id.iv_dot_1;
      ImageView ivDot1 = rootView.findViewById(id);
      if (ivDot1 == null) {
        break missingId;
      }

      id = R.id.iv_dot_2;
      ImageView ivDot2 = rootView.findViewById(id);
      if (ivDot2 == null) {
        break missingId;
      }

      id = R.id.iv_dot_3;
      ImageView ivDot3 = rootView.findViewById(id);
      if (ivDot3 == null) {
        break missingId;
      }

      id = R.id.iv_dot_4;
      ImageView ivDot4 = rootView.findViewById(id);
      if (ivDot4 == null) {
        break missingId;
      }

      id = R.id.layout_dot;
      LinearLayout layoutDot = rootView.findViewById(id);
      if (layoutDot == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; a root that is not a LinearLayout still
      // fails here with ClassCastException.
      return new ActivityDeviceGuideBinding((LinearLayout) rootView, deviceStatueConfirmCb,
          deviceStatueFail, guideTextFour, guideTextOne, guideTextThree, guideTextTwo, ivDot1, ivDot2,
          ivDot3, ivDot4, layoutDot, tvNext, tvTips, viewPager);
    }
    // The message carries the full resource name from getResourceName, in package:type/entry form,
    // not the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
