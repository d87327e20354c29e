/*
 * Posts and updates system notifications, and shows a dialog that sends the user to this app's
 * notification settings. showForegroundNotification creates the shared static NotificationManager
 * and Notification.Builder and puts the service in the foreground under id 1.
 * updateNotificationContent needs that call to have run first, and cancelNotification does nothing
 * until it has. showNotification and postNotification build independent notifications with
 * increasing ids from 100, on a high-importance channel named after the package.
 */
package com.lanmenix.iot.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Consumer;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.EventBusHelper;

public class NotificationUtils {
	/**
	 * Next id for showNotification, incremented after each use, so ids run 100, 101, 102 and stay
	 * clear of the foreground id 1.
	 */
	private static int notificationId = 100;

	public static boolean areNotificationsEnabled(Context context) {
		NotificationManagerCompat manager = NotificationManagerCompat.from(context);
		return manager.areNotificationsEnabled();
	}

	/**
	 * Only the cancel button reports the checkbox state to callback; the settings button reports
	 * nothing back.
	 */
	public static void showPermissionDialog(Context context, int requestReasonId,
											Consumer<Boolean> callback) {
		new CommonDialog.Builder(context)
				.setTitle(R.string.realme_common_tips)
				.setMessage(context.getString(R.string.realme_common_need_x_permission_for_x_function,
						context.getString(requestReasonId),
						context.getString(R.string.realme_common_notification)))
				.setNegativeButton(android.R.string.cancel,
						(dialogInterface, which) -> NotificationUtils.onPermissionDialogCancel(callback, dialogInterface, which))
				.setPositiveButton(R.string.realme_common_go_set,
						(dialogInterface, which) -> NotificationUtils.onGoToSettingsClick(context, dialogInterface, which))
				.setCheckBoxVisible(true)
				.setCancelable(false)
				.create()
				.show();
	}

	private static void onPermissionDialogCancel(Consumer<Boolean> callback, DialogInterface dialog, int which) {
		if (callback != null) {
			// The cast relies on the dialog being the CommonDialog built in showPermissionDialog;
			// the callback receives whether its checkbox is ticked.
			callback.accept(((CommonDialog)dialog).getCheckBox().isChecked());
		}
		dialog.dismiss();
		// Posts 96 to the event bus after the cancel choice; the settings path posts 95 instead.
		EventBusHelper.post(96);
	}

	private static void onGoToSettingsClick(Context context, DialogInterface dialog, int which) {
		openNotificationSettings(context);
		dialog.dismiss();
		EventBusHelper.post(95);
	}

	private static void openNotificationSettings(Context context) {
		Intent intent = new Intent();
		// Both branches open the per-app notification settings screen. API 26 and up take the
		// package in EXTRA_APP_PACKAGE, while older releases get the package and uid in the
		// "app_package" and "app_uid" extras.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
			context.startActivity(intent);
		} else {
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra("app_package", context.getPackageName());
			intent.putExtra("app_uid", context.getApplicationInfo().uid);
			context.startActivity(intent);
		}
	}

	/**
	 * @param service 用于显示前台通知的 service 对象
	 * @param requestHighImportance 为 true 时，申请高重要性。
	 *                               注意：static 成员对象，再次调用使用之前值，要想变更需要通知栏中先删除该app的通知
	 * @param contentTitle 通知标题，为空时不设置
	 */
	public static Notification showForegroundNotification(Service service, boolean requestHighImportance,
														  String contentTitle) {
		// The manager is fetched once and kept for updateNotificationContent and
		// cancelNotification.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = notificationManager
					.getNotificationChannel(service.getPackageName());
			// A channel keyed by the package name is created only when missing, so its sound,
			// light, vibration and lock-screen settings stay as the first call set them; with
			// IMPORTANCE_NONE its notifications do not show in the shade.
			if (notificationChannel == null) {
				// 创建渠道
				notificationChannel = new NotificationChannel(
						service.getPackageName(),
						service.getString(service.getApplicationInfo().labelRes),
						requestHighImportance
								? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_NONE
				);
				notificationChannel.setSound(null, null);
				notificationChannel.setShowBadge(false);
				notificationChannel.enableLights(false);
				notificationChannel.enableVibration(false);
				notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
				notificationManager.createNotificationChannel(notificationChannel);
			} else {
				if (requestHighImportance != (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_HIGH)) {
					// 重要性变更
					notificationChannel.setImportance(!requestHighImportance
							? NotificationManager.IMPORTANCE_NONE : NotificationManager.IMPORTANCE_HIGH);
				}
			}
			// The builder is kept in a static field so updateNotificationContent can rebuild from
			// the same settings.
			notificationBuilder = new Notification.Builder(service, notificationChannel.getId());
		} else {
			notificationBuilder = new Notification.Builder(service);
		}
		notificationBuilder.setAutoCancel(true)
				.setShowWhen(true)
				.setOnlyAlertOnce(true)
				.setSmallIcon(R.mipmap.ic_logo)
				.setOngoing(false);
		Notification notification = notificationBuilder.build();
		notification.extras.clear();
		if (!TextUtils.isEmpty(contentTitle)) {
			notificationBuilder.setContentTitle(contentTitle);
		}
		// Posting and starting the foreground with the same id 1 keeps a single notification for
		// the service; the returned object is that posted notification.
		notificationManager.notify(1, notification);
		service.startForeground(1, notification);
		return notification;
	}

	private static Notification.Builder notificationBuilder;
	private static NotificationManager notificationManager;
	/**
	 *
	 * @param icon drawable resource
	 */
	public static void updateNotificationContent(Context ctx,
												 String title, String desc,
												 int icon, Intent intent, int flag) {
		// notificationBuilder is set only by showForegroundNotification, so calling this first
		// fails with a NullPointerException. The PendingIntent uses request code 1 and the
		// caller's flags exactly as given.
		Notification notification = notificationBuilder.build();
		notification.extras.clear();
		notificationBuilder.setContentTitle(title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			notificationBuilder.setLargeIcon(Icon.createWithResource(ctx, icon));
		} else {
			notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), icon));
		}
		notificationBuilder.setContentText(desc);
		notification.contentIntent = PendingIntent.getActivity(ctx, 1, intent, flag);
		if (NotificationUtils.notificationManager != null) {
			NotificationUtils.notificationManager.notify(1, notification);
		}
	}

	public static void cancelNotification(Context context, String title) {
		if (NotificationUtils.notificationManager != null) {
			// A null title cancels the untagged notification with id 1; otherwise title is used as
			// the tag and matches only a notification posted with that tag and id 1.
			if (title == null)
				NotificationUtils.notificationManager.cancel(1);
			else
				NotificationUtils.notificationManager.cancel(title, 1);
		}
	}

	public static int showNotification(Context context, String content, Intent intent) {
		return showNotification(context, null, content, intent);
	}

	public static int showNotification(Context context, String title, String content, Intent intent) {
		int id = notificationId++;
		postNotification(context, id, title, content, intent);
		return id;
	}

	public static void postNotification(Context context, int id, String title, String content, Intent intent) {
		createNotificationChannel(context);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
		if (title != null) {
			builder.setContentTitle(title);
		} else {
			builder.setContentTitle(context.getString(R.string.app_name));
		}
		builder.setSmallIcon(R.mipmap.ic_launcher_me);
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(content);
		builder.setStyle(style);
		if (intent != null) {
			// Every call uses request code 1, so with FLAG_UPDATE_CURRENT an intent equal under
			// filterEquals to an earlier one replaces the extras of the PendingIntent that all
			// those notifications share.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			builder.setContentIntent(pendingIntent);
		}
		builder.setAutoCancel(true);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, builder.build());
	}
	/**
	 * Creating a channel whose id already exists does not add a second one, so this can run before
	 * every post; it shares the package-name id with the foreground channel.
	 */
	private static void createNotificationChannel(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(context.getPackageName(),
															context.getString(R.string.app_name),
															NotificationManager.IMPORTANCE_HIGH));
	}
}
