/*
 * Builds drawables, colour lists and icon bitmaps in code, with no resources, around one dark
 * purple accent colour. Icons are vector shapes drawn on a fresh bitmap. State drawables pair a
 * look with the pressed state. The progress and seek bar builders take a bar's existing
 * LayerDrawable and rebuild it layer by layer from the private gradient helpers, carrying over
 * each layer's current clip level. Every method returns a new object on each call, and the class
 * keeps no state beyond two colour constants.
 */
package com.mt.airad;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

final class ThemeDrawables {
	private static final int accentColor = Color.argb(255, 66, 23, 73);
	/**
	 * Same colour as accentColor at alpha 100 of 255, used for icons in their inactive look.
	 */
	private static final int translucentAccentColor = Color.argb(100, 66, 23, 73);
	
	protected static ColorStateList createPressedColorStateList() {
		// A ColorStateList returns the colour of the first state set that matches. Pressed views
		// get white, and the negated entry gives all other views black.
		int[][] states = { { android.R.attr.state_pressed, }, { -android.R.attr.state_pressed }, };
		int[] colors = { 0xffffffff, 0xff000000, };
		ColorStateList cStateList = new ColorStateList(states, colors);
		return cStateList;
	}
	
	protected static Bitmap createPlayIcon(boolean active, int w, int h) {
		// Drawn on a fixed 48 by 48 bitmap.
		Bitmap bm = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		// Inactive icons use the translucent accent so they look dimmed.
		if(active)
			paint.setColor(accentColor);
		else
			paint.setColor(translucentAccentColor);
		paint.setStyle(Paint.Style.FILL);
		Path path = new Path();
		// The triangle has a vertical left edge at x = 12 from y 9 to 39 and a tip at (38, 24), so
		// it points right.
		path.moveTo(12, 9);
		path.lineTo(12, 39);
		path.lineTo(38, 24);
		path.close();
		canvas.drawPath(path, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		return bm;
	}
		
	/**
	 * A StateListDrawable uses the first entry whose states match. The empty state set matches
	 * every state, so the pressed entry must be added first or it would never be shown.
	 */
	protected static Drawable createSelectorDrawable(int w, int h) {
		StateListDrawable d = new StateListDrawable();

		// Pressed State:
		int[] state = { android.R.attr.state_pressed };

		// When pressed, the drawable is a solid accent fill with a 3 px white border.
		GradientDrawable gdPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.argb(255, 66, 23, 73),
				Color.argb(255, 66, 23, 73) });
		gdPressed.setCornerRadius(1f);
		gdPressed.setStroke(3, 0xffffffff);
		gdPressed.setBounds(0, 0, w, h);
		d.addState(state, gdPressed);

		// Normal State
		state = new int[] {};
		// Both colours have alpha 0, so the normal look shows only the 3 px accent border.
		GradientDrawable gdNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.argb(0, 160, 240, 120),
				Color.argb(0, 120, 200, 80) });
		gdNormal.setCornerRadius(1f);
		gdNormal.setStroke(3, Color.argb(255, 66, 23, 73));
		gdNormal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gdNormal.setBounds(0, 0, w, h);
		d.addState(state, gdNormal);
		return d;
	}
		
	/**
	 * Light grey at alpha 222 with 20 px rounded corners and a 2 px grey border.
	 */
	protected static Drawable createRoundedBackground(int w, int h, int deltatop) {
		int argb = Color.argb(222, 222, 222, 222);
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { argb, argb, argb });
		drawable.setCornerRadius(20f);
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		drawable.setBounds(0, 0, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		drawable.setStroke(2, 0xff888888);
		return drawable;
	}
	
	/**
	 * Each replacement layer goes into the same slot as the original, so the new LayerDrawable
	 * keeps the original's order. Layers whose id is not background, progress or secondaryProgress
	 * fall to the default case.
	 */
	protected static LayerDrawable createProgressDrawable(ProgressBar bar) {
		LayerDrawable d = (LayerDrawable) bar.getProgressDrawable();
		Drawable[] layers = new Drawable[d.getNumberOfLayers()];
		for (int i = 0; i < d.getNumberOfLayers(); i++) {
			switch (d.getId(i)) {
			case android.R.id.background:
				layers[i] = createTransparentWhite(LayoutParams.WRAP_CONTENT, -2);
				break;
			case android.R.id.progress: {
				Drawable layer = d.getDrawable(i);
				int level = 0;
				// The bar's clip level, 0 to 10000, sets how much of the layer shows, so 5000
				// shows the left half. If the layer is not a ClipDrawable, the cast fails and the
				// level stays 0, so the bar looks empty until its progress next changes.
				try {
					ClipDrawable clip = (ClipDrawable) layer;
					level = clip.getLevel();
				} catch (ClassCastException e) {
				}
				// A purple gradient with 1 px corners, clipped from the left edge so that the
				// level shows progress as a growing width.
				Drawable progressGradient = createPurpleBackground(1, LayoutParams.WRAP_CONTENT, -2);
				Drawable progress = new ClipDrawable(progressGradient, Gravity.LEFT, ClipDrawable.HORIZONTAL);
				((ClipDrawable) progress).setLevel(level);
				layers[i] = progress;
				break;
			}
			case android.R.id.secondaryProgress: {
				Drawable layer = d.getDrawable(i);
				int level = 0;
				try {
					ClipDrawable clip = (ClipDrawable) layer;
					level = clip.getLevel();
				} catch (ClassCastException e) {
				}
				// A translucent purple gradient, fainter than the main progress layer, so the two
				// stay apart when they overlap.
				GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						Color.argb(128, 91, 47, 100), Color.argb(160, 66, 23, 73) });
				drawable.setCornerRadius(1f);
				drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				drawable.setBounds(0, 0, -2, -2);
				Drawable progress = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
				((ClipDrawable) progress).setLevel(level);
				layers[i] = progress;
				break;
			}
			default:
				break;
			}
		}
		return new LayerDrawable(layers);
	}
	
	/**
	 * The arc spans the box from 12 to 36 with a radius of 12. It starts at 3 o'clock and sweeps
	 * 270 degrees clockwise, so it ends at the top point (24, 12).
	 */
	protected static Bitmap createRefreshIcon(int w, int h) {
		Bitmap bm = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(4);
		paint.setColor(accentColor);
		RectF rect = new RectF();
		rect.set(12, 12, 36, 36);
		canvas.drawArc(rect, 0, 270, false, paint);
		paint.setStyle(Paint.Style.FILL);
		Path path = new Path();
		// The arrowhead spans y 6 to 18 around that top end and points right to (34, 12),
		// continuing the arc's direction.
		path.moveTo(24, 6);
		path.lineTo(24, 18);
		path.lineTo(34, 12);
		path.close();
		canvas.drawPath(path, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		return bm;
	}
		
	/**
	 * This is the play icon mirrored: the vertical edge is at x = 36 and the tip is at (10, 24),
	 * so it points left.
	 */
	protected static Bitmap createRewindIcon(boolean active, int w, int h) {
		Bitmap bm = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		if(active)
			paint.setColor(accentColor);
		else
			paint.setColor(translucentAccentColor);
		paint.setStyle(Paint.Style.FILL);
		Path p = new Path();
		p.moveTo(36, 9);
		p.lineTo(36, 39);
		p.lineTo(10, 24);
		p.close();
		canvas.drawPath(p, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		return bm;
	}
	
	/**
	 * Only a pressed entry exists. In any other state no entry matches, so nothing is drawn over
	 * the view.
	 */
	protected static Drawable createPressedOverlay() {
		StateListDrawable d = new StateListDrawable();
		int[] state = { android.R.attr.state_pressed };
		ColorDrawable gradient = new ColorDrawable(Color.argb(68, 34, 34, 34));
		d.addState(state, gradient);
		return d;
	}

	/**
	 * A left-to-right gradient that is clear at both ends and peaks at alpha 222 in the middle,
	 * giving a band of light across the view.
	 */
	protected static Drawable createHighlightDrawable(int w, int h, int deltatop) {
		int tr = Color.argb(0, 150, 150, 150);
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { tr, Color.argb(222, 150, 150, 150),
				tr });
		drawable.setCornerRadius(0f);
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		drawable.setBounds(0, 0, LayoutParams.FILL_PARENT, 20);
		return drawable;
	}

	/**
	 * Built the same way as createProgressDrawable, but with 4 px corners. The secondary progress
	 * layer uses the same purple gradient as the main one.
	 */
	protected static LayerDrawable createSeekBarDrawable(ProgressBar bar) {
		LayerDrawable d = (LayerDrawable) bar.getProgressDrawable();
		Drawable[] layers = new Drawable[d.getNumberOfLayers()];
		for (int i = 0; i < d.getNumberOfLayers(); i++) {
			switch (d.getId(i)) {
			case android.R.id.background:
				layers[i] = createTransparentWhite(LayoutParams.WRAP_CONTENT, -2);
				break;
			case android.R.id.progress: {
				Drawable layer = d.getDrawable(i);
				int level = 0;
				// If the layer is not a ClipDrawable, the level stays 0, as in
				// createProgressDrawable.
				try {
					ClipDrawable clip = (ClipDrawable) layer;
					level = clip.getLevel();
				} catch (ClassCastException e) {
				}
				Drawable progressGradient = createPurpleBackground(4, LayoutParams.WRAP_CONTENT, -2);
				Drawable progress = new ClipDrawable(progressGradient, Gravity.LEFT, ClipDrawable.HORIZONTAL);
				((ClipDrawable) progress).setLevel(level);
				layers[i] = progress;
				break;
			}
			case android.R.id.secondaryProgress: {
				Drawable layer = d.getDrawable(i);
				int level = 0;
				try {
					ClipDrawable clip = (ClipDrawable) layer;
					level = clip.getLevel();
				} catch (ClassCastException e) {
				}
				Drawable progressGradient = createPurpleBackground(4, LayoutParams.WRAP_CONTENT, -2);
				Drawable progress = new ClipDrawable(progressGradient, Gravity.LEFT, ClipDrawable.HORIZONTAL);
				((ClipDrawable) progress).setLevel(level);
				layers[i] = progress;
				break;
			}
			default:
				break;
			}
		}
		return new LayerDrawable(layers);
	}
		
	protected static Bitmap createCloseIcon(int w, int h) {
		Bitmap bm = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		// drawLine uses the 5 px stroke width even though the style is set to FILL. The two
		// diagonals from corner to corner inside 12 to 36 form an X.
		paint.setStrokeWidth(5);
		paint.setColor(accentColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawLine(12, 12, 36, 36, paint);
		canvas.drawLine(12, 36, 36, 12, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		return bm;
	}
	
	protected static Drawable createGradientBackground(int x, int y, int deltatop) {
		// Grey that goes from alpha 62 at the top to 122 at the bottom, so the lower part is more
		// opaque.
		int e = Color.argb(62, 100, 100, 100);
		int f = Color.argb(122, 100, 100, 100);
		
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { e, f });
		drawable.setCornerRadius(5f);
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		drawable.setBounds(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		return drawable;
	}
	
	private static Drawable createGreenBar(int w, int h) {
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.argb(200, 160, 240, 120),
				Color.argb(200, 120, 200, 80) });
		gd.setCornerRadius(5f);
		gd.setStroke(3, 0xffffffff);
		gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gd.setBounds(0, 0, w, h);
		return gd;
	}
		
	/**
	 * The same gradient as createGradientBackground, in a lighter grey (180 instead of 100).
	 */
	protected static Drawable createGrayBackground(int x, int y, int deltatop) {
		int e = Color.argb(62, 180, 180, 180);
		int f = Color.argb(122, 180, 180, 180);
		
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { e, f });
		drawable.setCornerRadius(5f);
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		drawable.setBounds(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		return drawable;
	}
	
	private static Drawable createGreenGradient(int w, int h) {
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.argb(255, 120, 200, 80),
				Color.argb(255, 60, 100, 40) });
		gd.setCornerRadius(5f);
		gd.setStroke(3, 0xffffffff);
		gd.setBounds(0, 0, w, h);
		return gd;
	}
		
	/**
	 * The three stops run dark, light, dark, so the middle of the bar is lit. The corner radius
	 * comes from the corners argument, which is 1 for the progress bar and 4 for the seek bar.
	 */
	private static Drawable createPurpleBackground(int corners, int x, int y) {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.argb(255, 66, 23, 73),
				Color.argb(255, 137, 103, 143), Color.argb(255, 66, 23, 73) });
		drawable.setCornerRadius(corners);
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		drawable.setBounds(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		return drawable;
	}
	
	/**
	 * The same look as the normal state in createSelectorDrawable: a clear fill with a 3 px accent
	 * border.
	 */
	private static Drawable createTransparentGreen(int w, int h) {
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.argb(0, 160, 240, 120),
				Color.argb(0, 120, 200, 80) });
		gd.setCornerRadius(1f);
		gd.setStroke(3, Color.argb(255, 66, 23, 73));
		gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gd.setBounds(0, 0, w, h);
		return gd;
	}
		
	/**
	 * The same look as the pressed state in createSelectorDrawable.
	 */
	private static Drawable createPurpleGradient(int w, int h) {
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.argb(255, 66, 23, 73),
				Color.argb(255, 66, 23, 73) });
		gd.setCornerRadius(1f);
		gd.setStroke(3, 0xffffffff);
		gd.setBounds(0, 0, w, h);
		return gd;
	}
		
	/**
	 * Both stops have alpha 0, so the bar's track is invisible and only the progress layers show.
	 */
	private static Drawable createTransparentWhite(int width, int height) {
		GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.argb(0, 255, 255, 255),
				Color.argb(0, 255, 255, 255) });
		d.setCornerRadius(1f);
		d.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		d.setBounds(0, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		return d;
	}
		
	/**
	 * The same two colours as the secondary progress layer that createProgressDrawable builds
	 * inline.
	 */
	private static Drawable createBrownGradient(int w, int h) {
		GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.argb(128, 91, 47, 100),
				Color.argb(160, 66, 23, 73) });
		d.setCornerRadius(1f);
		d.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		d.setBounds(0, 0, -2, -2);
		return d;
	}

	private static Bitmap createSizedRefreshIcon(int w, int h) {
		// Unlike createRefreshIcon, the bitmap takes the given size. Bitmap.createBitmap throws
		// IllegalArgumentException if w or h is 0 or less.
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(4);
		paint.setColor(accentColor);
		// Integer division comes before the float conversion, so w = 49 gives a centre of 24.0,
		// not 24.5.
		float middlex = w / 2;
		float middley = h / 2;
		float rectw = 24;
		float recth = 24;
		RectF rect = new RectF();
		rect.set(middlex - rectw / 2, middley - recth / 2, middlex + rectw / 2, middley + recth / 2);
		canvas.drawArc(rect, 0, 270, false, paint);
		paint.setStyle(Paint.Style.FILL);
		Path path = new Path();
		// The arrowhead keeps createRefreshIcon's fixed coordinates. With w = h = 48, the arc's
		// top end is at (24, 12), which is the middle of the arrowhead's base.
		path.moveTo(24, 6);
		path.lineTo(24, 18);
		path.lineTo(34, 12);
		path.close();
		canvas.drawPath(path, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		return bm;
	}
}
