/*
 * Holds typed references to the activity_contact_select layout's root LinearLayout and four
 * children, including a ContactIndexView from the app's own sms remind package and a RecyclerView.
 * inflate inflates the layout and hands the root to bind. bind resolves the four ids in order and
 * throws a NullPointerException naming the first one it cannot find, so any returned binding has
 * every field set.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.setting.smsremind.view.ContactIndexView;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityContactSelectBinding implements ViewBinding {
    @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactSelectEdit;

  /**
   * Typed as the app's own ContactIndexView; bind casts to it, so the view under
   * contact_select_index_view must be that class or a subclass.
   */
  @NonNull
  public final ContactIndexView contactSelectIndexView;

  @NonNull
  public final RecyclerView contactSelectLayout;

  @NonNull
  public final TitleView titleView;

  private ActivityContactSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactSelectEdit, @NonNull ContactIndexView contactSelectIndexView,
      @NonNull RecyclerView contactSelectLayout, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.contactSelectEdit = contactSelectEdit;
    this.contactSelectIndexView = contactSelectIndexView;
    this.contactSelectLayout = contactSelectLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only borrows parent's layout parameters; addView below does the
    // attaching, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contact_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the four ids and whose root is a LinearLayout; it does
   * not inflate anything itself.
   */
  @NonNull
  public static ActivityContactSelectBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      id = R.id.contact_select_edit;
      TextView contactSelectEdit = (TextView) rootView.findViewById(id);
      if (contactSelectEdit == null) {
        break missingId;
      }

      id = R.id.contact_select_index_view;
      ContactIndexView contactSelectIndexView = (ContactIndexView) rootView.findViewById(id);
      if (contactSelectIndexView == null) {
        break missingId;
      }

      id = R.id.contact_select_layout;
      RecyclerView contactSelectLayout = (RecyclerView) rootView.findViewById(id);
      if (contactSelectLayout == null) {
        break missingId;
      }

      // title_view is the same id name the contact person binding looks up, so both layouts need
      // that id on their TitleView.
      id = R.id.title_view;
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new ActivityContactSelectBinding((LinearLayout) rootView, contactSelectEdit,
          contactSelectIndexView, contactSelectLayout, titleView);
    }
    // For example, a layout lacking contact_select_layout fails at the third lookup and the
    // message names that id, even if title_view is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
