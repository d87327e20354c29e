/*
 * Binds the activity_iot_device_setting layout, whose ConstraintLayout root holds a
 * NestedScrollView, two RecyclerViews with their heading texts, an empty-state LinearLayout and a
 * TitleView. inflate builds the hierarchy and delegates to bind. bind collects the seven views by
 * id and constructs the binding only when every one is found; otherwise it throws with the first
 * missing id's name. Nothing here sets adapters or layout managers on the RecyclerViews.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityIotDeviceSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView addedList;

  @NonNull
  public final RecyclerView notAddedList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final TextView notAddText;

  /**
   * Parameters are positional and several share a type, such as two RecyclerViews and two
   * TextViews. Swapping rvAdded and rvNotAdded in bind's call would compile and silently cross the
   * lists.
   */
  private ActivityIotDeviceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull RecyclerView addedList,
      @NonNull RecyclerView notAddedList, @NonNull NestedScrollView scrollView,
      @NonNull TitleView titleView, @NonNull TextView addText, @NonNull TextView notAddText) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.addedList = addedList;
    this.notAddedList = notAddedList;
    this.scrollView = scrollView;
    this.titleView = titleView;
    this.addText = addText;
    this.notAddText = notAddText;
  }

  /**
   * Returns the view bind received and cast, not a copy or the scroll view inside it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIotDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIotDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value; attaching, when
    // requested, happens through the explicit addView.
    View root = inflater.inflate(R.layout.activity_iot_device_setting, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIotDeviceSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookup order runs from ll_empty to tv_not_add. If rvAdded and tv_add are both missing, only
    // rvAdded reaches the message.
    missingId: {
      id = R.id.ll_empty;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rvAdded;
      RecyclerView addedList = rootView.findViewById(id);
      if (addedList == null) {
        break missingId;
      }

      id = R.id.rvNotAdded;
      RecyclerView notAddedList = rootView.findViewById(id);
      if (notAddedList == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView addText = rootView.findViewById(id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.tv_not_add;
      TextView notAddText = rootView.findViewById(id);
      if (notAddText == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null views, which is what makes the
      // @NonNull fields hold.
      return new ActivityIotDeviceSettingBinding((ConstraintLayout) rootView, emptyLayout,
          addedList, notAddedList, scrollView, titleView, addText, notAddText);
    }
    // Converts the id of the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
