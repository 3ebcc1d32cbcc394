package com.ralrorix.banner.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralrorix.banner.util.BannerUtils;

import java.lang.reflect.Field;

/**
 * Banner displayed as an overlay on top of applications using the
 * {@link WindowManager}. The view can be dragged around the screen; a tap
 * without noticeable movement opens the current ad.
 */
public class FloatingBannerView extends BannerView {
	/**
	 * The window manager has the responsibility of putting the render tree up
	 * on the screen.
	 */
	private WindowManager windowManager;
	/** The parameters used to configure how the view is displayed */
	private WindowManager.LayoutParams layoutParams;

	/** The height of the status bar */
	private int statusBarHeight;

	/**
	 * Keeps track of where the user's finger was (on the screen) at the last
	 * touch event, so that each move drags the view by the finger's travel.
	 */
	private float touchDownX, touchDownY;

	/** The x and y value of the last place that the view was put on the screen. */
	private float windowX, windowY;

	/**
	 * Keeps track of where the user's finger currently is, when dragging the
	 * view.
	 */
	private float rawX, rawY;
	private Context context;

	private float startX;
	private float startY;

	public FloatingBannerView(Context ctx, int offsetX, int offsetY) {
		super(ctx);
		context = ctx;
		readStatusBarHeight(ctx);
		windowManager = (WindowManager) ctx.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// Overlay window: NOT_FOCUSABLE leaves key input with the app behind, and NOT_TOUCH_MODAL
		// passes touches outside the banner through.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// LEFT|TOP makes x and y offsets from the top-left corner, which is what updatePosition
		// and moveTo set.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.x = offsetX;
		layoutParams.y = offsetY;
		windowX = offsetX;
		windowY = offsetY;
		// Requires the window manager to accept this window type. Otherwise addView throws here
		// and the view is never shown.
		windowManager.addView(this, layoutParams);
	}

	/**
	 * Set the new position of the view in the window, and apply the changes to
	 * the window manager.
	 */
	private void updatePosition() {

		// New position = old position plus finger travel since the last event. For example, finger
		// last at 100, now at 130, window at 50 gives x = 80.
		layoutParams.x = (int) (rawX - touchDownX + windowX);
		layoutParams.y = (int) (rawY - touchDownY + windowY);
		windowX = layoutParams.x;
		windowY = layoutParams.y;
		touchDownX = rawX;
		touchDownY = rawY;

		// A failed update is swallowed; the stored position has already changed.
		try {
			windowManager.updateViewLayout(this, layoutParams); // make the
																// changes
																// visible
		} catch (Exception e) {
		}
	}

	/**
	 * Reads an internal platform dimension by reflection. Any failure leaves the height at 0.
	 */
	private void readStatusBarHeight(Context context) {

		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int resId = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(
					resId);
		} catch (Exception e) {

			statusBarHeight = 0;
		}
	}

	private void handleClick() {
		onBannerClicked();
	}

	public void setBannerVisibility(int visibility) {
		// Only VISIBLE and GONE are handled; the timer runs only while the banner is visible.
		switch (visibility) {
		case View.VISIBLE:
			super.setVisibility(visibility);
			super.resumeTimer();
			break;
		case View.GONE:
			super.setVisibility(visibility);
			super.pauseTimer();
			break;
		}
	}

	public void moveTo(int x, int y) {
		layoutParams.x = x;
		layoutParams.y = y;

		try {
			windowManager.updateViewLayout(this, layoutParams); // make the
																// changes
																// visible
		} catch (Exception e) { // Do nothing
		}
	}

	/**
	 * Drags the view while the finger moves and treats a release close to the
	 * starting point as a click.
	 * 
	 * @param event
	 *            The motion event that occurred
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		rawX = event.getRawX();
		rawY = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = rawX;
			touchDownY = rawY;
			startX = rawX;
			startY = rawY;
			break;
		case MotionEvent.ACTION_MOVE:
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			updatePosition();
			float dx = Math.abs(rawX - startX);
			float dy = Math.abs(rawY - startY);
			// Travel under 13 dip on both axes counts as a tap, so small jitter during a press
			// still opens the ad.
			if (dx < BannerUtils.dipToPx(context, 13)
					&& dy < BannerUtils.dipToPx(context, 13)) {
				handleClick();
			}
			touchDownY = 0;
			touchDownX = 0;
			break;
		}
		// Returning true keeps MOVE and UP events coming to this view.
		return true;
	}
}
