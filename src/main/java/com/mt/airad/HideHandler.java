/*
 * For any message, calls onHide, removes child 1 until only logo and placeholder remain, then
 * calls AdQueue.clearRecent. Exceptions are logged, not rethrown.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

	final class HideHandler extends Handler {

		private BannerView banner;

		HideHandler(BannerView banner) {
			this.banner = banner;
		}

		@Override
		public final void handleMessage(Message msg) {
			try {
				banner.onHide();
				while (banner.getChildCount() > 2)
					banner.removeChildAt(1);
				AdQueue.getInstance().clearRecent();
			} catch (Exception e) {
				AdLog.logException("hideView", e);
			}
			super.handleMessage(msg);
		}

	}
