/*
 * Loads bitmaps from file paths on external storage through a static per-path cache and wraps them
 * as density-scaled drawables, as the asset loader does. Uncached files are read only while
 * external storage is mounted; otherwise loadBitmap returns null.
 */
package com.ralrorix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SdBitmapLoader {
	
	private static Map cache = new HashMap();
	private static int screenDensity;
	
	public static Bitmap loadBitmap(Context context, String sdBitmap) {
		Bitmap bitmap = null;
		// A cached path is returned even after storage is unmounted, while an uncached path with
		// storage unmounted gives null.
		if (cache.containsKey(sdBitmap)) {
			bitmap = (Bitmap) cache.get(sdBitmap);
		}//if sd
		else if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
				FileInputStream is = null;
			// A missing file makes the FileInputStream constructor throw FileNotFoundException, an
			// IOException, so the catch returns the placeholder.
			try {
				is = new FileInputStream(sdBitmap);
				File file = new File(sdBitmap);
				if (!file.exists()) {
					return null;
				}
				bitmap = BitmapFactory.decodeStream(is);
				cache.put(sdBitmap, bitmap);
				return bitmap;
			} catch (IOException e) {
				// The blank 50x50 RGB_565 placeholder is not cached, so the next call tries the
				// file again.
				return Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		// Density is read once and cached per class; this field is separate from the asset
		// loader's.
		if (screenDensity == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.densityDpi;
		}//if density
		BitmapDrawable bitmapdrawable = new BitmapDrawable(bitmap);
		// Uses the same scale as the asset loader, densityDpi squared over 240; for example, 480
		// gives 960.
		bitmapdrawable
				.setTargetDensity((int) (screenDensity * (screenDensity * 1.0f / 240.0f)));
		return bitmapdrawable;
	}
	
	public static Drawable getDrawable(Context context, String sdImage){
		return toDrawable(context, loadBitmap(context, sdImage));
	}
}
