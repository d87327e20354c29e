/*
 * Binds the activity_cool_event_remind_list layout: a RelativeLayout root, a RecyclerView, a
 * TitleView and an included sub-layout wrapped as a NodataLayoutBinding. bind looks up the three
 * ids in order and wraps the noDataLayout view with NodataLayoutBinding.bind. It builds the object
 * only when all three ids are present; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityCoolEventRemindListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView eventRemindRv;

  /**
   * Looked up under eventRemindTitleTv, the same id name the detailed remind binding uses for its
   * TitleView.
   */
  @NonNull
  public final TitleView eventRemindTitleTv;

  /**
   * A nested binding over the view with id noDataLayout, so that view's children are reached
   * through this object's own fields.
   */
  @NonNull
  public final NodataLayoutBinding noDataLayout;

  private ActivityCoolEventRemindListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView eventRemindRv, @NonNull TitleView eventRemindTitleTv,
      @NonNull NodataLayoutBinding noDataLayout) {
    this.rootView = rootView;
    this.eventRemindRv = eventRemindRv;
    this.eventRemindTitleTv = eventRemindTitleTv;
    this.noDataLayout = noDataLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoolEventRemindListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoolEventRemindListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cool_event_remind_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoolEventRemindListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      id = R.id.eventRemindRv;
      RecyclerView eventRemindRv = (RecyclerView) rootView.findViewById(id);
      if (eventRemindRv == null) {
        break missingId;
      }

      id = R.id.eventRemindTitleTv;
      TitleView eventRemindTitleTv = (TitleView) rootView.findViewById(id);
      if (eventRemindTitleTv == null) {
        break missingId;
      }

        id = R.id.noDataLayout;
      // Fetched as a plain View because it is only passed to NodataLayoutBinding.bind and never
      // stored itself.
      View noDataLayout = rootView.findViewById(id);
      if (noDataLayout == null) {
        break missingId;
      }
      NodataLayoutBinding binding_noDataLayout = NodataLayoutBinding.bind(noDataLayout);

      // The RelativeLayout cast is applied last, after every lookup; a root of another type fails
      // here with ClassCastException.
      return new ActivityCoolEventRemindListBinding((RelativeLayout) rootView, eventRemindRv,
          eventRemindTitleTv, binding_noDataLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
