/*
 * Inflates or binds the other-message-reminder layout, whose root must be a RelativeLayout, and
 * holds its list, save text and title views as final fields. Both inflate overloads end in bind.
 * bind looks up each child by id and either builds the holder or throws naming the first id it
 * could not find.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxSpActivityOtherMsgReminderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView saveTv;

  @NonNull
  public final TitleView title;

  private LxSpActivityOtherMsgReminderBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listView, @NonNull TextView saveTv, @NonNull TitleView title) {
    this.rootView = rootView;
    this.listView = listView;
    this.saveTv = saveTv;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpActivityOtherMsgReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpActivityOtherMsgReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only for layout params and does not attach.
    // Attaching is done by hand below, so attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.lx_sp_activity_other_msg_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpActivityOtherMsgReminderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the first missing view.
    // For example, if listView is found but saveTv is not, the message names saveTv's resource and
    // the title lookup never runs.
    missingId: {
      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.saveTv;
      TextView saveTv = rootView.findViewById(id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.tv_cool_msg_reminder;
      // The title field is filled from id tv_cool_msg_reminder, not from an id named title.
      TitleView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new LxSpActivityOtherMsgReminderBinding((RelativeLayout) rootView, listView, saveTv,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
