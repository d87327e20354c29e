/*
 * Wraps the inflated activity_us_and_protocol layout and exposes its LinearLayout root plus three
 * child views: an untyped View, a RegularTextView and a TextView. Every path inflates without
 * attaching, optionally adds the root to parent, then calls bind. bind looks up the three ids in
 * order and throws on the first one not found.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class ActivityUsAndProtocolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so whatever widget carries this id is accepted without a type check.
   */
  @NonNull
  public final View headView;

  @NonNull
  public final RegularTextView tvAnswer;

  @NonNull
  public final TextView tvProblem;

  private ActivityUsAndProtocolBinding(@NonNull LinearLayout rootView, @NonNull View headView,
      @NonNull RegularTextView tvAnswer, @NonNull TextView tvProblem) {
    this.rootView = rootView;
    this.headView = headView;
    this.tvAnswer = tvAnswer;
    this.tvProblem = tvProblem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsAndProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsAndProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_us_and_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if tv_answer is absent, headView is found, id is set to R.id.tv_answer, the null
   * result breaks out, tv_problem is never searched, and the message names tv_answer.
   */
  @NonNull
  public static ActivityUsAndProtocolBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.headView;
      View headView = rootView.findViewById(id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.tv_answer;
      // The generic findViewById casts to RegularTextView on assignment, so a view of another
      // class here throws ClassCastException instead of reporting a missing id.
      RegularTextView tvAnswer = rootView.findViewById(id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tv_problem;
      TextView tvProblem = rootView.findViewById(id);
      if (tvProblem == null) {
        break missingId;
      }

      return new ActivityUsAndProtocolBinding((LinearLayout) rootView, headView, tvAnswer,
          tvProblem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
