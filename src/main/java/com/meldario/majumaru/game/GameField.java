/*
 * Game screen view: it forwards drawing and updates to the current Level, turns touch gestures
 * into slash calls or taps, and draws a short-lived finger trail. onDown queues raw screen points
 * in slashes. onUpdate turns consecutive pairs of those points into RallyPoint entries in toDraw,
 * each with an angle and length factor. onDraw renders each entry and drops the ones older than
 * 200 ms. The synchronized blocks guard slashes and toDraw between the input calls and the update
 * and draw calls.
 */
package com.meldario.majumaru.game;

import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.component.AnimatedPool;
import com.meldario.majumaru.component.RallyPoint;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.level.Level;
import com.meldario.majumaru.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class GameField extends View {

	/**
	 * Touch-down point in game coordinates; movement away from it decides when a gesture becomes a
	 * slash.
	 */
	int startX, startY;
	boolean isDown = false;
	/**
	 * Stays -1 until the first press; onUpdate builds trail segments only once it is set.
	 */
	long downTimeStamp = -1;
	int counter = 0;
	boolean isSlash = false;
	Level currentLevel;
	AnimatedPool animatedPool;
	Queue<SlashPoint> slashes;
	MaruBitmap crot;
	ArrayList<RallyPoint> toDraw;
	/**
	 * Game-coordinate points gathered since the last onSlash call.
	 */
	ArrayList<Point> slashPoint;
	
	public GameField(Level level) {
		currentLevel = level;
		animatedPool = new AnimatedPool();
		animatedPool.onReset();
		slashes = new LinkedList<SlashPoint>();
		toDraw = new ArrayList<RallyPoint>();
		slashPoint = new ArrayList<Point>();
	}

	@Override
	public void initialize() {
		General.currentLevel = currentLevel;
	}

	@Override
	public void onDraw() {

		if (currentLevel.isReady()) {

			currentLevel.onDraw();

			// Created on the first draw and reused for every trail dot.
			if (crot == null)
				crot = new MaruBitmap(ImageGallery.getBitmap("image/common/dot.png"));

			if (!currentLevel.isFinish()) {
				
				synchronized (toDraw) {

					Queue<RallyPoint> nToDelete = new LinkedList<RallyPoint>();
					
					float xnow, ynow;
					RallyPoint now;
					RallyPoint nextNow;
					
					float alpha = 3f / (toDraw.size() * 20);
					
					int i = 0;
					// Each entry is paired with the next one, so the last entry is neither drawn
					// nor aged out in this pass.
					for (i = 0; i + 1 < toDraw.size(); i++) {
						
						now = toDraw.get(i);
						nextNow = toDraw.get(i+1);
						xnow = now.slashPoint.point.x;
						ynow = now.slashPoint.point.y;
						
						now.doTransform(crot);
						crot.onDraw();
						
						// 20 sempel diantara slash
						
						double xstep = (nextNow.slashPoint.point.x - now.slashPoint.point.x) / 20.0;
						double ystep = (nextNow.slashPoint.point.y - now.slashPoint.point.y) / 20.0;
						
						for (int j = 1; j <= 20; j++) {
							
							// The stored point is moved temporarily for each dot and restored
							// afterwards, so the entry keeps its real position for the next frame.
							now.slashPoint.point.x = (int) (j * xstep) + (int) xnow;
							now.slashPoint.point.y = (int) (j * ystep) + (int) ynow;
							
							now.doTransform(crot);
							crot.onDraw();
						}
						
						now.slashPoint.point.x = (int) xnow;
						now.slashPoint.point.y = (int) ynow;
						
						// Entries older than 200 ms are collected and removed after the loop, so
						// the list is not changed while it is being indexed.
						if (System.currentTimeMillis() - toDraw.get(i).slashPoint.timeStamp >= (int) (200)) {
							nToDelete.add(toDraw.get(i));
						}
					}
					
					while (!nToDelete.isEmpty()) {
						toDraw.remove(nToDelete.poll());
					}

				}

			} else {

				// Called on every draw while the level is finished.
				currentLevel.onFinish();
			}

		}
	}

	@Override
	public void onReset() {

		// Order matters: the pool is reset and handed to the level before the level initializes,
		// resets and starts.
		animatedPool.onReset();
		currentLevel.setAnimatedPool(animatedPool);
		currentLevel.initialize();
		currentLevel.onReset();
		currentLevel.onStart();
	}

	@Override
	public void onUpdate() {

		if (currentLevel.isReady() && !currentLevel.isFinish()) {
			currentLevel.onUpdate();

			synchronized (slashes) {
				
				// At least two points are needed for a segment; all queued points are consumed,
				// and the last one only serves as the end of the final segment.
				if (downTimeStamp != -1 && slashes.size() > 1) {

					SlashPoint dari = slashes.poll();

					while (!slashes.isEmpty()) {
						SlashPoint ke = slashes.poll();

						// membuat vector b - a
						Point newStartPoint = new Point(
								(int) (dari.point.x / General.widthRatio),
								(int) (dari.point.y / General.heightRatio));
						Point newTailPoint = new Point(
								(int) (ke.point.x / General.widthRatio),
								(int) (ke.point.y / General.heightRatio));

						float y = newStartPoint.y - newTailPoint.y;

						int jarak = pointDistance(newStartPoint, newTailPoint);
						int selisih = (int) (System.currentTimeMillis() - dari.timeStamp);

						// The angle comes from the vertical offset over the length: from (0,0) to
						// (30,-40), y=40 and jarak=50, so asin(0.8) is about 53.13°; the tail lies
						// to the right, so the angle becomes -53.13.
						float nDerajat = (float) Math.toDegrees(Math.asin(y / jarak));

						if (newTailPoint.x > newStartPoint.x) {
							nDerajat *= -1;
						}

						float s = (float) jarak / selisih;
						// Length factor passed to RallyPoint: a 70-unit segment gives 5.
						float k = (float) jarak / 14;
						
						toDraw.add(new RallyPoint(new SlashPoint(
								newStartPoint, dari.timeStamp), nDerajat, k));
						dari = ke;
					}

					downTimeStamp = System.currentTimeMillis();
				}

			}

		}

	}

	private int pointDistance(Point dari, Point ke) {

		// The distance is truncated to an int.
		return (int) Math.sqrt(Math.pow(dari.x - ke.x, 2) + Math.pow(dari.y - ke.y, 2));
	}

	@Override
	public void onDown(MotionEvent e) {

		if (currentLevel.isReady()) {

			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				synchronized (slashes) {

					isDown = true;
					isSlash = false;

					synchronized (toDraw) {
						toDraw.clear();
					}
					slashes.clear();
					slashPoint.clear();
					counter = 0;

					// slashes holds raw screen coordinates, while slashPoint holds scaled ones.
					slashes.add(new SlashPoint((int) e.getX(), (int) e.getY(), System.currentTimeMillis()));
					downTimeStamp = System.currentTimeMillis();

					startX = (int) (e.getX() / General.widthRatio);
					startY = (int) (e.getY() / General.heightRatio);

					slashPoint.add(new Point((int) (e.getX() / General.widthRatio), (int) (e.getY() / General.heightRatio)));

					currentLevel.setAfterSmashed(false);

				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isDown) {
					synchronized (slashes) {
						slashes.add(new SlashPoint((int) e.getX(), (int) e.getY(), System.currentTimeMillis()));
						counter++;

						int newX = (int) (e.getX() / General.widthRatio);
						int newY = (int) (e.getY() / General.heightRatio);

						// Moving more than 50 game units on either axis from the down point turns
						// the gesture into a slash, which lasts until the next press.
						if (!isSlash && (Math.abs(newX - startX) > 50 || Math.abs(newY - startY) > 50)) {

							isSlash = true;
						}

						if (isSlash) {

							// While the level is paused, points are discarded instead of being
							// sent.
							if (!currentLevel.isPaused) {
								currentLevel.onSlash(slashPoint);
							}
							// The first onSlash receives every point since the press; after that
							// each call gets only the point added by the previous move.
							slashPoint.clear();
						}

						slashPoint.add(new Point(newX, newY));

					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isDown) {
					synchronized (slashes) {
						slashes.clear();
						isDown = false;
					}

					// A touch that never passed the slash threshold is forwarded as a tap.
					if (!isSlash) {
						currentLevel.onDown(e);
					}
				}

				break;
			default:
				break;
			}

		}
	}

}
