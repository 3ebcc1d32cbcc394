package com.ralrorix.banner.view;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrorix.banner.AdLoader;
import com.ralrorix.banner.AdMessage;
import com.ralrorix.banner.IconDisplay;
import com.ralrorix.banner.model.IconEntry;
import com.ralrorix.banner.util.BannerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen detail panel for one ad. It owns the handler that delivers downloaded images and the
 * listener for its buttons.
 */
public class AdPanel {
	AdLayout contentView;
	private AdLoader loader;
	Activity activity;
	AdMessage message;
	int adCount = 0;
	/**
	 * Field initialisers run before the constructor body, so handler and clickListener exist
	 * before the loader and setupView use them.
	 */
	Handler handler = new MessageHandler(this);
	private boolean closable;
	View.OnClickListener clickListener = new ActionClickListener(this);

	public AdPanel(Activity activity, AdMessage message,
			boolean closable) {
		this.activity = activity;
		this.message = message;
		this.closable = closable;
		loader = new AdLoader(activity, message, handler);
		String path = BannerUtils.getFilePath(activity, "icon.png",
				message.id);
		IconEntry iconEntry = new IconEntry(message.iconUrl, path, 0);
		// tag -1 marks the icon, the images use their index
		iconEntry.setTag(Integer.valueOf(-1));
		// The icon load starts before setupView. MessageHandler drops results that arrive before
		// contentView exists.
		IconDisplay.load(activity, iconEntry, loader);
		String[] adVector = BannerUtils.split(message.imageUrls, ";");
		// A null split leaves adCount at 0, so no image slots are made or loaded.
		if (adVector != null) {
			adCount = adVector.length;
		}
		// The view is built before the image loads start, so image tags 0 to adCount-1 have slots
		// to land in.
		setupView();
		for (int i = 0; i < adCount; i++) {
			IconEntry img = new IconEntry(adVector[i], BannerUtils.getFilePath(
					activity, i + ".png", message.id), 0);
			img.setTag(Integer.valueOf(i));
			IconDisplay.load(this.activity, img, loader);
		}
	}

	/**
	 * Parses "a=1|b=2" into {a=1, b=2}. Pieces that do not split into exactly two parts are
	 * skipped, and null input gives an empty map.
	 */
	private Map parseParams(String text) {
		Map map = new HashMap();
		String pairs[] = BannerUtils.split(text, "|");
		if (pairs != null) {
			for (String pair : pairs) {
				String[] arrays = BannerUtils.split(pair, "=");
				if (arrays != null && arrays.length == 2) {
					map.put(arrays[0], arrays[1]);
				}
			}
		}
		return map;
	}

	private void setupView() {
		this.contentView = new AdLayout(this.activity, 1);
		this.contentView.setImageCount(adCount);
		this.contentView.setSummary(message.summary);
		this.contentView.setTitle(this.message.title);
		this.contentView.setInfo(this.message.info);
		this.contentView.setParams(parseParams(message.params));
		this.contentView.setButtonListener(this.clickListener);
		this.contentView.setSize(this.message.size);
		this.contentView.setDownloads(this.message.downloads);
		this.contentView.setRating((float) this.message.rating);
	}

	/**
	 * Scans every installed package for the name used by the tag 3 button.
	 */
	final boolean isSafeInstalled() {
		PackageManager packageManager = this.activity.getPackageManager();
		List<PackageInfo> list = packageManager.getInstalledPackages(0);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).packageName.equals("com.qihoo360.mobilesafe")) {
				return true;
			}
		}
		return false;
	}

	public void showContent() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				-1, -1);
		this.activity.setContentView(this.contentView, params);
	}
}
