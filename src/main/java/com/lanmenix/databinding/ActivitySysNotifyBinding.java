/*
 * Wraps the activity_sys_notify layout, holding its root LinearLayout plus the llGoBind row, a
 * RecyclerView and a RegularTextView. The inflate overloads inflate the layout and delegate to
 * bind. bind resolves the three ids in order and builds the instance once all are found, or throws
 * naming the first missing one.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class ActivitySysNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout goBindLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found under the tvBind id; findViewById is cast to the declared RegularTextView, so a plain
   * TextView with that id would fail with a ClassCastException.
   */
  @NonNull
  public final RegularTextView bindTextView;

  private ActivitySysNotifyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout goBindLayout, @NonNull RecyclerView recyclerView,
      @NonNull RegularTextView bindTextView) {
    this.rootView = rootView;
    this.goBindLayout = goBindLayout;
    this.recyclerView = recyclerView;
    this.bindTextView = bindTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySysNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySysNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind receives the layout root rather than the parent; a
    // true attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sys_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySysNotifyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.llGoBind;
      LinearLayout goBindLayout = rootView.findViewById(id);
      if (goBindLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvBind;
      RegularTextView bindTextView = rootView.findViewById(id);
      if (bindTextView == null) {
        break missingId;
      }

      return new ActivitySysNotifyBinding((LinearLayout) rootView, goBindLayout, recyclerView,
          bindTextView);
    }
    // id still holds the lookup that broke out, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
