/*
 * Wraps the activity_sys_thirdapp layout with the same fields, id lookups and failure rule as
 * ActivitySysNotifyBinding: a root LinearLayout, the llGoBind row, a RecyclerView and a
 * RegularTextView under tvBind. The inflate overloads inflate this layout and hand it to bind,
 * which either returns a complete instance or throws naming the first absent id.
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

public final class ActivitySysThirdappBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout goBindLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RegularTextView bindTextView;

  private ActivitySysThirdappBinding(@NonNull LinearLayout rootView,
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
  public static ActivitySysThirdappBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySysThirdappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives matching layout parameters while keeping the
    // layout root as the value handed to bind.
    View root = inflater.inflate(R.layout.activity_sys_thirdapp, parent, false);
    // A true flag needs a non-null parent, as addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySysThirdappBinding bind(@NonNull View rootView) {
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

      // The unchecked root cast means a root other than a LinearLayout throws ClassCastException
      // here.
      return new ActivitySysThirdappBinding((LinearLayout) rootView, goBindLayout, recyclerView,
          bindTextView);
    }
    // id still holds the failed lookup when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
