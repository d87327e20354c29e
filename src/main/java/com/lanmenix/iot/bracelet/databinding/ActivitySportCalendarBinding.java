/*
 * Binds the sport-calendar screen. inflate builds R.layout.activity_sport_calendar and passes its
 * root to bind. bind finds a RecyclerView, seven day-of-week TextViews, a TitleView and a
 * LinearLayout by id, then passes them with the ConstraintLayout root to the private constructor.
 * Day labels are looked up and passed in alphabetical order of their ids (fifth, first, fourth,
 * second, seventh, sixth, third), not in day order. The fields and constructor parameters follow
 * that same order. A null lookup ends bind with an exception naming the id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivitySportCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Read from R.id.calendarRv.
   */
  @NonNull
  public final RecyclerView calendarRecyclerView;

  /**
   * The day fields are declared in the alphabetical order above. Each maps to the id with the same
   * ordinal, for example fifthDayText from R.id.fifthDayOfWeek.
   */
  @NonNull
  public final TextView fifthDayText;

  @NonNull
  public final TextView firstDayText;

  @NonNull
  public final TextView fourthDayText;

  @NonNull
  public final TextView secondDayText;

  @NonNull
  public final TextView seventhDayText;

  @NonNull
  public final TextView sixthDayText;

  @NonNull
  public final TextView thirdDayText;

  /**
   * Read from R.id.title, not from view_title or title_view as the title views of the other
   * screens are.
   */
  @NonNull
  public final TitleView titleView;

  @NonNull
  public final LinearLayout weekLayout;

  /**
   * Seven consecutive parameters are TextViews. An argument slip in bind would compile but put,
   * say, the first day's label into fifthDayText, so bind's call must follow this parameter order.
   */
  private ActivitySportCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView calendarRecyclerView, @NonNull TextView fifthDayText,
      @NonNull TextView firstDayText, @NonNull TextView fourthDayText,
      @NonNull TextView secondDayText, @NonNull TextView seventhDayText,
      @NonNull TextView sixthDayText, @NonNull TextView thirdDayText, @NonNull TitleView titleView,
      @NonNull LinearLayout weekLayout) {
    this.rootView = rootView;
    this.calendarRecyclerView = calendarRecyclerView;
    this.fifthDayText = fifthDayText;
    this.firstDayText = firstDayText;
    this.fourthDayText = fourthDayText;
    this.secondDayText = secondDayText;
    this.seventhDayText = seventhDayText;
    this.sixthDayText = sixthDayText;
    this.thirdDayText = thirdDayText;
    this.titleView = titleView;
    this.weekLayout = weekLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivitySportCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for the ConstraintLayout cast
    // in bind. When attachToParent is true, parent must not be null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_sport_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order, and the first one returning null breaks out with its id
    // kept. For example, if both calendarRv and weekLayout are absent, only calendarRv is
    // reported.
    missingId: {
      id = R.id.calendarRv;
      RecyclerView calendarRecyclerView = rootView.findViewById(id);
      if (calendarRecyclerView == null) {
        break missingId;
      }

      id = R.id.fifthDayOfWeek;
      TextView fifthDayText = rootView.findViewById(id);
      if (fifthDayText == null) {
        break missingId;
      }

      id = R.id.firstDayOfWeek;
      TextView firstDayText = rootView.findViewById(id);
      if (firstDayText == null) {
        break missingId;
      }

      id = R.id.fourthDayOfWeek;
      TextView fourthDayText = rootView.findViewById(id);
      if (fourthDayText == null) {
        break missingId;
      }

      id = R.id.secondDayOfWeek;
      TextView secondDayText = rootView.findViewById(id);
      if (secondDayText == null) {
        break missingId;
      }

      id = R.id.seventhDayOfWeek;
      TextView seventhDayText = rootView.findViewById(id);
      if (seventhDayText == null) {
        break missingId;
      }

      id = R.id.sixthDayOfWeek;
      TextView sixthDayText = rootView.findViewById(id);
      if (sixthDayText == null) {
        break missingId;
      }

      id = R.id.thirdDayOfWeek;
      TextView thirdDayText = rootView.findViewById(id);
      if (thirdDayText == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.weekLayout;
      LinearLayout weekLayout = rootView.findViewById(id);
      if (weekLayout == null) {
        break missingId;
      }

      // Argument order mirrors the lookups and the constructor. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ActivitySportCalendarBinding((ConstraintLayout) rootView, calendarRecyclerView,
          fifthDayText, firstDayText, fourthDayText, secondDayText, seventhDayText, sixthDayText,
          thirdDayText, titleView, weekLayout);
    }
    // Resolves the failing id to its resource name, giving a message such as "Missing required
    // view with ID: <package>:id/calendarRv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
