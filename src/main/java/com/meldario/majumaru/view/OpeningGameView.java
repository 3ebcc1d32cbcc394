/*
 * Shows a logo on black by changing its paint alpha: it ramps up over 2222, holds for 3333 and
 * ramps down over 1111, and the last step's onFinish moves on to the next view. Touches are
 * ignored.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.IdleModifier;

public class OpeningGameView extends View {
	private MovingObject alter;
	protected Paint paint;

	@Override
	public void initialize() {
		ImageGallery.initialize("image/Logos");
		alter = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/Logos/logo-altermyth.jpg"), 1, 1));
		paint = new Paint();
		// Alpha starts at 0, so the logo is invisible until the fade-in begins.
		paint.setAlpha(0);
		onReset();
	}

	@Override
	public void onUpdate() {
		alter.onUpdate();
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);
		alter.onDraw(paint);
	}

	@Override
	public void onReset() {
		alter.addModifier(new IdleModifier(2222){
			@Override
			public void onPercent(float per) {
				// per scales alpha; per 0.25 gives 63 here and 191 in the fade-out below.
				paint.setAlpha((int)(255*per));
			};
		});
		alter.addModifier(new IdleModifier(3333){

		});		
		alter.addModifier(new IdleModifier(1111){
			@Override
			public void onPercent(float per) {
				paint.setAlpha((int)(255-(per*255)));
			};

			@Override
			public void onFinish() {
				MaruManager.showNextView();
			};
		});
	}

	@Override
	public void onDown(MotionEvent event) {
	}

}
