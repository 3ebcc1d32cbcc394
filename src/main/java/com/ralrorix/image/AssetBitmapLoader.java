/*
 * Loads bitmaps from the app's assets through a static per-path cache and wraps them as drawables
 * scaled by screen density; getDrawable chains loadBitmap and then toDrawable.
 */
package com.ralrorix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetBitmapLoader {
	
	/**
	 * Unbounded and static, so every decoded asset stays referenced for the life of the process.
	 */
	private static Map cache = new HashMap();
	private static int screenDensity;
	
	public static Bitmap loadBitmap(Context context, String asset) {
		Bitmap bitmap = null;
		// Uses containsKey rather than a null check, so a null decode result that was cached is
		// returned as is on later calls.
		if (cache.containsKey(asset)) {
			bitmap = (Bitmap) cache.get(asset);
		}
		else {
			InputStream is = null;
			try {
				is = context.getAssets().open(asset);
				bitmap = BitmapFactory.decodeStream(is);
				cache.put(asset, bitmap);
				return bitmap;
			} catch (IOException e) {
				// An open failure returns a blank 50x50 RGB_565 bitmap that is not cached, so the
				// next call tries the asset again.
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
		// densityDpi is read once and kept in the static field for all later calls.
		if (screenDensity == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.densityDpi;
		}//if density
		BitmapDrawable bitmapdrawable = new BitmapDrawable(bitmap);
		// Target density is densityDpi squared over 240: 160 gives 106 after truncation, 240 stays
		// 240 and 320 gives 426.
		bitmapdrawable
				.setTargetDensity((int) (screenDensity * (screenDensity * 1.0f / 240.0f)));
		return bitmapdrawable;
	}
	
	public static Drawable getDrawable(Context context, String asset){
		return toDrawable(context, loadBitmap(context, asset));
	}

}
