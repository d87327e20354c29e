/*
 * Binds the lx_sp_listview_header layout, whose root is a LinearLayout rather than a
 * RelativeLayout. inflate builds the tree and calls bind, which resolves seven required children,
 * including a SimpleViewSwitcher from this module's widgets package, then stores them in public
 * final fields. bind checks the ids in a fixed order and throws on the first one missing, so an
 * instance always holds every view.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.SimpleViewSwitcher;

public final class LxSpListviewHeaderBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the cast in bind means the layout's root element must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerRefreshTimeContainer;

  @NonNull
  public final TextView lastRefreshTime;

  @NonNull
  public final ImageView listviewHeaderArrow;

  @NonNull
  public final RelativeLayout listviewHeaderContent;

  /**
   * Found through findViewById like the platform widgets; the view at this id must be a
   * SimpleViewSwitcher, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SimpleViewSwitcher listviewHeaderProgressbar;

  @NonNull
  public final LinearLayout listviewHeaderText;

  @NonNull
  public final TextView refreshStatusTextview;

  /**
   * Private constructor; bind is the only caller and passes only views already checked for null.
   */
  private LxSpListviewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerRefreshTimeContainer, @NonNull TextView lastRefreshTime,
      @NonNull ImageView listviewHeaderArrow, @NonNull RelativeLayout listviewHeaderContent,
      @NonNull SimpleViewSwitcher listviewHeaderProgressbar,
      @NonNull LinearLayout listviewHeaderText, @NonNull TextView refreshStatusTextview) {
    this.rootView = rootView;
    this.headerRefreshTimeContainer = headerRefreshTimeContainer;
    this.lastRefreshTime = lastRefreshTime;
    this.listviewHeaderArrow = listviewHeaderArrow;
    this.listviewHeaderContent = listviewHeaderContent;
    this.listviewHeaderProgressbar = listviewHeaderProgressbar;
    this.listviewHeaderText = listviewHeaderText;
    this.refreshStatusTextview = refreshStatusTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpListviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a header not yet placed in any container, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpListviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps attachment out of the inflater; the parent only supplies layout params,
    // and addView attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.lx_sp_listview_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpListviewHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups stop at the first miss, so when several ids are gone only the earliest in this
      // order is reported.
      id = R.id.header_refresh_time_container;
      LinearLayout headerRefreshTimeContainer = rootView.findViewById(id);
      if (headerRefreshTimeContainer == null) {
        break missingId;
      }

      id = R.id.last_refresh_time;
      TextView lastRefreshTime = rootView.findViewById(id);
      if (lastRefreshTime == null) {
        break missingId;
      }

      id = R.id.listview_header_arrow;
      ImageView listviewHeaderArrow = rootView.findViewById(id);
      if (listviewHeaderArrow == null) {
        break missingId;
      }

      id = R.id.listview_header_content;
      RelativeLayout listviewHeaderContent = rootView.findViewById(id);
      if (listviewHeaderContent == null) {
        break missingId;
      }

      id = R.id.listview_header_progressbar;
      // If this id resolves to a view of another class, this line throws ClassCastException, not
      // the missing-view NullPointerException below.
      SimpleViewSwitcher listviewHeaderProgressbar = rootView.findViewById(id);
      if (listviewHeaderProgressbar == null) {
        break missingId;
      }

      id = R.id.listview_header_text;
      LinearLayout listviewHeaderText = rootView.findViewById(id);
      if (listviewHeaderText == null) {
        break missingId;
      }

      id = R.id.refresh_status_textview;
      TextView refreshStatusTextview = rootView.findViewById(id);
      if (refreshStatusTextview == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; several of them share a type, so a
      // swap would compile and bind the wrong views.
      return new LxSpListviewHeaderBinding((LinearLayout) rootView, headerRefreshTimeContainer,
          lastRefreshTime, listviewHeaderArrow, listviewHeaderContent, listviewHeaderProgressbar,
          listviewHeaderText, refreshStatusTextview);
    }
    // The failing id is turned into its resource name, so the message names it rather than showing
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
