/*
 * Binds the brightness settings screen: inflate loads the layout, and bind looks up each of twelve
 * child views by id and hands them to the private constructor, which stores them in final fields.
 * The public fields are all set after a successful bind, while the root stays private and is
 * reached through getRoot. The night time row is wrapped in its own SpIncludeComTimeLayoutBinding
 * rather than kept as a bare view. A missing child stops binding at the first absent id and throws
 * NullPointerException naming that id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class SpActivityCoolBrightnessSetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView brightnessBright;

  @NonNull
  public final ImageView brightnessBright2;

  @NonNull
  public final ImageView brightnessDark;

  @NonNull
  public final ImageView brightnessDark2;

  @NonNull
  public final ItemCommonToggleLayout nightToggle;

  @NonNull
  public final RelativeLayout nightSeekbarLayout;

  /**
   * Holds a binding for the included time layout, so its children are reached through that
   * object's fields rather than by searching this view again.
   */
  @NonNull
  public final SpIncludeComTimeLayoutBinding nightTimeLayout;

  @NonNull
  public final TextView nightTipTv;

  @NonNull
  public final SeekBar brightnessSeekbar;

  @NonNull
  public final SeekBar brightnessNightSeekbar;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TitleView titleView;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found; the constructor stores the references without further checks.
   */
  private SpActivityCoolBrightnessSetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView brightnessBright, @NonNull ImageView brightnessBright2,
      @NonNull ImageView brightnessDark, @NonNull ImageView brightnessDark2,
      @NonNull ItemCommonToggleLayout nightToggle, @NonNull RelativeLayout nightSeekbarLayout,
      @NonNull SpIncludeComTimeLayoutBinding nightTimeLayout, @NonNull TextView nightTipTv,
      @NonNull SeekBar brightnessSeekbar, @NonNull SeekBar brightnessNightSeekbar,
      @NonNull TextView tipTv, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.brightnessBright = brightnessBright;
    this.brightnessBright2 = brightnessBright2;
    this.brightnessDark = brightnessDark;
    this.brightnessDark2 = brightnessDark2;
    this.nightToggle = nightToggle;
    this.nightSeekbarLayout = nightSeekbarLayout;
    this.nightTimeLayout = nightTimeLayout;
    this.nightTipTv = nightTipTv;
    this.brightnessSeekbar = brightnessSeekbar;
    this.brightnessNightSeekbar = brightnessNightSeekbar;
    this.tipTv = tipTv;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpActivityCoolBrightnessSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpActivityCoolBrightnessSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is always false, so parent only supplies layout params for
    // the root; attaching, if asked, happens on the next lines. With attachToParent true, parent
    // must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.sp_activity_cool_brightness_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static SpActivityCoolBrightnessSetBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the first view that was not
    // found. The checks run in the listed order: if both seekbars were absent, the message would
    // name seekbar_brightness.
    int id;
    missingId: {
      // Field names differ from the layout ids; for example, brightnessBright comes from
      // brightnessBrightImg. A renamed id must be changed here, not just in the field.
      id = R.id.brightnessBrightImg;
      ImageView brightnessBright = rootView.findViewById(id);
      if (brightnessBright == null) {
        break missingId;
      }

      id = R.id.brightnessBrightImg2;
      ImageView brightnessBright2 = rootView.findViewById(id);
      if (brightnessBright2 == null) {
        break missingId;
      }

      id = R.id.brightnessDarkImg;
      ImageView brightnessDark = rootView.findViewById(id);
      if (brightnessDark == null) {
        break missingId;
      }

      id = R.id.brightnessDarkImg2;
      ImageView brightnessDark2 = rootView.findViewById(id);
      if (brightnessDark2 == null) {
        break missingId;
      }

      id = R.id.icl_brightness_set_night;
      ItemCommonToggleLayout nightToggle = rootView.findViewById(id);
      if (nightToggle == null) {
        break missingId;
      }

      id = R.id.nightSeekbarLayout;
      RelativeLayout nightSeekbarLayout = rootView.findViewById(id);
      if (nightSeekbarLayout == null) {
        break missingId;
      }

      id = R.id.nightTimeLayout;
      // Looked up as a plain View and then wrapped; a null result breaks out before the nested
      // bind is ever called.
      View nightTimeLayout = rootView.findViewById(id);
      if (nightTimeLayout == null) {
        break missingId;
      }
      SpIncludeComTimeLayoutBinding binding_nightTimeLayout = SpIncludeComTimeLayoutBinding.bind(nightTimeLayout);

      id = R.id.nightTipTv;
      TextView nightTipTv = rootView.findViewById(id);
      if (nightTipTv == null) {
        break missingId;
      }

      id = R.id.seekbar_brightness;
      SeekBar brightnessSeekbar = rootView.findViewById(id);
      if (brightnessSeekbar == null) {
        break missingId;
      }

      id = R.id.seekbar_brightness_night;
      SeekBar brightnessNightSeekbar = rootView.findViewById(id);
      if (brightnessNightSeekbar == null) {
        break missingId;
      }

      id = R.id.tipTv;
      TextView tipTv = rootView.findViewById(id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type makes bind
      // throw ClassCastException even when every child exists.
      return new SpActivityCoolBrightnessSetBinding((RelativeLayout) rootView, brightnessBright,
          brightnessBright2, brightnessDark, brightnessDark2, nightToggle, nightSeekbarLayout,
          binding_nightTimeLayout, nightTipTv, brightnessSeekbar, brightnessNightSeekbar,
          tipTv, titleView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
