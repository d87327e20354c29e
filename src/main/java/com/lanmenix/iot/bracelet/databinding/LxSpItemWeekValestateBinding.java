/*
 * Binds the weekday repeat item layout, a LinearLayout root containing one WeekDayCheckAlarm, so
 * callers reach that view as repeatWeekDay. inflate creates the tree and calls bind, which
 * requires repeat_week_day and throws a NullPointerException naming that id when it is absent.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.view.WeekDayCheckAlarm;

public final class LxSpItemWeekValestateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WeekDayCheckAlarm repeatWeekDay;

  private LxSpItemWeekValestateBinding(@NonNull LinearLayout rootView,
      @NonNull WeekDayCheckAlarm repeatWeekDay) {
    this.rootView = rootView;
    this.repeatWeekDay = repeatWeekDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpItemWeekValestateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpItemWeekValestateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attachToRoot false keeps the parent's layout params while
    // leaving the add to attachToParent; passing true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.lx_sp_item_week_valestate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpItemWeekValestateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.repeat_week_day;
      WeekDayCheckAlarm repeatWeekDay = rootView.findViewById(id);
      if (repeatWeekDay == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout, even when
      // repeat_week_day was found.
      return new LxSpItemWeekValestateBinding((LinearLayout) rootView, repeatWeekDay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
