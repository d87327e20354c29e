/*
 * Exposes the dialog_item_selected layout, whose root is a LinearLayout, as nine typed fields:
 * three item texts, their three select icons, a title and a plain View. The inflate overloads
 * build the tree and call bind. bind checks all eight child ids in sequence and throws on the
 * first missing one, so every field of a returned binding is non-null.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class DialogItemSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * The three items each have a text field and a matching select icon field, numbered 1 to 3.
   */
  @NonNull
  public final TextView item1Text;

  @NonNull
  public final TextView item2Text;

  @NonNull
  public final TextView item3Text;

  @NonNull
  public final ImageView item1SelectIcon;

  @NonNull
  public final ImageView item2SelectIcon;

  @NonNull
  public final ImageView item3SelectIcon;

  /**
   * Typed as View, so the navigationView id passes bind whatever widget class carries it.
   */
  @NonNull
  public final View navigationView;

  @NonNull
  public final TextView titleText;

  private DialogItemSelectedBinding(@NonNull LinearLayout rootView, @NonNull TextView item1Text,
      @NonNull TextView item2Text, @NonNull TextView item3Text,
      @NonNull ImageView item1SelectIcon, @NonNull ImageView item2SelectIcon,
      @NonNull ImageView item3SelectIcon, @NonNull View navigationView,
      @NonNull TextView titleText) {
    this.rootLayout = rootView;
    this.item1Text = item1Text;
    this.item2Text = item2Text;
    this.item3Text = item3Text;
    this.item1SelectIcon = item1SelectIcon;
    this.item2SelectIcon = item2SelectIcon;
    this.item3SelectIcon = item3SelectIcon;
    this.navigationView = navigationView;
    this.titleText = titleText;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogItemSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so root is the layout root. Attaching
    // happens afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_item_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemSelectedBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Eight lookups run in order; the first null result breaks out, leaving its id in the variable
    // for the error message.
    missingId: {
      id = R.id.item1;
      TextView item1Text = rootView.findViewById(id);
      if (item1Text == null) {
        break missingId;
      }

      id = R.id.item2;
      TextView item2Text = rootView.findViewById(id);
      if (item2Text == null) {
        break missingId;
      }

      id = R.id.item3;
      TextView item3Text = rootView.findViewById(id);
      if (item3Text == null) {
        break missingId;
      }

      id = R.id.iv_item1_select;
      ImageView item1SelectIcon = rootView.findViewById(id);
      if (item1SelectIcon == null) {
        break missingId;
      }

      id = R.id.iv_item2_select;
      ImageView item2SelectIcon = rootView.findViewById(id);
      if (item2SelectIcon == null) {
        break missingId;
      }

      id = R.id.iv_item3_select;
      ImageView item3SelectIcon = rootView.findViewById(id);
      if (item3SelectIcon == null) {
        break missingId;
      }

      // The View lookup cannot fail on type, only on absence.
      id = R.id.navigationView;
      View navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      // tv_title is looked up only under this rootView, so views with the same id in other layouts
      // do not match.
      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all eight
      // children were found.
      return new DialogItemSelectedBinding((LinearLayout) rootView, item1Text, item2Text,
          item3Text, item1SelectIcon, item2SelectIcon, item3SelectIcon, navigationView, titleText);
    }
    // Reached only through a break; id names the first view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
