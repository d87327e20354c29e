/*
 * Binds the SMS-remind screen. The LinearLayout root holds two ItemCommonLayout rows, a ScrollView
 * and a TitleView, which bind finds by id and keeps in final fields. inflate builds
 * R.layout.activity_sms_remind and delegates to bind, so both routes check the same four ids.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivitySmsRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both rows share the ItemCommonLayout type. bind fills them from link_sms_contact and
   * link_sms_message in the order the constructor expects, and swapping those arguments would
   * compile yet exchange the rows.
   */
  @NonNull
  public final ItemCommonLayout linkSmsContact;

  @NonNull
  public final ItemCommonLayout linkSmsMessage;

  /**
   * Read from R.id.my_scrollview.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TitleView titleView;

  private ActivitySmsRemindBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommonLayout linkSmsContact, @NonNull ItemCommonLayout linkSmsMessage,
      @NonNull ScrollView scrollView, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.linkSmsContact = linkSmsContact;
    this.linkSmsMessage = linkSmsMessage;
    this.scrollView = scrollView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivitySmsRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmsRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the layout's own top view. The manual addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sms_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmsRemindBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it naming the view that came back null.
    missingId: {
      id = R.id.link_sms_contact;
      ItemCommonLayout linkSmsContact = rootView.findViewById(id);
      if (linkSmsContact == null) {
        break missingId;
      }

      id = R.id.link_sms_message;
      ItemCommonLayout linkSmsMessage = rootView.findViewById(id);
      if (linkSmsMessage == null) {
        break missingId;
      }

      id = R.id.my_scrollview;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivitySmsRemindBinding((LinearLayout) rootView, linkSmsContact, linkSmsMessage,
          scrollView, titleView);
    }
    // Looks up the resource name of the failing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
