/*
 * Binds the sport history screen layout, rooted in a CoordinatorLayout, to typed fields. These are
 * an AppBarLayout, a title ConstraintLayout with a left image and centre text, a DataCountView, a
 * RecyclerView for the history list and a DetailEmptyView. inflate feeds the new root into bind.
 * bind checks each id in a fixed order and either returns a complete instance or throws at the
 * first absent id.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.link.location.R;
import com.lanmenix.link.sport.modules.home.views.DataCountView;

public final class LxSpActivitySportHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final DataCountView dataCountView;

  @NonNull
  public final DetailEmptyView emptyView;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * The parameter order is not the lookup order in bind: emptyView comes before historyList here
   * but is looked up after it. Arguments must therefore be matched by name when views are added or
   * moved.
   */
  private LxSpActivitySportHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView centerText,
      @NonNull DataCountView dataCountView, @NonNull DetailEmptyView emptyView,
      @NonNull RecyclerView historyList, @NonNull ImageView leftImage,
      @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.centerText = centerText;
    this.dataCountView = dataCountView;
    this.emptyView = emptyView;
    this.historyList = historyList;
    this.leftImage = leftImage;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpActivitySportHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpActivitySportHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; addView attaches it afterwards
    // only when attachToParent is set.
    View root = inflater.inflate(R.layout.lx_sp_activity_sport_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpActivitySportHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in the order appBarLayout, center, dataCountView, left, list_history,
      // view_empty, view_title. If list_history and view_empty are both absent, only list_history
      // is reported because it is checked first.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.center;
      TextView centerText = rootView.findViewById(id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.dataCountView;
      DataCountView dataCountView = rootView.findViewById(id);
      if (dataCountView == null) {
        break missingId;
      }

      id = R.id.left;
      ImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.list_history;
      RecyclerView historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.view_empty;
      DetailEmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.view_title;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // All seven lookups have succeeded here; the cast throws ClassCastException if the root
      // given to bind is not a CoordinatorLayout.
      return new LxSpActivitySportHistoryBinding((CoordinatorLayout) rootView, appBarLayout,
          centerText, dataCountView, emptyView, historyList, leftImage, titleLayout);
    }
    // The numeric id still held in id is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
