/*
 * Binds the sport history screen under a CoordinatorLayout root: an app bar, a title row whose
 * center text and left image are exposed individually, a custom list header, the history
 * RecyclerView and an empty-state view. The inflate overloads create the activity_sport_history
 * layout and pass its root to bind. bind resolves seven children by ID and builds the binding only
 * if each is found; otherwise it throws with the missing ID's name.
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
import com.lanmenix.link.location.widgets.SportHistoryListHeadLayout;

public final class ActivitySportHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final SportHistoryListHeadLayout listHead;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final DetailEmptyView emptyView;

  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Private, so bind is the only way in, and it supplies only views it has already null-checked.
   */
  private ActivitySportHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView centerText, @NonNull ImageView leftImage,
      @NonNull SportHistoryListHeadLayout listHead, @NonNull RecyclerView historyList,
      @NonNull DetailEmptyView emptyView, @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.centerText = centerText;
    this.leftImage = leftImage;
    this.listHead = listHead;
    this.historyList = historyList;
    this.emptyView = emptyView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that bind gets the layout's own root; with true, the
    // inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_sport_history, parent, false);
    // Callers passing true must also pass a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Several field names differ from their IDs: center becomes centerText, left becomes
      // leftImage, list_history becomes historyList and view_empty becomes emptyView; search by ID
      // when tracing the layout.
      id = R.id.center;
      TextView centerText = rootView.findViewById(id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.left;
      ImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.listHead;
      SportHistoryListHeadLayout listHead = rootView.findViewById(id);
      if (listHead == null) {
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

      // view_title is bound as a ConstraintLayout in this layout, while the share preview binding
      // types the same ID name as TitleView. Each lookup sees only its own tree, but an element of
      // the wrong class here fails the assignment with ClassCastException.
      id = R.id.view_title;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs last, after every child has been found.
      return new ActivitySportHistoryBinding((CoordinatorLayout) rootView, appBarLayout, centerText,
          leftImage, listHead, historyList, emptyView, titleLayout);
    }
    // Only the first absent ID in lookup order appears in the message, even if later ones are also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
