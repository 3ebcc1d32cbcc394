package com.ralrorix.banner.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralrorix.banner.AdsWapDetailActivity;
import com.ralrorix.banner.util.AdStatistics;
import com.ralrorix.banner.util.BannerUtils;

/**
 * Handles every button in the ad panel. Each view given this listener must carry an Integer tag; a
 * missing tag fails on unboxing in the switch.
 */
class ActionClickListener implements View.OnClickListener {
	final AdPanel panel;

	ActionClickListener(AdPanel adPanel) {
		this.panel = adPanel;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// the tag of the clicked button selects the action
		switch ((Integer) v.getTag()) {
		// Tag 2 closes the panel's activity.
		case 2:
			panel.activity.finish();
			break;
		// Tag 1 reports event code 2 before the download is recorded and started, then closes the
		// activity.
		case 1:
			AdStatistics.getInstance().report(panel.activity, panel.message.id, 2);
			BannerUtils.recordDownload(panel.activity, panel.message);
			BannerUtils.startDownload(panel.activity, panel.message, panel.handler);
			panel.activity.finish();
			break;
		// Tag 3 opens the installed package when isSafeInstalled finds it, otherwise shows its web
		// page in AdsWapDetailActivity.
		case 3:
			if (panel.isSafeInstalled()) {
				Toast.makeText(panel.activity, "正在打开360手机卫士...", 1500).show();
				BannerUtils.launchPackage(panel.activity, "com.qihoo360.mobilesafe");
			} else {
				Toast.makeText(panel.activity, "进入浏览器了解360手机卫士详细内容...",
						1500).show();
				intent = new Intent();
				intent.putExtra("ads_url",
						"http://video.banner-host.example/gw/wap/360Push.jsp");
				intent.setClass(panel.activity, AdsWapDetailActivity.class);
				panel.activity.startActivity(intent);
			}
			break;
		// Tag 11 shares title, summary and url as plain text, one per line. Other tags are
		// ignored.
		case 11:
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, panel.message.title + "  \n"
					+ panel.message.summary + " \n" + panel.message.url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			panel.activity.startActivity(Intent.createChooser(intent, "请选择共享方式"));
			break;
		default:
			break;
		}
	}
}
