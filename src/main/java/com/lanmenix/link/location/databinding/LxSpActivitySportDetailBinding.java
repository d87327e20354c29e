/*
 * Binds the sport detail screen layout, rooted in a CoordinatorLayout, to typed fields. These
 * cover title-bar images, data and speed layouts, a scroll view, a FirstCardSportDetailView, six
 * ViewStub placeholders and a nested binding for the included map layout. inflate hands the new
 * root to bind, which looks up each id in a fixed order. bind delegates the included map layout to
 * LxSpSportDetailMapLayoutBinding.bind and throws at the first absent id. The stub fields hold the
 * ViewStub placeholders, not the content they may later inflate.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.FirstCardSportDetailView;

public final class LxSpActivitySportDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like the other ViewStub fields, this holds the stub itself. Once a stub is inflated it removes
   * itself from the hierarchy, so this reference no longer points at a view in the layout.
   */
  @NonNull
  public final ViewStub aerobicTrainingStub;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView changeMapImage;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final ViewStub heartRateZoneStub;

  @NonNull
  public final ViewStub heartStub;

  /**
   * Holds the binding built from the included map layout's root, not the raw included view.
   */
  @NonNull
  public final LxSpSportDetailMapLayoutBinding mapLayout;

  @NonNull
  public final ViewStub maxVO2Stub;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ViewStub paceListStub;

  @NonNull
  public final ImageView replayImage;

  @NonNull
  public final ViewStub recoveryTimeStub;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final LinearLayout speedLayout;

  @NonNull
  public final FirstCardSportDetailView sportDetailView;

  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Private: only bind creates instances, passing the map binding rather than the raw include
   * view, with arguments in this exact order.
   */
  private LxSpActivitySportDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ViewStub aerobicTrainingStub, @NonNull ImageView backImage,
      @NonNull ImageView changeMapImage, @NonNull LinearLayout dataLayout,
      @NonNull ViewStub heartRateZoneStub, @NonNull ViewStub heartStub,
      @NonNull LxSpSportDetailMapLayoutBinding mapLayout, @NonNull ViewStub maxVO2Stub,
      @NonNull NestedScrollView nestedScroll, @NonNull ViewStub paceListStub,
      @NonNull ImageView replayImage, @NonNull ViewStub recoveryTimeStub,
      @NonNull ImageView shareImage, @NonNull LinearLayout speedLayout,
      @NonNull FirstCardSportDetailView sportDetailView, @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.aerobicTrainingStub = aerobicTrainingStub;
    this.backImage = backImage;
    this.changeMapImage = changeMapImage;
    this.dataLayout = dataLayout;
    this.heartRateZoneStub = heartRateZoneStub;
    this.heartStub = heartStub;
    this.mapLayout = mapLayout;
    this.maxVO2Stub = maxVO2Stub;
    this.nestedScroll = nestedScroll;
    this.paceListStub = paceListStub;
    this.replayImage = replayImage;
    this.recoveryTimeStub = recoveryTimeStub;
    this.shareImage = shareImage;
    this.speedLayout = speedLayout;
    this.sportDetailView = sportDetailView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpActivitySportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpActivitySportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the layout's own CoordinatorLayout comes back; addView then
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.lx_sp_activity_sport_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpActivitySportDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // bind has to run while the stubs are still uninflated. An inflated stub is removed from the
      // hierarchy, so its lookup would then fail unless another view carries the same id.
      id = R.id.aerobicTrainingEffectViewStub;
      ViewStub aerobicTrainingStub = rootView.findViewById(id);
      if (aerobicTrainingStub == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.changeMapImg;
      ImageView changeMapImage = rootView.findViewById(id);
      if (changeMapImage == null) {
        break missingId;
      }

      id = R.id.dataLayout;
      LinearLayout dataLayout = rootView.findViewById(id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.heartRateZoneViewStub;
      ViewStub heartRateZoneStub = rootView.findViewById(id);
      if (heartRateZoneStub == null) {
        break missingId;
      }

      id = R.id.heartViewStub;
      ViewStub heartStub = rootView.findViewById(id);
      if (heartStub == null) {
        break missingId;
      }

      id = R.id.mapLayoutInclude;
      // The include's root is found by the include id and then bound as a whole. Any exception
      // from that nested bind propagates at this point, before maxVO2ViewStub and the later ids
      // are checked.
      View mapLayout = rootView.findViewById(id);
      if (mapLayout == null) {
        break missingId;
      }
      LxSpSportDetailMapLayoutBinding binding_mapLayout = LxSpSportDetailMapLayoutBinding.bind(mapLayout);

      id = R.id.maxVO2ViewStub;
      ViewStub maxVO2Stub = rootView.findViewById(id);
      if (maxVO2Stub == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScroll = rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.paceListViewStub;
      ViewStub paceListStub = rootView.findViewById(id);
      if (paceListStub == null) {
        break missingId;
      }

      id = R.id.rePlayImg;
      ImageView replayImage = rootView.findViewById(id);
      if (replayImage == null) {
        break missingId;
      }

      id = R.id.recoveryTimeViewStub;
      ViewStub recoveryTimeStub = rootView.findViewById(id);
      if (recoveryTimeStub == null) {
        break missingId;
      }

      id = R.id.shareImg;
      ImageView shareImage = rootView.findViewById(id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.speedView;
      LinearLayout speedLayout = rootView.findViewById(id);
      if (speedLayout == null) {
        break missingId;
      }

      id = R.id.sportDetailView;
      FirstCardSportDetailView sportDetailView = rootView.findViewById(id);
      if (sportDetailView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast fails with ClassCastException if
      // the view given to bind is not a CoordinatorLayout.
      return new LxSpActivitySportDetailBinding((CoordinatorLayout) rootView, aerobicTrainingStub,
          backImage, changeMapImage, dataLayout, heartRateZoneStub, heartStub, binding_mapLayout,
          maxVO2Stub, nestedScroll, paceListStub, replayImage, recoveryTimeStub, shareImage,
          speedLayout, sportDetailView, titleLayout);
    }
    // Only ids checked in this method reach here. For example, a missing titleLayout after fifteen
    // successful lookups yields a message ending in titleLayout's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
