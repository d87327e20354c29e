/*
 * Binds a heart-rate section layout with a LinearLayout root to six child views, including a
 * custom SportHeartZonePieChart. inflate creates the tree from the layout resource and delegates
 * to bind. bind checks each child in a fixed order and throws with the resource name of the first
 * one it cannot find.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.sport.view.SportHeartZonePieChart;

public final class LxSpSportDetailDataTwoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bgLine;

  @NonNull
  public final LinearLayout heartRateBarParent;

  @NonNull
  public final TextView hrLable;

  @NonNull
  public final ImageView imgSportFaq;

  @NonNull
  public final ConstraintLayout llHeartrateTitle;

  /**
   * Looked up by R.id.progress rather than by an ID matching the field name. Likewise, imgSportFaq
   * and llHeartrateTitle come from the IDs img_sport_faq and ll_heartrate_title.
   */
  @NonNull
  public final SportHeartZonePieChart progressChart;

  private LxSpSportDetailDataTwoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View bgLine, @NonNull LinearLayout heartRateBarParent, @NonNull TextView hrLable,
      @NonNull ImageView imgSportFaq, @NonNull ConstraintLayout llHeartrateTitle,
      @NonNull SportHeartZonePieChart progressChart) {
    this.rootView = rootView;
    this.bgLine = bgLine;
    this.heartRateBarParent = heartRateBarParent;
    this.hrLable = hrLable;
    this.imgSportFaq = imgSportFaq;
    this.llHeartrateTitle = llHeartrateTitle;
    this.progressChart = progressChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpSportDetailDataTwoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places getRoot() in its hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpSportDetailDataTwoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so bind always receives the layout's own
    // root. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.lx_sp_sport_detail_data_two_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpSportDetailDataTwoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bgLine;
      // bgLine is kept as a plain View, so a view of any type with this ID satisfies the lookup.
      View bgLine = rootView.findViewById(id);
      if (bgLine == null) {
        break missingId;
      }

      id = R.id.heartRateBarParent;
      LinearLayout heartRateBarParent = rootView.findViewById(id);
      if (heartRateBarParent == null) {
        break missingId;
      }

      id = R.id.hrLable;
      TextView hrLable = rootView.findViewById(id);
      if (hrLable == null) {
        break missingId;
      }

      id = R.id.img_sport_faq;
      ImageView imgSportFaq = rootView.findViewById(id);
      if (imgSportFaq == null) {
        break missingId;
      }

      id = R.id.ll_heartrate_title;
      ConstraintLayout llHeartrateTitle = rootView.findViewById(id);
      if (llHeartrateTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      // The result is assigned to the custom chart type. If the view with this ID were another
      // class, the assignment would throw ClassCastException instead of breaking out.
      SportHeartZonePieChart progressChart = rootView.findViewById(id);
      if (progressChart == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root element.
      return new LxSpSportDetailDataTwoLayoutBinding((LinearLayout) rootView, bgLine,
          heartRateBarParent, hrLable, imgSportFaq, llHeartrateTitle, progressChart);
    }
    // Reached only through a break, when id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
