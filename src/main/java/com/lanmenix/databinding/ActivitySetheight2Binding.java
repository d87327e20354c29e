/*
 * Wraps the views of the activity_setheight2 layout in one object whose final fields hold each
 * child, so callers reach them without their own findViewById calls. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up thirteen children in a fixed order
 * and turns the two included sub-layouts into their own binding objects. It calls the private
 * constructor only when every lookup has succeeded; a missing child stops the lookups at once and
 * ends in a NullPointerException that names the first absent ID.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

public final class ActivitySetheight2Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot and getRootLayout. bind casts the passed root to
   * RelativeLayout, so the layout's top element must be one or bind fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout heightLayout;

  /**
   * Holds a binding object for an included sub-layout rather than a raw view; its children are
   * reached through that object's own members.
   */
  @NonNull
  public final IncludePreviousNextLayoutBinding nextLayout;

  @NonNull
  public final RelativeLayout rlIn;

  @NonNull
  public final RelativeLayout rlMi;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvTitleTip;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUnit2;

  @NonNull
  public final TextView tvUnit3;

  @NonNull
  public final LayoutUnitModeSelectorBinding unitMode;

  @NonNull
  public final WheelView wvHeight;

  @NonNull
  public final WheelView wvIn1;

  @NonNull
  public final WheelView wvIn2;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so each field is set once
   * and is never null for the life of the object.
   */
  private ActivitySetheight2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout heightLayout, @NonNull IncludePreviousNextLayoutBinding nextLayout,
      @NonNull RelativeLayout rlIn, @NonNull RelativeLayout rlMi, @NonNull TextView tvDes,
      @NonNull TextView tvTitleTip, @NonNull TextView tvUnit, @NonNull TextView tvUnit2,
      @NonNull TextView tvUnit3, @NonNull LayoutUnitModeSelectorBinding unitMode,
      @NonNull WheelView wvHeight, @NonNull WheelView wvIn1, @NonNull WheelView wvIn2) {
    this.rootView = rootView;
    this.heightLayout = heightLayout;
    this.nextLayout = nextLayout;
    this.rlIn = rlIn;
    this.rlMi = rlMi;
    this.tvDes = tvDes;
    this.tvTitleTip = tvTitleTip;
    this.tvUnit = tvUnit;
    this.tvUnit2 = tvUnit2;
    this.tvUnit3 = tvUnit3;
    this.unitMode = unitMode;
    this.wvHeight = wvHeight;
    this.wvIn1 = wvIn1;
    this.wvIn2 = wvIn2;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Satisfies the ViewBinding contract by returning the same root that getRootLayout returns,
    // typed as a plain View.
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * This form has no parent, so the tree is built detached and the caller must attach getRoot()
   * itself, for example through setContentView.
   */
  @NonNull
  public static ActivitySetheight2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetheight2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout parameters from the
    // parent without adding the view; the add is done explicitly below.
    View root = inflater.inflate(R.layout.activity_setheight2, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetheight2Binding bind(@NonNull View rootView) {
    // Set before each lookup so that, on any break, it holds the ID of the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the constructor and falls
    // through to the error path below.
    missingId: {
      id = R.id.layout_height;
      RelativeLayout heightLayout = (RelativeLayout) rootView.findViewById(id);
      if (heightLayout == null) {
        break missingId;
      }

      // Looked up as a plain View because it is the root of an included layout; it is then wrapped
      // by that layout's own bind.
      id = R.id.nexLayout;
      View nexLayout = rootView.findViewById(id);
      if (nexLayout == null) {
        break missingId;
      }
      IncludePreviousNextLayoutBinding binding_nextLayout = IncludePreviousNextLayoutBinding.bind(nexLayout);

      id = R.id.rlIn;
      RelativeLayout rlIn = (RelativeLayout) rootView.findViewById(id);
      if (rlIn == null) {
        break missingId;
      }

      id = R.id.rlMi;
      RelativeLayout rlMi = (RelativeLayout) rootView.findViewById(id);
      if (rlMi == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = (TextView) rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_title_tip;
      TextView tvTitleTip = (TextView) rootView.findViewById(id);
      if (tvTitleTip == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = (TextView) rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_unit2;
      TextView tvUnit2 = (TextView) rootView.findViewById(id);
      if (tvUnit2 == null) {
        break missingId;
      }

      id = R.id.tv_unit3;
      TextView tvUnit3 = (TextView) rootView.findViewById(id);
      if (tvUnit3 == null) {
        break missingId;
      }

      id = R.id.unitMode;
      View unitMode = rootView.findViewById(id);
      if (unitMode == null) {
        break missingId;
      }
      // Same two-step handling as nextLayout: after the null check, the unitMode root is wrapped
      // in LayoutUnitModeSelectorBinding before the lookups go on.
      LayoutUnitModeSelectorBinding binding_unitMode = LayoutUnitModeSelectorBinding.bind(unitMode);

      id = R.id.wv_height;
      WheelView wvHeight = (WheelView) rootView.findViewById(id);
      if (wvHeight == null) {
        break missingId;
      }

      id = R.id.wv_in1;
      WheelView wvIn1 = (WheelView) rootView.findViewById(id);
      if (wvIn1 == null) {
        break missingId;
      }

      id = R.id.wv_in2;
      WheelView wvIn2 = (WheelView) rootView.findViewById(id);
      if (wvIn2 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded. The root is cast to RelativeLayout
      // here, after the checks.
      return new ActivitySetheight2Binding((RelativeLayout) rootView, heightLayout,
          binding_nextLayout, rlIn, rlMi, tvDes, tvTitleTip, tvUnit, tvUnit2, tvUnit3,
          binding_unitMode, wvHeight, wvIn1, wvIn2);
    }
    // getResourceName gives the full name, in package:type/entry form, of the ID whose lookup
    // failed. For example, if wv_in1 and wv_in2 are both absent, the lookups stop at wv_in1 and
    // only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
