/*
 * Binds the activity_ranking_setting layout to a ConstraintLayout root with four TextViews, a
 * RadioGroup, three RadioButtons and a TitleView. The inflate methods inflate the layout and then
 * call bind, which resolves the nine ids one by one. Any absent id ends in a NullPointerException
 * that names it.
 */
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

public final class ActivityRankingSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView defaultTv;

  @NonNull
  public final TextView rankingCloseText;

  @NonNull
  public final TextView rankingRuleTv;

  /**
   * The group and the buttons are bound as separate fields. This class sets no checked state or
   * listener on them, leaving both to the caller.
   */
  @NonNull
  public final RadioGroup settingGroup;

  /**
   * The field order One, Three, Two is alphabetical, which is why it differs from counting order.
   * The lookups and constructor parameters follow the same sequence.
   */
  @NonNull
  public final RadioButton settingOneButton;

  @NonNull
  public final RadioButton settingThreeButton;

  @NonNull
  public final RadioButton settingTwoButton;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView updateRankingText;

  private ActivityRankingSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView defaultTv, @NonNull TextView rankingCloseText, @NonNull TextView rankingRuleTv,
      @NonNull RadioGroup settingGroup, @NonNull RadioButton settingOneButton,
      @NonNull RadioButton settingThreeButton, @NonNull RadioButton settingTwoButton,
      @NonNull TitleView titleView, @NonNull TextView updateRankingText) {
    this.rootView = rootView;
    this.defaultTv = defaultTv;
    this.rankingCloseText = rankingCloseText;
    this.rankingRuleTv = rankingRuleTv;
    this.settingGroup = settingGroup;
    this.settingOneButton = settingOneButton;
    this.settingThreeButton = settingThreeButton;
    this.settingTwoButton = settingTwoButton;
    this.titleView = titleView;
    this.updateRankingText = updateRankingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankingSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankingSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root, which bind casts to
    // ConstraintLayout. When attaching is requested, it is done by addView on parent, which must
    // then be non-null.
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

      // The field is rankingCloseText but the id is ranking_close, and setting_one and similar ids
      // differ from their fields in the same way. Use the id spelling when matching a missing-view
      // message.
      id = R.id.ranking_close;
      TextView rankingCloseText = (TextView) rootView.findViewById(id);
      if (rankingCloseText == null) {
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

      id = R.id.setting_one;
      RadioButton settingOneButton = (RadioButton) rootView.findViewById(id);
      if (settingOneButton == null) {
        break missingId;
      }

      id = R.id.setting_three;
      RadioButton settingThreeButton = (RadioButton) rootView.findViewById(id);
      if (settingThreeButton == null) {
        break missingId;
      }

      id = R.id.setting_two;
      RadioButton settingTwoButton = (RadioButton) rootView.findViewById(id);
      if (settingTwoButton == null) {
        break missingId;
      }

      // This layout's TitleView is under the id title_view, unlike titleTv and title in the other
      // layouts here.
      id = R.id.title_view;
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.update_ranking;
      TextView updateRankingText = (TextView) rootView.findViewById(id);
      if (updateRankingText == null) {
        break missingId;
      }

      // settingOneButton, settingThreeButton and settingTwoButton are all RadioButtons passed by position. Keep this
      // order in step with the constructor, since a swap compiles and binds the wrong button. The
      // cast requires a ConstraintLayout root.
      return new ActivityRankingSettingBinding((ConstraintLayout) rootView, defaultTv, rankingCloseText,
          rankingRuleTv, settingGroup, settingOneButton, settingThreeButton, settingTwoButton, titleView,
          updateRankingText);
    }
    // id holds whichever lookup broke out. For example, when setting_two is the only absent view,
    // the message ends in id/setting_two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
