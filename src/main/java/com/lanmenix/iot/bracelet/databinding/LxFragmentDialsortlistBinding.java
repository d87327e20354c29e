/*
 * Binds six views of lx_fragment_dialsortlist under a ConstraintLayout root: an ImageView, a
 * circular progress bar, a RecyclerView and three TextViews. inflate builds the tree and calls
 * bind. bind checks iv_networkerror, loadingView, recyclerView, refresh, tv_loading and
 * tv_networkerror in that order and throws on the first missing one, so a returned binding holds
 * every view.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.progress.NearCircleProgressBar;
import com.lanmenix.iot.bracelet.R;

public final class LxFragmentDialsortlistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNetworkerror;

  @NonNull
  public final NearCircleProgressBar loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvNetworkerror;

  private LxFragmentDialsortlistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNetworkerror, @NonNull NearCircleProgressBar loadingView,
      @NonNull RecyclerView recyclerView, @NonNull TextView refresh, @NonNull TextView tvLoading,
      @NonNull TextView tvNetworkerror) {
    this.rootView = rootView;
    this.ivNetworkerror = ivNetworkerror;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.tvLoading = tvLoading;
    this.tvNetworkerror = tvNetworkerror;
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
  public static LxFragmentDialsortlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxFragmentDialsortlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, which is
    // what bind expects to receive and cast.
    View root = inflater.inflate(R.layout.lx_fragment_dialsortlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxFragmentDialsortlistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The image view is checked first; if iv_networkerror is absent, none of the later ids are
      // looked up.
      id = R.id.iv_networkerror;
      ImageView ivNetworkerror = rootView.findViewById(id);
      if (ivNetworkerror == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // The generic findViewById result is cast to the imported circular progress bar type on
      // assignment, so a different view class under this id fails with ClassCastException instead
      // of returning null.
      NearCircleProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      TextView refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_networkerror;
      TextView tvNetworkerror = rootView.findViewById(id);
      if (tvNetworkerror == null) {
        break missingId;
      }

      return new LxFragmentDialsortlistBinding((ConstraintLayout) rootView, ivNetworkerror,
          loadingView, recyclerView, refresh, tvLoading, tvNetworkerror);
    }
    // e.g. with everything present except tv_loading, the last assigned id is R.id.tv_loading, and
    // the thrown message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
