/*
 * Binds the activity_cool_event_remind_detailed layout: a LinearLayout root, six directly held
 * views and two included sub-layouts wrapped in ThreeWheelViewLayoutBinding objects. bind finds
 * each id in a fixed order. For the dataWheel and timeWheel ids it passes the found view to
 * ThreeWheelViewLayoutBinding.bind and stores that nested binding instead of the raw view. Any id
 * that is not found stops the process with a NullPointerException naming it, and inflate only adds
 * inflation and optional attaching in front of bind.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityCoolEventRemindDetailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding, not a View; it is built from the view found under R.id.dataWheel, and
   * the included layout's children are reached through its fields.
   */
  @NonNull
  public final ThreeWheelViewLayoutBinding dataWheel;

  @NonNull
  public final EditText eventRemindTitleEdit;

  @NonNull
  public final TitleView eventRemindTitleTv;

  @NonNull
  public final ItemCommonToggleLayout linkDateLayout;

  /**
   * Typed as ItemCommonLayout, unlike the two link fields around it that use
   * ItemCommonToggleLayout; bind casts each view to its own type, so swapping the classes in the
   * layout would fail the cast.
   */
  @NonNull
  public final ItemCommonLayout linkRepeatLayout;

  @NonNull
  public final ItemCommonToggleLayout linkTimeLayout;

  /**
   * TextInputLayout from the Material components library; bind casts to it, so the view under
   * textInputLayout has to be that class.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final ThreeWheelViewLayoutBinding timeWheel;

  private ActivityCoolEventRemindDetailedBinding(@NonNull LinearLayout rootView,
      @NonNull ThreeWheelViewLayoutBinding dataWheel, @NonNull EditText eventRemindTitleEdit,
      @NonNull TitleView eventRemindTitleTv, @NonNull ItemCommonToggleLayout linkDateLayout,
      @NonNull ItemCommonLayout linkRepeatLayout, @NonNull ItemCommonToggleLayout linkTimeLayout,
      @NonNull TextInputLayout textInputLayout, @NonNull ThreeWheelViewLayoutBinding timeWheel) {
    this.rootView = rootView;
    this.dataWheel = dataWheel;
    this.eventRemindTitleEdit = eventRemindTitleEdit;
    this.eventRemindTitleTv = eventRemindTitleTv;
    this.linkDateLayout = linkDateLayout;
    this.linkRepeatLayout = linkRepeatLayout;
    this.linkTimeLayout = linkTimeLayout;
    this.textInputLayout = textInputLayout;
    this.timeWheel = timeWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoolEventRemindDetailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoolEventRemindDetailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cool_event_remind_detailed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoolEventRemindDetailedBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
        id = R.id.dataWheel;
      // Kept as a plain View because only the nested binding needs it; the null check comes first
      // so the nested bind is never handed null.
      View dataWheel = rootView.findViewById(id);
      if (dataWheel == null) {
        break missingId;
      }
      // Runs at this point in the sequence, so whatever the nested bind does happens before the
      // remaining ids of this layout are checked.
      ThreeWheelViewLayoutBinding binding_dataWheel = ThreeWheelViewLayoutBinding.bind(dataWheel);

        id = R.id.eventRemindTitleEdit;
      EditText eventRemindTitleEdit = (EditText) rootView.findViewById(id);
      if (eventRemindTitleEdit == null) {
        break missingId;
      }

        id = R.id.eventRemindTitleTv;
      TitleView eventRemindTitleTv = (TitleView) rootView.findViewById(id);
      if (eventRemindTitleTv == null) {
        break missingId;
      }

      id = R.id.linkDateLayout;
      ItemCommonToggleLayout linkDateLayout = (ItemCommonToggleLayout) rootView.findViewById(id);
      if (linkDateLayout == null) {
        break missingId;
      }

      id = R.id.linkRepeatLayout;
      ItemCommonLayout linkRepeatLayout = (ItemCommonLayout) rootView.findViewById(id);
      if (linkRepeatLayout == null) {
        break missingId;
      }

      id = R.id.linkTimeLayout;
      ItemCommonToggleLayout linkTimeLayout = (ItemCommonToggleLayout) rootView.findViewById(id);
      if (linkTimeLayout == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (textInputLayout == null) {
        break missingId;
      }

        id = R.id.timeWheel;
      View timeWheel = rootView.findViewById(id);
      if (timeWheel == null) {
        break missingId;
      }
      // Follows the same pattern as dataWheel: the view under R.id.timeWheel is wrapped, and the
      // wrapper, not the view, goes into the timeWheel field.
      ThreeWheelViewLayoutBinding binding_timeWheel = ThreeWheelViewLayoutBinding.bind(timeWheel);

      // dataWheel and timeWheel share a binding class, so they are told apart only by the
      // constructor argument position that receives each one.
      return new ActivityCoolEventRemindDetailedBinding((LinearLayout) rootView, binding_dataWheel, eventRemindTitleEdit,
          eventRemindTitleTv, linkDateLayout, linkRepeatLayout, linkTimeLayout, textInputLayout,
          binding_timeWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
