package com.ralrorix.banner.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.ralrorix.banner.util.BannerUtils;

/**
 * Drawables for one colour style. Every branch assigns all four drawables, so none is left null.
 */
class ButtonStyle {
	final AdLayout owner;

	GradientDrawable translucentDrawable;
	GradientDrawable downloadDrawable;
	GradientDrawable transparentDrawable;
	int borderColor;
	GradientDrawable bottomToTopGradient;
	GradientDrawable topToBottomGradient;

	public ButtonStyle(AdLayout adLayout, int style) {
		this.owner = adLayout;
		borderColor = 0xff92c63a;
		int blueColor = 0xff5297be;
		switch (style) {
		// Style 0 is flat blue: all three gradient stops use the same colour.
		case 0:
			topToBottomGradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							blueColor, blueColor, blueColor });
			bottomToTopGradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							blueColor, blueColor, blueColor });
			// setColor gives a solid fill, so these gradient colours are never drawn; the fill
			// ends up transparent with 5 dip corners.
			transparentDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xfff9a949, 0xfff6a800, 0xfff9cc42 });
			transparentDrawable.setCornerRadius(BannerUtils.dipToPx(adLayout.context, 5));
			transparentDrawable.setColor(Color.TRANSPARENT);
			// Translucent fill shared by every style, with the same 0x77 alpha and 5 dip corners.
			translucentDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0x77191970, 0x77191970, 0x77191970 });
			translucentDrawable.setColor(0x77191970);
			translucentDrawable.setCornerRadius(BannerUtils.dipToPx(adLayout.context, 5));
			borderColor = 0xff92c63a;
			break;
		// Styles 1 to 4 differ only in the three stops of the two gradients; the other drawables
		// match style 0.
		case 1:
			topToBottomGradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xff7db8fb, 0xff043771, 0xff7db8fb });
			bottomToTopGradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							0xff7db8fb, 0xff043771, 0xff7db8fb });
			transparentDrawable = new GradientDrawable();
			transparentDrawable.setCornerRadius(BannerUtils.dipToPx(adLayout.context, 5));
			transparentDrawable.setColor(Color.TRANSPARENT);
			translucentDrawable = new GradientDrawable();
			translucentDrawable.setColor(0x77191970);
			translucentDrawable.setCornerRadius(BannerUtils.dipToPx(adLayout.context, 5));
			break;
		case 2:
			topToBottomGradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xff25b67a, 0xff0a5483, 0xffa1ebc0 });
			bottomToTopGradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							0xff25b67a, 0xff0a5483, 0xffa1ebc0 });
			transparentDrawable = new GradientDrawable();
			transparentDrawable.setCornerRadius(BannerUtils.dipToPx(adLayout.context, 5));
			transparentDrawable.setColor(Color.TRANSPARENT);
			translucentDrawable = new GradientDrawable();
			translucentDrawable.setColor(0x77191970);
			translucentDrawable.setCornerRadius(BannerUtils.dipToPx(adLayout.context, 5));
			break;
		case 3:
			topToBottomGradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xff61b5c0, 0xff8ce5ce, 0xff9febe2 });
			bottomToTopGradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							0xff61b5c0, 0xff8ce5ce, 0xff9febe2 });
			transparentDrawable = new GradientDrawable();
			transparentDrawable.setCornerRadius(BannerUtils.dipToPx(adLayout.context, 5));
			transparentDrawable.setColor(Color.TRANSPARENT);
			translucentDrawable = new GradientDrawable();
			translucentDrawable.setColor(0x77191970);
			translucentDrawable.setCornerRadius(BannerUtils.dipToPx(adLayout.context, 5));
			break;
		case 4:
			topToBottomGradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xfff6a558, 0xffee7c0f, 0xffe57407 });
			bottomToTopGradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							0xfff6a558, 0xffee7c0f, 0xffe57407 });
			transparentDrawable = new GradientDrawable();
			transparentDrawable.setCornerRadius(BannerUtils.dipToPx(adLayout.context, 5));
			transparentDrawable.setColor(Color.TRANSPARENT);
			translucentDrawable = new GradientDrawable();
			translucentDrawable.setColor(0x77191970);
			translucentDrawable.setCornerRadius(BannerUtils.dipToPx(adLayout.context, 5));
			break;
		// Any unknown style value falls back to this blue gradient, so the fields are always set.
		default:
			topToBottomGradient = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xff0080ff, 0xff84c1ff, 0xff0080ff });
			bottomToTopGradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							0xff0080ff, 0xff84c1ff, 0xff0080ff });
			transparentDrawable = new GradientDrawable();
			transparentDrawable.setCornerRadius(BannerUtils.dipToPx(adLayout.context, 5));
			transparentDrawable.setColor(Color.TRANSPARENT);
			translucentDrawable = new GradientDrawable();
			translucentDrawable.setColor(0x77191970);
			translucentDrawable.setCornerRadius(BannerUtils.dipToPx(adLayout.context, 5));
			break;
		}
	}
}
