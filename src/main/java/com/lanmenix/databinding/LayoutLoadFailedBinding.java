/*
 * Binds layout_load_failed: the RelativeLayout root serves as container, and bind finds the error,
 * reload and whoops text views by id, in that order, before building the binding. A missing one
 * ends bind with an exception naming its id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class LayoutLoadFailedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, since bind stores the cast root in both.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView error;

  @NonNull
  public final TextView reload;

  @NonNull
  public final TextView whoops;

  private LayoutLoadFailedBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView error, @NonNull TextView reload,
      @NonNull TextView whoops) {
    this.rootView = rootView;
    this.container = container;
    this.error = error;
    this.reload = reload;
    this.whoops = whoops;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true the root is added afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_load_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadFailedBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Taken before any id is assigned. Breaks can only come from the three lookups below, so id
      // is always set when the exception path runs.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_error;
      TextView error = rootView.findViewById(R.id.tv_error);
      if (error == null) {
        break missingId;
      }

      id = R.id.tv_reload;
      TextView reload = rootView.findViewById(R.id.tv_reload);
      if (reload == null) {
        break missingId;
      }

      id = R.id.tv_whoops;
      TextView whoops = rootView.findViewById(R.id.tv_whoops);
      if (whoops == null) {
        break missingId;
      }

      return new LayoutLoadFailedBinding((RelativeLayout) rootView, container, error, reload,
          whoops);
    }
    // If tv_error exists but tv_reload does not, id holds R.id.tv_reload here and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
