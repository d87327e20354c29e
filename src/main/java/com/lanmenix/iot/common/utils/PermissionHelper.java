/*
 * Wraps the AndroidX RequestMultiplePermissions contract. register binds a launcher and the
 * hosting activity. requestPermissions skips the prompt below M or when every permission is
 * already held; otherwise it optionally shows an explanation and then launches the system request.
 * Each launch queues a RequestEntry, and onPermissionResult takes the oldest one, so results are
 * matched to requests in launch order. A denial that arrives within 500 ms of launch may first
 * show a dialog pointing to app settings.
 */
package com.lanmenix.iot.common.utils;

import android.app.Activity;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PermissionHelper {
    /**
     * First-in, first-out queue of launched requests waiting for a result. Entries are added only
     * in launch and removed only in onPermissionResult.
     */
    private final List<RequestEntry> pendingRequests = new ArrayList<>();
    private ActivityResultLauncher<String[]> launcher;
    private Activity activity;

    /**
     * A register overload must run before any request. AndroidX requires registerForActivityResult
     * to be called before the fragment or activity is started.
     */
    public void register(Fragment fragment) {
        activity = fragment.getActivity();
        launcher = fragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);
    }

    public void register(FragmentActivity activity) {
        this.activity = activity;
        launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);
    }

    private void onPermissionResult(Map<String, Boolean> result) {
        LogUtil.saveVerbose("PermissionHelper onRequestPermissions result: " + GsonUtil.toJson(result));
        PermissionInformUtils.dismissTopDialog();

        // A result with nothing queued is only logged, and the banner is dismissed.
        if (pendingRequests.isEmpty()) return;

        RequestEntry requestEntry = pendingRequests.remove(0);
        // A null or empty map reports every requested permission as denied and none as granted.
        if (result == null || result.isEmpty()) {
            requestEntry.callBack.onDenied(Collections.emptyList(), Arrays.asList(requestEntry.permissions.clone()));
            return;
        }

        List<String> denies = new ArrayList<>();
        List<String> granted = new ArrayList<>();

        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (entry.getValue().booleanValue()) {
                granted.add(entry.getKey());
            } else {
                denies.add(entry.getKey());
            }
        }

        // When every entry is true, onGranted runs and no lists are passed.
        if (denies.isEmpty()) {
            requestEntry.callBack.onGranted();
            return;
        }

        // Time since launch marks an instant denial. Example: launched at 10000 ms and answered at
        // 10300 ms gives 300, which is below 500, so the settings dialog shows if allowed.
        // onDenied then runs only if that dialog is cancelled; an interval of 600 skips the
        // dialog.
        long interval = System.currentTimeMillis() - requestEntry.getRequestTime();
        LogUtil.saveVerbose("PermissionHelper onResult interval time: " + interval);

        //结果返回过快时，弹出去设置的提示
        if (requestEntry.allowInformOnQuickDeny && interval < 500) {
            PermissionInformUtils.showGoSettingsDialog(activity, Arrays.asList(requestEntry.permissions.clone()), requestEntry.inform, () -> deliverResult(requestEntry, granted, denies));
        } else {
            requestEntry.callBack.onDenied(granted, denies);
        }
    }

    private static void deliverResult(RequestEntry requestEntry, List<String> granted, List<String> denies) {
        requestEntry.callBack.onDenied(granted, denies);
    }

    /**
     * Both request overloads show an explanation first and allow the quick-deny dialog. This one
     * lets the explanation be derived from the permission list.
     */
    public void request(String[] permissions, PermissionCallBack callBack) {
        requestPermissions(permissions, true, true, null, callBack);
    }

    public void request(String[] permissions, PermissionInformUtils.Inform inform, PermissionCallBack callBack) {
        requestPermissions(permissions, true, true, inform, callBack);
    }

    public void requestPermissions(String[] permissions, boolean showInform, boolean allowInformOnQuickDeny, PermissionInformUtils.Inform inform, final PermissionCallBack callBack) {
        // The pre-M and already-granted paths call onGranted synchronously and queue nothing.
        if (launcher == null) throw new IllegalStateException("must register first");
        if (!PermissionUtil.isMarshmallowOrLater()) {
            callBack.onGranted();
            return;
        }
        if (PermissionUtil.allPermissionsGranted(permissions)) {
            callBack.onGranted();
            return;
        }

        RequestEntry requestEntry = new RequestEntry(callBack, allowInformOnQuickDeny, permissions, showInform, inform);

        // With firmwareCheckEnabled, the launch waits for the user to confirm a modal dialog.
        // Otherwise a top banner is shown, the launch follows as soon as it is displayed, and
        // onPermissionResult dismisses the banner.
        if (showInform) {
            if (BusImpl.firmwareCheckEnabled) {
                PermissionInformUtils.showInformDialog(activity, Arrays.asList(permissions.clone()), inform, () -> launchAfterInform(permissions, requestEntry));
            } else {
                PermissionInformUtils.showTopNotify(activity, Arrays.asList(permissions.clone()), inform, new PermissionInformUtils.CallBack() {
                    @Override
                    public void onConfirm() {
                        launch(permissions, requestEntry);
                    }
                });
            }
        } else {
            launch(permissions, requestEntry);
        }
    }

    private void launchAfterInform(String[] permissions, RequestEntry requestEntry) {
        launch(permissions, requestEntry);
    }

    private void launch(String[] permissions, RequestEntry requestEntry) {
        // The timestamp is taken just before launching, so the quick-deny interval measures only
        // the system prompt and not the explanation dialog.
        requestEntry.setRequestTime(System.currentTimeMillis());
        pendingRequests.add(requestEntry);
        launcher.launch(permissions);
    }

    /**
     * Carries one request's options from requestPermissions, through the queue, to
     * onPermissionResult. requestTime is set at launch, not at construction.
     */
    static class RequestEntry {
        long requestTime;
        PermissionCallBack callBack;
        boolean allowInformOnQuickDeny;
        String[] permissions;
        boolean showInform;
        PermissionInformUtils.Inform inform;

        public long getRequestTime() {
            return requestTime;
        }

        public void setRequestTime(long requestTime) {
            this.requestTime = requestTime;
        }

        public RequestEntry(PermissionCallBack callBack, boolean allowInformOnQuickDeny, String[] permissions, boolean showInform, PermissionInformUtils.Inform inform) {
            this.callBack = callBack;
            this.allowInformOnQuickDeny = allowInformOnQuickDeny;
            this.permissions = permissions;
            this.showInform = showInform;
            this.inform = inform;
        }
    }

    /**
     * onDenied does nothing by default, so a caller that implements only onGranted ignores
     * denials.
     */
    public interface PermissionCallBack {
        void onGranted();

        default void onDenied(List<String> granted, List<String> denies) {
        }
    }

}
