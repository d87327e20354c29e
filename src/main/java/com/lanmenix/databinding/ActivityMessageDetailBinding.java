/*
 * Binds the message detail layout to fields under a LinearLayout root. There are three text views
 * for title, time and content, a LinearLayout under ll_device_msg_handle, and four text views
 * under tv_agree, tv_disagree, tv_join and tv_status. Callers inflate through the overloads or
 * pass an existing root to bind, which checks the eight IDs in order and constructs the binding
 * only if all of them resolve. The first absent ID ends the search and is reported by resource
 * name in a NullPointerException.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityMessageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed LinearLayout, so the view under ll_device_msg_handle must be a LinearLayout or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout deviceMsgHandleLayout;

  @NonNull
  public final TextView messageContent;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final TextView messageTitle;

  /**
   * agree, disagree, join and status are all required. A layout lacking any of them makes bind
   * throw instead of leaving the field null.
   */
  @NonNull
  public final TextView agree;

  @NonNull
  public final TextView disagree;

  @NonNull
  public final TextView join;

  @NonNull
  public final TextView status;

  /**
   * Seven of the eight view parameters are TextView, so passing them in the wrong order would
   * compile and bind the wrong views. The argument list in bind must keep this order.
   */
  private ActivityMessageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deviceMsgHandleLayout, @NonNull TextView messageContent,
      @NonNull TextView messageTime, @NonNull TextView messageTitle, @NonNull TextView agree,
      @NonNull TextView disagree, @NonNull TextView join, @NonNull TextView status) {
    this.rootView = rootView;
    this.deviceMsgHandleLayout = deviceMsgHandleLayout;
    this.messageContent = messageContent;
    this.messageTime = messageTime;
    this.messageTitle = messageTitle;
    this.agree = agree;
    this.disagree = disagree;
    this.join = join;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation; any attaching happens in the addView call, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.ll_device_msg_handle;
      LinearLayout deviceMsgHandleLayout = rootView.findViewById(id);
      if (deviceMsgHandleLayout == null) {
        break missingId;
      }

      id = R.id.message_detail_content;
      TextView messageContent = rootView.findViewById(id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.message_detail_time;
      TextView messageTime = rootView.findViewById(id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.message_detail_title;
      TextView messageTitle = rootView.findViewById(id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.tv_disagree;
      TextView disagree = rootView.findViewById(id);
      if (disagree == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView join = rootView.findViewById(id);
      if (join == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      return new ActivityMessageDetailBinding((LinearLayout) rootView, deviceMsgHandleLayout,
          messageContent, messageTime, messageTitle, agree, disagree, join, status);
    }
    // Example: if message_detail_time is absent, the two earlier lookups have already succeeded,
    // the block exits at the time lookup, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
