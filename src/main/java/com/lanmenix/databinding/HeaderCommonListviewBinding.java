/*
 * Binds the header_common_listview layout, whose LinearLayout root must hold one required child
 * with id headView. inflate builds the tree and hands its root to bind, which returns the binding
 * or throws naming the missing id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class HeaderCommonListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Typed only as View, so callers who need a specific widget must cast it themselves.
   */
  @NonNull
  public final View headView;

  private HeaderCommonListviewBinding(@NonNull LinearLayout root, @NonNull View headView) {
    this.root = root;
    this.headView = headView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static HeaderCommonListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderCommonListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_common_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderCommonListviewBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error message if it is missing.
    int id;
    missingId: {
      id = R.id.headView;
      View headView = rootView.findViewById(R.id.headView);
      if (headView == null) {
        break missingId;
      }

      // With a single lookup, reaching this return means headView was found; a root that is not a
      // LinearLayout fails here with ClassCastException instead.
      return new HeaderCommonListviewBinding((LinearLayout) rootView, headView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
