/*
 * View binding for the activity_compactness_detect layout. inflate builds the tree and bind
 * resolves thirteen required children by id, including a Group, a Guideline and three NearButtons.
 * These go into a holder with final fields whose getRoot returns the ConstraintLayout root. The
 * first id that cannot be found stops the lookup and raises NullPointerException naming that id's
 * resource.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.NearButton;
import com.lanmenix.iot.headset.R;

/**
 * Fields are set once in the private constructor; callers get instances only through inflate or
 * bind.
 */
public final class ActivityCompactnessDetectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group bottomGroup;

  @NonNull
  public final NearButton btExit;

  @NonNull
  public final NearButton btPlay;

  @NonNull
  public final NearButton btReDetect;

  /**
   * A Guideline is a layout helper, so this field gives access to that helper as found in the
   * tree.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Looked up as a TextView; if the view at this id has another class, the generic findViewById
   * assignment throws ClassCastException.
   */
  @NonNull
  public final TextView ivLeft;

  @NonNull
  public final ImageView ivLeftEar;

  @NonNull
  public final TextView ivRight;

  @NonNull
  public final ImageView ivRightEar;

  @NonNull
  public final TextView tvLeftStatus;

  @NonNull
  public final TextView tvRightStatus;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityCompactnessDetectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group bottomGroup, @NonNull NearButton btExit, @NonNull NearButton btPlay,
      @NonNull NearButton btReDetect, @NonNull Guideline guideline, @NonNull TextView ivLeft,
      @NonNull ImageView ivLeftEar, @NonNull TextView ivRight, @NonNull ImageView ivRightEar,
      @NonNull TextView tvLeftStatus, @NonNull TextView tvRightStatus, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomGroup = bottomGroup;
    this.btExit = btExit;
    this.btPlay = btPlay;
    this.btReDetect = btReDetect;
    this.guideline = guideline;
    this.ivLeft = ivLeft;
    this.ivLeftEar = ivLeftEar;
    this.ivRight = ivRight;
    this.ivRightEar = ivRightEar;
    this.tvLeftStatus = tvLeftStatus;
    this.tvRightStatus = tvRightStatus;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompactnessDetectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompactnessDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the bound root is the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.activity_compactness_detect, parent, false);
    // Calling with attachToParent true but a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompactnessDetectBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before its lookup, so breaking out keeps the id that failed; with the
    // order shown, bottom_group is checked first and tv_title last.
    missingId: {
      id = R.id.bottom_group;
      // A Group is a constraint helper held in the tree, so findViewById finds it like any child.
      Group bottomGroup = rootView.findViewById(id);
      if (bottomGroup == null) {
        break missingId;
      }

      id = R.id.bt_exit;
      NearButton btExit = rootView.findViewById(id);
      if (btExit == null) {
        break missingId;
      }

      id = R.id.bt_play;
      NearButton btPlay = rootView.findViewById(id);
      if (btPlay == null) {
        break missingId;
      }

      id = R.id.bt_re_detect;
      NearButton btReDetect = rootView.findViewById(id);
      if (btReDetect == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_left;
      TextView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_left_ear;
      ImageView ivLeftEar = rootView.findViewById(id);
      if (ivLeftEar == null) {
        break missingId;
      }

      id = R.id.iv_right;
      TextView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_right_ear;
      ImageView ivRightEar = rootView.findViewById(id);
      if (ivRightEar == null) {
        break missingId;
      }

      id = R.id.tv_left_status;
      TextView tvLeftStatus = rootView.findViewById(id);
      if (tvLeftStatus == null) {
        break missingId;
      }

      id = R.id.tv_right_status;
      TextView tvRightStatus = rootView.findViewById(id);
      if (tvRightStatus == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, else ClassCastException.
      return new ActivityCompactnessDetectBinding((ConstraintLayout) rootView, bottomGroup, btExit,
          btPlay, btReDetect, guideline, ivLeft, ivLeftEar, ivRight, ivRightEar, tvLeftStatus,
          tvRightStatus, tvSubTitle, tvTitle);
    }
    // Converts the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
