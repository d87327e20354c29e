/*
 * Holds direct references to eighteen views inside the item_device_header_large_icon layout and to
 * its root, which must be a LinearLayout, so callers can reach them without their own lookups. The
 * inflate overloads build the view tree from the layout resource and hand its root to bind. bind
 * finds each view by id, checks it for null, and passes all of them to the private constructor.
 * The result is either a complete binding or a NullPointerException naming the first absent id, so
 * no partly filled binding can exist. Beyond these final references the binding keeps no state.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.chart.BatteryView;
import com.lanmenix.iot.headset.R;

public final class ItemDeviceHeaderLargeIconBinding implements ViewBinding {
  /**
   * This is the object the caller handed to bind, cast to LinearLayout. It is kept private and
   * exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and set once in the constructor, so it keeps pointing at the view
   * bind found for the whole life of this binding.
   */
  @NonNull
  public final TextView batteryBoxText;

  @NonNull
  public final BatteryView batteryBoxView;

  @NonNull
  public final TextView batteryLeftText;

  @NonNull
  public final BatteryView batteryLeftView;

  @NonNull
  public final TextView batteryRightText;

  @NonNull
  public final BatteryView batteryRightView;

  @NonNull
  public final ImageView imageBox;

  @NonNull
  public final ImageView imageLeftEar;

  @NonNull
  public final ImageView imageMain;

  @NonNull
  public final ImageView imageRightEar;

  @NonNull
  public final LinearLayout layoutBox;

  @NonNull
  public final LinearLayout layoutBoxBattery;

  @NonNull
  public final LinearLayout layoutLeft;

  @NonNull
  public final LinearLayout layoutLeftBattery;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout layoutRight;

  @NonNull
  public final LinearLayout layoutRightBattery;

  @NonNull
  public final TextView textConnectState;

  /**
   * The constructor is private, so bind is the only way to get an instance. bind passes each
   * argument only after its null check, which is what lets every field be marked NonNull.
   */
  private ItemDeviceHeaderLargeIconBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batteryBoxText, @NonNull BatteryView batteryBoxView,
      @NonNull TextView batteryLeftText, @NonNull BatteryView batteryLeftView,
      @NonNull TextView batteryRightText, @NonNull BatteryView batteryRightView,
      @NonNull ImageView imageBox, @NonNull ImageView imageLeftEar, @NonNull ImageView imageMain,
      @NonNull ImageView imageRightEar, @NonNull LinearLayout layoutBox,
      @NonNull LinearLayout layoutBoxBattery, @NonNull LinearLayout layoutLeft,
      @NonNull LinearLayout layoutLeftBattery, @NonNull LinearLayout layoutMain,
      @NonNull LinearLayout layoutRight, @NonNull LinearLayout layoutRightBattery,
      @NonNull TextView textConnectState) {
    this.rootView = rootView;
    this.batteryBoxText = batteryBoxText;
    this.batteryBoxView = batteryBoxView;
    this.batteryLeftText = batteryLeftText;
    this.batteryLeftView = batteryLeftView;
    this.batteryRightText = batteryRightText;
    this.batteryRightView = batteryRightView;
    this.imageBox = imageBox;
    this.imageLeftEar = imageLeftEar;
    this.imageMain = imageMain;
    this.imageRightEar = imageRightEar;
    this.layoutBox = layoutBox;
    this.layoutBoxBattery = layoutBoxBattery;
    this.layoutLeft = layoutLeft;
    this.layoutLeftBattery = layoutLeftBattery;
    this.layoutMain = layoutMain;
    this.layoutRight = layoutRight;
    this.layoutRightBattery = layoutRightBattery;
    this.textConnectState = textConnectState;
  }

  /**
   * Returns the stored root typed as LinearLayout rather than View, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent the inflater has no
   * container to build the root's layout params from, so the root's layout_ attributes in the XML
   * are not applied until someone sets params.
   */
  @NonNull
  public static ItemDeviceHeaderLargeIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ItemDeviceHeaderLargeIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent's type. It still returns the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.item_device_header_large_icon, parent, false);
    // Attaching here, instead of through the inflater's own attach flag, keeps root as the value
    // handed to bind. The inflater's flag would make it return parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose top is a LinearLayout. A view found under one of
   * these ids but of another class fails with ClassCastException at that lookup.
   */
  @NonNull
  public static ItemDeviceHeaderLargeIconBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that is missing.
    int id;
    // Lookups run in field order and stop at the first null. For example, if battery_box_text is
    // found but battery_box_view is not, id still holds battery_box_view when the block is left,
    // and that name goes into the exception.
    missingId: {
      id = R.id.battery_box_text;
      TextView batteryBoxText = (TextView) rootView.findViewById(id);
      if (batteryBoxText == null) {
        break missingId;
      }

      id = R.id.battery_box_view;
      BatteryView batteryBoxView = (BatteryView) rootView.findViewById(id);
      if (batteryBoxView == null) {
        break missingId;
      }

      id = R.id.battery_left_text;
      TextView batteryLeftText = (TextView) rootView.findViewById(id);
      if (batteryLeftText == null) {
        break missingId;
      }

      id = R.id.battery_left_view;
      BatteryView batteryLeftView = (BatteryView) rootView.findViewById(id);
      if (batteryLeftView == null) {
        break missingId;
      }

      id = R.id.battery_right_text;
      TextView batteryRightText = (TextView) rootView.findViewById(id);
      if (batteryRightText == null) {
        break missingId;
      }

      id = R.id.battery_right_view;
      BatteryView batteryRightView = (BatteryView) rootView.findViewById(id);
      if (batteryRightView == null) {
        break missingId;
      }

      id = R.id.image_box;
      ImageView imageBox = (ImageView) rootView.findViewById(id);
      if (imageBox == null) {
        break missingId;
      }

      id = R.id.image_left_ear;
      ImageView imageLeftEar = (ImageView) rootView.findViewById(id);
      if (imageLeftEar == null) {
        break missingId;
      }

      id = R.id.image_main;
      ImageView imageMain = (ImageView) rootView.findViewById(id);
      if (imageMain == null) {
        break missingId;
      }

      id = R.id.image_right_ear;
      ImageView imageRightEar = (ImageView) rootView.findViewById(id);
      if (imageRightEar == null) {
        break missingId;
      }

      id = R.id.layout_box;
      LinearLayout layoutBox = (LinearLayout) rootView.findViewById(id);
      if (layoutBox == null) {
        break missingId;
      }

      id = R.id.layout_box_battery;
      LinearLayout layoutBoxBattery = (LinearLayout) rootView.findViewById(id);
      if (layoutBoxBattery == null) {
        break missingId;
      }

      id = R.id.layout_left;
      LinearLayout layoutLeft = (LinearLayout) rootView.findViewById(id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.layout_left_battery;
      LinearLayout layoutLeftBattery = (LinearLayout) rootView.findViewById(id);
      if (layoutLeftBattery == null) {
        break missingId;
      }

      id = R.id.layout_main;
      LinearLayout layoutMain = (LinearLayout) rootView.findViewById(id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.layout_right;
      LinearLayout layoutRight = (LinearLayout) rootView.findViewById(id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.layout_right_battery;
      LinearLayout layoutRightBattery = (LinearLayout) rootView.findViewById(id);
      if (layoutRightBattery == null) {
        break missingId;
      }

      id = R.id.text_connect_state;
      TextView textConnectState = (TextView) rootView.findViewById(id);
      if (textConnectState == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The root is cast only here, so a root of
      // another type throws ClassCastException after every view inside it was found.
      return new ItemDeviceHeaderLargeIconBinding((LinearLayout) rootView, batteryBoxText,
          batteryBoxView, batteryLeftText, batteryLeftView, batteryRightText, batteryRightView,
          imageBox, imageLeftEar, imageMain, imageRightEar, layoutBox, layoutBoxBattery, layoutLeft,
          layoutLeftBattery, layoutMain, layoutRight, layoutRightBattery, textConnectState);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers get no compile-time reminder. It signals a layout that does not match
    // the views this binding expects.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
