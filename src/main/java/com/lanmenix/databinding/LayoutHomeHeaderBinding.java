/*
 * Binds layout_home_header, a ConstraintLayout root holding text, image, layout and divider views.
 * Both inflate overloads lead into bind, which looks up thirteen children by id in a fixed order
 * and uses the root itself as contentLayout. It then passes all fifteen references to the private
 * constructor. Any lookup that returns null stops bind and throws with that view's resource name,
 * so a partly filled binding is never returned.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class LayoutHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dot;

  @NonNull
  public final TextView homeAddress;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final ImageView weatherIcon;

  /**
   * Not a child: bind assigns the root itself here, so this field and getRoot() return one
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout homeDetailLayout;

  @NonNull
  public final LinearLayout topWeatherLayout;

  @NonNull
  public final TextView currentTemplate;

  @NonNull
  public final TextView homeDevice;

  @NonNull
  public final TextView lowHighTemplate;

  @NonNull
  public final TextView weatherCity;

  @NonNull
  public final TextView userName;

  /**
   * Typed as plain View, so any view class under this id is accepted without a narrowing cast.
   */
  @NonNull
  public final View homeDivider;

  /**
   * Parameter order must match the argument order in bind. Many neighbouring parameters share the
   * TextView type, so swapped arguments would still compile but bind the wrong views.
   */
  private LayoutHomeHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dot,
      @NonNull TextView homeAddress, @NonNull ImageView addImage, @NonNull ImageView messageImage,
      @NonNull ImageView weatherIcon, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout homeDetailLayout, @NonNull LinearLayout topWeatherLayout,
      @NonNull TextView currentTemplate, @NonNull TextView homeDevice,
      @NonNull TextView lowHighTemplate, @NonNull TextView weatherCity, @NonNull TextView userName,
      @NonNull View homeDivider) {
    this.rootView = rootView;
    this.dot = dot;
    this.homeAddress = homeAddress;
    this.addImage = addImage;
    this.messageImage = messageImage;
    this.weatherIcon = weatherIcon;
    this.contentLayout = contentLayout;
    this.homeDetailLayout = homeDetailLayout;
    this.topWeatherLayout = topWeatherLayout;
    this.currentTemplate = currentTemplate;
    this.homeDevice = homeDevice;
    this.lowHighTemplate = lowHighTemplate;
    this.weatherCity = weatherCity;
    this.userName = userName;
    this.homeDivider = homeDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout's own root. With attachToParent true,
    // the parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.layout_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed check breaks out of this block. Lookups after the first missing view never run,
    // and only that one id is reported.
    missingId: {
      id = R.id.dot;
      TextView dot = rootView.findViewById(R.id.dot);
      if (dot == null) {
        break missingId;
      }

      id = R.id.homeAddress;
      TextView homeAddress = rootView.findViewById(R.id.homeAddress);
      if (homeAddress == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView addImage = rootView.findViewById(R.id.iv_add);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.iv_message;
      ImageView messageImage = rootView.findViewById(R.id.iv_message);
      if (messageImage == null) {
        break missingId;
      }

      id = R.id.iv_weather_icon;
      ImageView weatherIcon = rootView.findViewById(R.id.iv_weather_icon);
      if (weatherIcon == null) {
        break missingId;
      }

      // Cast directly, between two lookups, without changing id. A ClassCastException here is not
      // turned into the missing-view message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.layout_home_detail;
      LinearLayout homeDetailLayout = rootView.findViewById(R.id.layout_home_detail);
      if (homeDetailLayout == null) {
        break missingId;
      }

      id = R.id.ll_top_weather;
      LinearLayout topWeatherLayout = rootView.findViewById(R.id.ll_top_weather);
      if (topWeatherLayout == null) {
        break missingId;
      }

      id = R.id.tv_current_template;
      TextView currentTemplate = rootView.findViewById(R.id.tv_current_template);
      if (currentTemplate == null) {
        break missingId;
      }

      id = R.id.tv_home_device;
      TextView homeDevice = rootView.findViewById(R.id.tv_home_device);
      if (homeDevice == null) {
        break missingId;
      }

      id = R.id.tv_low_high_template;
      TextView lowHighTemplate = rootView.findViewById(R.id.tv_low_high_template);
      if (lowHighTemplate == null) {
        break missingId;
      }

      id = R.id.tv_weather_city;
      TextView weatherCity = rootView.findViewById(R.id.tv_weather_city);
      if (weatherCity == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(R.id.userName);
      if (userName == null) {
        break missingId;
      }

      id = R.id.view_home_divider;
      View homeDivider = rootView.findViewById(R.id.view_home_divider);
      if (homeDivider == null) {
        break missingId;
      }

      return new LayoutHomeHeaderBinding((ConstraintLayout) rootView, dot, homeAddress, addImage,
          messageImage, weatherIcon, contentLayout, homeDetailLayout, topWeatherLayout,
          currentTemplate, homeDevice, lowHighTemplate, weatherCity, userName, homeDivider);
    }
    // id holds the value set just before the failed lookup. For example, if iv_message is absent,
    // id is R.id.iv_message and its full resource name follows the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
