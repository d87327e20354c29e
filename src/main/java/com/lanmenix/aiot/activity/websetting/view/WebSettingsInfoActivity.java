/*
 * Shows a device's web-setting details and, when asked, a relay switch. initData reads the intent
 * extras and fills views found in initViews, so the views must be bound first. Each info entry
 * becomes a row whose value is copied to the clipboard on tap. In relay mode the screen loads the
 * current relay state through the presenter, then gates the switch with an enable controller:
 * shared devices cannot change it, and turning it on goes through a confirmation dialog. A toggle
 * shows the loading dialog and saves through the presenter; the save result dismisses it, and a
 * failed save flips the switch back.
 */
package com.lanmenix.aiot.activity.websetting.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Supplier;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.websetting.presenter.WebSettingPresenter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeSupport;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.List;

@PhoneModeSupport(1)
public class WebSettingsInfoActivity extends BaseActivity<WebSettingPresenter> implements IWebSettingView {
	private TitleView titleView;
	private LinearLayout infoRoot;
	private View relayRoot;
	private ItemCommonToggleLayout wifiRelayToggle;
	private TextView wifiRelayMsg;

	private List<String> infoItems;
	private boolean relayMode;
	private boolean shareMode;
	private int deviceCount;
	private Device device;

	@Override
	public void initData() {
		infoItems = IntentUtils.getStringArrayListExtra(getIntent(), "WEB_SETTING_INFO");
		relayMode = IntentUtils.getBooleanExtra(getIntent(), "WEB_SETTING_RELAY", false);
		shareMode = IntentUtils.getBooleanExtra(getIntent(), "WEB_SETTING_SHARE", false);
		deviceCount = IntentUtils.getIntExtra(getIntent(), "WEB_SETTING_DEVICE_COUNT", 0);
		device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
		if (infoItems != null) {
			// each entry is "title@value"
			for (String info : infoItems) {
				if (!TextUtils.isEmpty(info) && info.contains("@")) {
					// For example "Name@Cam" gives two parts and is shown; "a@b@c" gives three and
					// is skipped, and "Name@" gives one part, because split drops trailing empty
					// strings, so it is skipped too.
					String[] kv = info.split("@");
					if (kv.length != 2) {
						continue;
					}
					View child = LayoutInflater.from(this)
										 .inflate(R.layout.layout_web_info_item, null);
					ItemCommonLayout item = child.findViewById(R.id.item_title);
					item.setTitleText(kv[0]);
					item.setValueText(kv[1]);
					item.getValueTextView().setTextIsSelectable(true);
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							if (cmb != null) {
								// Only the value part is copied, not the title.
								cmb.setPrimaryClip(ClipData.newPlainText("Label", kv[1]));
							}
						}
					});
					infoRoot.addView(child);
				}
			}
		}
		// Without relay mode the relay section stays hidden and none of its setup below runs.
		relayRoot.setVisibility(relayMode ? View.VISIBLE : View.GONE);
		if (relayMode) {
			String msg = getString(R.string.link_web_setting_wifi_relay_msg);
			String linkStr = getString(R.string.link_web_setting_how_to_use);
			// The link text is appended after the message, so the span runs from msg.length() to
			// msg.length() + linkStr.length(); a 10-char message and a 5-char link give the span
			// 10 to 15.
			SpannableStringBuilder ssb = new SpannableStringBuilder(msg + linkStr);
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					LogUtil.debug("WebSettingsInfoActivity", "onClick -> ");
					ARouter.getInstance().build("/camera/RelayModeScreen").navigation();
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(getColor(R.color.aiot_hyperlink_color));
					ds.setUnderlineText(false);
				}
			}, msg.length(), msg.length() + linkStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
			wifiRelayMsg.setMovementMethod(LinkMovementMethod.getInstance());
			wifiRelayMsg.setText(ssb);
			// The current state arrives later through onRelayStatusLoaded or onDataLoadFailed.
			mPresenter.loadWifiRelay(device);
			if (shareMode) {
				// shared devices may not change the relay setting
				wifiRelayToggle.getSwitchButton()
						.setEnableController(new Supplier() {
							@Override
							public Object get() {
								// Always false, so the switch refuses every change; the lowered
								// alpha shows it as disabled.
								return isEnabled();
							}

							public Boolean isEnabled() {
								return false;
							}
						});
				wifiRelayToggle.setAlpha(0.5f);
			} else {
				wifiRelayToggle.setAlpha(1f);
				// turning the relay on needs confirmation and at least two devices
				wifiRelayToggle.getSwitchButton()
						.setEnableController(new Supplier() {
							@Override
							public Object get() {
								return isEnabled();
							}

							public Boolean isEnabled() {
								// Switching off is allowed when the switch is on. Switching on is
								// always refused here, even after the dialog is shown; the
								// dialog's confirm button then turns it on through
								// setCheckedByUser.
								if (wifiRelayToggle.getSwitchButton().isChecked()) {
									return true;
								} else if (deviceCount > 1) {
									showRelayHintDialog();
								} else {
									ToastUtil.showResourceMessage(WebSettingsInfoActivity.this,
											R.string.link_web_setting_wifi_relay_need_2_devices_at_lease);
								}
								return false;
							}
						});
				wifiRelayToggle.setOnToggleListener(new ItemCommonToggleLayout.OnToggleListener() {
					@Override
					public void onToggle(SwitchButton button, boolean open) {
						LogUtil.debug("WebSettingsInfoActivity", "onToggle -> " + open);
						// The loading dialog is dismissed by onSaveSuccess or onSaveFailed when
						// the presenter reports back.
						showLoadingDialog();
						mPresenter.setWifiRelay(device, open);
					}
				});

			}
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_web_settings;
	}

	@Override
	public void initViews() {
		titleView = findViewById(R.id.tv_title_view);
		infoRoot = findViewById(R.id.web_info_root);
		relayRoot = findViewById(R.id.web_relay_root);
		wifiRelayToggle = findViewById(R.id.web_setting_wifi_relay);
		wifiRelayMsg = findViewById(R.id.web_setting_wifi_relay_msg);
		titleView.setCenterText(getResources().getString(R.string.link_web_setting));
		titleView.setLeftClickListener(this::onLeftClick);
	}

	private void onLeftClick(View view) {
		finish();
	}

	/**
	 * Kept so repeated taps do not open a second dialog while one is showing.
	 */
	CommonDialog dialog = null;

	public void showRelayHintDialog() {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		builder.setTitle(com.lanmenix.iot.common.R.string.realme_common_tips).setMessage(R.string.link_wifi_relay_dialog_msg)
				.setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, WebSettingsInfoActivity::onCancelClick)
				.setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						LogUtil.debug("WebSettingsInfoActivity", "wifi relay dialog  -> true ");
						wifiRelayToggle.getSwitchButton().setCheckedByUser(true);
						dialogInterface.dismiss();
					}
				});
		dialog = builder.create();
		dialog.setCancelableOnTouchOutside(true);
		dialog.show();
	}

	private static void onCancelClick(DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

	@Override
	public void onRelayStatusLoaded(boolean isEnabled) {
		updateWifiRelay(isEnabled);
	}

	@Override
	public void onDataLoadFailed() {
		showToast(com.lanmenix.iot.common.R.string.realme_common_loading_data_fail);
	}


	@Override
	public void onSaveSuccess() {
		dismissLoadingDialog();
		showToast(com.lanmenix.iot.common.R.string.realme_common_save_success);
	}

	@Override
	public void onSaveFailed() {
		dismissLoadingDialog();
		showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
		// The save failed, so the switch is set to the opposite of its current state: a switch
		// just turned on goes back to off.
		updateWifiRelay(!wifiRelayToggle.isChecked());
	}

	public void updateWifiRelay(boolean isOpen) {
		LogUtil.debug("WebSettingsInfoActivity", "changeWifiRelay ->" + isOpen);
		wifiRelayToggle.setOpen(isOpen);
	}
}
