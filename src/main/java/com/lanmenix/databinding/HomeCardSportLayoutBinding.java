/*
 * Binds home_card_sport_layout, a ConstraintLayout card with ten child views: a nested
 * ConstraintLayout, an ImageView and eight TextViews. inflate builds the tree and passes it to
 * bind, which finds all ten children by id in a fixed order and only then builds the binding. The
 * first id that finds nothing ends the lookup and is named in the exception. The instance only
 * holds references, so whoever owns it sets the text and images.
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

import com.lanmenix.R;

public final class HomeCardSportLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.constraint. findViewById also tests the view it is called on, so this is the
   * root itself if the root carries that id.
   */
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ImageView sportTypeImg;

  @NonNull
  public final TextView noRecordTv;

  @NonNull
  public final TextView spTimeTv;

  @NonNull
  public final TextView sportTitleTv;

  @NonNull
  public final TextView sportColars;

  @NonNull
  public final TextView sportTime;

  @NonNull
  public final TextView sportTime2;

  @NonNull
  public final TextView sportTypeName;

  @NonNull
  public final TextView startSport;

  private HomeCardSportLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraint, @NonNull ImageView sportTypeImg,
      @NonNull TextView noRecordTv, @NonNull TextView spTimeTv, @NonNull TextView sportTitleTv,
      @NonNull TextView sportColars, @NonNull TextView sportTime, @NonNull TextView sportTime2,
      @NonNull TextView sportTypeName, @NonNull TextView startSport) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.sportTypeImg = sportTypeImg;
    this.noRecordTv = noRecordTv;
    this.spTimeTv = spTimeTv;
    this.sportTitleTv = sportTitleTv;
    this.sportColars = sportColars;
    this.sportTime = sportTime;
    this.sportTime2 = sportTime2;
    this.sportTypeName = sportTypeName;
    this.startSport = startSport;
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
  public static HomeCardSportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCardSportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root's layout params match the
    // parent's type. When attachment is requested, it happens once, through the addView below.
    View root = inflater.inflate(R.layout.home_card_sport_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCardSportLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      // Lookup order matches the constructor's parameter order. If both spTimeTv and tvStartSport
      // are missing, spTimeTv is checked first and is the id reported.
      id = R.id.constraint;
      ConstraintLayout constraint = rootView.findViewById(id);
      if (constraint == null) {
        break missingId;
      }

      // Field names differ from ids here: iv_sport_type_img fills sportTypeImg and tvStartSport
      // fills startSport, so search by id when tracing a field to the layout.
      id = R.id.iv_sport_type_img;
      ImageView sportTypeImg = rootView.findViewById(id);
      if (sportTypeImg == null) {
        break missingId;
      }

      id = R.id.noRecordTv;
      TextView noRecordTv = rootView.findViewById(id);
      if (noRecordTv == null) {
        break missingId;
      }

      id = R.id.spTimeTv;
      TextView spTimeTv = rootView.findViewById(id);
      if (spTimeTv == null) {
        break missingId;
      }

      id = R.id.sportTitleTv;
      TextView sportTitleTv = rootView.findViewById(id);
      if (sportTitleTv == null) {
        break missingId;
      }

      id = R.id.tv_sport_colars;
      TextView sportColars = rootView.findViewById(id);
      if (sportColars == null) {
        break missingId;
      }

      id = R.id.tv_sport_time;
      TextView sportTime = rootView.findViewById(id);
      if (sportTime == null) {
        break missingId;
      }

      id = R.id.tv_sport_time2;
      TextView sportTime2 = rootView.findViewById(id);
      if (sportTime2 == null) {
        break missingId;
      }

      id = R.id.tv_sport_type_name;
      TextView sportTypeName = rootView.findViewById(id);
      if (sportTypeName == null) {
        break missingId;
      }

      id = R.id.tvStartSport;
      TextView startSport = rootView.findViewById(id);
      if (startSport == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views. The cast requires the layout's top
      // element to be a ConstraintLayout.
      return new HomeCardSportLayoutBinding((ConstraintLayout) rootView, constraint, sportTypeImg,
          noRecordTv, spTimeTv, sportTitleTv, sportColars, sportTime, sportTime2, sportTypeName,
          startSport);
    }
    // id still holds the failing lookup's value, because every assignment comes before its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
