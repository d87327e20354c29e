/*
 * Collects a problem report (description, steps, expected result, contact, date, how often it
 * happens and up to three photos or videos) and hands it to FeedBackPresenter for upload. initData
 * reads the optional FeedBackBean from the intent, seeds the form and asks the presenter for
 * firmware versions by MAC address. Text listeners keep the character counters and the save
 * button's enabled look in step, and the photo grid always ends with a shared "add" placeholder
 * while fewer than three items are attached. Pressing save builds the param map and uploads, and
 * the presenter reports back through setSubmitEnabled, which on success opens the history screen
 * and finishes this one.
 */
package com.lanmenix.link.feedback;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.rus.BaseRusBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.iot.common.widgets.recyclerview.SpacingItemDecoration;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.bean.FeedBackBean;
import com.lanmenix.link.bean.LocalMedia;
import com.lanmenix.link.util.DialogUtil;
import com.lanmenix.link.util.PhotoHelper;
import com.lanmenix.link.webview.BridgeWebViewActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 提交反馈页面
 */
@CreatePresenter(presenter = FeedBackPresenter.class)
public class FeedbackActivity extends BaseActivity<FeedBackPresenter> implements IFeedBackView {
    /**
     * Intent extra key for the FeedBackBean; of these keys, this class reads only this one.
     */
    public static String FEEDBACK_BEAN_KEY = "FeedBackBean";
    public static String DEVICE_TYPE_KEY = "FeedBackBean_device_type";
    public static String DEVICE_NAME_KEY = "FeedBackBean_name";
    public static String DEVICE_SHOW_NAME_KEY = "FeedBackBean_showname";
    public static String FEEDBACK_TYPE_KEY = "FeedBackBean_type";
    @BindView(R.id.tv_problem_description_content_number)
    TextView problemContentNumber;
    @BindView(R.id.tv_expectation_result_content_number)
    TextView expectationResultContentNumber;
    @BindView(R.id.feedback_save)
    TextView mSaveView;
    @BindView(R.id.tv_operation_step_content_number)
    TextView operationStepContentNumber;
    @BindView(R.id.feedback_date)
    TextView mTimeView;
    @BindView(R.id.feedback_rarely)
    RadioButton mFeedBackButton;
    @BindView(R.id.et_email)
    EditText mEmailEt;
    @BindView(R.id.et_problem_description_content)
    EditText problemContent;
    @BindView(R.id.et_expectation_result_content)
    EditText expectationResultContent;
    @BindView(R.id.et_operation_step_content)
    EditText operationStepContent;
    @BindView(R.id.feedback_recycler)
    RecyclerView mRecyclerView;
    /**
     * Grid adapter bound straight to mediaList, so every change to that list must be followed by a
     * notify call, which refreshMediaList makes.
     */
    private CommonRecyclerViewAdapter<LocalMedia> mAdapter;
    @BindView(R.id.feedback_log_up)
    LinearLayout mLogUpLayout;
    @BindView(R.id.tv_check)
    ImageView mTvCheck;
    /**
     * Attached media plus, at the end, addMediaPlaceholder. A copy-on-write list copies its array
     * on every add or remove.
     */
    private List<LocalMedia> mediaList = new CopyOnWriteArrayList<>();
    /**
     * Feedback category from the bean; 0 when no bean was passed. A value of 2 makes submit send
     * appFaqType instead of deviceName.
     */
    private int feedBackType;
    private int deviceType = -1;
    /**
     * Debug-only gate for submitting, toggled by the tv_check view; release builds ignore it.
     */
    private boolean checked = true;
    /**
     * 问题的发生频率
     */
    private int frequency;
    private String contactEmail;
    private String deviceName;

    private String deviceShowName;
    /**
     * 问题的发生时间
     */
    private Date occurDate;
    /**
     * Request body fields, reused across submit calls; each call overwrites the same keys.
     */
    private Map<String, String> param = new HashMap<>();
    /**
     * Chosen date as year, 1-based month and day of month, also passed to the date dialog as its
     * starting value.
     */
    private int[] date = new int[3];

    private PhotoHelper photoHelper;
    /**
     * Sentinel item compared by reference (==), not equals, so only this instance shows the add
     * icon and hides the delete button.
     */
    private LocalMedia addMediaPlaceholder = new LocalMedia();
    private String faqCatalogId;
    private int appFaqType;

    @Override
    public void initData() {
        // All bean fields stay at their defaults when the extra is missing, for example deviceType
        // -1 and macAddress null.
        FeedBackBean feedBackBean = (FeedBackBean) IntentUtils.getSerializableExtra(getIntent(), FEEDBACK_BEAN_KEY);
        if (feedBackBean != null) {
            feedBackType = feedBackBean.getType();
            appFaqType = feedBackBean.getAppFaqType();
            deviceType = feedBackBean.getDeviceType();
            deviceName = feedBackBean.getDeviceName();
            deviceShowName = feedBackBean.getDeviceShowName();
            faqCatalogId = feedBackBean.getFaqCatalogId();
        }
        photoHelper = new PhotoHelper(this);
        // Set before any dialog opens so the helper picks from the media picker, which can return
        // videos as well as images.
        photoHelper.useMediaPick = true;
        setTitle(getResources().getString(R.string.link_feedback_problem));
        // Matches the feedback_rarely button that initRecyclerView checks, so the default
        // frequency and the UI agree.
        frequency = 1;
        problemContentNumber.setText(String.format(getString(R.string.link_number_to_length), 0));
        operationStepContentNumber.setText(String.format(getString(R.string.link_number_to_length), 0));
        expectationResultContentNumber.setText(String.format(getString(R.string.link_number_to_length), 0));
        Calendar calendar = Calendar.getInstance();
        date[0] = calendar.get(Calendar.YEAR);
        date[1] = calendar.get(Calendar.MONTH) + 1;
        date[2] = calendar.get(Calendar.DAY_OF_MONTH);
        //由于 Android 日历从 0 开始记录月份
        occurDate = TimeUtil.getDayStartDate(date[0], date[1], date[2]);
        // With today 2024-03-05 as an example, date holds {2024, 3, 5} and the view shows those
        // numbers through link_data_format.
        mTimeView.setText(String.format(getString(R.string.link_data_format), date[0], date[1], date[2]));
        mEmailEt.setText(SPUtils.getString(this, "SP_KEY_FEEDBACK_USER_CONTACT", ""));
        BaseRusBean baseRusBean = RusManager.getBaseRusConfig(deviceName);
        // The log upload row appears when the device's config allows log upload (canUploadLog
        // above 0) or in any debug build.
        if ((baseRusBean != null && baseRusBean.canUploadLog > 0) || LibApp.isDebug) {
            mLogUpLayout.setVisibility(View.VISIBLE);
        } else {
            mLogUpLayout.setVisibility(View.GONE);
        }
        String macAddress = null;
        if (feedBackBean != null) {
            macAddress = feedBackBean.getMacAddress();
        }
        // The fetched version is read back later in submit through getFirmwareVersion for the
        // otaVersion field.
        mPresenter.loadFirmwareVersions(macAddress);
        initRecyclerView();
        // Called last so the save button reflects the contact address prefilled from shared
        // preferences.
        updateSaveState();
    }

    private void initRecyclerView() {
        mFeedBackButton.setChecked(true);
        // The list starts with only the placeholder, so a new form shows a single add cell.
        mediaList.add(addMediaPlaceholder);
        mAdapter = new CommonRecyclerViewAdapter<LocalMedia>(this, R.layout.feedback_photo_item, mediaList) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, final LocalMedia item, final int position) {
                holder.setVisible(R.id.tv_delete, item != addMediaPlaceholder);
                // Removing by item rather than by position keeps the right item even if the bound
                // position is stale.
                holder.setOnClickListener(R.id.tv_delete, v -> {
                    // 删除图片
                    mediaList.remove(item);
                    refreshMediaList();
                });
                holder.setOnClickListener(R.id.iv_feed_image, view -> {
                    // Only the trailing placeholder cell opens the photo dialog; taps on real
                    // photos do nothing. This relies on refreshMediaList keeping the placeholder
                    // last.
                    if (position == mediaList.size() - 1 && mediaList.get(position) == addMediaPlaceholder) {
                        photoHelper.showPhotoDialog(FeedbackActivity.this);
                    }
                });
                RequestBuilder<Drawable> requestBuilder;
                // Images load from their file path, videos from their thumbnail bitmap, and
                // anything else (the placeholder) shows the add icon.
                if (item.isImage()) {
                    requestBuilder = Glide.with(FeedbackActivity.this.mActivity).load(item.getPath());
                } else if (item.isVideo()) {
                    requestBuilder = Glide.with(FeedbackActivity.this.mActivity)
                            .load(item.getThumbnailBitmap());
                } else {
                    requestBuilder = Glide.with(FeedbackActivity.this.mActivity).load(R.mipmap.ic_add_pic);
                }
                requestBuilder.apply(new RequestOptions()
                        .transforms(new RoundedCorners(
                                FeedbackActivity.this.mActivity.getResources().getDimensionPixelOffset(R.dimen.sw_dp_2)))
                        .placeholder(R.mipmap.ic_add_pic))
                        .into((ImageView) holder.findView(R.id.iv_feed_image));
            }
        };
        // Three columns, so the up to three cells kept by refreshMediaList fit on one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.sw_dp_0), 3, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Rebuilds the tail of the list: the placeholder is taken out and put back at the end only
     * while fewer than three real items remain. Example: 2 photos give 2 + placeholder = 3 cells;
     * adding a third leaves 3 photos and no add cell; deleting one brings the add cell back.
     */
    private void refreshMediaList() {
        mediaList.remove(addMediaPlaceholder);
        if (mediaList.size() < 3) {
            mediaList.add(addMediaPlaceholder);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_feedback;
    }


    /**
     * Shows the description's length (0 when empty) and rechecks the save button, since this field
     * is required.
     */
    @OnTextChanged(value = R.id.et_problem_description_content
            , callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        if (s != null && problemContent.getText() != null
                && !TextUtils.isEmpty(problemContent.getText().toString())) {
            int currentLength = problemContent.getText().toString().length();
            problemContentNumber.setText(String.format(getString(R.string.link_number_to_length), currentLength));
        } else {
            problemContentNumber.setText(String.format(getString(R.string.link_number_to_length), 0));
        }
        updateSaveState();
    }


    @OnTextChanged(value = R.id.et_operation_step_content
            , callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void operationStepAfterTextChanged(Editable s) {
        if (s != null && operationStepContent.getText() != null
                && !TextUtils.isEmpty(operationStepContent.getText().toString())) {
            int currentLength = operationStepContent.getText().toString().length();
            operationStepContentNumber.setText(String.format(getString(R.string.link_number_to_length), currentLength));
        } else {
            operationStepContentNumber.setText(String.format(getString(R.string.link_number_to_length), 0));
        }
        updateSaveState();
    }

    /**
     * The expected result is optional, so unlike the other text handlers this one updates only its
     * counter and not the save state.
     */
    @OnTextChanged(value = R.id.et_expectation_result_content
            , callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void expectationResultAfterTextChanged(Editable s) {
        if (s != null && expectationResultContent.getText() != null
                && !TextUtils.isEmpty(expectationResultContent.getText().toString())) {
            int currentLength = expectationResultContent.getText().toString().length();
            expectationResultContentNumber.setText(String.format(getString(R.string.link_number_to_length), currentLength));
        } else {
            expectationResultContentNumber.setText(String.format(getString(R.string.link_number_to_length), 0));
        }
    }

    /**
     * The contact address is a required field, so every edit rechecks the save button.
     */
    @OnTextChanged(value = R.id.et_email
            , callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void contactTextChanged(Editable s) {
        updateSaveState();
    }

    @OnClick({R.id.feedback_date, R.id.feedback_save, R.id.tv_check})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_date:
                // The dialog opens on the current date array; on confirm the label, the array and
                // occurDate are all updated together so submit sees the new day.
                DialogUtil.showBirthdayDialog(this, date, true,
                        (year, monthOfYear, dayOfMonth) -> {
                            mTimeView.setText(String.format(getString(R.string.link_data_format), year, monthOfYear, dayOfMonth));
                            date[0] = year;
                            date[1] = monthOfYear;
                            date[2] = dayOfMonth;
                            occurDate = TimeUtil.getDayStartDate(date[0], date[1], date[2]);
                        });
                break;

            case R.id.feedback_save:
                // In debug builds save only submits while the tv_check flag is set; release builds
                // always submit.
                if (LibApp.isDebug) {
                    if (checked) {
                        submit();
                    }
                } else {
                    submit();
                }
                break;
            case R.id.tv_check:
                // When BusImpl.forceCheck is set the flag is pinned to true and cannot be turned
                // off.
                if (BusImpl.forceCheck) {
                    checked = true;
                    mTvCheck.setBackground(getDrawable(R.mipmap.sp_device_radio_select));
                } else {
                    checked = !checked;
                    mTvCheck.setBackground(checked ? getDrawable(R.mipmap.sp_device_radio_select)
                            : getDrawable(R.mipmap.sp_device_radio_unselect));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the chosen radio button to the code sent as occurFrequency: rarely 1, once 2, times 3,
     * always 4. Only the newly checked button changes the value; the uncheck callback of the
     * previous one is ignored.
     */
    @OnCheckedChanged(value = {R.id.feedback_rarely, R.id.feedback_times
            , R.id.feedback_once, R.id.feedback_always})
    public void checkChange(RadioButton radioButton, boolean isChecked) {
        switch (radioButton.getId()) {
            case R.id.feedback_rarely:
                if (isChecked) {
                    frequency = 1;
                }
                break;
            case R.id.feedback_times:
                if (isChecked) {
                    frequency = 3;
                }
                break;
            case R.id.feedback_once:
                if (isChecked) {
                    frequency = 2;
                }
                break;
            case R.id.feedback_always:
                if (isChecked) {
                    frequency = 4;
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, so nothing is added to the list.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // 相机拍照完成
                Uri outputUri = Uri.fromFile(PhotoHelper.tempFile);
                LocalMedia eCamera = new LocalMedia();
                eCamera.setType(1);
                eCamera.setPath(outputUri.getPath());
                mediaList.add(eCamera);
                refreshMediaList();
                break;
            case 2:
                if (data == null) {
                    return;
                }
                // Request 2 is the picker: the presenter turns the returned URI into a LocalMedia,
                // and a null result adds nothing.
                LocalMedia media = mPresenter.queryMedia(data.getData());
                if (media == null) {
                    return;
                }

                mediaList.add(media);
                refreshMediaList();
                break;
            case 4://跳转裁剪界面回来
                LogUtil.debug("跳转裁剪界面回来==");
                // Request 4 returns from the crop screen with the cropped file's path in the
                // CROP_FILE_PATH extra, stored as a type 1 item.
                String cropPath = IntentUtils.getStringExtra(data, "CROP_FILE_PATH");
                LocalMedia localMedia = new LocalMedia();
                localMedia.setType(1);
                localMedia.setPath(cropPath);
                mediaList.add(localMedia);
                refreshMediaList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 100 is the storage permission, which needs its first result to be granted;
        // request 200 is the camera, which checks that all camera permissions are now held. Each
        // resumes the action that asked for the permission.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已准备就绪（“存储”权限）
                photoHelper.pickImage();
            }
        } else if (requestCode == 200) {
            if (PermissionUtil.allPermissionsGranted(PermissionConstant.getCameraPermissions())) {
                // 权限已准备就绪（“相机”权限）
                photoHelper.captureImage();
            }
        }
    }

    /**
     * Called by the presenter when the upload ends; the loading dialog is closed whether or not it
     * succeeded.
     */
    @Override
    public void setSubmitEnabled(boolean isSuccess) {
        dismissLoadingDialog();
        if (isSuccess) {
            showToast(getResources().getString(R.string.link_success_feedback));
            // On success the log zip is deleted, the event is reported, the history screen is
            // opened and both the web view screen and this one are closed.
            mPersenter.deleteLogZip();
            reportFeedbackEvent();
            startActivity(new Intent(this, FeedBackHistory.class));
            LinkApplication.getInstance().finishActivity(BridgeWebViewActivity.class);
            finish();
        } else {
            showToast(getResources().getString(R.string.link_failed_feedback));
        }
    }

    /**
     * 当问题描述、操作步骤及联系方式都不为空时，保存按钮可点击
     *
     */
    private void updateSaveState() {
        // Starts from the disabled gray state each time and switches to blue and clickable only
        // when all three required fields hold text after trimming.
        mSaveView.setClickable(false);
        mSaveView.setBackground(getDrawable(R.drawable.bg_corner_gray_normal));
        if (problemContent.getText() != null && !TextUtils.isEmpty(problemContent.getText().toString().trim())
                && operationStepContent.getText() != null && !TextUtils.isEmpty(operationStepContent.getText().toString().trim())
                && mEmailEt.getText() != null && !TextUtils.isEmpty(mEmailEt.getText().toString().trim())) {
            mSaveView.setClickable(true);
            mSaveView.setBackground(getDrawable(R.drawable.bg_corner_blue_normal));
        }
    }

    /**
     * Sends the feedback_enter event under the "me" group with the device type and device name.
     */
    private void reportFeedbackEvent() {
        Bundle b = new Bundle();
        b.putInt("device_type", deviceType);
        b.putString("device_id", deviceName);
        StatisticsHelper.Companion.getInstance().onEvent("me", "feedback_enter", b);
    }

    private void submit() {
        // For type 2 the FAQ type is sent; for any other type the device name is sent instead.
        param.put("type", "" + feedBackType);
        param.put("faqCatalogId", "" + faqCatalogId);
        if (feedBackType == 2) {
            param.put("appFaqType", "" + appFaqType);
        } else {
            param.put("deviceName", deviceName);
        }
        param.put("body", problemContent.getText().toString().trim());
        param.put("steps", operationStepContent.getText().toString().trim());
        param.put("expectation", expectationResultContent.getText().toString().trim());
        // The trimmed contact is saved before the fallback below, so an empty entry stays empty in
        // preferences while the request carries a fixed fallback address.
        contactEmail = mEmailEt.getText().toString().trim();
        SPUtils.putString(this, "SP_KEY_FEEDBACK_USER_CONTACT", contactEmail);
        if (TextUtils.isEmpty(contactEmail)) {
            contactEmail = "feedback@mail.example";
        }
        param.put("contact", contactEmail);
        // Date checks run after the text fields are already in param, but nothing is uploaded and
        // no loading dialog is shown when they fail.
        if (occurDate == null) {
            showToast(getString(R.string.link_problem_not_nul));
            return;
        }
        // occurDate is the start of the chosen day, so today always passes and only a later day is
        // rejected.
        if (occurDate.getTime() > System.currentTimeMillis()) {
            showToast(getString(R.string.link_happed_large_current));
            return;
        }
        String timeStr = TimeUtil.formatDateTime(occurDate);
        String createdTime = TimeUtil.formatDateTime(new Date(System.currentTimeMillis()));
        param.put("occurTime", timeStr);
        param.put("createdTime", createdTime);
        // occurFrequency is the code from checkChange, 1 to 4.
        param.put("occurFrequency", "" + frequency);
        param.put("otaVersion", mPresenter.getFirmwareVersion());
        param.put("mobileType", AppUtil.getPhoneModel());
        param.put("osVersion", "" + AppUtil.getSystemVersionString());
        param.put("appVersion", "3.17.521.4704");
        showLoadingDialog();
        // The upload gets a copy of the list without the placeholder, so only real photos or
        // videos are sent and the grid is left as it is.
        List<LocalMedia> localMedias = new ArrayList<>(mediaList);
        localMedias.remove(addMediaPlaceholder);
        mPersenter.uploadFeedback(localMedias, param);
        // 超时后关闭加载框
        ThreadUtil.postDelayed(this::onSubmitTimeout, 180000);


    }

    /**
     * Only hides the loading dialog; the upload request itself keeps going.
     */
    private void onSubmitTimeout() {
        dismissLoadingDialog();
    }

}
