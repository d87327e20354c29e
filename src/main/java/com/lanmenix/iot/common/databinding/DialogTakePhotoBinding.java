/*
 * Wraps the dialog_take_photo layout: a LinearLayout root with a plain View and three
 * RegularTextView entries. The inflate overloads build the tree and call bind, which looks up all
 * four ids in order and throws on the first one missing, so every field of a returned binding is
 * set.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class DialogTakePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Typed as View, so this id is accepted whatever view class the layout gives it.
   */
  @NonNull
  public final View navigationView;

  /**
   * The three text fields are RegularTextView, so a view with one of these ids of another class
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final RegularTextView cancelText;

  @NonNull
  public final RegularTextView selectPhotosText;

  @NonNull
  public final RegularTextView takePhotosText;

  private DialogTakePhotoBinding(@NonNull LinearLayout rootView, @NonNull View navigationView,
      @NonNull RegularTextView cancelText, @NonNull RegularTextView selectPhotosText,
      @NonNull RegularTextView takePhotosText) {
    this.rootLayout = rootView;
    this.navigationView = navigationView;
    this.cancelText = cancelText;
    this.selectPhotosText = selectPhotosText;
    this.takePhotosText = takePhotosText;
  }

  /**
   * Returns the same root as getRoot, typed as LinearLayout.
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
  public static DialogTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the layout root; the parent only supplies layout params
    // until addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTakePhotoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Lookups run from navigationView through photo_take_photos, and only the first missing id is
    // reported.
    missingId: {
      id = R.id.navigationView;
      View navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.photo_cancel;
      RegularTextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.photo_select_photos;
      RegularTextView selectPhotosText = rootView.findViewById(id);
      if (selectPhotosText == null) {
        break missingId;
      }

      id = R.id.photo_take_photos;
      RegularTextView takePhotosText = rootView.findViewById(id);
      if (takePhotosText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new DialogTakePhotoBinding((LinearLayout) rootView, navigationView, cancelText,
          selectPhotosText, takePhotosText);
    }
    // The resource name of the id left by the break completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
