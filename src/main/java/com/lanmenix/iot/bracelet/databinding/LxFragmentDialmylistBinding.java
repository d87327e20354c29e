/*
 * Binds five views of lx_fragment_dialmylist, a title LinearLayout, a RecyclerView and three
 * TextViews, under a RelativeLayout root. inflate creates the tree unattached, optionally adds it
 * to parent, and hands the root to bind. bind checks each id in turn and constructs the binding
 * only when every lookup succeeds.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class LxFragmentDialmylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llMyDialTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDialLine;

  @NonNull
  public final TextView tvDialTotal;

  @NonNull
  public final TextView tvDialTotalDes;

  /**
   * Receives views already checked by bind; the constructor itself does no null checks.
   */
  private LxFragmentDialmylistBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llMyDialTitle, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvDialLine, @NonNull TextView tvDialTotal,
      @NonNull TextView tvDialTotalDes) {
    this.rootView = rootView;
    this.llMyDialTitle = llMyDialTitle;
    this.recyclerView = recyclerView;
    this.tvDialLine = tvDialLine;
    this.tvDialTotal = tvDialTotal;
    this.tvDialTotalDes = tvDialTotalDes;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LxFragmentDialmylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxFragmentDialmylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, as in the one-argument overload.
    View root = inflater.inflate(R.layout.lx_fragment_dialmylist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxFragmentDialmylistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The title row is looked up before the list; if both ll_my_dial_title and recyclerView are
      // missing, the error names ll_my_dial_title.
      id = R.id.ll_my_dial_title;
      LinearLayout llMyDialTitle = rootView.findViewById(id);
      if (llMyDialTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_dial_line;
      TextView tvDialLine = rootView.findViewById(id);
      if (tvDialLine == null) {
        break missingId;
      }

      id = R.id.tv_dial_total;
      TextView tvDialTotal = rootView.findViewById(id);
      if (tvDialTotal == null) {
        break missingId;
      }

      id = R.id.tv_dial_total_des;
      TextView tvDialTotalDes = rootView.findViewById(id);
      if (tvDialTotalDes == null) {
        break missingId;
      }

      // Every local is non-null here, since each lookup above breaks out on null; the
      // RelativeLayout cast is the last step that can fail.
      return new LxFragmentDialmylistBinding((RelativeLayout) rootView, llMyDialTitle, recyclerView,
          tvDialLine, tvDialTotal, tvDialTotalDes);
    }
    // The message joins the fixed prefix with the resource name, e.g. ending in id/tv_dial_total
    // when that is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
