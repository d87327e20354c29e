/*
 * Binds the views of health_data_fragment_layout, whose root must be a RelativeLayout, to typed
 * fields. inflate turns the layout into a view tree and passes its root to bind. bind looks up the
 * nine required children by id in a fixed order, stopping at the first one absent and throwing
 * with its resource name. The binding is built only once every lookup succeeds, and its root and
 * rootView fields then name the same view.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.PromptView;
import com.lanmenix.link.home.health.views.HomeRecyclerView;
import com.lanmenix.link.home.health.views.MyNestedScrollView;

public final class HealthDataFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final HomeRecyclerView contentDongha;

  /**
   * Present only until the stub is inflated. ViewStub.inflate swaps the stub out of the tree, so
   * bind must run before that; afterward this field refers to the detached stub.
   */
  @NonNull
  public final ViewStub dummyListLayoutStub;

  @NonNull
  public final MyNestedScrollView nestedScrollView;

  @NonNull
  public final PromptView promptView;

  /**
   * Set from the same root view as the private root field.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView tipEndImage;

  @NonNull
  public final ConstraintLayout tipLayout;

  @NonNull
  public final ImageView tipStartImage;

  @NonNull
  public final TextView todayCardListTopTip;

  @NonNull
  public final TextView tvEdit;

  private HealthDataFragmentLayoutBinding(@NonNull RelativeLayout root,
      @NonNull HomeRecyclerView contentDongha, @NonNull ViewStub dummyListLayoutStub,
      @NonNull MyNestedScrollView nestedScrollView, @NonNull PromptView promptView,
      @NonNull RelativeLayout rootView, @NonNull ImageView tipEndImage,
      @NonNull ConstraintLayout tipLayout, @NonNull ImageView tipStartImage,
      @NonNull TextView todayCardListTopTip, @NonNull TextView tvEdit) {
    this.root = root;
    this.contentDongha = contentDongha;
    this.dummyListLayoutStub = dummyListLayoutStub;
    this.nestedScrollView = nestedScrollView;
    this.promptView = promptView;
    this.rootView = rootView;
    this.tipEndImage = tipEndImage;
    this.tipLayout = tipLayout;
    this.tipStartImage = tipStartImage;
    this.todayCardListTopTip = todayCardListTopTip;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static HealthDataFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it. The
   * inflater still gets parent so the root's layout attributes are resolved against it.
   */
  @NonNull
  public static HealthDataFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.health_data_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthDataFragmentLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error message if it is missing.
    int id;
    missingId: {
      id = R.id.content_dongha;
      HomeRecyclerView contentDongha = rootView.findViewById(R.id.content_dongha);
      if (contentDongha == null) {
        break missingId;
      }

      id = R.id.dummy_list_layout_stub;
      ViewStub dummyListLayoutStub = rootView.findViewById(R.id.dummy_list_layout_stub);
      if (dummyListLayoutStub == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      MyNestedScrollView nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.prompt_view;
      PromptView promptView = rootView.findViewById(R.id.prompt_view);
      if (promptView == null) {
        break missingId;
      }

      // The cast comes after four lookups, so a missing content_dongha, dummy_list_layout_stub,
      // nestedScrollView or prompt_view is reported before a wrong root type raises
      // ClassCastException.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tipEndImage;
      ImageView tipEndImage = rootView.findViewById(R.id.tipEndImage);
      if (tipEndImage == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      ConstraintLayout tipLayout = rootView.findViewById(R.id.tipLayout);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.tipStartImage;
      ImageView tipStartImage = rootView.findViewById(R.id.tipStartImage);
      if (tipStartImage == null) {
        break missingId;
      }

      id = R.id.todayCardListTopTip;
      TextView todayCardListTopTip = rootView.findViewById(R.id.todayCardListTopTip);
      if (todayCardListTopTip == null) {
        break missingId;
      }

      // tv_edit is the last lookup, so a view missing here is reported only when all eight before
      // it exist.
      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(R.id.tv_edit);
      if (tvEdit == null) {
        break missingId;
      }

      return new HealthDataFragmentLayoutBinding((RelativeLayout) rootView, contentDongha,
          dummyListLayoutStub, nestedScrollView, promptView, rootView_, tipEndImage, tipLayout,
          tipStartImage, todayCardListTopTip, tvEdit);
    }
    // Reached only through a break. id names the lookup that just failed, so a tree lacking both
    // tipLayout and tv_edit reports tipLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
