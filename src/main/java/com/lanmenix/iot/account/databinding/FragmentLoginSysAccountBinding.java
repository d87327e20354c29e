/*
 * Gives typed access to the seven child views of the fragment_login_sys_account layout plus its
 * ConstraintLayout root. inflate builds the tree and delegates to bind, which finds each child by
 * id and throws if any is absent, so a constructed instance never holds a null field.
 */
package com.lanmenix.iot.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.iot.account.R;

public final class FragmentLoginSysAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLoginCurAccount;

  /**
   * Declared as TextView; bind casts the found view to TextView, so the layout element must be a
   * TextView or a subclass.
   */
  @NonNull
  public final TextView btnSwitchAccount;

  @NonNull
  public final ImageView ivCancel;

  /**
   * ShapeableImageView from the Material library; the layout element must be that type or a
   * subclass for bind's cast to succeed.
   */
  @NonNull
  public final ShapeableImageView ivHeader;

  @NonNull
  public final TextView tvAccountLogin;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvDifferentAccountTip;

  private FragmentLoginSysAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLoginCurAccount, @NonNull TextView btnSwitchAccount,
      @NonNull ImageView ivCancel, @NonNull ShapeableImageView ivHeader,
      @NonNull TextView tvAccountLogin, @NonNull TextView tvAccountName,
      @NonNull TextView tvDifferentAccountTip) {
    this.rootView = rootView;
    this.btnLoginCurAccount = btnLoginCurAccount;
    this.btnSwitchAccount = btnSwitchAccount;
    this.ivCancel = ivCancel;
    this.ivHeader = ivHeader;
    this.tvAccountLogin = tvAccountLogin;
    this.tvAccountName = tvAccountName;
    this.tvDifferentAccountTip = tvDifferentAccountTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginSysAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned root is detached and its own layout attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginSysAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added to parent
    // afterwards, so parent cannot be null in that case.
    View root = inflater.inflate(R.layout.fragment_login_sys_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginSysAccountBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out to the throw, with id still holding the failing lookup: a layout
    // lacking iv_header fails with the resource name of iv_header after the first three views were
    // found.
    missingId: {
      id = R.id.btn_login_cur_account;
      Button btnLoginCurAccount = (Button) rootView.findViewById(id);
      if (btnLoginCurAccount == null) {
        break missingId;
      }

      id = R.id.btn_switch_account;
      TextView btnSwitchAccount = (TextView) rootView.findViewById(id);
      if (btnSwitchAccount == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = (ImageView) rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ShapeableImageView ivHeader = (ShapeableImageView) rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.tv_account_login;
      TextView tvAccountLogin = (TextView) rootView.findViewById(id);
      if (tvAccountLogin == null) {
        break missingId;
      }

      id = R.id.tv_account_name;
      TextView tvAccountName = (TextView) rootView.findViewById(id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tv_different_account_tip;
      TextView tvDifferentAccountTip = (TextView) rootView.findViewById(id);
      if (tvDifferentAccountTip == null) {
        break missingId;
      }

      // rootView is cast unchecked, so binding a root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentLoginSysAccountBinding((ConstraintLayout) rootView, btnLoginCurAccount,
          btnSwitchAccount, ivCancel, ivHeader, tvAccountLogin, tvAccountName, tvDifferentAccountTip);
    }
    // Only reached by a break; getResourceName gives the package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
