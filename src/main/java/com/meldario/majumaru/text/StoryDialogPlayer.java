/*
 * Shows a list of story dialogs one at a time on a scroll background with skip and next buttons,
 * and dialogCounter picks the dialog that is drawn, updated and checked for being finished. Taps
 * go through onDown: next first completes the current dialog's text, then moves to the following
 * dialog, and on the last finished dialog runs the runnable instead. The dialogs array must hold
 * at least one dialog, because every method indexes it at dialogCounter.
 */
package com.meldario.majumaru.text;

import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.layout.MaruButton;

public class StoryDialogPlayer {
	StoryDialog[] dialogs;
	Runnable runnable;
	
	int dialogCounter;
	private boolean isVisible;
	MaruBitmap scrollCerita;
	MaruButton skipButton;
	MaruButton nextButton;
	
	public StoryDialogPlayer(Runnable runnable, StoryDialog... dialogs) {
		this.dialogs = dialogs;
		this.runnable = runnable;
		
		this.dialogCounter = 0;
		
		scrollCerita = new MaruBitmap(ImageGallery.getBitmap("image/Story_Asset/scroll-cerita.png"));
		scrollCerita.setPosition(0.0F, 234.0F);
		
		MaruBitmap skip = new MaruBitmap(ImageGallery.getBitmap("image/Story_Asset/skip.png"));
		skipButton = new MaruButton(skip, skip, runnable);
		skipButton.setPosition((385 - 17), 0);
		
		MaruBitmap next = new MaruBitmap(ImageGallery.getBitmap("image/Story_Asset/next.png"));
		nextButton = new MaruButton(next, next, runnable);
		nextButton.setPosition(388, 244);

		this.isVisible = true;
	}
	
	public void onDraw() {
		if (isVisible) {
			scrollCerita.onDraw();
			dialogs[dialogCounter].onDraw();
			nextButton.onDraw();
			skipButton.onDraw();
		}
	}
	
	/**
	 * Returns false only when the tap hits neither button. With three dialogs and dialogCounter at
	 * 2 already finished, 2 + 1 >= 3, so the runnable runs and the counter stays at 2.
	 */
	public boolean onDown(int x, int y) {
		boolean isConsumed = true;
		
		if (skipButton.isInside(x, y)) {
			skipButton.action();
		} else if(nextButton.isInside(x, y)) {
			if (!dialogs[dialogCounter].isFinish) {
				dialogs[dialogCounter].forceFinish();
			} else {
				if (dialogCounter + 1 >= dialogs.length) {
					runnable.run();
				} else {
					++dialogCounter;
				}
			}
		} else {
			isConsumed = false;
		}
		
		return isConsumed;
	}

	public boolean isOnFinishADialog() {
		return dialogs[dialogCounter].isFinish ;
	}

	public int getDialogCounter() {
		return dialogCounter;
	}
	
	public void onUpdate()
	{
		dialogs[dialogCounter].onUpdate();
	}
	
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
}
