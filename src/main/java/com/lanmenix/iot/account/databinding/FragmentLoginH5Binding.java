/*
 * Gives typed access to the views of the fragment_login_h5 layout. Both inflate overloads build
 * the view tree and hand it to bind. bind looks up each required child by id and fails fast if any
 * is absent, so a returned instance holds every field non-null. Fields are final and set once in
 * the private constructor.
 */
package com.lanmenix.iot.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.account.R;
import com.lanmenix.iot.common.widgets.HttpsWebView;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class FragmentLoginH5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivNoNetwork;

  @NonNull
  public final Group loginGroup;

  @NonNull
  public final Group loginIngGroup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Group reloadGroup;

  /**
   * Not a looked-up child: bind fills it by casting the root itself, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RegularTextView tvAppName;

  @NonNull
  public final TextView tvReload;

  @NonNull
  public final HttpsWebView webView;

  private FragmentLoginH5Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAppIcon,
      @NonNull ImageView ivNoNetwork, @NonNull Group loginGroup, @NonNull Group loginIngGroup,
      @NonNull ProgressBar progressBar, @NonNull Group reloadGroup,
      @NonNull ConstraintLayout rootLayout, @NonNull RegularTextView tvAppName,
      @NonNull TextView tvReload, @NonNull HttpsWebView webView) {
    this.rootView = rootView;
    this.ivAppIcon = ivAppIcon;
    this.ivNoNetwork = ivNoNetwork;
    this.loginGroup = loginGroup;
    this.loginIngGroup = loginIngGroup;
    this.progressBar = progressBar;
    this.reloadGroup = reloadGroup;
    this.rootLayout = rootLayout;
    this.tvAppName = tvAppName;
    this.tvReload = tvReload;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes declared on the root element have no container
   * to be resolved against, and the view is left detached.
   */
  @NonNull
  public static FragmentLoginH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies layout parameters; attaching is
    // done by hand below, which is why parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginH5Binding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below and skips
    // construction. Lookups run in field order and stop at the first gap: if iv_app_icon is found
    // but iv_no_network is not, the message names iv_no_network.
    missingId: {
      id = R.id.iv_app_icon;
      ImageView ivAppIcon = (ImageView) rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_no_network;
      ImageView ivNoNetwork = (ImageView) rootView.findViewById(id);
      if (ivNoNetwork == null) {
        break missingId;
      }

      id = R.id.login_group;
      Group loginGroup = (Group) rootView.findViewById(id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.login_ing_group;
      Group loginIngGroup = (Group) rootView.findViewById(id);
      if (loginIngGroup == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reload_group;
      Group reloadGroup = (Group) rootView.findViewById(id);
      if (reloadGroup == null) {
        break missingId;
      }

      // Casts the root rather than searching for it, so bind requires rootView itself to be a
      // ConstraintLayout or it throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_app_name;
      RegularTextView tvAppName = (RegularTextView) rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_reload;
      TextView tvReload = (TextView) rootView.findViewById(id);
      if (tvReload == null) {
        break missingId;
      }

      id = R.id.web_view;
      HttpsWebView webView = (HttpsWebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentLoginH5Binding((ConstraintLayout) rootView, ivAppIcon, ivNoNetwork,
          loginGroup, loginIngGroup, progressBar, reloadGroup, rootLayout, tvAppName, tvReload,
          webView);
    }
    // Turns the numeric id into its resource name for the message; this is reached only through a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
