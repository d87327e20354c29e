/*
 * Binds the band-function description layout, rooted at a LinearLayout, to a nested layout plus
 * description and title texts. inflate creates the root and hands it to bind. bind looks up three
 * ids in order and either returns the holder or throws a NullPointerException naming the first
 * absent id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class LxSpBandFunctionDescribeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bandFunctionLayout;

  @NonNull
  public final TextView bandFunctionDesc;

  @NonNull
  public final TextView bandFunctionTitle;

  private LxSpBandFunctionDescribeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bandFunctionLayout, @NonNull TextView bandFunctionDesc,
      @NonNull TextView bandFunctionTitle) {
    this.rootView = rootView;
    this.bandFunctionLayout = bandFunctionLayout;
    this.bandFunctionDesc = bandFunctionDesc;
    this.bandFunctionTitle = bandFunctionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpBandFunctionDescribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpBandFunctionDescribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent is used only for layout params. Adding to it happens below, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.lx_sp_band_function_describe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpBandFunctionDescribeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the break leaves it on the missing one. For example, if
    // band_function_des is absent, band_function_title is never searched and the message names
    // band_function_des.
    missingId: {
      id = R.id.band_function;
      LinearLayout bandFunctionLayout = rootView.findViewById(id);
      if (bandFunctionLayout == null) {
        break missingId;
      }

      id = R.id.band_function_des;
      TextView bandFunctionDesc = rootView.findViewById(id);
      if (bandFunctionDesc == null) {
        break missingId;
      }

      id = R.id.band_function_title;
      TextView bandFunctionTitle = rootView.findViewById(id);
      if (bandFunctionTitle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root. bandFunctionLayout is whatever view carries
      // band_function, which may be the root itself, since findViewById also checks the view it is
      // called on.
      return new LxSpBandFunctionDescribeBinding((LinearLayout) rootView, bandFunctionLayout,
          bandFunctionDesc, bandFunctionTitle);
    }
    // getResourceName yields the package:type/entry form of the missing id. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
