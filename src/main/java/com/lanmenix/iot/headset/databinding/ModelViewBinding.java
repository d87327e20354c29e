/*
 * Binds the model_view layout, whose root is a Model3DView, and exposes a Lottie loading animation
 * and a plain image under that root. The inflate overloads inflate the layout detached, optionally
 * add it to the parent, and hand it to bind. bind looks up both children and throws a
 * NullPointerException naming the first missing ID.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.widget.modelview.Model3DView;

public final class ModelViewBinding implements ViewBinding {
  @NonNull
  private final Model3DView rootView;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final Model3DView modelView;

  @NonNull
  public final ImageView normalImage;

  private ModelViewBinding(@NonNull Model3DView rootView, @NonNull LottieAnimationView loadingView,
      @NonNull Model3DView modelView, @NonNull ImageView normalImage) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.modelView = modelView;
    this.normalImage = normalImage;
  }

  @Override
  @NonNull
  public Model3DView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModelViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_view;
      LottieAnimationView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // modelView and the private rootView are the same Model3DView object; the root is cast, not
      // searched for, so it must really be a Model3DView.
      Model3DView modelView = (Model3DView) rootView;

      id = R.id.normal_image;
      ImageView normalImage = rootView.findViewById(id);
      if (normalImage == null) {
        break missingId;
      }

      return new ModelViewBinding((Model3DView) rootView, loadingView, modelView, normalImage);
    }
    // getResourceName turns the numeric id left by the failed lookup into a readable resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
