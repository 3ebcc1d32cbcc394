package com.ralrorix.banner.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrorix.banner.AdListener2;
import com.ralrorix.banner.AdManager2;
import com.ralrorix.banner.AdMessage;
import com.ralrorix.banner.AdQueue;
import com.ralrorix.banner.AdRequest2;
import com.ralrorix.banner.AdResponse;
import com.ralrorix.banner.AdsAppDetailActivity;
import com.ralrorix.banner.AdsWapDetailActivity;
import com.ralrorix.banner.util.BannerLog;
import com.ralrorix.image.SdBitmapLoader;

import java.io.File;
import java.util.List;
import java.util.Timer;

/**
 * Banner view that shows the current ad either as an image or as an icon
 * with text.
 */
class BannerView extends LinearLayout implements AdListener2 {
	/**
	 * Shows one ad at a time, either as a full banner image or as an icon with title and summary.
	 */
	AdRequest2 request;
	Context mCtx;
	Handler mHandler = new Handler();
	private boolean windowForce = true;
	int currentMsgIndex = 0;
	int mDuration = 10;
	AdMessage mCurrentMsg = null;
	private BannerTimerTask task;
	private Timer timer;
	private ImageView bannerImage;
	private IconView mIconView;

	public BannerView(Context ctx) {
		super(ctx);
		init(ctx);
	}

	protected BannerView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		init(ctx);
	}

	private void init(Context ctx) {
		mCtx = ctx;
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		bannerImage = new ImageView(ctx);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(bannerImage, params);
		bannerImage.setVisibility(View.GONE);
		mIconView = new IconView(ctx);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(mIconView, params);
		mIconView.setVisibility(View.GONE);
		request = new AdRequest2(ctx);
		request.setListener(this);
		// Stays hidden until a caller makes it visible; both child views start as GONE.
		setVisibility(View.GONE);
	}

	/**
	 * Saves the queue as "id,0,showCount" entries joined by ";". For example, ids 7 and 9 shown 2
	 * and 0 times give "7,0,2;9,0,0". An empty queue writes nothing.
	 */
	final void preADState() {
		SharedPreferences spf = mCtx.getSharedPreferences("adstate", 0);
		StringBuffer buffer = null;
		for (int i = 0; i < AdQueue.getInstance().size(); ++i) {
			if (buffer == null) {
				buffer = new StringBuffer();
			} else {
				buffer.append(";");
			}
			AdMessage msg = AdQueue.getInstance().get(i);
			int state = msg.showCount;
			buffer.append(AdQueue.getInstance().get(i).id);
			buffer.append(",");
			buffer.append(0);
			buffer.append(",");
			buffer.append(state);
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("advertState", buffer == null ? null : buffer
					.toString());
			editor.commit();
		}
		if (buffer != null) {
			BannerLog.debug("STATE-----" + buffer.toString());
		}
	}

	/**
	 * Uses the cached banner.png for the current ad. If it is missing, a download is requested and
	 * the timer restarts at once, so it fires again within a second.
	 */
	final void showBannerImage() {
			String adPattern = Environment.getExternalStorageDirectory()
					+ "/download/kbanner/" + mCurrentMsg.id
					+ "/banner.png";
			boolean exist = new File(adPattern).exists();
			if (!exist) {
				request.requestBannerImage(mCurrentMsg);
				pauseTimer();
				resumeTimer();
			} else {
				// Show counters change only while the window has focus, so views made in the
				// background are not counted.
				if (windowForce) {
					mCurrentMsg.showCount = ((1 + mCurrentMsg.showCount));
					mCurrentMsg.remainingShows = ((-1 + mCurrentMsg.remainingShows));
					Bitmap bmp = SdBitmapLoader.loadBitmap(mCtx, adPattern);
					bannerImage.setImageBitmap(bmp);
					mIconView.setVisibility(View.GONE);
					bannerImage.setVisibility(View.VISIBLE);
				}
			}
	}

	final void showLayout() {
		String path = Environment.getExternalStorageDirectory()
				+ "/download/kbanner/" + mCurrentMsg.id
				+ "/icon.png";
		Drawable iconDrawable = null;
		boolean exist = new File(path).exists();
		// Until the icon download completes, the system default app icon stands in. The show is
		// still counted.
		if (!exist) {
			request.requestIcon(mCurrentMsg);
			Bitmap defaultIcon = BitmapFactory.decodeResource(this
					.getResources(), android.R.drawable.sym_def_app_icon);
			iconDrawable = SdBitmapLoader.toDrawable(mCtx, defaultIcon);
		} else {
			iconDrawable = SdBitmapLoader.getDrawable(mCtx, path);
		}
		if (windowForce) {
			mCurrentMsg.showCount = ((1 + mCurrentMsg.showCount));
			mCurrentMsg.remainingShows = ((-1 + mCurrentMsg.remainingShows));
			mIconView.setIcon(iconDrawable);
			mIconView.setTitle(mCurrentMsg.title);
			mIconView.setSummary(mCurrentMsg.summary);
			bannerImage.setVisibility(View.GONE);
			mIconView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAdBodyList(AdResponse response) {
		AdManager2 manager = AdManager2.getInstance(mCtx);
		manager.handleResponse(response);
	}

	protected void onBannerClicked() {
		// Does nothing when the queue is empty or no ad is current.
		if (AdQueue.getInstance().size() != 0) {
			Intent intent = new Intent();
			if (mCurrentMsg != null) {
				List<AdMessage> adMessages = AdQueue.getInstance().getAll();
				for (AdMessage message : adMessages) {
					// Ads are matched by id, not by reference.
					if (message.id != mCurrentMsg.id)
						continue;
					AdQueue.getInstance().markClicked(message);
					break;
				}
				request.report(mCtx, AdManager2.getInstance(mCtx).getRequestInfo(), mCurrentMsg, 1);
				AdManager2.getInstance(mCtx).notifyClicked();
				// Type 0 opens app details and type 1 opens the ad url. Other types are still
				// reported and marked clicked, but nothing is opened.
				switch (mCurrentMsg.type) {
				case 0:
					intent.setClass(this.mCtx, AdsAppDetailActivity.class);
					Bundle extras = new Bundle();
					extras.putSerializable("message", mCurrentMsg);
					intent.putExtras(extras);
					// FLAG_ACTIVITY_NEW_TASK is needed because mCtx need not
					// be an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mCtx.startActivity(intent);
					break;
				case 1:
					AdManager2.getInstance(mCtx).setBannerVisibility(View.GONE);
					intent.putExtra("ads_url", mCurrentMsg.url);
					intent.setClass(mCtx, AdsWapDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mCtx.startActivity(intent);
					break;
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		windowForce = hasWindowFocus;
	}

	public void pauseTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
	}

	public void requestBanner() {
		request.requestAds(null, null);
	}

	/**
	 * Creates a fresh Timer only when none runs. Its task fires immediately and then every 1000
	 * ms.
	 */
	public void resumeTimer() {
		if (timer == null) {
			timer = new Timer();
			task = new BannerTimerTask(this);
			timer.schedule(task, 0, 1000);
		}
	}
}
