/*
 * Animates one caption image. It grows and fades in over 600 ms, then from 1200 ms grows further
 * while fading out. Timing comes from General.currentTimeMillis deltas summed on each onUpdate
 * call. onDraw paints with the Paint whose alpha onUpdate sets, and both methods do nothing once
 * isFinish is true.
 */
package com.meldario.majumaru.layout;

import android.graphics.Paint;

import com.meldario.majumaru.General;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;

public class Title {
	Paint paint;
	MovingObject title;
	long lastUpdateTime = -1;
	int idleTime = 0;

	public boolean isFinish = false;
	int temp = 0;

	/**
	 * Only values 0 to 4 assign title, and onUpdate and onDraw both need it set.
	 */
	public Title(int isGameStart) {
		if(isGameStart==0){
			title = new MovingObject(new MaruAnimatedSprite(ImageGallery
					.getBitmap("image/common/ready.png"), 1, 1));
		}else if(isGameStart==1){
			title = new MovingObject(new MaruAnimatedSprite(ImageGallery
					.getBitmap("image/common/go.png"), 1, 1));
		}else if(isGameStart==2){
			title = new MovingObject(new MaruAnimatedSprite(ImageGallery
					.getBitmap("image/common/set.png"), 1, 1));
		}else if(isGameStart==3){
			title = new MovingObject(new MaruAnimatedSprite(ImageGallery
					.getBitmap("image/common/menang.png"), 1, 1));
		}else if(isGameStart==4){
			title = new MovingObject(new MaruAnimatedSprite(ImageGallery
					.getBitmap("image/common/kalah.png"), 1, 1));
		}

		lastUpdateTime = -1;
		paint = new Paint();
		paint.setAlpha(0);

	}

	public Title(boolean isGameStart) {
		if (isGameStart)
			title = new MovingObject(
					new MaruAnimatedSprite(ImageGallery
							.getBitmap("image/common/Ingame/game-start.png"), 1,
							1));
		else
			title = new MovingObject(
					new MaruAnimatedSprite(ImageGallery
							.getBitmap("image/common/Ingame/warning.png"), 1, 1));

		lastUpdateTime = -1;
		paint = new Paint();
		paint.setAlpha(0);

	}

	public void onUpdate() {
		if (isFinish == false) {
			// The first update only records the clock, so its delta is zero.
			if (lastUpdateTime == -1)
				lastUpdateTime = General.currentTimeMillis;

			idleTime += General.currentTimeMillis - lastUpdateTime;
			temp += General.currentTimeMillis - lastUpdateTime;

			if (idleTime >= 600)
				idleTime = 600;

			// During fade-in, scale rises from 0 to 1.2 (600/500) and alpha from 0 to 255. The
			// image is re-centred on (240, 160) as its size changes.
			title.setScale(idleTime / 500f);
			paint.setAlpha((int) (idleTime * 0xff / 600.0f));
			title.setPosition(240 - title.getWidth() / 2f, 160 - title
					.getHeight() / 2f);

			if (temp >= 1200) {

				if (temp >= 1400) {
					temp = 1400;
				}

				// selisih runs from 0 to 200. For example, at temp 1300 the scale is 1.2 + 100/200
				// = 1.7 and the alpha is 255 - 127 = 128.
				int selisih = temp - 1200;
				title.setScale(1.2f + selisih / 200f);
				paint.setAlpha(255 - (int) (selisih / 200f * 255f));
				title.setPosition(240 - title.getWidth() / 2f, 160 - title
						.getHeight() / 2f);
			}
			if (temp >= 1500) {
				isFinish = true;
			}

			lastUpdateTime = General.currentTimeMillis;
		}
	}

	public void onDraw() {
		if (isFinish == false)
			title.onDraw(paint);
	}
}
