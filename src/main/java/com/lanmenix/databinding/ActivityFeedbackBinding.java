/*
 * Holds typed references to the seventeen views of the activity_feedback layout under a
 * LinearLayout root, among them four EditText fields, four RadioButton fields, a RecyclerView and
 * a ScrollView. inflate builds the tree and passes it to bind. bind looks up all seventeen IDs in
 * a fixed order and then either returns an instance with every field set or throws
 * NullPointerException naming the first one missing. Nothing here links any two fields, such as
 * etOperationStepContent and tvOperationStepContentNumber.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of four EditText fields; the binding only stores them and sets no listeners, limits or
   * text.
   */
  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etExpectationResultContent;

  @NonNull
  public final EditText etOperationStepContent;

  @NonNull
  public final EditText etProblemDescriptionContent;

  /**
   * The four RadioButton fields (always, once, rarely, times) are stored one by one; no group they
   * may belong to in the layout is exposed, so each checked state is read or set through its own
   * field.
   */
  @NonNull
  public final RadioButton feedbackAlways;

  @NonNull
  public final TextView feedbackDate;

  @NonNull
  public final LinearLayout feedbackLogUp;

  @NonNull
  public final RadioButton feedbackOnce;

  @NonNull
  public final RadioButton feedbackRarely;

  @NonNull
  public final RecyclerView feedbackRecycler;

  @NonNull
  public final TextView feedbackSave;

  @NonNull
  public final ScrollView feedbackScrollView;

  @NonNull
  public final RadioButton feedbackTimes;

  /**
   * Declared as ImageView despite its prefix; bind casts the tv_check view to ImageView, so
   * changing that view's type in the layout must be matched here.
   */
  @NonNull
  public final ImageView tvCheck;

  @NonNull
  public final TextView tvExpectationResultContentNumber;

  @NonNull
  public final TextView tvOperationStepContentNumber;

  @NonNull
  public final TextView tvProblemDescriptionContentNumber;

  /**
   * Private; bind calls it only after every one of its seventeen lookups returned non-null.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmail,
      @NonNull EditText etExpectationResultContent, @NonNull EditText etOperationStepContent,
      @NonNull EditText etProblemDescriptionContent, @NonNull RadioButton feedbackAlways,
      @NonNull TextView feedbackDate, @NonNull LinearLayout feedbackLogUp,
      @NonNull RadioButton feedbackOnce, @NonNull RadioButton feedbackRarely,
      @NonNull RecyclerView feedbackRecycler, @NonNull TextView feedbackSave,
      @NonNull ScrollView feedbackScrollView, @NonNull RadioButton feedbackTimes,
      @NonNull ImageView tvCheck, @NonNull TextView tvExpectationResultContentNumber,
      @NonNull TextView tvOperationStepContentNumber,
      @NonNull TextView tvProblemDescriptionContentNumber) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etExpectationResultContent = etExpectationResultContent;
    this.etOperationStepContent = etOperationStepContent;
    this.etProblemDescriptionContent = etProblemDescriptionContent;
    this.feedbackAlways = feedbackAlways;
    this.feedbackDate = feedbackDate;
    this.feedbackLogUp = feedbackLogUp;
    this.feedbackOnce = feedbackOnce;
    this.feedbackRarely = feedbackRarely;
    this.feedbackRecycler = feedbackRecycler;
    this.feedbackSave = feedbackSave;
    this.feedbackScrollView = feedbackScrollView;
    this.feedbackTimes = feedbackTimes;
    this.tvCheck = tvCheck;
    this.tvExpectationResultContentNumber = tvExpectationResultContentNumber;
    this.tvOperationStepContentNumber = tvOperationStepContentNumber;
    this.tvProblemDescriptionContentNumber = tvProblemDescriptionContentNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root returns detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout's root, not parent, is returned and bound; parent, when
    // present, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Order matters for error reporting: if et_email and feedback_save were both missing,
      // et_email, searched first, would be the ID named.
      id = R.id.et_email;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_expectation_result_content;
      EditText etExpectationResultContent = rootView.findViewById(id);
      if (etExpectationResultContent == null) {
        break missingId;
      }

      id = R.id.et_operation_step_content;
      EditText etOperationStepContent = rootView.findViewById(id);
      if (etOperationStepContent == null) {
        break missingId;
      }

      id = R.id.et_problem_description_content;
      EditText etProblemDescriptionContent = rootView.findViewById(id);
      if (etProblemDescriptionContent == null) {
        break missingId;
      }

      id = R.id.feedback_always;
      RadioButton feedbackAlways = rootView.findViewById(id);
      if (feedbackAlways == null) {
        break missingId;
      }

      id = R.id.feedback_date;
      TextView feedbackDate = rootView.findViewById(id);
      if (feedbackDate == null) {
        break missingId;
      }

      id = R.id.feedback_log_up;
      LinearLayout feedbackLogUp = rootView.findViewById(id);
      if (feedbackLogUp == null) {
        break missingId;
      }

      id = R.id.feedback_once;
      RadioButton feedbackOnce = rootView.findViewById(id);
      if (feedbackOnce == null) {
        break missingId;
      }

      id = R.id.feedback_rarely;
      RadioButton feedbackRarely = rootView.findViewById(id);
      if (feedbackRarely == null) {
        break missingId;
      }

      id = R.id.feedback_recycler;
      RecyclerView feedbackRecycler = rootView.findViewById(id);
      if (feedbackRecycler == null) {
        break missingId;
      }

      id = R.id.feedback_save;
      TextView feedbackSave = rootView.findViewById(id);
      if (feedbackSave == null) {
        break missingId;
      }

      // This ID mixes underscores and camelCase, feedback_scrollView, and the lookup uses it
      // exactly as spelled in R.id.
      id = R.id.feedback_scrollView;
      ScrollView feedbackScrollView = rootView.findViewById(id);
      if (feedbackScrollView == null) {
        break missingId;
      }

      id = R.id.feedback_times;
      RadioButton feedbackTimes = rootView.findViewById(id);
      if (feedbackTimes == null) {
        break missingId;
      }

      id = R.id.tv_check;
      ImageView tvCheck = rootView.findViewById(id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_expectation_result_content_number;
      TextView tvExpectationResultContentNumber = rootView.findViewById(id);
      if (tvExpectationResultContentNumber == null) {
        break missingId;
      }

      id = R.id.tv_operation_step_content_number;
      TextView tvOperationStepContentNumber = rootView.findViewById(id);
      if (tvOperationStepContentNumber == null) {
        break missingId;
      }

      id = R.id.tv_problem_description_content_number;
      TextView tvProblemDescriptionContentNumber = rootView.findViewById(id);
      if (tvProblemDescriptionContentNumber == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast to LinearLayout throws
      // ClassCastException for any other root type.
      return new ActivityFeedbackBinding((LinearLayout) rootView, etEmail, etExpectationResultContent,
          etOperationStepContent, etProblemDescriptionContent, feedbackAlways, feedbackDate,
          feedbackLogUp, feedbackOnce, feedbackRarely, feedbackRecycler, feedbackSave,
          feedbackScrollView, feedbackTimes, tvCheck, tvExpectationResultContentNumber,
          tvOperationStepContentNumber, tvProblemDescriptionContentNumber);
    }
    // id still holds the ID whose lookup returned null, turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
