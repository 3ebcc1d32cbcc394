/*
 * Runs the credits screen: a background, a character sprite that slides in while fading in, a back
 * button, and pages of up to four title/name text rows. activeCredits builds the eight Dialog rows
 * for one page. onUpdate then reveals them in a chain, and each row advances only after the one
 * before it reports finished. The last filled row of each page has an onFinish override that
 * raises eol. A touch while eol is set and eof is not moves to the next page, and page 5 also
 * raises eof, so touches stop paging after it.
 */
package com.meldario.majumaru.view;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.MoveModifier;
import com.meldario.majumaru.text.Dialog;

public class CreditsView extends View {
	Paint paint;
	MaruBitmap back;
	MovingObject kunoichi;
	MaruBitmap background;
	/**
	 * Current credits page; initialize sets it to 1 and each paging touch adds one, with cases 1
	 * to 5 holding their own text.
	 */
	int page;
	int count=0;
	Dialog title1;
	Dialog name1;
	Dialog title2;
	Dialog name2;
	Dialog title3;
	Dialog name3;
	Dialog title4;
	Dialog name4;
	/**
	 * eol becomes true once the current page's last filled row finishes; eof becomes true once a
	 * final-page row finishes, after which touches no longer page.
	 */
	boolean eol, eof=false;
	
	@Override
	public void initialize() {
		background = new MaruBitmap(ImageGallery
				.getBitmap("image/Credit/BG.jpg"));
		kunoichi = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("image/Credit/kunoichi.png") , 1, 1));
		kunoichi.setPosition(240 , 0);
		paint = new Paint();
		paint.setAntiAlias(false);
		back = new MaruBitmap(ImageGallery
				.getBitmap("image/Common_File/back.png"));
		// Placed in the fixed layout coordinates that onDown converts touches into before calling
		// isInside.
		back.setPosition(385f, 276f);
		eol=false;
		page=1;
		// The first page must be built before the first onDraw or onUpdate, since both use all
		// eight Dialog fields without null checks.
		activeCredits(page);
		onReset();
	}

	@Override
	public void onDraw() {
		background.onDraw();
		// Drawn with the shared paint whose alpha the move modifier raises, which gives the sprite
		// its fade-in.
		kunoichi.onDraw(paint);
		title1.onDraw();
		name1.onDraw();
		title2.onDraw();
		name2.onDraw();
		title3.onDraw();
		name3.onDraw();
		title4.onDraw();
		name4.onDraw();
		back.onDraw();
	}

	@Override
	public void onUpdate() {
		kunoichi.onUpdate();
		title1.onUpdate();
		// Each row advances only after the previous row reports finished, so rows appear top to
		// bottom; empty or hidden placeholder rows still sit in this chain.
		if(title1.getFinish()){
			name1.onUpdate();
		}
		if(name1.getFinish()){
			title2.onUpdate();
		}
		if(title2.getFinish()){
			name2.onUpdate();
		}
		if(name2.getFinish()){
			title3.onUpdate();
		}
		if(title3.getFinish()){
			name3.onUpdate();
		}
		if(name3.getFinish()){
			title4.onUpdate();
		}
		if(title4.getFinish()){
			name4.onUpdate();
		}
	}

	@Override
	public void onReset() {
		// Alpha starts at 0 so the sprite is invisible until the modifier begins reporting
		// progress.
		paint.setAlpha(0);
		// Clearing first keeps a repeated reset from stacking a second movement on the sprite.
		kunoichi.clearModifiers();
		// Moves the sprite from x 400 to x 310 at y 41 over a duration of 1987, and onPercent maps
		// progress to alpha: halfway, (int)(255 * 0.5) gives 127.
		kunoichi.addModifier(new MoveModifier(400, 41, 310, 41, 1987) {
			@Override
			public void onPercent(float percent) {
				paint.setAlpha((int) (255 * percent));
			}
		});
	}

	@Override
	public void onDown(MotionEvent event) {
		// Touch coordinates are divided by the screen ratios to get the fixed layout coordinates
		// that back.isInside compares against.
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);
		if (back.isInside(x, y)) {
			MaruManager.showNextView();
		}
		// Both checks run on the same touch, so tapping the back button while eol is set also
		// advances the page.
		if (eol&&!eof) {
			page++;
			activeCredits(page);
		}
	}

	private void activeCredits(int page){
		// Every slot first gets an empty Dialog so slots a page leaves unfilled still exist for
		// onDraw and onUpdate; page 4, for example, fills only the first two pairs, leaving title3
		// through name4 as these placeholders.
		title1 = new Dialog("", 13,106, 174, 20, PaintGallery.VTC18);
		name1 = new Dialog("", 32,126, 174, 20, PaintGallery.BPreplay15);
		title2 = new Dialog("", 13,146, 174, 20, PaintGallery.VTC18);
		name2 = new Dialog("", 32, 166, 174, 20, PaintGallery.BPreplay15);
		title3 = new Dialog("", 13, 186, 174, 20, PaintGallery.VTC18);
		name3 = new Dialog("", 32, 206, 174, 20, PaintGallery.BPreplay15);
		title4 = new Dialog("", 13, 226, 174, 20, PaintGallery.VTC18);
		name4 = new Dialog("", 32, 246, 174, 20, PaintGallery.BPreplay15);
		
		
		// Each case resets eol, sets titles at x 13 and names indented to x 32, stepping down 20
		// per row, hooks onFinish on its last filled row and hides the unused slots.
		switch (page) {
		case 1:
			eol=false;
			title1 = new Dialog("Developed by", 13,106, 174, 20, PaintGallery.VTC18);
			name1 = new Dialog("Brightforge Studio", 32,126, 174, 20, PaintGallery.BPreplay15);
			title2 = new Dialog("Executive Producer", 13,146, 174, 20, PaintGallery.VTC18);
			name2 = new Dialog("Chris Doe Lee", 32, 166, 174, 20, PaintGallery.BPreplay15);
			title3 = new Dialog("Production Brand Manager", 13, 186, 174, 20, PaintGallery.VTC18);
			// Anonymous subclass so that finishing this last row marks the page done.
			name3 = new Dialog("Dana Porter", 32, 226, 174, 20, PaintGallery.BPreplay15){

				@Override
				public void onFinish() {
					eol=true;
					Logcat.info("masuk page1");
				}
				
			};
			
			title1.setVisible(true);
			title2.setVisible(true);
			title3.setVisible(true);
			title4.setVisible(false);
			name1.setVisible(true);
			name2.setVisible(true);
			name3.setVisible(true);
			name4.setVisible(false);
			
			break;
		case 2:
			eol=false;
			title1 = new Dialog("Producer", 13,106, 174, 20, PaintGallery.VTC18);
			name1 = new Dialog("Alex Jordano", 32,126, 174, 20, PaintGallery.BPreplay15);
			title2 = new Dialog("Character Design", 13,146, 174, 20, PaintGallery.VTC18);
			name2 = new Dialog("Alex Jordano             Sam Ortega Miller", 32,166, 174, 20, PaintGallery.BPreplay15);
			// Placed 40 below name2 instead of 20, leaving an extra row under the longer name2
			// text.
			title3 = new Dialog("Music", 13,206, 174, 20, PaintGallery.VTC18);
			name3 = new Dialog("Evan Marshall", 32, 226, 174, 20, PaintGallery.BPreplay15) {

				@Override
				public void onFinish() {
					eol=true;
					Logcat.info("masuk page2");
				}
				
			};
			
			title1.setVisible(true);
			title2.setVisible(true);
			title3.setVisible(true);
			title4.setVisible(false);
			name1.setVisible(true);
			name2.setVisible(true);
			name3.setVisible(true);
			name4.setVisible(false);
			break;
		case 3:
			eol=false;
			title1 = new Dialog("Sound FX", 13,106, 174, 20, PaintGallery.VTC18);
			name1 = new Dialog("Alex Jordano", 32,126, 174, 20, PaintGallery.BPreplay15);
			title2 = new Dialog("Art Director", 13,146, 174, 20, PaintGallery.VTC18);
			name2 = new Dialog("Sam Ortega Miller", 32,166, 174, 20, PaintGallery.BPreplay15);
			title3 = new Dialog("Lead Programmer", 13, 186, 174, 20, PaintGallery.VTC18);
			name3 = new Dialog("Felix Hartmannson", 32, 206, 174, 20, PaintGallery.BPreplay15) {

				@Override
				public void onFinish() {
					eol=true;
					Logcat.info("masuk page2");
				}
				
			};
			
			title1.setVisible(true);
			title2.setVisible(true);
			title3.setVisible(true);
			title4.setVisible(false);
			name1.setVisible(true);
			name2.setVisible(true);
			name3.setVisible(true);
			name4.setVisible(false);
			break;
		case 4:
			eol=false;
			title1 = new Dialog("Programer", 13, 106, 174, 20, PaintGallery.VTC18);
			name1 = new Dialog("Gina Brown                    Ivan Kowalski", 32, 126, 174, 20, PaintGallery.BPreplay15);
			// Starts 40 below name1 instead of 20, leaving an extra row under the longer name1
			// text.
			title2 = new Dialog("Web Programer", 13, 166, 174, 20, PaintGallery.VTC18);
			name2 = new Dialog("Jack Norwood                  Kim Fairbanks", 32, 186, 174, 20, PaintGallery.BPreplay15){

				@Override
				public void onFinish() {
					eol=true;
					Logcat.info("masuk page2");
				}
				
			};
			
			title1.setVisible(true);
			title2.setVisible(true);
			title3.setVisible(false);
			title4.setVisible(false);
			name1.setVisible(true);
			name2.setVisible(true);
			name3.setVisible(false);
			name4.setVisible(false);
			break;
		case 5:
			eol=false;
			title1 = new Dialog("Special Thanks", 13, 106, 174, 20, PaintGallery.VTC18);
			// Only row with text on this page after its title; finishing it sets both eol and eof,
			// so later touches no longer page.
			name1 = new Dialog("Leo Martinez             Mia Thornton              Nora Whitfield                Oscar Delgado", 32, 126, 174, 20, PaintGallery.BPreplay15) {

				@Override
				public void onFinish() {
					eol=true;
					eof=true;
					Logcat.info("masuk page2");
				}
				
			};
			
			title1.setVisible(true);
			title2.setVisible(false);
			title3.setVisible(false);
			title4.setVisible(false);
			name1.setVisible(true);
			name2.setVisible(false);
			name3.setVisible(false);
			name4.setVisible(false);
			break;

		// Any other page number shows the first page's text and, like page 5, also sets eof when
		// its last row finishes.
		default:
			eol=false;
			title1 = new Dialog("Developed by", 13,106, 174, 20, PaintGallery.VTC18);
			name1 = new Dialog("Brightforge Studio", 32,126, 174, 20, PaintGallery.BPreplay15);
			title2 = new Dialog("Executive Producer", 13,146, 174, 20, PaintGallery.VTC18);
			name2 = new Dialog("Chris Doe Lee", 32, 166, 174, 20, PaintGallery.BPreplay15);
			title3 = new Dialog("Production Brand Manager", 13, 186, 174, 20, PaintGallery.VTC18);
			name3 = new Dialog("Dana Porter", 32, 226, 174, 20, PaintGallery.BPreplay15){

				@Override
				public void onFinish() {
					eol=true;
					eof=true;
					Logcat.info("masuk page1");
					
				}
				
			};
			
			title1.setVisible(true);
			title2.setVisible(true);
			title3.setVisible(true);
			title4.setVisible(false);
			name1.setVisible(true);
			name2.setVisible(true);
			name3.setVisible(true);
			name4.setVisible(false);
			break;
		}
	}
}
