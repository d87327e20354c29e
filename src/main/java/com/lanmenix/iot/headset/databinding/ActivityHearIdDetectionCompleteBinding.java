/*
 * Binds the activity_hear_id_detection_complete layout to 35 final fields of many view types under
 * a NestedScrollView root, among them a CustomRadarChart, a WebAreaView, a Toolbar and a separate
 * ScrollView. The inflate overloads and direct callers all go through bind, which runs 35 lookups
 * inside one labelled block, in alphabetical order of id name. The first lookup that returns null
 * breaks out and becomes a NullPointerException naming that id. The private constructor is reached
 * only when all 35 lookups succeed, so an instance never holds a null view.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.graph.CustomRadarChart;
import com.lanmenix.iot.headset.widget.WebAreaView;

public final class ActivityHearIdDetectionCompleteBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView auditionBeforeImage;

  @NonNull
  public final TextView auditionBeforeText;

  @NonNull
  public final ImageView auditionBehindImage;

  @NonNull
  public final TextView auditionBehindText;

  @NonNull
  public final ImageView beforePlayingIcon;

  @NonNull
  public final ImageView behindPlayingIcon;

  @NonNull
  public final RelativeLayout btnAuditionBefore;

  @NonNull
  public final RelativeLayout btnAuditionBehind;

  /**
   * Typed as a plain View, so any view class under button_divider passes the lookup.
   */
  @NonNull
  public final View buttonDivider;

  @NonNull
  public final Button buttonExit;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button buttonUsage;

  @NonNull
  public final TextView detectionName;

  @NonNull
  public final ImageView emptyHolder;

  /**
   * Bound to R.id.enhance_des_id, an id not spelled like the field. Fields are ordered by id name,
   * which places this one between emptyHolder and enhancePlanLayout.
   */
  @NonNull
  public final TextView enhanceDesText;

  @NonNull
  public final LinearLayout enhancePlanLayout;

  @NonNull
  public final LinearLayout errorEmpty;

  @NonNull
  public final RelativeLayout errorLayout;

  /**
   * One of six text fields named low through very high. bind looks them up in alphabetical id
   * order, which puts high_text before low_text and very_high_text near the end.
   */
  @NonNull
  public final TextView highText;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final TextView lowText;

  @NonNull
  public final TextView mediumHighText;

  @NonNull
  public final TextView mediumLowText;

  @NonNull
  public final TextView mediumText;

  @NonNull
  public final TextView planText;

  @NonNull
  public final ImageView planTipsView;

  @NonNull
  public final LinearLayout progressLayout;

  /**
   * A CustomRadarChart from this module's graph package. A view of another class under radar_chart
   * makes bind throw ClassCastException rather than the NullPointerException used for missing ids.
   */
  @NonNull
  public final CustomRadarChart radarChart;

  @NonNull
  public final Button retryButton;

  /**
   * A ScrollView distinct from the NestedScrollView root. bind requires both: the root through its
   * cast, and this one through the R.id.scroll_view lookup.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout tipsContainer;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView topTips;

  @NonNull
  public final TextView veryHighText;

  /**
   * Last field, matching web_area_view as the last lookup in bind and the last constructor
   * argument.
   */
  @NonNull
  public final WebAreaView webAreaView;

  /**
   * Private, and takes 36 arguments in a fixed id order. Adding a view means adding a field, a
   * parameter here, an assignment, a lookup and an argument at the call in bind, each in the same
   * position.
   */
  private ActivityHearIdDetectionCompleteBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView auditionBeforeImage, @NonNull TextView auditionBeforeText,
      @NonNull ImageView auditionBehindImage, @NonNull TextView auditionBehindText,
      @NonNull ImageView beforePlayingIcon, @NonNull ImageView behindPlayingIcon,
      @NonNull RelativeLayout btnAuditionBefore, @NonNull RelativeLayout btnAuditionBehind,
      @NonNull View buttonDivider, @NonNull Button buttonExit, @NonNull LinearLayout buttonLayout,
      @NonNull Button buttonUsage, @NonNull TextView detectionName, @NonNull ImageView emptyHolder,
      @NonNull TextView enhanceDesText, @NonNull LinearLayout enhancePlanLayout,
      @NonNull LinearLayout errorEmpty, @NonNull RelativeLayout errorLayout,
      @NonNull TextView highText, @NonNull ImageView loadingView, @NonNull TextView lowText,
      @NonNull TextView mediumHighText, @NonNull TextView mediumLowText,
      @NonNull TextView mediumText, @NonNull TextView planText, @NonNull ImageView planTipsView,
      @NonNull LinearLayout progressLayout, @NonNull CustomRadarChart radarChart,
      @NonNull Button retryButton, @NonNull ScrollView scrollView,
      @NonNull LinearLayout tipsContainer, @NonNull Toolbar toolBar, @NonNull TextView topTips,
      @NonNull TextView veryHighText, @NonNull WebAreaView webAreaView) {
    // Only stores references and changes no view, so every view's state is as the layout inflated
    // it.
    this.rootView = rootView;
    this.auditionBeforeImage = auditionBeforeImage;
    this.auditionBeforeText = auditionBeforeText;
    this.auditionBehindImage = auditionBehindImage;
    this.auditionBehindText = auditionBehindText;
    this.beforePlayingIcon = beforePlayingIcon;
    this.behindPlayingIcon = behindPlayingIcon;
    this.btnAuditionBefore = btnAuditionBefore;
    this.btnAuditionBehind = btnAuditionBehind;
    this.buttonDivider = buttonDivider;
    this.buttonExit = buttonExit;
    this.buttonLayout = buttonLayout;
    this.buttonUsage = buttonUsage;
    this.detectionName = detectionName;
    this.emptyHolder = emptyHolder;
    this.enhanceDesText = enhanceDesText;
    this.enhancePlanLayout = enhancePlanLayout;
    this.errorEmpty = errorEmpty;
    this.errorLayout = errorLayout;
    this.highText = highText;
    this.loadingView = loadingView;
    this.lowText = lowText;
    this.mediumHighText = mediumHighText;
    this.mediumLowText = mediumLowText;
    this.mediumText = mediumText;
    this.planText = planText;
    this.planTipsView = planTipsView;
    this.progressLayout = progressLayout;
    this.radarChart = radarChart;
    this.retryButton = retryButton;
    this.scrollView = scrollView;
    this.tipsContainer = tipsContainer;
    this.toolBar = toolBar;
    this.topTips = topTips;
    this.veryHighText = veryHighText;
    this.webAreaView = webAreaView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHearIdDetectionCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the root is returned detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHearIdDetectionCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. A parent, if given, only shapes the root's layout params,
    // and addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_hear_id_detection_complete, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null, this throws NullPointerException before any
      // lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHearIdDetectionCompleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // First of 35 lookups. Each one writes id before calling findViewById, so the value is still
      // there if the break fires.
      id = R.id.audition_before_image;
      ImageView auditionBeforeImage = rootView.findViewById(id);
      if (auditionBeforeImage == null) {
        break missingId;
      }

      id = R.id.audition_before_text;
      TextView auditionBeforeText = rootView.findViewById(id);
      if (auditionBeforeText == null) {
        break missingId;
      }

      id = R.id.audition_behind_image;
      ImageView auditionBehindImage = rootView.findViewById(id);
      if (auditionBehindImage == null) {
        break missingId;
      }

      id = R.id.audition_behind_text;
      TextView auditionBehindText = rootView.findViewById(id);
      if (auditionBehindText == null) {
        break missingId;
      }

      id = R.id.before_playing_icon;
      ImageView beforePlayingIcon = rootView.findViewById(id);
      if (beforePlayingIcon == null) {
        break missingId;
      }

      id = R.id.behind_playing_icon;
      ImageView behindPlayingIcon = rootView.findViewById(id);
      if (behindPlayingIcon == null) {
        break missingId;
      }

      id = R.id.btn_audition_before;
      RelativeLayout btnAuditionBefore = rootView.findViewById(id);
      if (btnAuditionBefore == null) {
        break missingId;
      }

      id = R.id.btn_audition_behind;
      RelativeLayout btnAuditionBehind = rootView.findViewById(id);
      if (btnAuditionBehind == null) {
        break missingId;
      }

      id = R.id.button_divider;
      View buttonDivider = rootView.findViewById(id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.button_exit;
      Button buttonExit = rootView.findViewById(id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.button_usage;
      Button buttonUsage = rootView.findViewById(id);
      if (buttonUsage == null) {
        break missingId;
      }

      id = R.id.detection_name;
      TextView detectionName = rootView.findViewById(id);
      if (detectionName == null) {
        break missingId;
      }

      id = R.id.empty_holder;
      ImageView emptyHolder = rootView.findViewById(id);
      if (emptyHolder == null) {
        break missingId;
      }

      // The id name enhance_des_id sorts after empty_holder and before enhance_plan_layout, which
      // sets this lookup's position.
      id = R.id.enhance_des_id;
      TextView enhanceDesText = rootView.findViewById(id);
      if (enhanceDesText == null) {
        break missingId;
      }

      id = R.id.enhance_plan_layout;
      LinearLayout enhancePlanLayout = rootView.findViewById(id);
      if (enhancePlanLayout == null) {
        break missingId;
      }

      id = R.id.error_empty;
      LinearLayout errorEmpty = rootView.findViewById(id);
      if (errorEmpty == null) {
        break missingId;
      }

      id = R.id.error_layout;
      RelativeLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.high_text;
      TextView highText = rootView.findViewById(id);
      if (highText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ImageView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.low_text;
      TextView lowText = rootView.findViewById(id);
      if (lowText == null) {
        break missingId;
      }

      id = R.id.medium_high_text;
      TextView mediumHighText = rootView.findViewById(id);
      if (mediumHighText == null) {
        break missingId;
      }

      id = R.id.medium_low_text;
      TextView mediumLowText = rootView.findViewById(id);
      if (mediumLowText == null) {
        break missingId;
      }

      id = R.id.medium_text;
      TextView mediumText = rootView.findViewById(id);
      if (mediumText == null) {
        break missingId;
      }

      id = R.id.plan_text;
      TextView planText = rootView.findViewById(id);
      if (planText == null) {
        break missingId;
      }

      id = R.id.plan_tips_view;
      ImageView planTipsView = rootView.findViewById(id);
      if (planTipsView == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.radar_chart;
      // Assigning to CustomRadarChart casts the generic findViewById result. A view of the wrong
      // class fails here, while a missing view yields null and breaks.
      CustomRadarChart radarChart = rootView.findViewById(id);
      if (radarChart == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tips_container;
      LinearLayout tipsContainer = rootView.findViewById(id);
      if (tipsContainer == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_tips;
      TextView topTips = rootView.findViewById(id);
      if (topTips == null) {
        break missingId;
      }

      id = R.id.very_high_text;
      TextView veryHighText = rootView.findViewById(id);
      if (veryHighText == null) {
        break missingId;
      }

      id = R.id.web_area_view;
      // Last lookup; once it passes, all 35 children exist.
      WebAreaView webAreaView = rootView.findViewById(id);
      if (webAreaView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many share a type, such
      // as the TextView ones, so a swap still compiles but binds the wrong view to a field.
      return new ActivityHearIdDetectionCompleteBinding((NestedScrollView) rootView,
          auditionBeforeImage, auditionBeforeText, auditionBehindImage, auditionBehindText,
          beforePlayingIcon, behindPlayingIcon, btnAuditionBefore, btnAuditionBehind, buttonDivider,
          buttonExit, buttonLayout, buttonUsage, detectionName, emptyHolder, enhanceDesText,
          enhancePlanLayout, errorEmpty, errorLayout, highText, loadingView, lowText,
          mediumHighText, mediumLowText, mediumText, planText, planTipsView, progressLayout,
          radarChart, retryButton, scrollView, tipsContainer, toolBar, topTips, veryHighText,
          webAreaView);
    }
    // For example, if only tool_bar is absent, 31 lookups succeed and the 32nd breaks with id
    // equal to R.id.tool_bar. top_tips, very_high_text and web_area_view are then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    // Appends the resolved package:type/entry name, so the message names the id rather than its
    // numeric value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
