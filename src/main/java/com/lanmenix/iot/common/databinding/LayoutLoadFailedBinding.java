/*
 * Gives typed access to the three text views of the layout_load_failed layout plus its
 * RelativeLayout root. inflate builds the view tree and hands it to bind, which looks up each
 * child by id and either returns a binding or throws, naming the first id it could not find. The
 * container field and getRoot refer to the same root object.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

@SuppressWarnings("all")
public final class LayoutLoadFailedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView reloadText;

  @NonNull
  public final TextView whoopsText;

  private LayoutLoadFailedBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView errorText, @NonNull TextView reloadText,
      @NonNull TextView whoopsText) {
    this.rootView = rootView;
    this.container = container;
    this.errorText = errorText;
    this.reloadText = reloadText;
    this.whoopsText = whoopsText;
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
    // Attach is always false here, so the inflater never adds the view itself; addView then adds
    // it exactly once when requested.
    View root = inflater.inflate(R.layout.layout_load_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadFailedBinding bind(@NonNull View rootView) {
    // Look up each child view; the first one missing is reported by its resource name.
    int id;
    // Every failed lookup breaks out of this labelled block with id still holding that lookup's
    // id, so the code after the block runs only on a miss.
    missingId: {
      // The root must be a RelativeLayout; any other root type throws ClassCastException before
      // any child lookup.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_error;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.tv_reload;
      TextView reloadText = rootView.findViewById(id);
      if (reloadText == null) {
        break missingId;
      }

      id = R.id.tv_whoops;
      TextView whoopsText = rootView.findViewById(id);
      if (whoopsText == null) {
        break missingId;
      }

      return new LayoutLoadFailedBinding((RelativeLayout) rootView, container, errorText,
          reloadText, whoopsText);
    }
    // For example, if tv_error is found but tv_reload is not, id still holds R.id.tv_reload and
    // the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
