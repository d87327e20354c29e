/*
 * Two-step screen for sharing a device with another account, identified by phone number or email.
 * initData reads the device, its existing share list and the from-bind flag, sets up the share
 * manager, takes the share key and requests the area code for the stored local region. In step 0,
 * Next looks up the typed account. onShareDetails then stores the share token, moves to step 1 and
 * shows the user that was found. In step 1, Next shares the device, unless onDeviceShared has
 * flagged that receiver as already in the list. onShareStarted opens DeviceShareActivity and
 * closes this screen, while the error callbacks turn codes into inline tips, a dialog or toasts.
 */
package com.lanmenix.aiot.activity.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.share.presenter.AddShareDevicePresenter;
import com.lanmenix.aiot.activity.share.view.IAddShareDeviceView;
import com.lanmenix.aiot.common.api.AIotApiHelper;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ShareUserListItemBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.TitleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddShareDeviceActivity extends BaseActivity<AddShareDevicePresenter>
        implements IAddShareDeviceView {

    private Device shareDevice;
    /**
     * Users the device is already shared with, passed in through the intent. It may be null, and
     * onDeviceShared handles that.
     */
    private List<ShareUserListItemBean> shareUserList;
    private TextView areaCodeText;
    private EditText phoneEmailInput;
    private TextView nextStepButton;
    private TextView errorTipText;
    private TextView userNameText;
    private TextView userAccountText;

    private LinearLayout countryCodeLayout;
    /**
     * Trimmed input text, set in afterTextChanged. Next does nothing while it is null or empty.
     */
    private String inputAccount;

    private ImageView addUserImage;
    private ShapeableImageView shareIcon;
    private View divider;

    /**
     * Token from the account lookup, required for the share call in step 1.
     */
    private String shareToken;

    private String shareKey;
    /**
     * 0 means look up the account and 1 means confirm the share. Only onShareDetails moves it to
     * 1.
     */
    private int step;

    private CommonDialog confirmDialog;

    /**
     * Area code from the server, shown with a "+" prefix. onActivityResult can also store a raw
     * extra here, and onTextChanged strips a leading "+" before showing it again.
     */
    private String countryCode;

    private String localRegion;

    /**
     * Set by onDeviceShared when the found receiver already appears in shareUserList. While it is
     * true, step 1 only shows a repeat-add toast.
     */
    private boolean alreadyAdded;
    private boolean fromBind;

    @Override
    public void initData() {
        shareDevice = (Device) IntentUtils.getSerializableExtra(getIntent(), "SHARE_DEVICE");
        shareUserList = (List<ShareUserListItemBean>) IntentUtils.getSerializableExtra(getIntent(), "shareUserLists");
        // Passed through unchanged to DeviceShareActivity in onShareStarted.
        fromBind = IntentUtils.getBooleanExtra(getIntent(),"is_form_bind",false);
        mPresenter.initShareManager(shareDevice);
        IDeviceShareManager iDeviceShareManager = AIotManager.getSharedInstance().getDeviceShareManager(shareDevice);
        step = 0;
        // An empty default region is still sent to the area code request.
        localRegion = SPUtils.get("local_region", "");
        loadCountryCode(localRegion);
        shareKey = iDeviceShareManager.getShareKey(shareDevice);
        alreadyAdded = false;
    }

    private void loadCountryCode(String region) {
        AIotApiHelper.getAreaCode(region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtil.debugCallerAndSave(" -----getTuyaUid success result = " + GsonUtil.toJson(s), LogPath.tuyaDir);
                        // A null result leaves both countryCode and the label unchanged. For
                        // example, s = "49" is shown as "+49".
                        if (s != null) {
                            countryCode = s;
                            areaCodeText.setText("+" + countryCode);
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        LogUtil.debugCallerAndSave(" -----getTuyaUid fail result = " + errCode + errMsg, LogPath.tuyaDir);
                    }
                });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_add_share_device;
    }

    @Override
    public void initViews() {
        TitleView titleView = findViewById(R.id.tv_title_view);
        addUserImage = findViewById(R.id.add_share_user_image);
        shareIcon = findViewById(R.id.add_share_icon);
        userNameText = findViewById(R.id.tv_user_name);
        userAccountText = findViewById(R.id.tv_user_account);
        nextStepButton = findViewById(R.id.tv_share_next_step);
        errorTipText = findViewById(R.id.tv_error_tip);
        divider = findViewById(R.id.view);
        phoneEmailInput = findViewById(R.id.et_input_phone_email);
        areaCodeText = findViewById(R.id.tv_area_code);
        countryCodeLayout = findViewById(R.id.country_code_layout);

        titleView.setCenterText(getResources().getString(R.string.link_add_share_device));
        titleView.setLeftClickListener(v -> onCloseClicked(v));

        countryCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until afterTextChanged has stored a non-empty account.
                if (StringUtil.isEmpty(inputAccount)) {
                    return;
                }
                switch (step) {
                    case 0:
                        showLoadingDialog();
                        // Strips the displayed "+", so "+49" becomes "49". A lone "+" is sent
                        // unchanged, and an email leaves the label at "", so "" is sent.
                        String text = areaCodeText.getText().toString();
                        if (text.startsWith("+") && text.length() > 1) {
                            text = text.substring(1);
                        }
                        mPresenter.lookupUser(shareDevice, inputAccount, text, localRegion);
                        break;
                    case 1:
                        showLoadingDialog();
                        // Shows the loading dialog and then dismisses it at once, because no
                        // request is made for an account that was already added.
                        if (alreadyAdded) {
                            dismissLoadingDialog();
                            ToastUtil.showResourceMessage(mActivity, R.string.realme_common_share_repeat_add_tips);
                        } else {
                            // Refreshes the device name from the local record with the same MAC
                            // before sharing, so that stored name is the one sent.
                            DeviceDomain device = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(shareDevice.getMac());
                            shareDevice.setName(device.getName());
                            mPresenter.shareDevice(shareDevice, shareToken, shareKey);
                        }
                        break;
                }
            }
        });
        phoneEmailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any "@" hides the area code and clears its label. Otherwise the label is rebuilt
                // from countryCode, with a leading "+" stripped first: stored "+49" becomes "49"
                // and is shown as "+49", and a null code shows "".
                String input = s.toString().trim();
                boolean isPhone = isPhoneNumber(input);
                boolean isEmail = StringUtil.isEmail(input);
                if (input.contains("@")) {
                    countryCodeLayout.setVisibility(View.GONE);
                    areaCodeText.setText("");
                } else {
                    countryCodeLayout.setVisibility(View.VISIBLE);
                    if (countryCode != null && countryCode.startsWith("+") && countryCode.length() > 1) {
                        countryCode = countryCode.substring(1);
                    }
                    areaCodeText.setText(countryCode == null ? "" : String.format("+%s", countryCode));
                }
                // Next is enabled and restyled only while the trimmed input passes the phone
                // pattern or StringUtil.isEmail.
                if (isEmail || isPhone) {
                    nextStepButton.setEnabled(true);
                    nextStepButton.setBackgroundResource(com.lanmenix.iot.common.R.drawable.common_btn_share);
                } else {
                    nextStepButton.setEnabled(false);
                    nextStepButton.setBackgroundResource(com.lanmenix.iot.common.R.drawable.common_add_share_next);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit, so the click handler always sees the
                // latest trimmed text. Clearing the field also hides any previous error tip.
                inputAccount = s.toString().trim();
                if (inputAccount.isEmpty()) {
                    errorTipText.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * The whole string must be digits, at least two of them. For example, "0123" and "00" match,
     * while "5", "+49" and "12a" do not.
     */
    private static boolean isPhoneNumber(final String phoneNumber) {
        Pattern pattern = Pattern.compile("([1-9]+|0)[0-9]+");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    @Override
    public void onShareDetails(String userIcon, String account, String name, String shareToken) {
        dismissLoadingDialog();
        this.shareToken = shareToken;
        step = 1;
        addUserImage.setVisibility(View.GONE);
        shareIcon.setVisibility(View.VISIBLE);
        GlideHelper.loadImageWithPlaceholder(this,R.mipmap.default_header,userIcon,shareIcon);
        countryCodeLayout.setVisibility(View.GONE);
        userNameText.setText(account);
        userAccountText.setText(name);
        phoneEmailInput.setVisibility(View.INVISIBLE);
        errorTipText.setVisibility(View.INVISIBLE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Codes are compared as strings. 2210001 and 603003 share one inline tip, and 603006 has its
     * own inline tip. 603007 opens the same-area dialog, and any other code is toasted after the
     * network error text.
     */
    @Override
    public void onShareFailed(String code) {
        dismissLoadingDialog();
        switch (code) {
            case "2210001":
            case "603003":
                errorTipText.setText(R.string.realme_common_user_no_exist);
                errorTipText.setVisibility(View.VISIBLE);
                break;
            case "603006":
                errorTipText.setText(R.string.realme_common_can_not_add_yourself);
                errorTipText.setVisibility(View.VISIBLE);
                break;

            case "603007":
                showSameAreaDialog();
                break;
            default:
                ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error) + " " + code);
                break;
        }
    }

    /**
     * Only request code 100 with RESULT_OK is handled. The "countryCode" extra is shown as it
     * arrives, and the next text change formats it with a single "+".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                countryCode = IntentUtils.getStringExtra(data, "countryCode");
                areaCodeText.setText(countryCode);
                break;
        }
    }

    /**
     * Closes this screen after starting DeviceShareActivity with the device and the from-bind
     * flag.
     */
    @Override
    public void onShareStarted() {
        dismissLoadingDialog();
        Intent intent = new Intent(this, DeviceShareActivity.class);
        intent.putExtra("target_device", shareDevice);
        intent.putExtra("is_form_bind", fromBind);
        startActivity(intent);
        finish();
    }

    /**
     * 501002 and 603003 get their own toasts, and any other code gets the network error text
     * followed by the code.
     */
    @Override
    public void onShareError(String error) {
        dismissLoadingDialog();
        switch (error) {
            case "501002":
                ToastUtil.showResourceMessage(this, R.string.realme_common_device_no_exist);
                break;
            case "603003":
                ToastUtil.showResourceMessage(this, R.string.realme_common_account_no_exist);
                break;
            default:
                ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error) + " " + error);
                break;
        }
    }

    @Override
    public void onShareResult(String code, String errorMsg) {
        dismissLoadingDialog();
        LogUtil.debugCallerAndSave("-----getTuya shareId fail", LogPath.tuyaDir);
        ToastUtil.showInAppContext(errorMsg + " " + code);
    }

    /**
     * Touching outside does not close the dialog, so it goes away only through its positive
     * button.
     */
    private void showSameAreaDialog() {
        dismissLoadingDialog();
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setVertical(false);
        builder.setTitle(com.lanmenix.iot.common.R.string.realme_common_tips);
        builder.setMessage(R.string.realme_common_no_the_same_area_not_share);
        builder.setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, (dialog, which) -> onDialogConfirm(dialog, which));
        confirmDialog = builder.create();
        confirmDialog.setCancelableOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Clears the reference so that a later dialog is built fresh.
     */
    private void onDialogConfirm(DialogInterface dialog, int which) {
        confirmDialog.dismiss();
        confirmDialog = null;
    }

    /**
     * Marks the receiver as already added when its id matches any entry in the passed-in list.
     * Nothing here resets the flag, which only initData sets to false.
     */
    @Override
    public void onDeviceShared(long receiverId) {
        if (shareUserList != null && shareUserList.size() > 0) {
            for (ShareUserListItemBean bean : shareUserList) {
                if (bean.getReceiverId() == receiverId) {
                    alreadyAdded = true;
                }
            }
        }
    }
}
