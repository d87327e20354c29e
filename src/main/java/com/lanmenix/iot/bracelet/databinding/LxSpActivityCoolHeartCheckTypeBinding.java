/*
 * Binds one inflated copy of the lx_sp_activity_cool_heart_check_type layout to fourteen final
 * typed view fields under a LinearLayout root. inflate creates the view tree and hands it to bind.
 * bind looks up each required id in a fixed order, stopping at the first one that is absent. Only
 * when all are present does it call the private constructor, so every public field is non-null
 * once a binding exists.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxSpActivityCoolHeartCheckTypeBinding implements ViewBinding {
  /**
   * Private backing for getRoot and getRootLayout, and the same object that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hrCheckOnOffLayout;

  @NonNull
  public final LinearLayout hrMaxLayout;

  @NonNull
  public final LinearLayout hrMinLayout;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView checkStatusText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView maxHrText;

  @NonNull
  public final TextView maxHrDescText;

  @NonNull
  public final TextView minHrText;

  @NonNull
  public final TextView minHrDescText;

  /**
   * The three line fields are typed as plain View, so bind accepts any view class under view_line,
   * view_line2 and view_line3. The typed fields above are instead assigned straight from
   * findViewById, so a view of another class under those ids throws ClassCastException inside
   * bind.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  private LxSpActivityCoolHeartCheckTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hrCheckOnOffLayout, @NonNull LinearLayout hrMaxLayout,
      @NonNull LinearLayout hrMinLayout, @NonNull TextView saveText, @NonNull TitleView titleView,
      @NonNull TextView checkStatusText, @NonNull TextView descriptionText,
      @NonNull TextView maxHrText, @NonNull TextView maxHrDescText, @NonNull TextView minHrText,
      @NonNull TextView minHrDescText, @NonNull View line1, @NonNull View line2,
      @NonNull View line3) {
    this.rootView = rootView;
    this.hrCheckOnOffLayout = hrCheckOnOffLayout;
    this.hrMaxLayout = hrMaxLayout;
    this.hrMinLayout = hrMinLayout;
    this.saveText = saveText;
    this.titleView = titleView;
    this.checkStatusText = checkStatusText;
    this.descriptionText = descriptionText;
    this.maxHrText = maxHrText;
    this.maxHrDescText = maxHrDescText;
    this.minHrText = minHrText;
    this.minHrDescText = minHrDescText;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Delegates so the interface method and the typed getter always hand back the same root
    // object.
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LxSpActivityCoolHeartCheckTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpActivityCoolHeartCheckTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the parent only provides layout parameters. Attaching
    // happens separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lx_sp_activity_cool_heart_check_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpActivityCoolHeartCheckTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup so the exit path below can report which view was absent.
      // Example: if tv_des is missing, six lookups succeed, id stays at R.id.tv_des, and the
      // thrown message names that resource.
      id = com.lanmenix.iot.bracelet.R.id.hrCheckOnOffLayout;
      LinearLayout hrCheckOnOffLayout = rootView.findViewById(id);
      if (hrCheckOnOffLayout == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.hrMaxLayout;
      LinearLayout hrMaxLayout = rootView.findViewById(id);
      if (hrMaxLayout == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.hrMinLayout;
      LinearLayout hrMinLayout = rootView.findViewById(id);
      if (hrMinLayout == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.saveTv;
      TextView saveText = rootView.findViewById(id);
      if (saveText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.titleLayout;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.tv_check_status;
      TextView checkStatusText = rootView.findViewById(id);
      if (checkStatusText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.tv_des;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.tv_maxHr;
      TextView maxHrText = rootView.findViewById(id);
      if (maxHrText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.tv_maxHr_des;
      TextView maxHrDescText = rootView.findViewById(id);
      if (maxHrDescText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.tv_minHr;
      TextView minHrText = rootView.findViewById(id);
      if (minHrText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.tv_minHr_des;
      TextView minHrDescText = rootView.findViewById(id);
      if (minHrDescText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.view_line;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.view_line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.view_line3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      // The root is cast only here, after all fourteen lookups pass. A root that is not a
      // LinearLayout therefore throws ClassCastException only after every required view was found.
      return new LxSpActivityCoolHeartCheckTypeBinding((LinearLayout) rootView, hrCheckOnOffLayout,
          hrMaxLayout, hrMinLayout, saveText, titleView, checkStatusText, descriptionText,
          maxHrText, maxHrDescText, minHrText, minHrDescText, line1, line2, line3);
    }
    // Reached only via break, so id holds the first absent id in lookup order. getResourceName
    // gives the readable name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
