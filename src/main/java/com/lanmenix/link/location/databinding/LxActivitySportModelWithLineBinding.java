/*
 * Wraps R.layout.lx_activity_sport_model_with_line. inflate builds the tree under a RelativeLayout
 * root, and bind looks up ten children by id, failing with NullPointerException on the first one
 * absent. The root itself is also exposed as rootLayout. The custom view types are only located
 * and cast here; none of their methods are called.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.GradientCircleView;
import com.lanmenix.iot.common.widgets.XTypeTextView;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.DataExchangeView;
import com.lanmenix.link.location.widgets.MapFrameLayout;
import com.lanmenix.link.location.widgets.MapModelDataView;
import com.lanmenix.link.location.widgets.SportControllView;

public final class LxActivitySportModelWithLineBinding implements ViewBinding {
  /**
   * Same object as rootLayout. getRoot returns it typed as RelativeLayout.
   */
  private final RelativeLayout rootView;

  /**
   * Field names do not follow their ids; for example, locationMapImage comes from
   * R.id.iv_location_map. Search by id when tracing a view back to the layout.
   */
  public final GradientCircleView gradientCircle;

  public final ImageView locationMapImage;

  public final ImageView quitMapImage;

  public final LinearLayout dataModelLayout;

  public final MapFrameLayout mapFrame;

  public final RelativeLayout mapModelLayout;

  public final RelativeLayout rootLayout;

  public final XTypeTextView countdownText;

  public final SportControllView controlView;

  public final DataExchangeView dataView;

  public final MapModelDataView mapDataView;

  private LxActivitySportModelWithLineBinding(RelativeLayout rootView,
      GradientCircleView gradientCircle, ImageView locationMapImage,
      ImageView quitMapImage, LinearLayout dataModelLayout,
      MapFrameLayout mapFrame, RelativeLayout mapModelLayout,
      RelativeLayout rootLayout, XTypeTextView countdownText,
      SportControllView controlView, DataExchangeView dataView,
      MapModelDataView mapDataView) {
    this.rootView = rootView;
    this.gradientCircle = gradientCircle;
    this.locationMapImage = locationMapImage;
    this.quitMapImage = quitMapImage;
    this.dataModelLayout = dataModelLayout;
    this.mapFrame = mapFrame;
    this.mapModelLayout = mapModelLayout;
    this.rootLayout = rootLayout;
    this.countdownText = countdownText;
    this.controlView = controlView;
    this.dataView = dataView;
    this.mapDataView = mapDataView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LxActivitySportModelWithLineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LxActivitySportModelWithLineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is this layout's root, not parent. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.lx_activity_sport_model_with_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LxActivitySportModelWithLineBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the first missing view's id,
    // and the later views are not searched.
    missingId: {
      id = R.id.gradient_circle;
      GradientCircleView gradientCircle = rootView.findViewById(id);
      if (gradientCircle == null) {
        break missingId;
      }

      id = R.id.iv_location_map;
      ImageView locationMapImage = rootView.findViewById(id);
      if (locationMapImage == null) {
        break missingId;
      }

      id = R.id.iv_quit_map;
      ImageView quitMapImage = rootView.findViewById(id);
      if (quitMapImage == null) {
        break missingId;
      }

      id = R.id.ll_data_model;
      LinearLayout dataModelLayout = rootView.findViewById(id);
      if (dataModelLayout == null) {
        break missingId;
      }

      id = R.id.map_frame;
      MapFrameLayout mapFrame = rootView.findViewById(id);
      if (mapFrame == null) {
        break missingId;
      }

      id = R.id.rl_map_model;
      RelativeLayout mapModelLayout = rootView.findViewById(id);
      if (mapModelLayout == null) {
        break missingId;
      }

      // No lookup here: rootLayout is the root view itself, so this step cannot fail and does not
      // change id.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // The id is R.id.tv_countdowm while the field is countdownText. Renaming the id in the
      // layout without changing it here makes this lookup fail at runtime.
      id = R.id.tv_countdowm;
      XTypeTextView countdownText = rootView.findViewById(id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.view_controll;
      // A view with this id but of another class throws ClassCastException on assignment instead
      // of breaking to the missing-id path.
      SportControllView controlView = rootView.findViewById(id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.view_data;
      DataExchangeView dataView = rootView.findViewById(id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.view_map_data;
      MapModelDataView mapDataView = rootView.findViewById(id);
      if (mapDataView == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as rootLayout, so both fields refer to
      // one view.
      return new LxActivitySportModelWithLineBinding((RelativeLayout) rootView, gradientCircle,
          locationMapImage, quitMapImage, dataModelLayout, mapFrame, mapModelLayout, rootLayout,
          countdownText, controlView, dataView, mapDataView);
    }
    // Converts the numeric id to its resource name for the error message; for example, it names
    // R.id.view_data's resource when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
