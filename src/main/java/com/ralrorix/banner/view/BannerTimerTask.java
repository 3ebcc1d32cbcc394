package com.ralrorix.banner.view;

import android.view.View;

import com.ralrorix.banner.AdManager2;
import com.ralrorix.banner.AdMessage;
import com.ralrorix.banner.AdQueue;

import java.util.TimerTask;

/**
 * The banner's clock, run every second by its Timer. The first run shows the current ad and every
 * mDuration-th run after it moves on to the next one; the showing is posted to the banner's handler,
 * as views change on their own thread only. Ads clicked or with no shows left are passed over, and
 * with none left the banner hides.
 */
class BannerTimerTask extends TimerTask {
	private final BannerView view;
	private int ticks = 0;

	BannerTimerTask(BannerView view) {
		this.view = view;
	}

	@Override
	public void run() {
		final int step = ticks == 0 ? 0 : 1;
		if (ticks++ % view.mDuration == 0) {
			view.mHandler.post(new Runnable() {
				@Override
				public void run() {
					// A run posted just before the banner was hidden shows nothing.
					if (view.getVisibility() == View.VISIBLE) {
						show(step);
					}
				}
			});
		}
	}

	private void show(int step) {
		AdQueue queue = AdQueue.getInstance();
		for (int i = 0; i < queue.size(); i++) {
			int index = (view.currentMsgIndex + step + i) % queue.size();
			AdMessage message = queue.get(index);
			if (!message.clicked && message.remainingShows > 0) {
				view.currentMsgIndex = index;
				view.mCurrentMsg = message;
				if (message.bannerUrl != null) {
					view.showBannerImage();
				} else {
					view.showLayout();
				}
				view.preADState();
				return;
			}
		}
		AdManager2.getInstance(view.mCtx).setBannerVisibility(View.GONE);
	}
}
