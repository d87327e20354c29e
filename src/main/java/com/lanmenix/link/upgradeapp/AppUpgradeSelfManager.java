/*
 * Downloads an app update APK into LogPath.apkDir, shows a non-cancelable progress dialog, and
 * launches the system package installer once the download reaches 100. A static volatile state
 * moves through IDLE, DOWNLOADING, DOWNLOADED and INSTALLING. startUpgrade switches on that state,
 * so a repeated call resumes the dialog, re-downloads or re-installs instead of always starting
 * over. On Android O and later, when the app may not request installs, it opens the
 * unknown-sources settings screen and sets waitingInstallPermission. A later shouldUpgradeSelf
 * call then finishes the install if permission was granted. Progress updates cast the Context to
 * Activity, so callers must pass an Activity.
 */
package com.lanmenix.link.upgradeapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.R;
import com.lanmenix.iot.common.api.file.FileApiHelper;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.link.bean.AppUpdate;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.link.updateApp.IAppUpgradeSelf;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class AppUpgradeSelfManager implements IProvider, IAppUpgradeSelf {

   private static final int IDLE = 0;
   private static final int DOWNLOADING = 1;
   private static final int DOWNLOADED = 2;
   private static final int INSTALLING = 3;

   /**
    * Static, so the upgrade state is shared by every instance, while progress, apkFileName and the
    * dialog belong to one instance; getUpgradeMode returns it directly.
    */
   static volatile int state;

   /**
    * -100 marks no download or a failed one; updateProgress discards any value not above the
    * stored one.
    */
   private int progress = -100;
   private boolean waitingInstallPermission = false;
   volatile String apkFileName = null;

   public AppUpgradeSelfManager() {
   }

   @Override
   public void init(Context context) {
      //Do nothing
   }


   @Override
   public void startUpgrade(Context context, AppUpdate appUpdate) {
      switch (state) {
         case IDLE:
            //开始下载
            startDownload(appUpdate, context);
            break;
         case DOWNLOADING:
            //提示正在下载
            if (downloadDisposable == null || downloadDisposable.isDisposed()) {
               startDownload(appUpdate, context);
            } else {
               if (progressDialog == null || !progressDialog.isShowing()) {
                  // Download still running: reopen the dialog with the last stored progress.
                  showProgressDialog((Activity) context, progress);
               }
            }
            break;
         case DOWNLOADED:
            //直接安装
            //提示成功,安装
            String fileName = buildApkFileName(appUpdate, context);
            File dir = new File(LogPath.apkDir);
            // The DOWNLOADED state is trusted only if a file with exactly the expected name
            // exists; list returns null when the directory is missing, which also leads to a
            // re-download.
            String[] matches = dir.list((dir1, name1) -> TextUtils.equals(name1, fileName));
            if (matches != null && matches.length > 0) {
               tryInstall(context);
            } else {
               startDownload(appUpdate, context);
            }
            break;
         case INSTALLING:
            LogUtil.debugAndSave("current version is installing ?", LogPath.installLogDir);
            //上次安装被取消或失败，重新安装
            state = DOWNLOADED;
            startUpgrade(context, appUpdate);
            break;
      }
   }

   @Override
   public boolean shouldUpgradeSelf(Context context) {
      // Reports whether a permission wait was pending and clears the flag so it acts once; if
      // permission is still denied, nothing installs until startUpgrade is called again.
      boolean hasWaiting = waitingInstallPermission;
      if (hasWaiting) {
         waitingInstallPermission = false;
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
               && context.getPackageManager().canRequestPackageInstalls()) {
            installApk(context);
         }
      }
      return hasWaiting;
   }

   @Override
   public int getUpgradeMode() {
      return state;
   }


   /******************************************下载安装部分**************************************************/
   private Dialog progressDialog;

   private String buildApkFileName(AppUpdate appUpdate, Context context) {
      // For example, name "App" and version "1.2" give "App_1.2.apk".
      return context.getApplicationInfo().name + "_" + appUpdate.version + ".apk";
   }

   Disposable downloadDisposable = null;

   private void startDownload(AppUpdate appUpdate, Context context) {
      // A missing update or empty URL is handled like a failed download: state IDLE, toast, dialog
      // dismissed.
      if (appUpdate == null || TextUtils.isEmpty(appUpdate.linkUrl)) {
         updateProgress(-100, context);
         return;
      }
      String path = LogPath.apkDir;
      apkFileName = buildApkFileName(appUpdate, context);

      File apkDirFile = new File(path);
      // Old APKs are removed first, so the directory holds only the file being downloaded, which
      // the DOWNLOADED check relies on.
      FileUtil.deleteFile(apkDirFile.getAbsolutePath());
      FileUtil.deleteAllFiles(path);

      //开始下载
      state = DOWNLOADING;
      downloadDisposable = FileApiHelper.instance.downloadFile(appUpdate.linkUrl, path, apkFileName)
            .subscribe(
                  //下载进度
                  progress -> this.onProgress(context, progress),
                  //失败回调
                  throwable -> this.onDownloadError(context, apkDirFile, path, throwable),
                  //下载成功
                  () -> this.onDownloadComplete(context));
   }

   private void onProgress(Context context, Integer progress) throws Exception {
      LogUtil.saveVerbose("progress==" + progress);
      // The 100 from the progress stream is dropped; onDownloadComplete reports 100 itself, so
      // install starts only after the stream completes.
      if (progress == 100) {
         return;
      } else {
         updateProgress(progress, context);
      }
   }

   private void onDownloadError(Context context, File apkDirFile, String path, Throwable throwable)
         throws Exception {
      // Partial files are deleted and the disposable cleared, so the next startUpgrade begins a
      // fresh download.
      state = IDLE;
      LogUtil.debugAndSave("APP更新失败", LogPath.downloadLogDir);
      updateProgress(-100, context);
      FileUtil.deleteFile(apkDirFile.getAbsolutePath());
      FileUtil.deleteAllFiles(path);
      downloadDisposable = null;
   }

   private void onDownloadComplete(Context context) throws Exception {
      LogUtil.saveVerbose("success:");
      // DOWNLOADED is set before updateProgress(100) triggers install, which then moves it to
      // INSTALLING.
      state = DOWNLOADED;
      updateProgress(100, context);
   }

   private void updateProgress(int progress, Context context) {
      if (progress == -100) {
         state = IDLE;
         //下载失败
         if (progressDialog != null) {
            progressDialog.dismiss();
         }
         ToastUtil.showInAppContext("APP安装包下载失败");
         this.progress = -100;
      } else if (this.progress >= progress) {
         //丢掉回调结果，比当前结果小的话，就直接丢弃
         if (this.progress == 100) {
            // Reached when stored progress is already 100, e.g. a second download in the same
            // instance: its progress values are all discarded, and the completion's 100 lands
            // here, which closes the dialog and installs.
            if (progressDialog != null && progressDialog.isShowing()) {
               //progress=100,progressDialog已经展示的情况，需要关闭
               progressDialog.dismiss();
            }
            tryInstall(context);
         }
      } else {
         //1.显示对话框
         this.progress = progress;
         // Only a strictly higher value shows or updates the dialog, so out-of-order callbacks
         // cannot move the bar backwards.
         showProgressDialog((Activity) context, progress);
         LogUtil.saveVerbose("progress===\t\t" + progress);
         if (progress == 100) {
            tryInstall(context);
            //2.对话框关闭
         }
      }
   }

   private void tryInstall(Context context) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         if (context.getPackageManager().canRequestPackageInstalls()) {
            installApk(context);
         } else {
            // The flag is set before leaving for settings so shouldUpgradeSelf can finish the
            // install when the user returns.
            waitingInstallPermission = true;
            openInstallPermissionSettings(context);
         }
      } else {
         installApk(context);
      }
   }

   private void openInstallPermissionSettings(Context context) {
      Uri packageURI = Uri.parse("package:" + context.getPackageName());
      Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
      // NEW_TASK lets the settings screen start from a context that is not an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }


   /**
    * 安装
    */
   private void installApk(Context context) {
      // Set before launching, so a cancelled or failed install is retried by the next
      // startUpgrade.
      state = INSTALLING;
      LogUtil.saveVerbose("install");
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      File file = new File(LogPath.apkDir, apkFileName);
      try {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, file URIs may not leave the app, so a content URI is made through
            // the FileProvider whose authority is the package name plus ".fileprovider"; the
            // manifest must declare it.
            Uri contentUri = FileProvider.getUriForFile(context,
                  context.getPackageName() + ".fileprovider",
                  file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
         } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
         }
         context.startActivity(intent);
      } catch (Exception e) {
         // Errors are only logged; state stays INSTALLING.
         LogUtil.debugCallerAndSave("安装失败e=" + e, LogPath.crashDir);
      }
      if (progressDialog != null) {
         progressDialog.dismiss();
      }
   }


   /**
    * 显示带进度条的对话框
    */
   public void showProgressDialog(Activity activity, int progress) {
      // A dialog cannot be attached to an Activity that is finishing or destroyed, so the update
      // is skipped.
      if (activity.isFinishing() || activity.isDestroyed()) {
         return;
      }

      // The existing dialog is reused only while its owner Activity is alive; otherwise a new one
      // is built for the given Activity.
      Activity owner = progressDialog == null ? null : progressDialog.getOwnerActivity();
      if (owner == null || owner.isFinishing() || owner.isDestroyed()) {
         if (owner != null && !owner.isDestroyed() && progressDialog.isShowing()) {
            progressDialog.dismiss();
         }
         progressDialog = new WrapWinowHeightDialog(activity, R.style.lib_dialog);
         progressDialog.setOwnerActivity(activity);
         progressDialog.setContentView(R.layout.lib_down_dialog_layout);
         progressDialog.setCanceledOnTouchOutside(false);
         progressDialog.setCancelable(false);
      }
      if (!progressDialog.isShowing()) {
         progressDialog.show();
      }

      ProgressBar progressBar = progressDialog.findViewById(R.id.progressbar);
      TextView progressNumber = progressDialog.findViewById(R.id.progress_number);

      // Views are null-checked in case the layout lacks these ids; the progress value is formatted
      // into the downloaded string resource.
      if (progressNumber != null) {
         progressNumber.setText(
               String.format(activity.getString(R.string.downloaded), progress));
      }

      if (progressBar != null) {
         progressBar.setProgress(progress);
      }
   }
}
