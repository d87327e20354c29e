/*
 * Binds the views of the menstrual calendar screen layout to typed fields so callers can reach
 * them without doing their own lookups. A caller either inflates the layout through one of the
 * inflate overloads, which end in bind, or passes an already inflated root straight to bind. bind
 * resolves thirty-two views by ID under that root in a fixed order. It builds the instance only
 * when every one is found; otherwise it throws, naming the first ID that was absent. The object
 * holds only the root and these final view references, so it stays valid as long as that view tree
 * does.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.WeekBar;

/**
 * Implements ViewBinding, so code that accepts any binding can reach this screen's root through
 * getRoot.
 */
public final class ActivityMenstrualCalendarBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. It is typed as ConstraintLayout because bind
   * casts the root view to that class before constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five section containers, found under IDs starting with cl_. Like every field here, each is
   * non-null once construction finishes, because bind never reaches the constructor with a missing
   * view.
   */
  @NonNull
  public final ConstraintLayout bloodVolumeLayout;

  @NonNull
  public final ConstraintLayout menstrualLayout;

  @NonNull
  public final ConstraintLayout moodLayout;

  @NonNull
  public final ConstraintLayout noteLayout;

  @NonNull
  public final ConstraintLayout painDegreeLayout;

  /**
   * Found under frg_detail_date_left and frg_detail_date_right. Field names differ from the IDs
   * throughout this class, so match fields to the layout by the ID used in bind.
   */
  @NonNull
  public final ImageView dateLeft;

  @NonNull
  public final ImageView dateRight;

  /**
   * Found under line and line2 and typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View secondLine;

  @NonNull
  public final TextView menstrualDays;

  /**
   * Several fields use RegularTextView rather than TextView. The field type must match the widget
   * class declared in the layout, or the assignment from the generic findViewById in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RegularTextView prediction;

  @NonNull
  public final RegularTextView bloodVolume;

  @NonNull
  public final RegularTextView bloodVolumeLevel;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView forecastOvulationDay;

  @NonNull
  public final TextView forecastPeriod;

  @NonNull
  public final RegularTextView forecastPhysiological;

  @NonNull
  public final TextView forecastPregnancy;

  @NonNull
  public final RegularTextView menstrual;

  @NonNull
  public final RegularTextView mood;

  @NonNull
  public final RegularTextView moodLevel;

  @NonNull
  public final RegularTextView notification;

  @NonNull
  public final ImageView notificationArrow;

  @NonNull
  public final RegularTextView painDegree;

  @NonNull
  public final RegularTextView painDegreeLevel;

  @NonNull
  public final TextView period;

  @NonNull
  public final RegularTextView physiological;

  @NonNull
  public final TextView startUsing;

  @NonNull
  public final TitleView title;

  @NonNull
  public final View viewPeriod;

  /**
   * viewpager2 and weekbar are the last two lookups in bind, so a layout missing either is
   * reported only after all earlier IDs were found.
   */
  @NonNull
  public final ViewPager2 viewpager2;

  @NonNull
  public final WeekBar weekbar;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views already checked
   * for null. Many parameters share a type, so a swapped argument would still compile; the
   * argument order in bind must follow this list exactly.
   */
  private ActivityMenstrualCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bloodVolumeLayout, @NonNull ConstraintLayout menstrualLayout,
      @NonNull ConstraintLayout moodLayout, @NonNull ConstraintLayout noteLayout,
      @NonNull ConstraintLayout painDegreeLayout, @NonNull ImageView dateLeft,
      @NonNull ImageView dateRight, @NonNull View line, @NonNull View secondLine,
      @NonNull TextView menstrualDays, @NonNull RegularTextView prediction,
      @NonNull RegularTextView bloodVolume, @NonNull RegularTextView bloodVolumeLevel,
      @NonNull TextView date, @NonNull TextView forecastOvulationDay,
      @NonNull TextView forecastPeriod, @NonNull RegularTextView forecastPhysiological,
      @NonNull TextView forecastPregnancy, @NonNull RegularTextView menstrual,
      @NonNull RegularTextView mood, @NonNull RegularTextView moodLevel,
      @NonNull RegularTextView notification, @NonNull ImageView notificationArrow,
      @NonNull RegularTextView painDegree, @NonNull RegularTextView painDegreeLevel,
      @NonNull TextView period, @NonNull RegularTextView physiological,
      @NonNull TextView startUsing, @NonNull TitleView title, @NonNull View viewPeriod,
      @NonNull ViewPager2 viewpager2, @NonNull WeekBar weekbar) {
    this.rootView = rootView;
    this.bloodVolumeLayout = bloodVolumeLayout;
    this.menstrualLayout = menstrualLayout;
    this.moodLayout = moodLayout;
    this.noteLayout = noteLayout;
    this.painDegreeLayout = painDegreeLayout;
    this.dateLeft = dateLeft;
    this.dateRight = dateRight;
    this.line = line;
    this.secondLine = secondLine;
    this.menstrualDays = menstrualDays;
    this.prediction = prediction;
    this.bloodVolume = bloodVolume;
    this.bloodVolumeLevel = bloodVolumeLevel;
    this.date = date;
    this.forecastOvulationDay = forecastOvulationDay;
    this.forecastPeriod = forecastPeriod;
    this.forecastPhysiological = forecastPhysiological;
    this.forecastPregnancy = forecastPregnancy;
    this.menstrual = menstrual;
    this.mood = mood;
    this.moodLevel = moodLevel;
    this.notification = notification;
    this.notificationArrow = notificationArrow;
    this.painDegree = painDegree;
    this.painDegreeLevel = painDegreeLevel;
    this.period = period;
    this.physiological = physiological;
    this.startUsing = startUsing;
    this.title = title;
    this.viewPeriod = viewPeriod;
    this.viewpager2 = viewpager2;
    this.weekbar = weekbar;
  }

  /**
   * Returns the same view that was passed to bind, now typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent-derived layout params are created and nothing is
   * attached. The caller must then add getRoot() to a hierarchy or set it as content.
   */
  @NonNull
  public static ActivityMenstrualCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the code calls parent.addView
   * directly; passing null with true throws NullPointerException.
   */
  @NonNull
  public static ActivityMenstrualCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root itself. A non-null parent is still
    // used to build matching layout params for the root, so the addView below places it with the
    // sizes given in the layout.
    View root = inflater.inflate(R.layout.activity_menstrual_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so both inflate paths and a direct bind call fail the same way
    // on a missing view.
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout at the top of this layout, because the constructor call
   * casts it. Each view is searched for in rootView and its descendants.
   */
  @NonNull
  public static ActivityMenstrualCalendarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each step stores the ID, searches for it, and breaks out of the labelled block on null,
    // which skips the constructor and goes straight to the error code. Only the first missing ID
    // is reported: if both cl_mood and weekbar were absent, the error names cl_mood, because the
    // search stops there.
    missingId: {
      id = R.id.cl_blood_volume;
      ConstraintLayout bloodVolumeLayout = rootView.findViewById(id);
      if (bloodVolumeLayout == null) {
        break missingId;
      }

      id = R.id.cl_menstrual;
      ConstraintLayout menstrualLayout = rootView.findViewById(id);
      if (menstrualLayout == null) {
        break missingId;
      }

      id = R.id.cl_mood;
      ConstraintLayout moodLayout = rootView.findViewById(id);
      if (moodLayout == null) {
        break missingId;
      }

      id = R.id.cl_note;
      ConstraintLayout noteLayout = rootView.findViewById(id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.cl_pain_degree;
      ConstraintLayout painDegreeLayout = rootView.findViewById(id);
      if (painDegreeLayout == null) {
        break missingId;
      }

      id = R.id.frg_detail_date_left;
      ImageView dateLeft = rootView.findViewById(id);
      if (dateLeft == null) {
        break missingId;
      }

      id = R.id.frg_detail_date_right;
      ImageView dateRight = rootView.findViewById(id);
      if (dateRight == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View secondLine = rootView.findViewById(id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.menstrual_days;
      TextView menstrualDays = rootView.findViewById(id);
      if (menstrualDays == null) {
        break missingId;
      }

      id = R.id.prediction;
      RegularTextView prediction = rootView.findViewById(id);
      if (prediction == null) {
        break missingId;
      }

      id = R.id.tv_blood_volume;
      RegularTextView bloodVolume = rootView.findViewById(id);
      if (bloodVolume == null) {
        break missingId;
      }

      // For example, the view under tv_blood_volume_lv becomes bloodVolumeLevel; the local names
      // here carry over unchanged into the fields.
      id = R.id.tv_blood_volume_lv;
      RegularTextView bloodVolumeLevel = rootView.findViewById(id);
      if (bloodVolumeLevel == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tv_forecast_ovulation_day;
      TextView forecastOvulationDay = rootView.findViewById(id);
      if (forecastOvulationDay == null) {
        break missingId;
      }

      id = R.id.tv_forecast_period;
      TextView forecastPeriod = rootView.findViewById(id);
      if (forecastPeriod == null) {
        break missingId;
      }

      id = R.id.tv_forecast_physiological;
      RegularTextView forecastPhysiological = rootView.findViewById(id);
      if (forecastPhysiological == null) {
        break missingId;
      }

      id = R.id.tv_forecast_preganncy;
      TextView forecastPregnancy = rootView.findViewById(id);
      if (forecastPregnancy == null) {
        break missingId;
      }

      id = R.id.tv_menstrual;
      RegularTextView menstrual = rootView.findViewById(id);
      if (menstrual == null) {
        break missingId;
      }

      id = R.id.tv_mood;
      RegularTextView mood = rootView.findViewById(id);
      if (mood == null) {
        break missingId;
      }

      id = R.id.tv_mood_lv;
      RegularTextView moodLevel = rootView.findViewById(id);
      if (moodLevel == null) {
        break missingId;
      }

      id = R.id.tv_notification;
      RegularTextView notification = rootView.findViewById(id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.tv_notification_arrow;
      ImageView notificationArrow = rootView.findViewById(id);
      if (notificationArrow == null) {
        break missingId;
      }

      id = R.id.tv_pain_degree;
      RegularTextView painDegree = rootView.findViewById(id);
      if (painDegree == null) {
        break missingId;
      }

      id = R.id.tv_pain_degree_lv;
      RegularTextView painDegreeLevel = rootView.findViewById(id);
      if (painDegreeLevel == null) {
        break missingId;
      }

      id = R.id.tv_period;
      TextView period = rootView.findViewById(id);
      if (period == null) {
        break missingId;
      }

      id = R.id.tv_physiological;
      RegularTextView physiological = rootView.findViewById(id);
      if (physiological == null) {
        break missingId;
      }

      id = R.id.tv_startusing;
      TextView startUsing = rootView.findViewById(id);
      if (startUsing == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TitleView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_period;
      View viewPeriod = rootView.findViewById(id);
      if (viewPeriod == null) {
        break missingId;
      }

      id = R.id.viewpager2;
      ViewPager2 viewpager2 = rootView.findViewById(id);
      if (viewpager2 == null) {
        break missingId;
      }

      id = R.id.weekbar;
      WeekBar weekbar = rootView.findViewById(id);
      if (weekbar == null) {
        break missingId;
      }

      // Reached only when all thirty-two lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityMenstrualCalendarBinding((ConstraintLayout) rootView, bloodVolumeLayout,
          menstrualLayout, moodLayout, noteLayout, painDegreeLayout, dateLeft, dateRight, line,
          secondLine, menstrualDays, prediction, bloodVolume, bloodVolumeLevel, date,
          forecastOvulationDay, forecastPeriod, forecastPhysiological, forecastPregnancy, menstrual,
          mood, moodLevel, notification, notificationArrow, painDegree, painDegreeLevel, period,
          physiological, startUsing, title, viewPeriod, viewpager2, weekbar);
    }
    // Turns the numeric ID left in id into its full resource name, in package:id/entry form, so
    // the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null is what lets every binding field be declared
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
