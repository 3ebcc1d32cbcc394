package com.ralrorix.banner.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrorix.banner.AdMessage;
import com.ralrorix.banner.util.AdStatistics;
import com.ralrorix.banner.util.BannerUtils;

/**
 * Runs on the panel's handler. Code 3 reports the attached AdMessage. Every other code carries a
 * downloaded image to place.
 */
class MessageHandler extends Handler {
	final AdPanel panel;

	MessageHandler(AdPanel adPanel) {
		this.panel = adPanel;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 3) {
			AdMessage adMessage = (AdMessage) message.obj;
			AdStatistics.getInstance().report(panel.activity, adMessage.id, 3);
		} else {
			Bundle data = message.getData();
			int tag = data.getInt("tag");
			String filePath = data.getString("filePath");
			if (filePath != null) {
				Bitmap bitmap = BannerUtils.loadBitmap(panel.activity, filePath, false);
				// Downloads can finish before setupView builds contentView; such results are
				// dropped.
				if ((bitmap != null) && (panel.contentView != null)) {
					// Tag -1 is the icon, and 0 to adCount-1 are image slots. Tags outside that
					// range are ignored.
					if (tag == -1) {
						panel.contentView.setIcon(bitmap);
					} else if ((tag > -1) && (tag < panel.adCount)) {
						panel.contentView.setImage(bitmap, tag);
					}
				}
			}
		}
	}
}
