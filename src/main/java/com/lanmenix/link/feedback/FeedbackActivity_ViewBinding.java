/*
 * Binds the feedback form's views into a FeedbackActivity's fields and wires their check, click
 * and text-change events to the activity's methods. The constructor looks up each view in source
 * by id, and Utils throws if an id is missing or the view has the wrong type. Views that get a
 * listener, and their TextWatcher instances, are kept in fields so unbind() can detach exactly
 * those listeners. Call the constructor once and unbind() at most once. A second unbind() throws.
 */
package com.lanmenix.link.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind() sets it to null, and that null is how a repeated
   * unbind() is detected.
   */
  private FeedbackActivity target;

  /**
   * Kept only so unbind() can remove the listener that the constructor installed on this view.
   */
  private View rarelyView;

  private View checkView;

  private View dateView;

  private View saveView;

  private View emailView;

  /**
   * The same watcher instance must be passed to removeTextChangedListener, so it is stored rather
   * than recreated.
   */
  private TextWatcher emailWatcher;

  private View problemContentView;

  private TextWatcher problemContentWatcher;

  private View operationStepView;

  private TextWatcher operationStepWatcher;

  private View expectationResultView;

  private TextWatcher expectationResultWatcher;

  private View onceView;

  private View timesView;

  private View alwaysView;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedback_recycler, "field 'mRecyclerView'", RecyclerView.class);
    // This view is both stored in mFeedBackButton and given a listener, so the lookup text names
    // the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.feedback_rarely, "field 'mFeedBackButton' and method 'checkChange'");
    target.mFeedBackButton = Utils.castView(view, R.id.feedback_rarely, "field 'mFeedBackButton'", RadioButton.class);
    rarelyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam turns the CompoundButton into a RadioButton before calling checkChange, so a
        // non-RadioButton with this id fails here.
        target.checkChange(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "checkChange", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'mTvCheck' and method 'onClick'");
    target.mTvCheck = Utils.castView(view, R.id.tv_check, "field 'mTvCheck'", ImageView.class);
    checkView = view;
    // The check, date and save views all call the single onClick(View), so the activity must tell
    // them apart by the view it receives. DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_date, "field 'mTimeView' and method 'onClick'");
    target.mTimeView = Utils.castView(view, R.id.feedback_date, "field 'mTimeView'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_save, "field 'mSaveView' and method 'onClick'");
    target.mSaveView = Utils.castView(view, R.id.feedback_save, "field 'mSaveView'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_email, "field 'mEmailEt' and method 'contactTextChanged'");
    target.mEmailEt = Utils.castView(view, R.id.et_email, "field 'mEmailEt'", EditText.class);
    emailView = view;
    // Only afterTextChanged forwards the edited text. The other two callbacks are left empty on
    // purpose.
    emailWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.contactTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(emailWatcher);
    // Bound without a listener, so no view reference is kept for unbind() beyond clearing the
    // activity field.
    target.mLogUpLayout = Utils.findRequiredViewAsType(source, R.id.feedback_log_up, "field 'mLogUpLayout'", LinearLayout.class);
    // The problem, step and expectation edit texts each have a counter TextView bound right after
    // them. Each watcher forwards to its own activity method.
    view = Utils.findRequiredView(source, R.id.et_problem_description_content, "field 'problemContent' and method 'afterTextChanged'");
    target.problemContent = Utils.castView(view, R.id.et_problem_description_content, "field 'problemContent'", EditText.class);
    problemContentView = view;
    problemContentWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(problemContentWatcher);
    target.problemContentNumber = Utils.findRequiredViewAsType(source, R.id.tv_problem_description_content_number, "field 'problemContentNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_operation_step_content, "field 'operationStepContent' and method 'operationStepAfterTextChanged'");
    target.operationStepContent = Utils.castView(view, R.id.et_operation_step_content, "field 'operationStepContent'", EditText.class);
    operationStepView = view;
    operationStepWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.operationStepAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(operationStepWatcher);
    target.operationStepContentNumber = Utils.findRequiredViewAsType(source, R.id.tv_operation_step_content_number, "field 'operationStepContentNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_expectation_result_content, "field 'expectationResultContent' and method 'expectationResultAfterTextChanged'");
    target.expectationResultContent = Utils.castView(view, R.id.et_expectation_result_content, "field 'expectationResultContent'", EditText.class);
    expectationResultView = view;
    expectationResultWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.expectationResultAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(expectationResultWatcher);
    target.expectationResultContentNumber = Utils.findRequiredViewAsType(source, R.id.tv_expectation_result_content_number, "field 'expectationResultContentNumber'", TextView.class);
    // The once, times and always buttons get no activity field, only a listener. Together with
    // feedback_rarely, all four radio buttons report through checkChange.
    view = Utils.findRequiredView(source, R.id.feedback_once, "method 'checkChange'");
    onceView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkChange(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "checkChange", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_times, "method 'checkChange'");
    timesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkChange(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "checkChange", 0, RadioButton.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_always, "method 'checkChange'");
    alwaysView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkChange(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "checkChange", 0, RadioButton.class), p1);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Guards against a double unbind(): the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so that the binding no longer holds the activity.
    this.target = null;

    // Drops the activity's view references so the views are not reachable through the activity
    // after unbinding.
    target.mRecyclerView = null;
    target.mFeedBackButton = null;
    target.mTvCheck = null;
    target.mTimeView = null;
    target.mSaveView = null;
    target.mEmailEt = null;
    target.mLogUpLayout = null;
    target.problemContent = null;
    target.problemContentNumber = null;
    target.operationStepContent = null;
    target.operationStepContentNumber = null;
    target.expectationResultContent = null;
    target.expectationResultContentNumber = null;

    ((CompoundButton) rarelyView).setOnCheckedChangeListener(null);
    rarelyView = null;
    // Each click listener is set to null before the stored view is released, so the view no longer
    // calls back into the activity.
    checkView.setOnClickListener(null);
    checkView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    ((TextView) emailView).removeTextChangedListener(emailWatcher);
    // The watcher is nulled only after removal, because removal needs the exact instance that was
    // registered.
    emailWatcher = null;
    emailView = null;
    ((TextView) problemContentView).removeTextChangedListener(problemContentWatcher);
    problemContentWatcher = null;
    problemContentView = null;
    ((TextView) operationStepView).removeTextChangedListener(operationStepWatcher);
    operationStepWatcher = null;
    operationStepView = null;
    ((TextView) expectationResultView).removeTextChangedListener(expectationResultWatcher);
    expectationResultWatcher = null;
    expectationResultView = null;
    ((CompoundButton) onceView).setOnCheckedChangeListener(null);
    onceView = null;
    ((CompoundButton) timesView).setOnCheckedChangeListener(null);
    timesView = null;
    ((CompoundButton) alwaysView).setOnCheckedChangeListener(null);
    alwaysView = null;
  }
}
