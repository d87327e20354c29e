/*
 * Maps the views of the fragment_user2 layout onto typed final fields, so callers can reach them
 * without doing their own lookups. The inflate overloads turn the layout resource into a view tree
 * and pass its root to bind. bind finds each required child by id in a fixed order and either
 * builds the binding or throws as soon as one is absent. Every field is set once in the
 * constructor, so a binding never holds only some of the views. The root must be a LinearLayout,
 * because bind casts it to that type.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.R;
import com.lanmenix.link.widgets.MainAdvertiseView;

/**
 * Instances come only from bind, since the constructor is private; both inflate methods also reach
 * the constructor through bind.
 */
public final class FragmentUser2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView deviceCount;

  @NonNull
  public final LinearLayout deviceUpdate;

  @NonNull
  public final ImageView deviceUpdateDot;

  @NonNull
  public final LinearLayout encourage;

  @NonNull
  public final LinearLayout fictitiousExperience;

  /**
   * This is the same object as the private root field: bind passes the root view in twice, once
   * cast for root and once as rootView_.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout help;

  @NonNull
  public final MainAdvertiseView meAdvertiseView;

  @NonNull
  public final LinearLayout meTarget;

  @NonNull
  public final ShapeableImageView mineHeader;

  @NonNull
  public final LinearLayout newsTextOrder;

  @NonNull
  public final ImageView rightReturn;

  @NonNull
  public final LinearLayout setting;

  @NonNull
  public final LinearLayout tabFourAll;

  @NonNull
  public final ImageView tabFourImg;

  @NonNull
  public final TextView tabFourText;

  @NonNull
  public final LinearLayout tabOneAll;

  @NonNull
  public final ImageView tabOneImg;

  @NonNull
  public final TextView tabOneText;

  @NonNull
  public final LinearLayout tabThreeAll;

  @NonNull
  public final ImageView tabThreeImg;

  @NonNull
  public final TextView tabThreeText;

  @NonNull
  public final LinearLayout tabTwoAll;

  @NonNull
  public final ImageView tabTwoImg;

  @NonNull
  public final TextView tabTwoText;

  @NonNull
  public final TextView userName;

  /**
   * bind finds this only while the stub is still in the tree. ViewStub.inflate replaces the stub
   * with its layout, so binding a tree whose stub was already inflated fails on this id. After
   * inflation, this field still points at the detached stub.
   */
  @NonNull
  public final ViewStub viewStubPoints;

  @NonNull
  public final LinearLayout voiceService;

  /**
   * The parameter list puts help before rootView, unlike the field declarations, so a call must
   * follow the parameter order rather than the field order.
   */
  private FragmentUser2Binding(@NonNull LinearLayout root, @NonNull TextView deviceCount,
      @NonNull LinearLayout deviceUpdate, @NonNull ImageView deviceUpdateDot,
      @NonNull LinearLayout encourage, @NonNull LinearLayout fictitiousExperience,
      @NonNull LinearLayout help, @NonNull LinearLayout rootView,
      @NonNull MainAdvertiseView meAdvertiseView, @NonNull LinearLayout meTarget,
      @NonNull ShapeableImageView mineHeader, @NonNull LinearLayout newsTextOrder,
      @NonNull ImageView rightReturn, @NonNull LinearLayout setting,
      @NonNull LinearLayout tabFourAll, @NonNull ImageView tabFourImg,
      @NonNull TextView tabFourText, @NonNull LinearLayout tabOneAll, @NonNull ImageView tabOneImg,
      @NonNull TextView tabOneText, @NonNull LinearLayout tabThreeAll,
      @NonNull ImageView tabThreeImg, @NonNull TextView tabThreeText,
      @NonNull LinearLayout tabTwoAll, @NonNull ImageView tabTwoImg, @NonNull TextView tabTwoText,
      @NonNull TextView userName, @NonNull ViewStub viewStubPoints,
      @NonNull LinearLayout voiceService) {
    this.root = root;
    this.deviceCount = deviceCount;
    this.deviceUpdate = deviceUpdate;
    this.deviceUpdateDot = deviceUpdateDot;
    this.encourage = encourage;
    this.fictitiousExperience = fictitiousExperience;
    this.help = help;
    this.rootView = rootView;
    this.meAdvertiseView = meAdvertiseView;
    this.meTarget = meTarget;
    this.mineHeader = mineHeader;
    this.newsTextOrder = newsTextOrder;
    this.rightReturn = rightReturn;
    this.setting = setting;
    this.tabFourAll = tabFourAll;
    this.tabFourImg = tabFourImg;
    this.tabFourText = tabFourText;
    this.tabOneAll = tabOneAll;
    this.tabOneImg = tabOneImg;
    this.tabOneText = tabOneText;
    this.tabThreeAll = tabThreeAll;
    this.tabThreeImg = tabThreeImg;
    this.tabThreeText = tabThreeText;
    this.tabTwoAll = tabTwoAll;
    this.tabTwoImg = tabTwoImg;
    this.tabTwoText = tabTwoText;
    this.userName = userName;
    this.viewStubPoints = viewStubPoints;
    this.voiceService = voiceService;
  }

  /**
   * Returns the root as a LinearLayout, narrowing the View return type of ViewBinding so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentUser2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater lets the root's XML layout attributes become layout params for
   * that parent type, while attaching is left to this method. When attachToParent is true, parent
   * must be non-null, since addView is called on it.
   */
  @NonNull
  public static FragmentUser2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the layout root itself rather than the
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_user2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Looks up each required view under rootView, which must itself be a LinearLayout. A full pass
   * returns a binding with every field non-null. Otherwise it throws a NullPointerException naming
   * the first missing id in lookup order: for example, a tree lacking both device_update and
   * user_name reports device_update.
   */
  @NonNull
  public static FragmentUser2Binding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error message if it is missing.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return so control falls
    // through to the throw below. The label shares its name with the local string declared later,
    // which Java allows because labels and variables live in separate namespaces.
    missingId: {
      id = R.id.device_count;
      TextView deviceCount = rootView.findViewById(R.id.device_count);
      if (deviceCount == null) {
        break missingId;
      }

      id = R.id.device_update;
      LinearLayout deviceUpdate = rootView.findViewById(R.id.device_update);
      if (deviceUpdate == null) {
        break missingId;
      }

      id = R.id.device_update_dot;
      ImageView deviceUpdateDot = rootView.findViewById(R.id.device_update_dot);
      if (deviceUpdateDot == null) {
        break missingId;
      }

      id = R.id.encourage;
      LinearLayout encourage = rootView.findViewById(R.id.encourage);
      if (encourage == null) {
        break missingId;
      }

      id = R.id.fictitious_experience;
      LinearLayout fictitiousExperience = rootView.findViewById(R.id.fictitious_experience);
      if (fictitiousExperience == null) {
        break missingId;
      }

      id = R.id.help;
      LinearLayout help = rootView.findViewById(R.id.help);
      if (help == null) {
        break missingId;
      }

      // The cast runs partway through the lookups, so a root of the wrong type raises
      // ClassCastException only if the six lookups above succeed; a missing earlier view is
      // reported first.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.me_AdvertiseView;
      MainAdvertiseView meAdvertiseView = rootView.findViewById(R.id.me_AdvertiseView);
      if (meAdvertiseView == null) {
        break missingId;
      }

      id = R.id.me_target;
      LinearLayout meTarget = rootView.findViewById(R.id.me_target);
      if (meTarget == null) {
        break missingId;
      }

      id = R.id.mine_header;
      ShapeableImageView mineHeader = rootView.findViewById(R.id.mine_header);
      if (mineHeader == null) {
        break missingId;
      }

      id = R.id.news_text_order;
      LinearLayout newsTextOrder = rootView.findViewById(R.id.news_text_order);
      if (newsTextOrder == null) {
        break missingId;
      }

      id = R.id.right_return;
      ImageView rightReturn = rootView.findViewById(R.id.right_return);
      if (rightReturn == null) {
        break missingId;
      }

      id = R.id.setting;
      LinearLayout setting = rootView.findViewById(R.id.setting);
      if (setting == null) {
        break missingId;
      }

      id = R.id.tab_four_all;
      LinearLayout tabFourAll = rootView.findViewById(R.id.tab_four_all);
      if (tabFourAll == null) {
        break missingId;
      }

      id = R.id.tab_four_img;
      ImageView tabFourImg = rootView.findViewById(R.id.tab_four_img);
      if (tabFourImg == null) {
        break missingId;
      }

      id = R.id.tab_four_text;
      TextView tabFourText = rootView.findViewById(R.id.tab_four_text);
      if (tabFourText == null) {
        break missingId;
      }

      id = R.id.tab_one_all;
      LinearLayout tabOneAll = rootView.findViewById(R.id.tab_one_all);
      if (tabOneAll == null) {
        break missingId;
      }

      id = R.id.tab_one_img;
      ImageView tabOneImg = rootView.findViewById(R.id.tab_one_img);
      if (tabOneImg == null) {
        break missingId;
      }

      id = R.id.tab_one_text;
      TextView tabOneText = rootView.findViewById(R.id.tab_one_text);
      if (tabOneText == null) {
        break missingId;
      }

      id = R.id.tab_three_all;
      LinearLayout tabThreeAll = rootView.findViewById(R.id.tab_three_all);
      if (tabThreeAll == null) {
        break missingId;
      }

      id = R.id.tab_three_img;
      ImageView tabThreeImg = rootView.findViewById(R.id.tab_three_img);
      if (tabThreeImg == null) {
        break missingId;
      }

      id = R.id.tab_three_text;
      TextView tabThreeText = rootView.findViewById(R.id.tab_three_text);
      if (tabThreeText == null) {
        break missingId;
      }

      id = R.id.tab_two_all;
      LinearLayout tabTwoAll = rootView.findViewById(R.id.tab_two_all);
      if (tabTwoAll == null) {
        break missingId;
      }

      id = R.id.tab_two_img;
      ImageView tabTwoImg = rootView.findViewById(R.id.tab_two_img);
      if (tabTwoImg == null) {
        break missingId;
      }

      id = R.id.tab_two_text;
      TextView tabTwoText = rootView.findViewById(R.id.tab_two_text);
      if (tabTwoText == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      id = R.id.view_stub_points;
      ViewStub viewStubPoints = rootView.findViewById(R.id.view_stub_points);
      if (viewStubPoints == null) {
        break missingId;
      }

      id = R.id.voice_service;
      LinearLayout voiceService = rootView.findViewById(R.id.voice_service);
      if (voiceService == null) {
        break missingId;
      }

      // The root is cast again here for the root field; both casts yield the same object as
      // rootView_.
      return new FragmentUser2Binding((LinearLayout) rootView, deviceCount, deviceUpdate,
          deviceUpdateDot, encourage, fictitiousExperience, help, rootView_, meAdvertiseView,
          meTarget, mineHeader, newsTextOrder, rightReturn, setting, tabFourAll, tabFourImg,
          tabFourText, tabOneAll, tabOneImg, tabOneText, tabThreeAll, tabThreeImg, tabThreeText,
          tabTwoAll, tabTwoImg, tabTwoText, userName, viewStubPoints, voiceService);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
