/*
 * Binds the data management screen. inflate builds R.layout.activity_data_manager, and bind finds
 * the delete and export rows, a TitleView and a summary TextView by id. Together with the
 * LinearLayout root they form the binding. Binding fails with a NullPointerException naming the
 * first id that is not found.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.widgets.ItemLableValue;

public final class ActivityDataManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemLableValue itemDeleteData;

  @NonNull
  public final ItemLableValue itemExportData;

  /**
   * Looked up through the generic R.id.title, which other bindings here also use; findViewById
   * searches only this root's tree, so the same id in other layouts does not interfere.
   */
  @NonNull
  public final TitleView title;

  @NonNull
  public final TextView tvSummary;

  private ActivityDataManagerBinding(@NonNull LinearLayout rootView,
      @NonNull ItemLableValue itemDeleteData, @NonNull ItemLableValue itemExportData,
      @NonNull TitleView title, @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.itemDeleteData = itemDeleteData;
    this.itemExportData = itemExportData;
    this.title = title;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityDataManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so one path serves both modes; with attachToParent true the root is added
    // to parent below, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_data_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataManagerBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Order matters for error reporting: if both item_export_data and tv_summary are missing, only
    // item_export_data is named.
    missingId: {
      id = R.id.item_delete_data;
      ItemLableValue itemDeleteData = rootView.findViewById(R.id.item_delete_data);
      if (itemDeleteData == null) {
        break missingId;
      }

      id = R.id.item_export_data;
      ItemLableValue itemExportData = rootView.findViewById(R.id.item_export_data);
      if (itemExportData == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = rootView.findViewById(R.id.tv_summary);
      if (tvSummary == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded; a root that is not a LinearLayout fails the
      // cast.
      return new ActivityDataManagerBinding((LinearLayout) rootView, itemDeleteData, itemExportData,
          title, tvSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
