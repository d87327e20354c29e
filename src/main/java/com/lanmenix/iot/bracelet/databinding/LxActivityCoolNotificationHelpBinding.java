/*
 * Binds the lx_activity_cool_notification_help layout to final fields of matching types. Its
 * LinearLayout root holds an image, four step TextViews, two RecyclerViews, a NestedScrollView and
 * a TitleView. Instances come only from bind, which is reached directly or from either inflate
 * overload, and bind checks nine ids one after another, stopping at the first that has no view. A
 * returned binding therefore has all nine fields referring to views found under the root. A
 * missing view ends in a NullPointerException that names its id, and a root of another type ends
 * in a ClassCastException.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxActivityCoolNotificationHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bigImageView;

  @NonNull
  public final TextView stepFourText;

  @NonNull
  public final TextView stepOneText;

  @NonNull
  public final TextView stepThreeText;

  @NonNull
  public final TextView stepTwoText;

  @NonNull
  public final RecyclerView notificationRecycler;

  @NonNull
  public final RecyclerView whatsAppRecycler;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TitleView titleView;

  /**
   * The constructor is private so that instances come only from bind, after every lookup
   * succeeded. The step TextViews arrive in the order four, one, three, two, matching the lookup
   * order in bind, so the argument order here must stay aligned with the call at the end of bind.
   */
  private LxActivityCoolNotificationHelpBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bigImageView, @NonNull TextView stepFourText,
      @NonNull TextView stepOneText, @NonNull TextView stepThreeText, @NonNull TextView stepTwoText,
      @NonNull RecyclerView notificationRecycler, @NonNull RecyclerView whatsAppRecycler,
      @NonNull NestedScrollView scrollView, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.bigImageView = bigImageView;
    this.stepFourText = stepFourText;
    this.stepOneText = stepOneText;
    this.stepThreeText = stepThreeText;
    this.stepTwoText = stepTwoText;
    this.notificationRecycler = notificationRecycler;
    this.whatsAppRecycler = whatsAppRecycler;
    this.scrollView = scrollView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxActivityCoolNotificationHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxActivityCoolNotificationHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lx_activity_cool_notification_help, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxActivityCoolNotificationHelpBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order: bigImageView, then the keep_step ids four, one, three and two,
    // then the two recyclers, the scroll view and finally view_title. The first null breaks out,
    // so this order decides which id an error names.
    missingId: {
      id = R.id.bigImageView;
      ImageView bigImageView = rootView.findViewById(id);
      if (bigImageView == null) {
        break missingId;
      }

      id = R.id.keep_step_four_tv;
      TextView stepFourText = rootView.findViewById(id);
      if (stepFourText == null) {
        break missingId;
      }

      id = R.id.keep_step_one_tv;
      TextView stepOneText = rootView.findViewById(id);
      if (stepOneText == null) {
        break missingId;
      }

      id = R.id.keep_step_three_tv;
      TextView stepThreeText = rootView.findViewById(id);
      if (stepThreeText == null) {
        break missingId;
      }

      id = R.id.keep_step_two_tv;
      TextView stepTwoText = rootView.findViewById(id);
      if (stepTwoText == null) {
        break missingId;
      }

      id = R.id.recyclerViewNotification;
      RecyclerView notificationRecycler = rootView.findViewById(id);
      if (notificationRecycler == null) {
        break missingId;
      }

      id = R.id.recyclerViewWhatsApp;
      RecyclerView whatsAppRecycler = rootView.findViewById(id);
      if (whatsAppRecycler == null) {
        break missingId;
      }

      id = R.id.scrollViewId;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.view_title;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new LxActivityCoolNotificationHelpBinding((LinearLayout) rootView, bigImageView,
          stepFourText, stepOneText, stepThreeText, stepTwoText, notificationRecycler,
          whatsAppRecycler, scrollView, titleView);
    }
    // This line is reached only via break, and id still holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
