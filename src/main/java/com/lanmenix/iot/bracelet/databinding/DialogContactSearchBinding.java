/*
 * Holds typed references to the exit text, search field and result list of the
 * dialog_contact_search layout, whose root must be a LinearLayout. The inflate overloads create
 * the view tree and delegate to bind. bind finds each required child in a fixed order and stops at
 * the first one absent, throwing with that view's resource name. As a result, a built instance has
 * every reference set to a view found in the tree.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class DialogContactSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView contactSelectExit;

  @NonNull
  public final EditText contactSearch;

  @NonNull
  public final RecyclerView dialogSearchView;

  private DialogContactSearchBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView contactSelectExit, @NonNull EditText contactSearch,
      @NonNull RecyclerView dialogSearchView) {
    this.rootLayout = rootLayout;
    this.contactSelectExit = contactSelectExit;
    this.contactSearch = contactSearch;
    this.dialogSearchView = dialogSearchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogContactSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_contact_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If contact_select_search is absent, id still holds that ID when
    // the block is left, the result list is never searched, and the message names
    // contact_select_search.
    missingId: {
      id = R.id.contact_select_exit;
      TextView contactSelectExit = (TextView) rootView.findViewById(id);
      if (contactSelectExit == null) {
        break missingId;
      }

      id = R.id.contact_select_search;
      EditText contactSearch = (EditText) rootView.findViewById(id);
      if (contactSearch == null) {
        break missingId;
      }

      id = R.id.dialog_search_view;
      RecyclerView dialogSearchView = (RecyclerView) rootView.findViewById(id);
      if (dialogSearchView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a LinearLayout, even
      // when every child was found.
      return new DialogContactSearchBinding((LinearLayout) rootView, contactSelectExit,
          contactSearch, dialogSearchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
