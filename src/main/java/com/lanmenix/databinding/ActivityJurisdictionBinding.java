/*
 * Binds activity_jurisdiction, a LinearLayout root holding a RecyclerView and a TitleView. inflate
 * creates the views, and bind looks up jurisdiction_recycler then jurisdiction_title. It returns
 * the binding when both exist, or throws a NullPointerException that names the first missing ID.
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
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityJurisdictionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView jurisdictionRecycler;

  @NonNull
  public final TitleView jurisdictionTitle;

  private ActivityJurisdictionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView jurisdictionRecycler, @NonNull TitleView jurisdictionTitle) {
    this.rootView = rootView;
    this.jurisdictionRecycler = jurisdictionRecycler;
    this.jurisdictionTitle = jurisdictionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityJurisdictionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJurisdictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching is done by the addView
    // below, which throws NullPointerException if the flag is true and parent is null.
    View root = inflater.inflate(R.layout.activity_jurisdiction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJurisdictionBinding bind(@NonNull View rootView) {
    int id;
    // For example, if the recycler is found but the title is not, id holds R.id.jurisdiction_title
    // at the break, and getResourceName turns it into <package>:id/jurisdiction_title for the
    // message.
    missingId: {
      id = R.id.jurisdiction_recycler;
      RecyclerView jurisdictionRecycler = rootView.findViewById(R.id.jurisdiction_recycler);
      if (jurisdictionRecycler == null) {
        break missingId;
      }

      id = R.id.jurisdiction_title;
      TitleView jurisdictionTitle = rootView.findViewById(R.id.jurisdiction_title);
      if (jurisdictionTitle == null) {
        break missingId;
      }

      // The fields are final, so this single call fixes which views the binding refers to.
      // Inflating the layout again needs a new binding.
      return new ActivityJurisdictionBinding((LinearLayout) rootView, jurisdictionRecycler,
          jurisdictionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
