/*
 * Switches the app to another server environment. switchEnv empties the app's cache, files, OBB
 * and external cache directories in a background task, then saves the chosen server and product
 * flag and calls restartApp. restartApp schedules an alarm that relaunches the launcher activity
 * and then kills the current process, so nothing after it in the calling path runs.
 * deleteRecursively does the emptying depth-first and swallows any error.
 */
package com.lanmenix.link.debug;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.io.File;

public class EnvSwitchHelper {

    /**
     * Returns the constant false; nothing here reads settings or build state.
     */
    public static boolean isEnvSwitchEnabled() {
        return false;
    }

    public static void switchEnv(
            final Context context, final String server, final boolean isProduct) {
        // Directories whose contents get wiped; getExternalCacheDir can return null when shared
        // storage is unavailable, and the next loop maps that to a null path.
        File[] cacheDirs =
                new File[] {
                    context.getCacheDir(),
                    context.getFilesDir(),
                    context.getObbDir(),
                    context.getExternalCacheDir(),
                };
        // Paths are resolved on the calling thread so the background task only handles strings; a
        // null entry is skipped by deleteRecursively's empty check.
        String[] paths = new String[cacheDirs.length];
        for (int i = 0; i < cacheDirs.length; i++) {
            paths[i] = cacheDirs[i] == null ? null : cacheDirs[i].getAbsolutePath();
        }

        new AsyncTaskUtil(
                        new AsyncTaskUtil.IAsyncTaskCallBack() {
                            @Override
                            public Object doInBackground(String... doInBackgroundParams) {
                                for (String path : doInBackgroundParams) {
                                    // deleteMe false empties each directory but keeps the
                                    // directory itself, so the app can still use it after the
                                    // restart.
                                    deleteRecursively(path, false);
                                }
                                return null;
                            }

                            @Override
                            public void onPostExecute(Object o) {
                                // The server and flag are saved only after the deletion loop has
                                // finished, and the restart comes last, so both values are stored
                                // before the process dies.
                                SPUtils.put(
                                        context,
                                        "ENV_SERVER_KEY",
                                        server); // 保存当前HOST信息
                                SPUtils.put(
                                        context, "IS_PRODUCT_KEY", isProduct);
                                restartApp(context);
                            }
                        })
                .execute(paths);
    }

    public static void restartApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(context.getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code -1 with FLAG_CANCEL_CURRENT replaces any earlier restart intent; a
        // mutability flag is required for PendingIntents from Android 12 on.
        PendingIntent restartIntent =
                PendingIntent.getActivity(
                        context,
                        -1,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            // Fires 20 ms after now in wall-clock time; RTC does not wake the device, so a
            // sleeping device relaunches only when it wakes.
            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 20, restartIntent);
        } else {
            // The process is still killed below, so in this case no relaunch is scheduled.
            LogUtil.saveVerbose("get alarm_service return null");
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void deleteRecursively(String path, boolean deleteMe) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Each recursive call has its own try, so an exception on one entry does not stop its
        // siblings; a null or empty path is a no-op.
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (!isArrayEmpty(files)) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i].getAbsolutePath(), true);
                    }
                }
            }
            if (deleteMe) {
                boolean isDir = file.isDirectory();
                // isDirectory and listFiles are re-read after the recursion, so a directory that
                // still has entries, for example one whose child could not be deleted, is kept.
                if (!isDir || isDir && isArrayEmpty(file.listFiles())) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            // ignore Exception
        }
    }

    /**
     * listFiles returns null for a non-directory or on an I/O error; null and length zero both
     * count as empty.
     */
    private static boolean isArrayEmpty(Object[] objects) {
        return objects == null || objects.length == 0;
    }
}
