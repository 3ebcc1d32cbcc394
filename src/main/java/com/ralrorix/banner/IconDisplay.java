package com.ralrorix.banner;

import android.app.Activity;

import com.ralrorix.banner.model.IconEntry;

import java.io.File;

/**
 * Puts a picture of the detail page in place: at once when its file is kept, else once AdLoader has
 * fetched it.
 */
public class IconDisplay {
	public static void load(Activity activity, IconEntry entry, AdLoader loader) {
		if (new File(entry.path).exists()) {
			loader.deliver(entry, entry.path);
		} else {
			loader.fetch(entry);
		}
	}
}
