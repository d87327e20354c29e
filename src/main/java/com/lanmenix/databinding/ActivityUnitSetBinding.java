/*
 * Wraps the inflated activity_unit_set layout and exposes its RelativeLayout root, a TitleView, a
 * plain View, three RadioGroups and six RadioButtons. Both inflate overloads inflate without
 * attaching, add the root to the given parent when asked, then call bind. bind resolves all eleven
 * ids in order and either returns a complete binding or throws, naming the first id that was
 * missing.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityUnitSetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so bind accepts any widget with this id; callers get no narrower type
   * without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final RadioButton rbCelsius;

  @NonNull
  public final RadioButton rbFahrenheit;

  @NonNull
  public final RadioButton rbKg;

  @NonNull
  public final RadioButton rbKm;

  @NonNull
  public final RadioButton rbLbs;

  @NonNull
  public final RadioButton rbMi;

  @NonNull
  public final RadioGroup rgLength;

  @NonNull
  public final RadioGroup rgTemp;

  @NonNull
  public final RadioGroup rgWeight;

  @NonNull
  public final TitleView titleView;

  private ActivityUnitSetBinding(@NonNull RelativeLayout rootView, @NonNull View line1,
      @NonNull RadioButton rbCelsius, @NonNull RadioButton rbFahrenheit, @NonNull RadioButton rbKg,
      @NonNull RadioButton rbKm, @NonNull RadioButton rbLbs, @NonNull RadioButton rbMi,
      @NonNull RadioGroup rgLength, @NonNull RadioGroup rgTemp, @NonNull RadioGroup rgWeight,
      @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.line1 = line1;
    this.rbCelsius = rbCelsius;
    this.rbFahrenheit = rbFahrenheit;
    this.rbKg = rbKg;
    this.rbKm = rbKm;
    this.rbLbs = rbLbs;
    this.rbMi = rbMi;
    this.rgLength = rgLength;
    this.rgTemp = rgTemp;
    this.rgWeight = rgWeight;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnitSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, addView
   * throws NullPointerException.
   */
  @NonNull
  public static ActivityUnitSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_unit_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup records its id before searching so the error path can name it. Example: if rgTemp
   * is absent, line1, the six buttons and rgLength are found, id becomes R.id.rgTemp, the null
   * result breaks out, and rgWeight and titleView are never searched.
   */
  @NonNull
  public static ActivityUnitSetBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.rbCelsius;
      RadioButton rbCelsius = rootView.findViewById(id);
      if (rbCelsius == null) {
        break missingId;
      }

      id = R.id.rbFahrenheit;
      RadioButton rbFahrenheit = rootView.findViewById(id);
      if (rbFahrenheit == null) {
        break missingId;
      }

      id = R.id.rbKg;
      RadioButton rbKg = rootView.findViewById(id);
      if (rbKg == null) {
        break missingId;
      }

      id = R.id.rbKm;
      RadioButton rbKm = rootView.findViewById(id);
      if (rbKm == null) {
        break missingId;
      }

      id = R.id.rbLbs;
      RadioButton rbLbs = rootView.findViewById(id);
      if (rbLbs == null) {
        break missingId;
      }

      id = R.id.rbMi;
      RadioButton rbMi = rootView.findViewById(id);
      if (rbMi == null) {
        break missingId;
      }

      id = R.id.rgLength;
      RadioGroup rgLength = rootView.findViewById(id);
      if (rgLength == null) {
        break missingId;
      }

      id = R.id.rgTemp;
      RadioGroup rgTemp = rootView.findViewById(id);
      if (rgTemp == null) {
        break missingId;
      }

      id = R.id.rgWeight;
      RadioGroup rgWeight = rootView.findViewById(id);
      if (rgWeight == null) {
        break missingId;
      }

      id = R.id.titleView;
      // findViewById is generic here, so the result is cast to TitleView on assignment; a view of
      // another class under this id throws ClassCastException rather than taking the missing-id
      // path.
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a RelativeLayout.
      return new ActivityUnitSetBinding((RelativeLayout) rootView, line1, rbCelsius, rbFahrenheit,
          rbKg, rbKm, rbLbs, rbMi, rgLength, rgTemp, rgWeight, titleView);
    }
    // Reached only by break, so id holds the failed lookup; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
