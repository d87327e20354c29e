/*
 * Binds SetSexActivity's radio group, arrow image, and two gender buttons from its layout, and
 * makes each gender button call onViewClicked on tap. Each button is both a field and a click
 * target, so it is looked up once, cast to RadioButton, and kept so unbind can detach its
 * listener. unbind clears the fields and listeners, and throws if called a second time.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class SetSexActivity_ViewBinding implements Unbinder {
  private SetSexActivity target;

  private View rbFemaleView;

  private View rbMaleView;

  public SetSexActivity_ViewBinding(SetSexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetSexActivity_ViewBinding(final SetSexActivity target, View source) {
    this.target = target;

    target.sexRadioGroup = Utils.findRequiredViewAsType(source, R.id.sexRadioGroup, "field 'sexRadioGroup'", RadioGroup.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.rb_female, "field 'rbFemale' and method 'onViewClicked'");
    // castView fails if the view with this id is not a RadioButton.
    target.rbFemale = Utils.castView(view, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    rbFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_male, "field 'rbMale' and method 'onViewClicked'");
    target.rbMale = Utils.castView(view, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    rbMaleView = view;
    // Both buttons share the same handler; onViewClicked tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetSexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.sexRadioGroup = null;
    target.imgArrow = null;
    target.rbFemale = null;
    target.rbMale = null;

    rbFemaleView.setOnClickListener(null);
    rbFemaleView = null;
    rbMaleView.setOnClickListener(null);
    rbMaleView = null;
  }
}
