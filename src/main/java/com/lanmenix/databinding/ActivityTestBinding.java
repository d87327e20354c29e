/*
 * Wraps the inflated activity_test layout and exposes its root LinearLayout, twenty-four Buttons
 * and one TextView as final fields, so callers reach each view without repeating lookups. Both
 * inflate overloads end in bind, and a caller may also pass an already inflated view straight to
 * bind. bind resolves every id in a fixed order. It either builds the binding with all views found
 * or throws, naming the first id it could not find, so a constructed instance never holds a
 * missing view.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityTestBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot; bind casts the incoming view to
   * LinearLayout, so the layout's top element must be one or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addTest;

  @NonNull
  public final Button btnAES;

  @NonNull
  public final Button btnBind;

  @NonNull
  public final Button btnDel;

  @NonNull
  public final Button btnFlash;

  @NonNull
  public final Button btnGet;

  @NonNull
  public final Button btnLogOut;

  @NonNull
  public final Button btnNoFilter;

  @NonNull
  public final Button btnNotify;

  @NonNull
  public final Button btnNull;

  @NonNull
  public final Button btnOAuth;

  @NonNull
  public final Button btnOtaStatus;

  @NonNull
  public final Button btnPerssion;

  @NonNull
  public final Button btnServer;

  @NonNull
  public final Button btnServerP1;

  @NonNull
  public final Button btnSite;

  @NonNull
  public final Button btnToken;

  @NonNull
  public final Button btnUpdateUserName;

  @NonNull
  public final Button btnUserInfo;

  @NonNull
  public final Button btnWeb;

  @NonNull
  public final Button getAppUpdate;

  @NonNull
  public final Button getData;

  @NonNull
  public final Button getOtaUpdate;

  @NonNull
  public final Button sendLog;

  @NonNull
  public final TextView tvMsg;

  /**
   * Private so instances come only from bind, which passes views it has already checked for null;
   * the constructor itself stores each reference without checking.
   */
  private ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull Button addTest,
      @NonNull Button btnAES, @NonNull Button btnBind, @NonNull Button btnDel,
      @NonNull Button btnFlash, @NonNull Button btnGet, @NonNull Button btnLogOut,
      @NonNull Button btnNoFilter, @NonNull Button btnNotify, @NonNull Button btnNull,
      @NonNull Button btnOAuth, @NonNull Button btnOtaStatus, @NonNull Button btnPerssion,
      @NonNull Button btnServer, @NonNull Button btnServerP1, @NonNull Button btnSite,
      @NonNull Button btnToken, @NonNull Button btnUpdateUserName, @NonNull Button btnUserInfo,
      @NonNull Button btnWeb, @NonNull Button getAppUpdate, @NonNull Button getData,
      @NonNull Button getOtaUpdate, @NonNull Button sendLog, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.addTest = addTest;
    this.btnAES = btnAES;
    this.btnBind = btnBind;
    this.btnDel = btnDel;
    this.btnFlash = btnFlash;
    this.btnGet = btnGet;
    this.btnLogOut = btnLogOut;
    this.btnNoFilter = btnNoFilter;
    this.btnNotify = btnNotify;
    this.btnNull = btnNull;
    this.btnOAuth = btnOAuth;
    this.btnOtaStatus = btnOtaStatus;
    this.btnPerssion = btnPerssion;
    this.btnServer = btnServer;
    this.btnServerP1 = btnServerP1;
    this.btnSite = btnSite;
    this.btnToken = btnToken;
    this.btnUpdateUserName = btnUpdateUserName;
    this.btnUserInfo = btnUserInfo;
    this.btnWeb = btnWeb;
    this.getAppUpdate = getAppUpdate;
    this.getData = getData;
    this.getOtaUpdate = getOtaUpdate;
    this.sendLog = sendLog;
    this.tvMsg = tvMsg;
  }

  /**
   * Returns the same root the binding was built from; after the one-argument inflate it is not
   * attached to anything, so the caller must place it in a view hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root's layout parameters are not resolved against any
   * parent.
   */
  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than parent, which bind
    // needs because it casts and searches from that view.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, otherwise addView is called on null and throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id before searching, and any null result jumps past the constructor
   * call to the error path. Example: if btnDel alone is absent, addTest, btnAES and btnBind are
   * found, id becomes R.id.btnDel, that lookup returns null, and the exception names btnDel; later
   * ids are never searched.
   */
  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.addTest;
      // findViewById searches rootView itself and all its descendants, so the view may sit at any
      // depth in the layout.
      Button addTest = rootView.findViewById(id);
      if (addTest == null) {
        break missingId;
      }

      id = R.id.btnAES;
      Button btnAES = rootView.findViewById(id);
      if (btnAES == null) {
        break missingId;
      }

      id = R.id.btnBind;
      Button btnBind = rootView.findViewById(id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.btnDel;
      Button btnDel = rootView.findViewById(id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btnFlash;
      Button btnFlash = rootView.findViewById(id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btnGet;
      Button btnGet = rootView.findViewById(id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.btnLogOut;
      Button btnLogOut = rootView.findViewById(id);
      if (btnLogOut == null) {
        break missingId;
      }

      id = R.id.btnNoFilter;
      Button btnNoFilter = rootView.findViewById(id);
      if (btnNoFilter == null) {
        break missingId;
      }

      id = R.id.btnNotify;
      Button btnNotify = rootView.findViewById(id);
      if (btnNotify == null) {
        break missingId;
      }

      id = R.id.btnNull;
      Button btnNull = rootView.findViewById(id);
      if (btnNull == null) {
        break missingId;
      }

      id = R.id.btnOAuth;
      Button btnOAuth = rootView.findViewById(id);
      if (btnOAuth == null) {
        break missingId;
      }

      id = R.id.btnOtaStatus;
      Button btnOtaStatus = rootView.findViewById(id);
      if (btnOtaStatus == null) {
        break missingId;
      }

      id = R.id.btnPerssion;
      Button btnPerssion = rootView.findViewById(id);
      if (btnPerssion == null) {
        break missingId;
      }

      id = R.id.btnServer;
      Button btnServer = rootView.findViewById(id);
      if (btnServer == null) {
        break missingId;
      }

      id = R.id.btnServerP1;
      Button btnServerP1 = rootView.findViewById(id);
      if (btnServerP1 == null) {
        break missingId;
      }

      id = R.id.btnSite;
      Button btnSite = rootView.findViewById(id);
      if (btnSite == null) {
        break missingId;
      }

      id = R.id.btnToken;
      Button btnToken = rootView.findViewById(id);
      if (btnToken == null) {
        break missingId;
      }

      id = R.id.btnUpdateUserName;
      Button btnUpdateUserName = rootView.findViewById(id);
      if (btnUpdateUserName == null) {
        break missingId;
      }

      id = R.id.btnUserInfo;
      Button btnUserInfo = rootView.findViewById(id);
      if (btnUserInfo == null) {
        break missingId;
      }

      id = R.id.btnWeb;
      Button btnWeb = rootView.findViewById(id);
      if (btnWeb == null) {
        break missingId;
      }

      id = R.id.getAppUpdate;
      Button getAppUpdate = rootView.findViewById(id);
      if (getAppUpdate == null) {
        break missingId;
      }

      id = R.id.getData;
      Button getData = rootView.findViewById(id);
      if (getData == null) {
        break missingId;
      }

      id = R.id.getOtaUpdate;
      Button getOtaUpdate = rootView.findViewById(id);
      if (getOtaUpdate == null) {
        break missingId;
      }

      id = R.id.sendLog;
      Button sendLog = rootView.findViewById(id);
      if (sendLog == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded; the cast fails with
      // ClassCastException if rootView is not a LinearLayout.
      return new ActivityTestBinding((LinearLayout) rootView, addTest, btnAES, btnBind, btnDel,
          btnFlash, btnGet, btnLogOut, btnNoFilter, btnNotify, btnNull, btnOAuth, btnOtaStatus,
          btnPerssion, btnServer, btnServerP1, btnSite, btnToken, btnUpdateUserName, btnUserInfo,
          btnWeb, getAppUpdate, getData, getOtaUpdate, sendLog, tvMsg);
    }
    // Runs only after a break, so id is the id whose lookup returned null; getResourceName turns
    // it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
