/*
 * Builds and shows the explanation dialogs used around permission requests. Each show method takes
 * a caller-supplied Inform, or derives a list from the permissions through buildInforms and
 * displays the first entry. When no permission maps to an Inform, the CallBack fires at once so
 * the caller's flow continues. A single static TopNotifyDialog is shared: showTopNotifyDialog
 * replaces any earlier one and dismissTopDialog clears it.
 */
package com.lanmenix.iot.common.utils;

import android.Manifest;
import android.app.Activity;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.dialogs.TopNotifyDialog;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PermissionInformUtils {

    /**
     * Holds at most one banner across all callers. Being static, it can be dismissed from
     * PermissionHelper's result handler without a reference to the dialog.
     */
    private static TopNotifyDialog topDialog;

    public static void dismissTopDialog() {
        if (topDialog != null) {
            if (topDialog.isShowing()) {
                topDialog.dismiss();
            }
            // Cleared even when the dialog is no longer showing, so a later call finds no stale
            // dialog.
            topDialog = null;
        }
    }

    /**
     * A non-null targetInform takes precedence over the permission list. With a null one and no
     * known permission in the list, onConfirm runs synchronously and no dialog appears.
     */
    public static void showInformDialog(Activity activity, List<String> requestPermissions, Inform targetInform, CallBack callBack) {
        LogUtil.saveVerbose("showInformDialog request permission " + GsonUtil.toJson(requestPermissions));
        Inform inform = targetInform;
        if (inform == null) {
            List<Inform> informs = buildInforms(requestPermissions);
            if (informs.isEmpty()) {
                callBack.onConfirm();
                return;
            }
            inform = informs.get(0);
        }

        final String message = inform.getMessage();
        final String title = inform.getTitle();
        // Title and message are read on the calling thread, and the dialog is created inside the
        // task handed to ThreadUtil.execute. onConfirm runs later, only when the positive button
        // is pressed.
        ThreadUtil.execute(() -> showCommonDialog(activity, title, message, callBack));
    }

    private static void showCommonDialog(Activity activity, String title, String message, CallBack callBack) {
        new CommonDialog.Builder(activity).setTitle(title).setMessage((CharSequence) message).setPositiveButton(LibApp.getContext().getString(R.string.realme_lamp_iknow), (di, i) -> callBack.onConfirm()).create().show();
    }


    /**
     * Chooses the Inform the same way as showInformDialog, but callBack may be null here and a
     * banner takes the place of the modal dialog.
     */
    public static void showTopNotify(Activity activity, List<String> requestPermissions, Inform targetInform, CallBack callBack) {
        LogUtil.saveVerbose("showInformDialog request permission " + GsonUtil.toJson(requestPermissions));
        Inform inform = targetInform;
        if (inform == null) {
            List<Inform> informs = buildInforms(requestPermissions);
            if (informs.isEmpty()) {
                if (callBack != null) callBack.onConfirm();
                return;
            }
            inform = informs.get(0);
        }

        final String message = inform.getMessage();
        final String title = inform.getTitle();
        ThreadUtil.execute(() -> showTopNotifyDialog(activity, title, message, callBack));
    }

    /**
     * The banner asks for no confirmation: callBack fires straight after show, so the banner stays
     * on screen while whatever the callback starts goes ahead.
     */
    private static void showTopNotifyDialog(Activity activity, String title, String message, CallBack callBack) {

        // Any earlier banner is dismissed before the field is overwritten, so only one stays on
        // screen.
        if (topDialog != null) {
            topDialog.dismiss();
        }

        topDialog = new TopNotifyDialog(activity, title, message);
        topDialog.show();
        if (callBack != null) callBack.onConfirm();
    }

    /**
     * Convenience form that always derives the Inform from the permission list.
     */
    public static void showGoSettings(Activity activity, List<String> requestPermissions, CallBack callBack) {
        showGoSettingsDialog(activity, requestPermissions, null, callBack);
    }

    /**
     * Unlike the other two show methods, this one builds the dialog directly on the caller's
     * thread. The positive button opens the app's settings page without calling callBack; only the
     * negative button calls onConfirm.
     */
    public static void showGoSettingsDialog(Activity activity, List<String> requestPermissions, Inform targetInform, CallBack callBack) {
        Inform inform = targetInform;
        if (inform == null) {
            List<Inform> informs = buildInforms(requestPermissions);
            if (informs.isEmpty()) {
                callBack.onConfirm();
                return;
            }
            inform = informs.get(0);
        }
        new CommonDialog.Builder(activity)
                .setTitle(inform.getTitle())
                .setMessage((CharSequence) inform.getMessage())
                .setPositiveButton(LibApp.getContext().getString(R.string.realme_common_go_set), (di, i) -> PermissionUtil.openAppSettings(activity))
                .setNegativeButton(LibApp.getContext().getString(R.string.cancel), (di, i) -> callBack.onConfirm())
                .create().show();

    }

    /**
     * Permissions in the same group, such as the location, phone, storage, SMS, calendar, contacts
     * or nearby-device permissions, map to one shared Inform. Permissions not listed map to none.
     * Output order follows the first occurrence of each group in the input.
     */
    private static List<Inform> buildInforms(List<String> requestPermissions) {
        List<Inform> informs = new ArrayList<>();
        for (String p : requestPermissions) {
            Inform inform = null;
            switch (p) {
                case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS:
                    inform = new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_location_title), getLocationMessage());
                    break;
                case Manifest.permission.CAMERA:
                    inform = new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_camera_title), LibApp.getContext().getString(R.string.realme_common_permission_inform_camera_message));
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                case Manifest.permission.WRITE_CALL_LOG:
                case Manifest.permission.READ_CALL_LOG:
                case Manifest.permission.PROCESS_OUTGOING_CALLS:
                case Manifest.permission.USE_SIP:
                case Manifest.permission.ADD_VOICEMAIL:
                    inform = new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_phone_title), LibApp.getContext().getString(R.string.realme_common_permission_inform_phone_message));
                    break;

                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_MEDIA_IMAGES:
                case Manifest.permission.READ_MEDIA_VIDEO:
                    inform = new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_storage_title),
                            LibApp.getContext().getString(R.string.common_apply_storage_message_V2));
                    break;
                case Manifest.permission.READ_SMS:
                case Manifest.permission.RECEIVE_WAP_PUSH:
                case Manifest.permission.RECEIVE_MMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.SEND_SMS:
                    inform = new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_sms_title), LibApp.getContext().getString(R.string.realme_common_permission_inform_sms_message));
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    inform = new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_microphone_title), LibApp.getContext().getString(R.string.realme_common_permission_inform_microphone_message));
                    break;
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    inform = new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_calendar_title), LibApp.getContext().getString(R.string.realme_common_permission_inform_calendar_message));
                    break;
                case Manifest.permission.READ_CONTACTS:
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.GET_ACCOUNTS:
                    inform = new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_contacts_title), LibApp.getContext().getString(R.string.realme_common_permission_inform_contacts_message));
                    break;
                case Manifest.permission.POST_NOTIFICATIONS:
                    inform = new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_notification_title), LibApp.getContext().getString(R.string.realme_common_permission_inform_notification_message));
                    break;
                case Manifest.permission.BLUETOOTH_CONNECT:
                case Manifest.permission.BLUETOOTH_SCAN:
                    inform = new Inform(LibApp.getContext().getString(R.string.realme_common_use_nearby_device_title), LibApp.getContext().getString(R.string.link_ble_bind_message));
                    break;
                case Manifest.permission.ACTIVITY_RECOGNITION:
                    inform = new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_activity_recognition_title),
                            LibApp.getContext().getString(R.string.realme_common_permission_inform_activity_recognition_message));
                    break;
                case Manifest.permission.BODY_SENSORS:
                    inform = new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_body_sensor_title),
                            LibApp.getContext().getString(R.string.realme_common_permission_inform_body_sensor_message));
                    break;
                default:
                    break;
            }
            // Duplicates are detected through Inform.equals, which compares messages. Example:
            // [CAMERA, ACCESS_FINE_LOCATION, CAMERA] yields the camera Inform and then the
            // location Inform; the second camera entry matches the first and is skipped.
            if (inform != null && !informs.contains(inform)) informs.add(inform);
        }
        return informs;
    }

    /**
     * Picks between two location messages using the same firmwareCheckEnabled flag that makes
     * PermissionHelper choose the modal dialog over the banner.
     */
    public static String getLocationMessage() {
        if (BusImpl.firmwareCheckEnabled)
            return LibApp.getContext().getString(R.string.realme_common_permission_inform_location_message2);
        return LibApp.getContext().getString(R.string.realme_common_permission_inform_location_message);
    }

    //电话权限信息
    public static Inform getPhoneInform() {
        // Same title and message pair that buildInforms produces for the phone group, for callers
        // that pass an explicit Inform.
        return new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_phone_title),
                LibApp.getContext().getString(R.string.realme_common_permission_inform_phone_message));
    }

    /**
     * The SMS reminder pair uses its own strings, separate from the SMS group in buildInforms.
     */
    public static Inform getSmsRemindInform() {
        return new Inform(LibApp.getContext().getString(R.string.realme_common_permission_inform_sms_remind_title),
                LibApp.getContext().getString(R.string.realme_common_permission_inform_sms_remind_message));
    }

    /**
     * Equality and hashing use only the message, so two Informs with different titles but the same
     * message count as equal; buildInforms relies on this to drop duplicates.
     */
    public static class Inform {
        private String title;
        private String message;

        public Inform(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            Inform inform = (Inform) o;
            return message.equals(inform.message);
        }

        @Override
        public int hashCode() {
            return Objects.hash(message);
        }
    }

    /**
     * Single hook whose meaning depends on the caller: the user confirmed, the banner was shown,
     * the settings dialog was cancelled, or no explanation applied.
     */
    public interface CallBack {
        void onConfirm();
    }
}
