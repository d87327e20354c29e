/*
 * Typed holder for the five required views of the activity_fictitioussmartscale layout: a delete
 * button, a set text, an index text, a recycler view and a title bar. The inflate methods inflate
 * the layout and pass the root to bind. bind finds each view by id and builds the holder only when
 * all of them are present. Otherwise it throws an exception naming the first id that was not
 * found.
 */
package com.lanmenix.iot.smartscale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.smartscale.R;

public final class ActivityFictitioussmartscaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView setButton;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleView titleView;

  private ActivityFictitioussmartscaleBinding(@NonNull LinearLayout rootView,
      @NonNull Button deleteButton, @NonNull TextView setButton, @NonNull TextView indexText,
      @NonNull RecyclerView recyclerView, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.setButton = setButton;
    this.indexText = indexText;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFictitioussmartscaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFictitioussmartscaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, and attaching is done by hand below. A true
    // attachToParent with a null parent cannot work, so callers must pass a parent in that case.
    View root = inflater.inflate(R.layout.activity_fictitioussmartscale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFictitioussmartscaleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is updated before each lookup, so when a view is missing the break leaves the missing
    // view's id for the message after the block. Checks run in the order written.
    missingId: {
      id = R.id.smart_scale_delete;
      Button deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.smart_scale_set;
      TextView setButton = rootView.findViewById(id);
      if (setButton == null) {
        break missingId;
      }

      id = R.id.smartscale_index;
      TextView indexText = rootView.findViewById(id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.smartscale_recycler;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartscale_titleview;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root must be a LinearLayout for the cast
      // to pass.
      return new ActivityFictitioussmartscaleBinding((LinearLayout) rootView, deleteButton,
          setButton, indexText, recyclerView, titleView);
    }
    // Turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
