/*
 * Binds panel_multi_channel_camera_list_hor, a FrameLayout root holding a RecyclerView and two
 * TextViews. These are the same three ids that PanelMultiChannelCameraListBinding binds under a
 * LinearLayout root. inflate inflates the layout, attaches it if asked, and passes the root to
 * bind. bind finds the children by id and builds the instance, or throws naming the first missing
 * id.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class PanelMultiChannelCameraListHorBinding implements ViewBinding {
  /**
   * Typed as FrameLayout. Handing bind a root of another type, such as the LinearLayout root of
   * the other list panel, throws ClassCastException at the cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView multiChannelEmptyPanel;

  @NonNull
  public final RecyclerView multiChannelListView;

  @NonNull
  public final TextView multiChannelLoading;

  private PanelMultiChannelCameraListHorBinding(@NonNull FrameLayout rootView,
      @NonNull TextView multiChannelEmptyPanel,
      @NonNull RecyclerView multiChannelListView, @NonNull TextView multiChannelLoading) {
    this.rootView = rootView;
    this.multiChannelEmptyPanel = multiChannelEmptyPanel;
    this.multiChannelListView = multiChannelListView;
    this.multiChannelLoading = multiChannelLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMultiChannelCameraListHorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMultiChannelCameraListHorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false so the inflater returns the new root. The parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.panel_multi_channel_camera_list_hor, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMultiChannelCameraListHorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order is empty panel, list, loading. If only multi_channel_loading is absent, the two
    // earlier lookups succeed and id is R.id.multi_channel_loading at the break.
    missingId: {
      id = R.id.multi_channel_empty_panel;
      TextView multiChannelEmptyPanel = rootView.findViewById(id);
      if (multiChannelEmptyPanel == null) {
        break missingId;
      }

      id = R.id.multi_channel_list_view;
      RecyclerView multiChannelListView = rootView.findViewById(id);
      if (multiChannelListView == null) {
        break missingId;
      }

      id = R.id.multi_channel_loading;
      TextView multiChannelLoading = rootView.findViewById(id);
      if (multiChannelLoading == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, so every public field is non-null.
      return new PanelMultiChannelCameraListHorBinding((FrameLayout) rootView,
          multiChannelEmptyPanel, multiChannelListView, multiChannelLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
