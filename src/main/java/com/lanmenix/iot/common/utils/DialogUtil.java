/*
 * Static helpers that build the app's dialogs: message and update prompts, a wheel picker, photo
 * pickers, a keep-alive prompt and a three-item bottom sheet. Most builders return the dialog
 * unshown, so the caller calls show(); showUpdateDialog, showKeepAliveDialog and showPhotoDialog
 * show it themselves. The update path is the only one with shared state. showUpdateDialog checks
 * the stored OTA state, the caller's set of MACs and the static per-device map before it shows
 * anything. Its two buttons then write back to that set and to OtaHelper's saved state, and this
 * decides whether a later call shows the prompt again.
 */
package com.lanmenix.iot.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.BaseBottomDialog;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.dialogs.UpdateDialog;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.keepalive.KeepAliveHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DialogUtil {
    /**
     * Holds one update dialog per Device, so a second call for the same device does nothing while
     * its dialog is still showing. The weak references let a closed dialog be collected, and a
     * later put for the device replaces the old entry.
     */
    private static HashMap<Device, WeakReference<UpdateDialog>> updateDialogsByDevice = new HashMap<>();

    /**
     * Passes a null upgrade listener, so the positive button only dismisses the dialog.
     */
    public static Dialog createMessageDialog(final Activity activity, String title, String version, String message, boolean singleBtn, View.OnClickListener normalListen) {
        return createMessageDialogWithActions(activity, title, version, message, singleBtn, normalListen, null);
    }

    /**
     * Sets the dialog up but does not show it. normalListen is called from the negative button
     * without a null check, so it must be non-null. When singleBtn is true the positive button and
     * its divider are hidden, and the back key then also finishes the activity.
     */
    public static Dialog createMessageDialogWithActions(final Activity activity, String title, String version, String message, boolean singleBtn, View.OnClickListener normalListen, View.OnClickListener upgradeListen) {
        final WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(activity, R.style.lib_dialog);
        dialog.setContentView(R.layout.lib_update_dialog_layout);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The width comes from the default display width, for example 1080 px * 0.8 = 864 px.
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8F); // 宽度设置为屏幕的0.8
        if (StringUtil.isEmpty(title)) {
            dialog.findViewById(R.id.lib_title).setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.lib_title).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.lib_title)).setText(title);
        }
        ((TextView) dialog.findViewById(R.id.lib_titleVersion)).setText(version);
        ((TextView) dialog.findViewById(R.id.lib_message)).setText(message);
        if (singleBtn) {
            dialog.findViewById(R.id.lib_positiveButton).setVisibility(View.GONE);
            dialog.findViewById(R.id.lib_bottom_line).setVisibility(View.GONE);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The repeat count must be 0, so only the first event of a held back key acts.
                // Returning false leaves the key to the dialog's default back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (singleBtn) {
                        dialog.dismiss();
                        activity.finish();
                    }
                }
                return false;
            }
        });
        // Dismisses before calling the listener, so the listener runs with the dialog already
        // closed.
        dialog.findViewById(R.id.lib_negativeButton).setOnClickListener(v -> {
            dialog.dismiss();
            normalListen.onClick(v);
        });
        dialog.findViewById(R.id.lib_positiveButton).setOnClickListener(v -> {
            dialog.dismiss();
            if (null != upgradeListen) {
                upgradeListen.onClick(v);
            }

        });
        return dialog;
    }

    /**
     * Leaves without showing anything if the caller is neither a Fragment nor an
     * AppCompatActivity, or if the Fragment has no context. devices is a set of MACs owned by the
     * caller, and it may be null, which turns off the skip check and the recording of answers.
     */
    public static void showUpdateDialog(DfuFirmwareBeanRes firmwareBeanRes, ActivityResultCaller caller, ActivityResultLauncher activityResultLauncher, Device device, Set<String> devices) {
        Context context = null;
        if (caller instanceof Fragment) {
            context = ((Fragment) caller).getContext();
        } else if (caller instanceof AppCompatActivity) {
            context = (AppCompatActivity) caller;
        }
        if (null == context) {
            return;
        }
        // State 0 is the value onUpdateLaterClicked saves. State 1 picks the update-failure title
        // below.
        int otaState = OtaHelper.getOtaState(device.getName(), device.getMac());
        if (devices != null) {
            LogUtil.debugCallerAndSave("列表是否已经存储当前的设备信息:" + device.getMac() + "   更新状态:" + otaState, LogPath.logDir);
            boolean contains = devices.contains(device.getMac());
            // Skips only when both hold: the MAC is already in the set and the saved state is 0,
            // meaning the user chose "later" before. A MAC added by "update now" with a different
            // saved state still shows the prompt again.
            if (contains && otaState == 0) {
                return;
            }
        }
        LogUtil.debugCallerAndSave("showUpdateDisloag---》" + caller.getClass(), LogPath.dfuLogDir);
        // Checks the context's own class, so nothing is shown while that activity is behind
        // another one.
        boolean onTop = AppUtil.isActivityOnTop(context, context.getClass());
        if (!onTop) {
            return;
        }
        WeakReference<UpdateDialog> updateDialogWeakReference = updateDialogsByDevice.get(device);
        if (updateDialogWeakReference != null) {
            Dialog updateDialog = updateDialogWeakReference.get();
            // An entry whose dialog was collected or is no longer showing falls through, and a new
            // dialog replaces it.
            if (updateDialog != null && updateDialog.isShowing()) {
                return;
            }
        }
        String deviceName = device.getBluetoothName();
        // With otaState 1 the title is the failure notice. Any other state formats the panel title
        // with the device's Bluetooth name.
        String title = otaState == 1 ? context.getString(R.string.realme_common_update_fail_notice) : context.getString(R.string.link_ota_panel_title, deviceName);
        String version = firmwareBeanRes.getVersion();
        UpdateDialog updateDialog = new UpdateDialog(context);
        FrameLayout.LayoutParams lalayoutParms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // FrameLayout margins are in pixels, so this is 15 px and not 15 dp.
        lalayoutParms.setMarginStart(15);
        lalayoutParms.setMarginEnd(15);
        updateDialog.setPanelLayoutParams(lalayoutParms);
        updateDialog.setTitleText(title, Gravity.CENTER);
        updateDialog.setVersionText(version, Gravity.CENTER);
        updateDialog.setMessageText(firmwareBeanRes.getDescription(), Gravity.START);
        updateDialog.configureDismissal(false, false);
        // A forced update gets no exit button, and the update button is then the only choice
        // offered.
        if (!firmwareBeanRes.getForced()) {
            updateDialog.setExitButton(context.getResources().getString(R.string.lib_update_next), view -> onUpdateLaterClicked(device, devices, updateDialog, view));
        }
        updateDialog.setUpdateButton(context.getResources().getString(R.string.lib_update_now), view -> onUpdateNowClicked(activityResultLauncher, device, firmwareBeanRes, updateDialog, devices, view));
        // The dialog is registered before show(), so the map already holds it while it is on
        // screen.
        updateDialogsByDevice.put(device, new WeakReference<>(updateDialog));
        updateDialog.show();
    }

    /**
     * Records the MAC in the caller's set and saves state 0. Together these make the check in
     * showUpdateDialog skip this device on later calls that pass the same set.
     */
    private static void onUpdateLaterClicked(Device device, Set<String> devices, UpdateDialog updateDialog, View v) {
        LogUtil.debugCallerAndSave("返回键被点击--->" + device.getMac(), LogPath.logDir);
        if (devices != null) {
            devices.add(device.getMac());
        }
        OtaHelper.saveOtaState(device.getName(), device.getMac(), 0);
        updateDialog.cancel();
    }

    /**
     * Starts the OTA activity through the caller's launcher, then closes the dialog. The MAC is
     * added to the set, but no OTA state is saved here.
     */
    private static void onUpdateNowClicked(ActivityResultLauncher activityResultLauncher, Device device, DfuFirmwareBeanRes firmwareBeanRes, UpdateDialog updateDialog, Set<String> devices, View v) {
        OtaHelper.launchOtaActivity(activityResultLauncher, device, firmwareBeanRes);
        updateDialog.cancel();
        if (devices != null) {
            devices.add(device.getMac());
        }
    }

    /**
     * Returns the dialog unshown. Touching outside closes it without calling wheelListener.
     */
    public static Dialog showWheelSelectDialog(Activity activity, String title, List<String> wheelData, WheelView.OnItemSelectedListener<String> wheelListener) {
        final WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_wheelview_list_selected);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
            lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8F); // 宽度设置为屏幕的0.8
        }
        WheelView wheelView = (WheelView) dialog.findViewById(R.id.wheel_view);
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
        wheelView.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onScrollStarted(int oldProgress) {

            }

            // 滚动停止时才允许点击按钮
            @Override
            public void onScrollStateChanged(int newProgress) {
                // A state value of 0 counts as idle, and any other value disables both buttons so
                // that a half-scrolled selection cannot be confirmed or cancelled.
                if (newProgress == 0) {
                    dialog.findViewById(R.id.btn_confirm).setClickable(true);
                    dialog.findViewById(R.id.btn_cancel).setClickable(true);
                } else {
                    dialog.findViewById(R.id.btn_confirm).setClickable(false);
                    dialog.findViewById(R.id.btn_cancel).setClickable(false);
                }
            }

            @Override
            public void onValueChanged(int oldProgress, int newProgress) {

            }

            @Override
            public void onScrollFinished(int oldProgress) {

            }
        });
        // The data is set after the listener is attached, so any state change fired by setData
        // already reaches the button toggling.
        wheelView.setData(wheelData);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(view -> dismissWheelDialog(dialog, view));

        dialog.findViewById(R.id.btn_confirm).setOnClickListener(view -> confirmWheelSelection(dialog, wheelListener, wheelView, view));
        return dialog;
    }

    private static void dismissWheelDialog(WrapWinowHeightDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Dismisses first, then reports the item under the wheel's current position. wheelListener may
     * be null, and the data is cast to String.
     */
    private static void confirmWheelSelection(WrapWinowHeightDialog dialog, WheelView.OnItemSelectedListener<String> wheelListener, WheelView wheelView, View v) {
        dialog.dismiss();
        if (wheelListener != null) {
            wheelListener.onItemSelected(wheelView, (String) wheelView.getSelectedItemData(), wheelView.getSelectedItemPosition());
        }
    }

    /**
     * Returns the dialog unshown. As a side effect it makes sure a "pic" folder exists under
     * LogPath.rootDir, so a later photo capture has somewhere to write.
     */
    public static Dialog showTakePhotoDialog(final Activity activity, View.OnClickListener photoListener, View.OnClickListener takePhotoListener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_take_photo);

        if (null != dialog.getWindow()) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes(); //获取对话框当前的参数值
        // Multiplying by 1.0F keeps the full display width, for example 1080 px stays 1080 px.
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 1.0F); //宽度设置为屏幕宽度
        File file = new File(LogPath.rootDir + "/pic");
        if (!file.exists()) {
            file.mkdirs();
        }
        dialog.findViewById(R.id.photo_select_photos).setOnClickListener(photoListener);
        dialog.findViewById(R.id.photo_take_photos).setOnClickListener(takePhotoListener);
        dialog.findViewById(R.id.photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Shows the dialog immediately. The message for DeviceType.BAND differs from the one used for
     * every other type.
     */
    public static void showKeepAliveDialog(Activity context, DeviceType type) {
        CommonDialog dialog = new CommonDialog(context, CommonDialog.TYPE.TITLE_TEXT);
        dialog.setTitle(context.getString(R.string.set_protect));
        if (type == DeviceType.BAND) {
            dialog.setMessage(context.getString(R.string.realme_common_keep_alive_tips));
        } else {
            dialog.setMessage(context.getString(R.string.realme_common_headset_keep_alive_tips));
        }
        dialog.setYesButton(context.getString(R.string.realme_common_go_set), (CommonDialog.onYesOnclickListener) () -> goToKeepAliveSettings(dialog, context, type));
        //取消
        dialog.setNoButton(context.getString(R.string.realme_common_cancel), (CommonDialog.onNoOnclickListener) () -> dismissCommonDialog(dialog));
        dialog.show();
    }

    /**
     * Dismisses before handing off to KeepAliveHelper, so the dialog is gone when the settings
     * flow starts.
     */
    private static void goToKeepAliveSettings(CommonDialog dialog, Activity context, DeviceType type) {
        dialog.dismiss();
        KeepAliveHelper.startKeepAlive(context, type);
    }

    private static void dismissCommonDialog(CommonDialog dialog) {
        dialog.dismiss();
    }

    /**
     * The title and items are string resource ids. index 0, 1 or 2 marks the matching check icon
     * as selected, and any other value leaves all three unmarked. Returns the dialog unshown.
     */
    public static Dialog showItemSelectDialog(final Activity activity, int title, int item1, int item2, int item3, final int index, View.OnClickListener onSelectedItemListen) {
        final BaseBottomDialog dialog = new BaseBottomDialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_item_selected);

        if (null != dialog.getWindow()) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 1.0F); //宽度设置为屏幕宽度
        }
        dialog.setCancelable(true);
        dialog.adjustNavigationLayout(dialog.findViewById(R.id.navigationView), activity);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        TextView tvItem1 = (TextView) dialog.findViewById(R.id.item1);
        tvItem1.setText(item1);
        TextView tvItem2 = (TextView) dialog.findViewById(R.id.item2);
        tvItem2.setText(item2);
        TextView tvItem3 = (TextView) dialog.findViewById(R.id.item3);
        tvItem3.setText(item3);

        if (index == 0) {
            dialog.findViewById(R.id.iv_item1_select).setSelected(true);
        } else if (index == 1) {
            dialog.findViewById(R.id.iv_item2_select).setSelected(true);
        } else if (index == 2) {
            dialog.findViewById(R.id.iv_item3_select).setSelected(true);
        }

        // All three items share onSelectedItemListen, which receives the clicked TextView, so the
        // listener tells the items apart by the view it gets.
        tvItem1.setOnClickListener(v -> onFirstItemClicked(onSelectedItemListen, dialog, v));
        tvItem2.setOnClickListener(v -> onSecondItemClicked(onSelectedItemListen, dialog, v));
        tvItem3.setOnClickListener(v -> onThirdItemClicked(onSelectedItemListen, dialog, v));

        return dialog;
    }

    /**
     * Notifies the listener before dismissing, so the listener still runs while the dialog is on
     * screen.
     */
    private static void onFirstItemClicked(View.OnClickListener onSelectedItemListen, BaseBottomDialog dialog, View v) {
        onSelectedItemListen.onClick(v);
        dialog.dismiss();
    }

    private static void onSecondItemClicked(View.OnClickListener onSelectedItemListen, BaseBottomDialog dialog, View v) {
        onSelectedItemListen.onClick(v);
        dialog.dismiss();
    }

    private static void onThirdItemClicked(View.OnClickListener onSelectedItemListen, BaseBottomDialog dialog, View v) {
        onSelectedItemListen.onClick(v);
        dialog.dismiss();
    }


    /**
     * A reusable click listener that closes the dialog it was built with. It tolerates a null
     * dialog.
     */
    static class DismissListener implements View.OnClickListener {
        Dialog dialog;

        public DismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            if (dialog != null) dialog.dismiss();
        }
    }

    /**
     * 选择图片弹窗
     */
    public static Dialog showPhotoDialog(final Activity activity, final PhotoDialogListen listener) {
        // Unlike showTakePhotoDialog, this shows the dialog itself, creates no folder and reports
        // clicks through PhotoDialogListen.
        BaseBottomDialog dialog = new BaseBottomDialog(activity, R.style.dialog);

        dialog.setContentView(R.layout.dialog_take_photo);
        Window window = dialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().width = activity.getWindowManager().getDefaultDisplay().getWidth(); //宽度设置为屏幕宽度
        }
        dialog.setCancelable(true);
        dialog.adjustNavigationLayout(dialog.findViewById(R.id.navigationView), activity);
        dialog.findViewById(R.id.photo_select_photos).setOnClickListener(view -> onSelectPhotosClicked(listener, dialog, view));
        dialog.findViewById(R.id.photo_take_photos).setOnClickListener(view -> onTakePhotoClicked(listener, dialog, view));

        dialog.findViewById(R.id.photo_cancel).setOnClickListener(new DismissListener(dialog));
        dialog.show();
        return dialog;
    }

    /**
     * listener is used without a null check. It is notified first, then the sheet closes.
     */
    private static void onSelectPhotosClicked(PhotoDialogListen listener, BaseBottomDialog dialog, View view) {
        listener.onSelectPhotos();
        dialog.dismiss();
    }

    private static void onTakePhotoClicked(PhotoDialogListen listener, BaseBottomDialog dialog, View view) {
        listener.onTakePhoto();
        dialog.dismiss();
    }

    /**
     * Callbacks for the two choices in showPhotoDialog. Cancel closes the sheet without calling
     * either one.
     */
    public interface PhotoDialogListen {
        void onSelectPhotos();

        void onTakePhoto();
    }
}
