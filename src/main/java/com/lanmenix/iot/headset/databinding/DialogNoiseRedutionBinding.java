/*
 * Binds the dialog_noise_redution layout, a LinearLayout root with a know button TextView, a
 * RecyclerView and a title TextView, all required. bind resolves them in that order and either
 * returns a binding holding all four views or throws a NullPointerException naming the first
 * absent ID.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class DialogNoiseRedutionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView knowButton;

  /**
   * Only the RecyclerView itself is bound; no adapter or layout manager is set here.
   */
  public final RecyclerView recyclerView;

  public final TextView titleText;

  private DialogNoiseRedutionBinding(LinearLayout rootView, TextView knowButton,
      RecyclerView recyclerView, TextView titleText) {
    this.rootView = rootView;
    this.knowButton = knowButton;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogNoiseRedutionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogNoiseRedutionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent provides layout parameters only; attaching happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_noise_redution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogNoiseRedutionBinding bind(View rootView) {
    // A missing view leaves the block with its ID still in id, for the error below.
    int id;
    missingId: {
      id = R.id.btn_know;
      TextView knowButton = rootView.findViewById(id);
      if (knowButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // A view under recycler_view that is not a RecyclerView throws ClassCastException here
      // instead of being reported missing.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once all three children exist.
      return new DialogNoiseRedutionBinding((LinearLayout) rootView, knowButton, recyclerView,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
