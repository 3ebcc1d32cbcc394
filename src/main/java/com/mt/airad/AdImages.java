package com.mt.airad;

import android.graphics.Bitmap;

/**
 * The skin images that ImageCache downloads or reads back: the content's close button and corner
 * mark, and the banner background drawn under the ad in BANNER_BG_ON mode.
 */
final class AdImages {
	static Bitmap closeImage;
	static Bitmap cornerImage;
	static Bitmap placeholderBitmap;
	static Bitmap bannerFg;
}
