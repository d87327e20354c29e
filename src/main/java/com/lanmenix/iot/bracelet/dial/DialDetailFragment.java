/*
 * Detail page for one downloadable dial face inside DialSetActivity. A message of type 208
 * supplies the ServerFace and fills the views; the sync button then downloads the file through the
 * presenter, whose callbacks drive the rest. setProgress reports download progress, showEmpty
 * starts pushing the file to the device with ProgressListener reporting transfer progress,
 * showProgress ends in success, and hideProgress, hideLoading and showLoadComplete end in failure.
 * The syncing flag, shared by all these paths, blocks a second sync and blocks leaving the page
 * until refreshViewOnSyncEnd clears it.
 */
package com.lanmenix.iot.bracelet.dial;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletFragment;
import com.lanmenix.iot.bracelet.detail.view.IDialCloudView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.dials.DiaStyleModel;
import com.lanmenix.iot.common.model.dials.ServerFace;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.ArrayList;
import java.util.List;

public class DialDetailFragment extends BaseBraceletFragment<DialTypePresenter, IDialCloudView> implements IDialCloudView, DialSetActivity.OnKeyPressListener {


    private static final String logTag = DialDetailFragment.class.getSimpleName();
    private TitleView titleView;
    private ImageView dialImage;
    private TextView nameText;
    private TextView downloadTimeText;
    private TextView dialSizeText;
    private TextView descText;
    private TextView actionButton;
    private ProgressBar progressBar;
    private ServerFace serverFace;
    private Context appContext;
    private DialSetActivity setActivity;
    /**
     * Set when a download starts or progress arrives, cleared only by initData and
     * refreshViewOnSyncEnd; while true, the sync button and back navigation only show a toast.
     */
    private boolean syncing;
    /**
     * Chosen in onSyncClick from the dial type and reused in showEmpty to locate the downloaded
     * file.
     */
    private String fileName;
    private CommonDialog.Builder dialogBuilder;
    private CommonDialog dialog;
    private BleDevice bleDevice;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dial_detail;
    }

    @Override
    public void initViews() {
        titleView = mRootView.findViewById(R.id.title_view);
        titleView.setCenterText(getString(R.string.dial_detail));
        dialImage = mRootView.findViewById(R.id.iv_dial);
        nameText = mRootView.findViewById(R.id.tv_name);
        downloadTimeText = mRootView.findViewById(R.id.tv_download_time);
        dialSizeText = mRootView.findViewById(R.id.tv_dial_size);
        descText = mRootView.findViewById(R.id.tv_desc);
        actionButton = mRootView.findViewById(R.id.tv_btn);
        progressBar = mRootView.findViewById(R.id.progress_btn);
        // Falls back to the application context when the fragment has none, so the dialog builder
        // and drawables below still get one.
        appContext = getContext() == null ? LibApp.getContext() : getContext();

        dialogBuilder = new CommonDialog.Builder(appContext);

        // The host must be a DialSetActivity or this cast throws; registered under logTag, it
        // routes key presses to onKeyPressed.
        setActivity = ((DialSetActivity) getActivity());
        if (null != setActivity) {
            setActivity.registerKeyListener(logTag, this);
        }
    }


    @Override
    public void initData() {
        super.initData();
        // Does nothing until a ServerFace has been delivered through handleMessage.
        if (null != serverFace) {
            int defaultRes = -1;
            // Dial type 1 gets a tall 125 by 250 sw_dp image area with the vertical placeholder
            // and a hidden name; other types keep the layout and pass -1 as the placeholder.
            if (serverFace.getDialType() == 1) {
                RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) dialImage.getLayoutParams();
                imageLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.sw_dp_125);
                imageLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.sw_dp_250);
                imageLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.sw_dp_15);
                imageLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.sw_dp_20);
                dialImage.setLayoutParams(imageLayoutParams);
                defaultRes = R.mipmap.vertical;
                dialImage.setScaleType(ImageView.ScaleType.FIT_XY);
                nameText.setVisibility(View.INVISIBLE);
            }

            GlideHelper.loadImageWithPlaceholder(getContext(), defaultRes, serverFace.imageUrl, dialImage);
            nameText.setText(serverFace.name);
            downloadTimeText.setText(String.format(getString(R.string.band_download_times), serverFace.downloadCount));
            // Size is shown divided by 1024, so 2048 appears as 2.
            dialSizeText.setText(String.format(getString(R.string.dowload_size), serverFace.size / 1024));
            descText.setText(serverFace.description);

            // Each time new data arrives the button returns to its selected, clickable sync state
            // and syncing is cleared.
            actionButton.setSelected(true);
            actionButton.setFocusable(true);
            actionButton.setClickable(true);
            actionButton.setBackground(appContext.getDrawable(R.drawable.bg_tv_btn));
            actionButton.setText(R.string.sync_dial);
            syncing = false;
        }
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(this::onTitleBackClick);
        actionButton.setOnClickListener(this::onSyncClick);
    }

    private void onTitleBackClick(View view) {
        onKeyPressed();
    }

    private void onSyncClick(View view) {
        // A second tap during a download or transfer only shows a toast.
        if (syncing) {
            showToast(R.string.sycning);
            return;
        }
        BraceLetDeviceManagerProxy.getInstance(getActivity());
        // Both a connected device and network access are required; otherwise the failure dialog
        // appears and nothing is downloaded.
        if (!mPresenter.isDeviceConnected() || !NetworkUtil.isNetworkAvailable(getContext())) {
            showSetFailDialog();
            return;
        }
        actionButton.setBackground(null);
        actionButton.setText(getString(R.string.downloading));
        // Type 1 uses band_ plus the id, e.g. id 7 gives band_7.zip, or the dial name when the id
        // is 0; type 2 gives 12.zip for id 12; type 3 always uses cfg_res.watch; other types keep
        // the previous fileName.
        switch (serverFace.getDialType()) {
            case 1:
                String tempName = serverFace.id == 0 ? serverFace.name : "band_" + (serverFace.id);
                fileName = tempName + ".zip";
                break;
            case 2:
                fileName = serverFace.id + ".zip";
                break;
            case 3:
                fileName = "cfg_res.watch";
                break;
            default:
                break;
        }
        mPresenter.downloadDial(fileName, serverFace.id, serverFace.linkUrl);
        // Status 1 is recorded at download start. showEmpty records 2.
        mPresenter.updateDialStatus(serverFace.id, 1);
        syncing = true;
    }

    /**
     * 显示设置失败的对话框
     */
    private void showSetFailDialog() {
        dialogBuilder.setMessage(R.string.lx_dialog_device_setFaild).setTitle(com.lanmenix.iot.common.R.string.tip_str).
                setPositiveButton(R.string.lx_dialog_device_setFaild_ok, this::onFailDialogOk);

        dialog = dialogBuilder.create();
        dialog.show();
    }

    private void onFailDialogOk(DialogInterface dialog, int which) {
        // Dismisses through the field, which holds the dialog most recently created in
        // showSetFailDialog.
        this.dialog.dismiss();
    }

    @Override
    public void onKeyPressed() {
        if (null != setActivity) {
            // Leaving during a sync only shows a toast; otherwise the button is re-enabled before
            // the host switches back to DialTypeFragment.
            if (syncing) {
                showToast(R.string.sycning);
            } else {
                actionButton.setFocusable(true);
                actionButton.setClickable(true);
                setActivity.switchFragment(logTag, DialTypeFragment.class.getSimpleName(), null);
            }
        }
    }

    @Override
    public void showProgress() {
        // The presenter reports a finished transfer through this callback, so it runs the success
        // path via ThreadUtil.
        ThreadUtil.execute(this::refreshOnSyncSuccess);
    }

    /**
     * 处理同步成功后的ui显示
     */
    private void refreshOnSyncSuccess() {

        // Skips the update once the fragment has lost its context.
        if (null == getContext()) {
            return;
        }
        refreshViewOnSyncEnd(true);
        showToast(R.string.syn_success);
    }

    @Override
    public void hideProgress() {
        ThreadUtil.execute(this::refreshOnSyncFailure);
    }

    /**
     * 处理同步失败后的ui显示
     */
    private void refreshOnSyncFailure() {
        if (null == getContext()) {
            return;
        }
        refreshViewOnSyncEnd(false);
        showToast(R.string.syn_failed);
    }

    /**
     * 同步结束后界面显示处理
     */
    private void refreshViewOnSyncEnd(boolean success) {
        // Views and getString are left alone once the fragment is detached; the event is logged
        // instead.
        if (!isAdded()) {
            LogUtil.debugAndSave("refreshViewOnSyncEnd when fragment detached", LogPath.logDir);
            return;
        }
        // After success the button reads band_using and is disabled, so the same dial cannot be
        // sent again; after failure it reads sync_dial and stays clickable.
        actionButton.setText(success ? getString(R.string.band_using) : getString(R.string.sync_dial));
        actionButton.setSelected(!success);
        actionButton.setBackground(appContext.getDrawable(R.drawable.bg_tv_btn));
        actionButton.setFocusable(!success);
        actionButton.setClickable(!success);
        progressBar.setProgress(0);
        syncing = false;
    }


    @Override
    public void handleMessage(BaseMessage message) {
        int type = message.getType();
        switch (type) {
            // Type 208 carries the ServerFace to show; it replaces any previous one and reruns
            // initData, which also clears syncing.
            case 208:
                serverFace = (ServerFace) message.getData();
                initData();
                break;
            // Type 401 ends an ongoing sync as a failure and is ignored when no sync is running.
            case 401:
                if (syncing) {
                    hideProgress();
                }
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Dial type 2 shows its failure at once with the low-battery tip; other types take the
        // ThreadUtil failure path.
        if (serverFace.getDialType() == 2) {
            refreshViewOnSyncEnd(false);
            showToast(String.format(getString(R.string.band_sync_dial_fail_low_battery_tip), 10));
        } else {
            hideProgress();
        }
    }

    @Override
    public void showError(AGException error) {


    }

    @Override
    public void setProgress(int progress) {
        LogUtil.verbose(logTag, "download progress = " + progress);
        // Every download progress report sets syncing again, keeping navigation blocked.
        syncing = true;
        actionButton.setText(getString(R.string.downloading));
        progressBar.setProgress(progress);

    }

    @Override
    public void showLoadComplete() {
        // Called when the download fails; ends the sync as a failure with the generic
        // update-failed message.
        LogUtil.verbose(logTag, "down error");
        refreshViewOnSyncEnd(false);
        showToast(com.lanmenix.iot.common.R.string.lib_device_update_faild);
    }


    @Override
    public void showEmpty() {
        // The status is recorded before the activity check, so it is stored even if the fragment
        // has been detached.
        mPresenter.updateDialStatus(serverFace.id, 2);
        if (getActivity() == null) {
            return;
        }
        actionButton.setText(getString(R.string.sycning));
        actionButton.setBackground(null);
        progressBar.setProgress(0);
        List<DiaStyleModel> styleModelList = new ArrayList<>();
        // The saved path is written into serverFace, which is itself the single DiaStyleModel sent
        // to the device.
        String dialSavePath = mPresenter.getDialSavePath(serverFace.id, fileName);
        serverFace.filePath = dialSavePath;
        styleModelList.add(serverFace);
        LogUtil.verbose(logTag, "down ok " + dialSavePath);
        // The connection is checked again because it may have dropped during the download; if so
        // the sync ends as a failure without a toast.
        if (mPresenter.isDeviceConnected()) {
            mPresenter.syncDialPlate(styleModelList, serverFace.id, new ProgressListener(), true);
        } else {
            refreshViewOnSyncEnd(false);
        }

    }


    @Override
    public void showData(Object data) {

    }

    /**
     * Inner class so it can update the fragment's progress bar and syncing flag as the transfer
     * advances.
     */
    public class ProgressListener implements DialTypePresenter.SyncProgressListener {
        @Override
        public void onProgressChange(int progress) {
            LogUtil.verbose(logTag, "show progress = " + progress);
            syncing = true;
            progressBar.setProgress(progress);
        }
    }
}
