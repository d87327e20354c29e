/*
 * Gives typed access to the women-health card, nineteen children under a ConstraintLayout root.
 * They are a title, seven day icons plus an ovulation-day icon, a data row, two no-data titles, a
 * notes label, day and date labels, and a no-data container. inflate builds the card and passes
 * the root to bind, which resolves each child by id in a fixed order. A NullPointerException names
 * the first absent child. Only after every lookup succeeds is the root cast and the instance
 * built; getRoot() returns that root.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class LayoutCardWomenHealthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardTitle;

  /**
   * The seven day icons are separate fields rather than an array. dayIcon0 through dayIcon6 hold
   * the views with ids iv_day0 through iv_day6, in the same order.
   */
  @NonNull
  public final ImageView dayIcon0;

  @NonNull
  public final ImageView dayIcon1;

  @NonNull
  public final ImageView dayIcon2;

  @NonNull
  public final ImageView dayIcon3;

  @NonNull
  public final ImageView dayIcon4;

  @NonNull
  public final ImageView dayIcon5;

  @NonNull
  public final ImageView dayIcon6;

  @NonNull
  public final ImageView ovulationDayIcon;

  @NonNull
  public final LinearLayout allDayData;

  @NonNull
  public final TextView nodataTitleOne;

  @NonNull
  public final TextView nodataTitleTwo;

  @NonNull
  public final TextView additionalNotes;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView dayNum;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView endDate;

  /**
   * Unlike the other no-data members, this one is a RelativeLayout, so it can hold child views. It
   * is bound from the tv_nodata id.
   */
  @NonNull
  public final RelativeLayout noData;

  @NonNull
  public final TextView startDate;

  private LayoutCardWomenHealthBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardTitle, @NonNull ImageView dayIcon0, @NonNull ImageView dayIcon1,
      @NonNull ImageView dayIcon2, @NonNull ImageView dayIcon3, @NonNull ImageView dayIcon4,
      @NonNull ImageView dayIcon5, @NonNull ImageView dayIcon6, @NonNull ImageView ovulationDayIcon,
      @NonNull LinearLayout allDayData, @NonNull TextView nodataTitleOne,
      @NonNull TextView nodataTitleTwo, @NonNull TextView additionalNotes, @NonNull TextView day,
      @NonNull TextView dayNum, @NonNull TextView dayText, @NonNull TextView endDate,
      @NonNull RelativeLayout noData, @NonNull TextView startDate) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.dayIcon0 = dayIcon0;
    this.dayIcon1 = dayIcon1;
    this.dayIcon2 = dayIcon2;
    this.dayIcon3 = dayIcon3;
    this.dayIcon4 = dayIcon4;
    this.dayIcon5 = dayIcon5;
    this.dayIcon6 = dayIcon6;
    this.ovulationDayIcon = ovulationDayIcon;
    this.allDayData = allDayData;
    this.nodataTitleOne = nodataTitleOne;
    this.nodataTitleTwo = nodataTitleTwo;
    this.additionalNotes = additionalNotes;
    this.day = day;
    this.dayNum = dayNum;
    this.dayText = dayText;
    this.endDate = endDate;
    this.noData = noData;
    this.startDate = startDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardWomenHealthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardWomenHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. The card is added below when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_card_women_health, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardWomenHealthBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Nineteen lookups follow, each storing its id first. The first null breaks out with id
      // still naming it, so a layout missing both card_title and tv_start_date reports only
      // card_title.
      id = R.id.card_title;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      // The day icons are resolved in index order. With iv_day3 absent, icons 0 to 2 are found and
      // the message names iv_day3.
      id = R.id.iv_day0;
      ImageView dayIcon0 = rootView.findViewById(id);
      if (dayIcon0 == null) {
        break missingId;
      }

      id = R.id.iv_day1;
      ImageView dayIcon1 = rootView.findViewById(id);
      if (dayIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_day2;
      ImageView dayIcon2 = rootView.findViewById(id);
      if (dayIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_day3;
      ImageView dayIcon3 = rootView.findViewById(id);
      if (dayIcon3 == null) {
        break missingId;
      }

      id = R.id.iv_day4;
      ImageView dayIcon4 = rootView.findViewById(id);
      if (dayIcon4 == null) {
        break missingId;
      }

      id = R.id.iv_day5;
      ImageView dayIcon5 = rootView.findViewById(id);
      if (dayIcon5 == null) {
        break missingId;
      }

      id = R.id.iv_day6;
      ImageView dayIcon6 = rootView.findViewById(id);
      if (dayIcon6 == null) {
        break missingId;
      }

      id = R.id.iv_ovulation_day;
      ImageView ovulationDayIcon = rootView.findViewById(id);
      if (ovulationDayIcon == null) {
        break missingId;
      }

      id = R.id.ll_data_allday;
      // ll_data_allday must be a LinearLayout. The generic lookup casts on assignment and throws
      // ClassCastException for any other class.
      LinearLayout allDayData = rootView.findViewById(id);
      if (allDayData == null) {
        break missingId;
      }

      id = R.id.nodata_title_one;
      TextView nodataTitleOne = rootView.findViewById(id);
      if (nodataTitleOne == null) {
        break missingId;
      }

      id = R.id.nodata_title_two;
      TextView nodataTitleTwo = rootView.findViewById(id);
      if (nodataTitleTwo == null) {
        break missingId;
      }

      id = R.id.tv_additional_notes;
      TextView additionalNotes = rootView.findViewById(id);
      if (additionalNotes == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      id = R.id.tv_daynum;
      TextView dayNum = rootView.findViewById(id);
      if (dayNum == null) {
        break missingId;
      }

      id = R.id.tv_daytext;
      TextView dayText = rootView.findViewById(id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView endDate = rootView.findViewById(id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.tv_nodata;
      // tv_nodata is bound as a RelativeLayout here, so the layout must declare that container
      // type under this id. A TextView with this id would throw ClassCastException.
      RelativeLayout noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView startDate = rootView.findViewById(id);
      if (startDate == null) {
        break missingId;
      }

      // The twenty arguments must follow the constructor's parameter order. Many share TextView or
      // ImageView, so a swapped pair such as dayIcon1 and dayIcon2 would compile yet bind the
      // wrong views.
      return new LayoutCardWomenHealthBinding((ConstraintLayout) rootView, cardTitle, dayIcon0,
          dayIcon1, dayIcon2, dayIcon3, dayIcon4, dayIcon5, dayIcon6, ovulationDayIcon, allDayData,
          nodataTitleOne, nodataTitleTwo, additionalNotes, day, dayNum, dayText, endDate, noData,
          startDate);
    }
    // getResourceName expands the failing id to its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
