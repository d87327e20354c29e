/*
 * Binds UnitActivity's views in the way Butter Knife does: the constructor looks up the three
 * radio groups into the activity's fields and gives each of the six unit radio buttons a listener
 * that forwards to target.onCheckedChanged. The buttons are kept in fields so that unbind can
 * detach their listeners. unbind clears the activity's fields and the stored views, and a second
 * call throws IllegalStateException because the target is already null.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class UnitActivity_ViewBinding implements Unbinder {
  private UnitActivity target;

  private View kmView;
  private View miView;
  private View kgView;
  private View lbsView;
  private View celsiusView;
  private View fahrenheitView;

  public UnitActivity_ViewBinding(UnitActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  public UnitActivity_ViewBinding(final UnitActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, and the quoted text
    // names the field in that error.
    target.rgLength = Utils.findRequiredViewAsType(source, R.id.rgLength, "field 'rgLength'", RadioGroup.class);
    target.rgWeight = Utils.findRequiredViewAsType(source, R.id.rgWeight, "field 'rgWeight'", RadioGroup.class);
    target.rgTemp = Utils.findRequiredViewAsType(source, R.id.rgTemp, "field 'rgTemp'", RadioGroup.class);
    // Reused so that each button is both cast for the listener and stored for unbind in one
    // expression.
    View view;
    ((CompoundButton) (view = Utils.findRequiredView(source, R.id.rbKm, "method 'onCheckedChanged'"))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Checks and unchecks are both forwarded; the activity ignores the unchecked ones.
        target.onCheckedChanged(p0, p1);
      }
    }); kmView = view;
    ((CompoundButton) (view = Utils.findRequiredView(source, R.id.rbMi, "method 'onCheckedChanged'"))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    }); miView = view;
    ((CompoundButton) (view = Utils.findRequiredView(source, R.id.rbKg, "method 'onCheckedChanged'"))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    }); kgView = view;
    ((CompoundButton) (view = Utils.findRequiredView(source, R.id.rbLbs, "method 'onCheckedChanged'"))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    }); lbsView = view;
    ((CompoundButton) (view = Utils.findRequiredView(source, R.id.rbCelsius, "method 'onCheckedChanged'"))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    }); celsiusView = view;
    ((CompoundButton) (view = Utils.findRequiredView(source, R.id.rbFahrenheit, "method 'onCheckedChanged'"))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    }); fahrenheitView = view;
  }

  @Override
  public void unbind() {
    UnitActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgLength = null;
    target.rgWeight = null;
    target.rgTemp = null;

    ((CompoundButton) kmView).setOnCheckedChangeListener(null);
    kmView = null;
    ((CompoundButton) miView).setOnCheckedChangeListener(null);
    miView = null;
    ((CompoundButton) kgView).setOnCheckedChangeListener(null);
    kgView = null;
    ((CompoundButton) lbsView).setOnCheckedChangeListener(null);
    lbsView = null;
    ((CompoundButton) celsiusView).setOnCheckedChangeListener(null);
    celsiusView = null;
    ((CompoundButton) fahrenheitView).setOnCheckedChangeListener(null);
    fahrenheitView = null;
  }
}
