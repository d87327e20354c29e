/*
 * Holds typed references to the activity_contact_person layout's root RelativeLayout and fifteen
 * of its child views. Callers either inflate the layout through inflate, which then calls bind, or
 * pass an already inflated view straight to bind. bind looks up each child by id in a fixed order
 * and builds the object only when all fifteen are found; otherwise it throws a
 * NullPointerException naming the first missing id. The fields are final and set once by the
 * private constructor, so the view references stay fixed for the life of the object.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.NearRecyclerView;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityContactPersonBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind fills it by casting the passed view to
   * RelativeLayout, so the layout's top element must be a RelativeLayout or a subclass, or the
   * cast throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under the id R.id.divide, not an id matching the field name, so renaming that id in the
   * layout means changing the lookup in bind as well.
   */
  @NonNull
  public final LinearLayout divideLayout;

  @NonNull
  public final ImageView ivAlarm;

  @NonNull
  public final ImageView ivPermission;

  @NonNull
  public final TextView maxAddContactsTip;

  @NonNull
  public final LinearLayout noContactsTip;

  /**
   * NearRecyclerView comes from an imported UI library; bind casts the found view to that class,
   * so a plain RecyclerView under recyclerView_sort would fail the cast.
   */
  @NonNull
  public final NearRecyclerView recyclerViewSort;

  @NonNull
  public final RelativeLayout rlPermissionTip;

  @NonNull
  public final Button subContactPersonBtn;

  @NonNull
  public final RelativeLayout tip;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvAddContactHit;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvPermissionContent;

  @NonNull
  public final TextView tvPermissionTitle;

  /**
   * Looked up under view_Bluetooth_Pairing_Instructions; the mixed case is part of the resource
   * name and has to match the layout's id exactly.
   */
  @NonNull
  public final TextView viewBluetoothPairingInstructions;

  /**
   * Only bind calls this private constructor, and only after every lookup returned a view, so each
   * field is non-null in any instance that exists.
   */
  private ActivityContactPersonBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout divideLayout, @NonNull ImageView ivAlarm, @NonNull ImageView ivPermission,
      @NonNull TextView maxAddContactsTip, @NonNull LinearLayout noContactsTip,
      @NonNull NearRecyclerView recyclerViewSort, @NonNull RelativeLayout rlPermissionTip,
      @NonNull Button subContactPersonBtn, @NonNull RelativeLayout tip, @NonNull TitleView titleView,
      @NonNull TextView tvAddContactHit, @NonNull TextView tvDelete,
      @NonNull TextView tvPermissionContent, @NonNull TextView tvPermissionTitle,
      @NonNull TextView viewBluetoothPairingInstructions) {
    this.rootView = rootView;
    this.divideLayout = divideLayout;
    this.ivAlarm = ivAlarm;
    this.ivPermission = ivPermission;
    this.maxAddContactsTip = maxAddContactsTip;
    this.noContactsTip = noContactsTip;
    this.recyclerViewSort = recyclerViewSort;
    this.rlPermissionTip = rlPermissionTip;
    this.subContactPersonBtn = subContactPersonBtn;
    this.tip = tip;
    this.titleView = titleView;
    this.tvAddContactHit = tvAddContactHit;
    this.tvDelete = tvDelete;
    this.tvPermissionContent = tvPermissionContent;
    this.tvPermissionTitle = tvPermissionTitle;
    this.viewBluetoothPairingInstructions = viewBluetoothPairingInstructions;
  }

  /**
   * Returns the view bind received, typed as RelativeLayout; every public field refers to a view
   * inside this subtree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * parent and the caller has to place it, for example through getRoot.
   */
  @NonNull
  public static ActivityContactPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent, when given, only supplies layout
    // parameters, and attaching happens on the next line so that bind runs on the same root either
    // way.
    View root = inflater.inflate(R.layout.activity_contact_person, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from activity_contact_person and returns a binding over it, or
   * throws if any of the fifteen ids is absent; findViewById checks rootView itself as well as its
   * descendants.
   */
  @NonNull
  public static ActivityContactPersonBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so if both iv_alarm and
      // tv_delete were absent, the exception would name only iv_alarm.
      id = R.id.divide;
      LinearLayout divideLayout = (LinearLayout) rootView.findViewById(id);
      if (divideLayout == null) {
        break missingId;
      }

      id = R.id.iv_alarm;
      ImageView ivAlarm = (ImageView) rootView.findViewById(id);
      if (ivAlarm == null) {
        break missingId;
      }

      id = R.id.iv_permission;
      ImageView ivPermission = (ImageView) rootView.findViewById(id);
      if (ivPermission == null) {
        break missingId;
      }

      id = R.id.max_add_contacts_tip;
      TextView maxAddContactsTip = (TextView) rootView.findViewById(id);
      if (maxAddContactsTip == null) {
        break missingId;
      }

      id = R.id.no_contacts_tip;
      LinearLayout noContactsTip = (LinearLayout) rootView.findViewById(id);
      if (noContactsTip == null) {
        break missingId;
      }

      id = R.id.recyclerView_sort;
      NearRecyclerView recyclerViewSort = (NearRecyclerView) rootView.findViewById(id);
      if (recyclerViewSort == null) {
        break missingId;
      }

      id = R.id.rl_permission_tip;
      RelativeLayout rlPermissionTip = (RelativeLayout) rootView.findViewById(id);
      if (rlPermissionTip == null) {
        break missingId;
      }

      id = R.id.sub_contact_person_btn;
      Button subContactPersonBtn = (Button) rootView.findViewById(id);
      if (subContactPersonBtn == null) {
        break missingId;
      }

      id = R.id.tip;
      RelativeLayout tip = (RelativeLayout) rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_add_contact_hit;
      TextView tvAddContactHit = (TextView) rootView.findViewById(id);
      if (tvAddContactHit == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = (TextView) rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_permission_content;
      TextView tvPermissionContent = (TextView) rootView.findViewById(id);
      if (tvPermissionContent == null) {
        break missingId;
      }

      id = R.id.tv_permission_title;
      TextView tvPermissionTitle = (TextView) rootView.findViewById(id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      id = R.id.view_Bluetooth_Pairing_Instructions;
      TextView viewBluetoothPairingInstructions = (TextView) rootView.findViewById(id);
      if (viewBluetoothPairingInstructions == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned views; the root cast happens here, after
      // the id checks, so a wrong root type surfaces as ClassCastException rather than as the
      // missing-id error.
      return new ActivityContactPersonBinding((RelativeLayout) rootView, divideLayout, ivAlarm,
          ivPermission, maxAddContactsTip, noContactsTip, recyclerViewSort, rlPermissionTip,
          subContactPersonBtn, tip, titleView, tvAddContactHit, tvDelete, tvPermissionContent,
          tvPermissionTitle, viewBluetoothPairingInstructions);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so a missing
    // tv_delete yields a message ending in id/tv_delete rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
