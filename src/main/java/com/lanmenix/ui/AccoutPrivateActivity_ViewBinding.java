/*
 * Butter Knife view binding for AccoutPrivateActivity. The constructor looks up each required view
 * in the source tree and assigns the three ItemLableValue rows straight into the activity's
 * package-private fields. It also gives all nine clickable views a debouncing listener that
 * forwards to onViewClicked. The views are kept in fields so unbind can detach the listeners
 * later. unbind can run once: it drops the activity reference first, so a second call throws, and
 * then it clears the activity fields and each listener.
 */
package com.lanmenix.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.link.widgets.ItemLableValue;

public class AccoutPrivateActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private AccoutPrivateActivity target;

  /**
   * Each clickable view is held only so that unbind can remove its listener.
   */
  private View viewUserAgreements;
  private View viewPrivacyPolicy;
  private View viewIlvAccountManagement;
  private View viewUnitSet;
  private View viewDeviceUpdateSetting;
  private View viewLog;
  private View viewBtnSingOut;
  private View viewWeekStart;
  private View viewIlvClearData;

  public AccoutPrivateActivity_ViewBinding(AccoutPrivateActivity target) {
    // Binding against the window's decor view covers the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public AccoutPrivateActivity_ViewBinding(AccoutPrivateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the tree; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.user_agreements, "field 'userAgreements' and method 'onViewClicked'");
    // castView checks that the view is an ItemLableValue before the assignment.
    target.userAgreements = Utils.castView(view, R.id.user_agreements, "field 'userAgreements'", ItemLableValue.class);
    viewUserAgreements = view;
    // DebouncingOnClickListener filters rapid repeated taps before doClick passes the view to the
    // activity, where a switch on the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onViewClicked'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", ItemLableValue.class);
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ilv_account_management, "field 'mIlvAccountManagement' and method 'onViewClicked'");
    target.mIlvAccountManagement = Utils.castView(view, R.id.ilv_account_management, "field 'mIlvAccountManagement'", ItemLableValue.class);
    viewIlvAccountManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views only get click handling, so nothing is assigned into the activity.
    view = Utils.findRequiredView(source, R.id.unit_set, "method 'onViewClicked'");
    viewUnitSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_update_setting, "method 'onViewClicked'");
    viewDeviceUpdateSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.log, "method 'onViewClicked'");
    viewLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSingOut, "method 'onViewClicked'");
    viewBtnSingOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_start, "method 'onViewClicked'");
    viewWeekStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ilv_clear_data, "method 'onViewClicked'");
    viewIlvClearData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccoutPrivateActivity target = this.target;
    // Guards against a second call, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAgreements = null;
    target.privacyPolicy = null;
    target.mIlvAccountManagement = null;

    // Removing each listener means the views no longer hold a reference back to the activity
    // through the anonymous listener.
    viewUserAgreements.setOnClickListener(null);
    viewUserAgreements = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewIlvAccountManagement.setOnClickListener(null);
    viewIlvAccountManagement = null;
    viewUnitSet.setOnClickListener(null);
    viewUnitSet = null;
    viewDeviceUpdateSetting.setOnClickListener(null);
    viewDeviceUpdateSetting = null;
    viewLog.setOnClickListener(null);
    viewLog = null;
    viewBtnSingOut.setOnClickListener(null);
    viewBtnSingOut = null;
    viewWeekStart.setOnClickListener(null);
    viewWeekStart = null;
    viewIlvClearData.setOnClickListener(null);
    viewIlvClearData = null;
  }
}
