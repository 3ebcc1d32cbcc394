package com.ralrorix.banner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrorix.banner.model.IconEntry;
import com.ralrorix.banner.util.BannerUtils;

/**
 * Fetches the detail page's pictures on threads of its own and hands each to the page's handler as
 * a message with "tag" and "filePath" (null when the download failed).
 */
public class AdLoader {
	private final Handler handler;

	public AdLoader(Activity activity, AdMessage message, Handler handler) {
		this.handler = handler;
	}

	void fetch(final IconEntry entry) {
		new Thread() {
			@Override
			public void run() {
				deliver(entry, BannerUtils.download(entry.url, entry.path) ? entry.path : null);
			}
		}.start();
	}

	void deliver(IconEntry entry, String path) {
		Message message = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("tag", entry.tag);
		data.putString("filePath", path);
		message.setData(data);
		handler.sendMessage(message);
	}
}
