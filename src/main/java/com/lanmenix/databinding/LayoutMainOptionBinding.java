/*
 * Gives typed access to the views of the layout_main_option tree. inflate builds the tree from its
 * layout resource and hands it to bind. bind finds each required child by id and passes them to
 * the private constructor, and the object then exposes them as final fields. The root is a
 * LinearLayout and is held twice: as the private value returned by getRoot and as the public
 * mainLayout.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.link.widgets.NotifyRadioButton;

public final class LayoutMainOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RadioButton rbMainpage;

  @NonNull
  public final RadioButton rbShop;

  @NonNull
  public final NotifyRadioButton rbUser;

  @NonNull
  public final RadioGroup rgBottom;

  /**
   * Private, so an instance can only come from bind, which has already checked that every argument
   * was found.
   */
  private LayoutMainOptionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainLayout,
      @NonNull RadioButton rbMainpage, @NonNull RadioButton rbShop,
      @NonNull NotifyRadioButton rbUser, @NonNull RadioGroup rgBottom) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.rbMainpage = rbMainpage;
    this.rbShop = rbShop;
    this.rbUser = rbUser;
    this.rgBottom = rgBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent while leaving the attaching to the next step; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_main_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainOptionBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any missing-view check.
    LinearLayout mainLayout = (LinearLayout) rootView;
    int id;
    // id always holds the id of the lookup in progress. When a lookup returns null, control falls
    // out of the nested ifs to the break with id still naming that view. Example: rbMainpage and
    // rbShop are found but rbUser is not, so id stays R.id.rbUser and rgBottom is never searched.
    missingId: {
      id = R.id.rbMainpage;
      RadioButton rbMainpage = rootView.findViewById(R.id.rbMainpage);
      if (rbMainpage != null) {
        id = R.id.rbShop;
        RadioButton rbShop = rootView.findViewById(R.id.rbShop);
        if (rbShop != null) {
          id = R.id.rbUser;
          NotifyRadioButton rbUser = rootView.findViewById(R.id.rbUser);
          if (rbUser != null) {
            id = R.id.rgButtom;
            RadioGroup rgBottom = rootView.findViewById(R.id.rgButtom);
            if (rgBottom != null) {
              return new LayoutMainOptionBinding((LinearLayout) rootView, mainLayout, rbMainpage, rbShop, rbUser, rgBottom);
            }
          }
        }
      }
      break missingId;
    }
    // Turns the numeric id into its full resource name so the exception message names the view
    // that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
