package com.mt.airad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notifications of the SDK's downloads, one per download id.
 */
final class NotificationHelper {
	private static NotificationHelper instance = null;

	private NotificationHelper() {
	}

	static synchronized NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	/**
	 * progress is 0 to 100, -1 when the download failed and -2 when it broke off.
	 */
	void showDownloadNotification(Context context, int progress, String fileName, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("airad_download", "下载",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, "airad_download");
		} else {
			builder = new Notification.Builder(context);
		}
		String text;
		if (progress == -1) {
			text = "下载失败";
		} else if (progress == -2) {
			text = "下载未完成";
		} else if (progress == 100) {
			text = "下载完毕";
		} else {
			text = "下载中 " + progress + "%";
			builder.setProgress(100, progress, false).setOngoing(true);
		}
		builder.setSmallIcon(progress == 100 ? android.R.drawable.stat_sys_download_done
				: android.R.drawable.stat_sys_download);
		builder.setContentTitle(fileName).setContentText(text);
		manager.notify(id, builder.build());
	}
}
