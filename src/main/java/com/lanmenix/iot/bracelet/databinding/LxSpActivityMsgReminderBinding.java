/*
 * Binds one inflated copy of the lx_sp_activity_msg_reminder layout to eleven final typed view
 * fields under a RelativeLayout root. inflate produces the view tree and bind fills the fields.
 * bind checks each required id in a fixed order and throws on the first one not found. The private
 * constructor is reached only after every lookup has succeeded.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxSpActivityMsgReminderBinding implements ViewBinding {
  /**
   * Private backing for getRoot and getRootLayout; it is the object handed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ItemCommonToggleLayout allowAllNoticeToggle;

  @NonNull
  public final ItemCommonToggleLayout screenOffNoticeToggle;

  @NonNull
  public final LinearLayout itemLayout1;

  @NonNull
  public final LinearLayout itemLayout11;

  @NonNull
  public final TextView lineView1;

  @NonNull
  public final TextView lineView2;

  @NonNull
  public final TextView keepAliveText;

  @NonNull
  public final NestedScrollView msgScrollView;

  @NonNull
  public final ItemCommonLayout otherNoticeItem;

  @NonNull
  public final ItemCommonToggleLayout smsNoticeToggle;

  @NonNull
  public final TitleView titleView;

  private LxSpActivityMsgReminderBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemCommonToggleLayout allowAllNoticeToggle,
      @NonNull ItemCommonToggleLayout screenOffNoticeToggle, @NonNull LinearLayout itemLayout1,
      @NonNull LinearLayout itemLayout11, @NonNull TextView lineView1,
      @NonNull TextView lineView2, @NonNull TextView keepAliveText,
      @NonNull NestedScrollView msgScrollView, @NonNull ItemCommonLayout otherNoticeItem,
      @NonNull ItemCommonToggleLayout smsNoticeToggle, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.allowAllNoticeToggle = allowAllNoticeToggle;
    this.screenOffNoticeToggle = screenOffNoticeToggle;
    this.itemLayout1 = itemLayout1;
    this.itemLayout11 = itemLayout11;
    this.lineView1 = lineView1;
    this.lineView2 = lineView2;
    this.keepAliveText = keepAliveText;
    this.msgScrollView = msgScrollView;
    this.otherNoticeItem = otherNoticeItem;
    this.smsNoticeToggle = smsNoticeToggle;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LxSpActivityMsgReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpActivityMsgReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the parent only supplies layout parameters; the attach step
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lx_sp_activity_msg_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpActivityMsgReminderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The shared id is overwritten before each lookup, so when a null result breaks out of the
      // block, id names the absent view. Example: if itemLayout11 is missing, three lookups pass
      // and the error names itemLayout11.
      id = com.lanmenix.iot.bracelet.R.id.allowAllNoticeLayout;
      ItemCommonToggleLayout allowAllNoticeToggle = rootView.findViewById(id);
      if (allowAllNoticeToggle == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.allowNoticeOnScreenOffLayout;
      ItemCommonToggleLayout screenOffNoticeToggle = rootView.findViewById(id);
      if (screenOffNoticeToggle == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.itemLayout1;
      LinearLayout itemLayout1 = rootView.findViewById(id);
      if (itemLayout1 == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.itemLayout11;
      LinearLayout itemLayout11 = rootView.findViewById(id);
      if (itemLayout11 == null) {
        break missingId;
      }

      // The field name lineView1 differs from its layout id lineView. Renaming the field leaves
      // the layout untouched, and changing the id in the layout requires changing this lookup.
      id = com.lanmenix.iot.bracelet.R.id.lineView;
      TextView lineView1 = rootView.findViewById(id);
      if (lineView1 == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.lineView2;
      TextView lineView2 = rootView.findViewById(id);
      if (lineView2 == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.link_keep_alive_View;
      TextView keepAliveText = rootView.findViewById(id);
      if (keepAliveText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.ns_msg_prent;
      NestedScrollView msgScrollView = rootView.findViewById(id);
      if (msgScrollView == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.otherNoticeLayout;
      // Typed as ItemCommonLayout, unlike the toggle rows, so the view under otherNoticeLayout
      // must be of that class or the assignment throws ClassCastException.
      ItemCommonLayout otherNoticeItem = rootView.findViewById(id);
      if (otherNoticeItem == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.smsNoticeLayout;
      ItemCommonToggleLayout smsNoticeToggle = rootView.findViewById(id);
      if (smsNoticeToggle == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.tv_cool_msg_reminder;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only here, after all eleven views were found, so a root of another type
      // fails with ClassCastException instead of a missing-view error.
      return new LxSpActivityMsgReminderBinding((RelativeLayout) rootView, allowAllNoticeToggle,
          screenOffNoticeToggle, itemLayout1, itemLayout11, lineView1, lineView2, keepAliveText,
          msgScrollView, otherNoticeItem, smsNoticeToggle, titleView);
    }
    // Reached only through a break, so id is the first absent id in lookup order. Its resource
    // name is put into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
