package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.location.R;

/**
 * Views of the ranking setting layout: a radio group with three options, several texts and a
 * title.
 */
public final class ActivityRankingSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView defaultTv;

  @NonNull
  public final TextView rankingClose;

  @NonNull
  public final TextView rankingRuleTv;

  @NonNull
  public final RadioGroup settingGroup;

  @NonNull
  public final RadioButton settingOne;

  @NonNull
  public final RadioButton settingThree;

  @NonNull
  public final RadioButton settingTwo;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView updateRanking;

  private ActivityRankingSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView defaultTv, @NonNull TextView rankingClose, @NonNull TextView rankingRuleTv,
      @NonNull RadioGroup settingGroup, @NonNull RadioButton settingOne,
      @NonNull RadioButton settingThree, @NonNull RadioButton settingTwo,
      @NonNull TitleView titleView, @NonNull TextView updateRanking) {
    this.rootView = rootView;
    this.defaultTv = defaultTv;
    this.rankingClose = rankingClose;
    this.rankingRuleTv = rankingRuleTv;
    this.settingGroup = settingGroup;
    this.settingOne = settingOne;
    this.settingThree = settingThree;
    this.settingTwo = settingTwo;
    this.titleView = titleView;
    this.updateRanking = updateRanking;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankingSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankingSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds below, so bind gets the inflated root rather than parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ranking_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankingSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.defaultTv;
      TextView defaultTv = (TextView) rootView.findViewById(id);
      if (defaultTv == null) {
        break missingId;
      }

      id = R.id.ranking_close;
      TextView rankingClose = (TextView) rootView.findViewById(id);
      if (rankingClose == null) {
        break missingId;
      }

      id = R.id.rankingRuleTv;
      TextView rankingRuleTv = (TextView) rootView.findViewById(id);
      if (rankingRuleTv == null) {
        break missingId;
      }

      id = R.id.setting_group;
      RadioGroup settingGroup = (RadioGroup) rootView.findViewById(id);
      if (settingGroup == null) {
        break missingId;
      }

      // Lookups follow alphabetical id order, so setting_three comes before setting_two. The
      // fields and constructor parameters follow the same order.
      id = R.id.setting_one;
      RadioButton settingOne = (RadioButton) rootView.findViewById(id);
      if (settingOne == null) {
        break missingId;
      }

      id = R.id.setting_three;
      RadioButton settingThree = (RadioButton) rootView.findViewById(id);
      if (settingThree == null) {
        break missingId;
      }

      id = R.id.setting_two;
      RadioButton settingTwo = (RadioButton) rootView.findViewById(id);
      if (settingTwo == null) {
        break missingId;
      }

      // The title is found by title_view, unlike titleTv in other layouts of this module.
      id = R.id.title_view;
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.update_ranking;
      TextView updateRanking = (TextView) rootView.findViewById(id);
      if (updateRanking == null) {
        break missingId;
      }

      // settingOne, settingThree and settingTwo are all RadioButtons passed by position. Keep this
      // order in step with the constructor, since a swap compiles and binds the wrong button. The
      // cast requires a ConstraintLayout root.
      return new ActivityRankingSettingBinding((ConstraintLayout) rootView, defaultTv, rankingClose,
          rankingRuleTv, settingGroup, settingOne, settingThree, settingTwo, titleView,
          updateRanking);
    }
    // Reached only through a break, with id set to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
