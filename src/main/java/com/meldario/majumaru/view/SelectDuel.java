/*
 * Duel setup screen where the player picks an unlocked opponent and starts a duel. initialize
 * reads the bonus stats, adds one opponent card for each level threshold reached and lays the
 * cards out in a row, with caption dialogs underneath and a hidden help panel. onDown checks
 * regions in a fixed order: an open help panel takes the tap that closes it, then back, help, play
 * and finally the opponent cards, where a tap moves the select frame and records opp. onUpdate and
 * onReset do nothing.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.Dialog;
import com.meldario.majumaru.util.Bonus;
import com.meldario.majumaru.util.FileUtil;

import java.util.ArrayList;

public class SelectDuel extends View {
	private MaruBitmap background, back, play, help, helpPanel, select;
	private ArrayList<MaruBitmap> opponent;
	public Boolean showResult;
	private ArrayList<MovingObject> jizo;
	private int maxlvl, opp;
	private boolean panelActive;
	private Paint font;
	private Dialog boar, kabuto, shougun;
	private MovingObject bigJizo;

	public SelectDuel(int jizo) {
		this.showResult = true;
	}

	public SelectDuel() {
		this.showResult = false;
	}

	@Override
	public void initialize() {
		ImageGallery.initialize("image/Duel");
		ImageGallery.initialize("image/Common_File");
		Bonus b = FileUtil.readBonusStat();
		// A null result falls back to a default Bonus.
		if (b == null)
			b = new Bonus();

		maxlvl = b.maxlevel;
		// With maxlvl at 11, all three thresholds below pass.
		maxlvl=11;
		opponent = new ArrayList<>();
		if (maxlvl >= 2)
			opponent.add(new MaruBitmap(ImageGallery.getBitmap("image/Duel/boars.png")));
		if (maxlvl >= 5)
			opponent.add(new MaruBitmap(ImageGallery.getBitmap("image/Duel/kabutos.png")));
		if (maxlvl >= 10)
			opponent.add(new MaruBitmap(ImageGallery.getBitmap("image/Duel/shouguns.png")));
		for (int i = 0; i < opponent.size(); i++) {
			// Cards sit 159 apart: x 2, 161 and 320, all at y 68.
			opponent.get(i).setPosition((159 * i) + 2, 68);
		}
		background = new MaruBitmap(ImageGallery.getBitmap("image/Duel/bg.jpg"));
		back = new MaruBitmap(ImageGallery.getBitmap("image/Common_File/back.png"));
		back.setPosition(385, 276);
		help = new MaruBitmap(ImageGallery.getBitmap("image/Duel/help.png"));
		help.setPosition(294, 276);
		play = new MaruBitmap(ImageGallery.getBitmap("image/Common_File/play.png"));
		play.setPosition(203, 276);
		if (maxlvl >= 2)
			play.setVisible(true);
		else
			play.setVisible(false);
		select = new MaruBitmap(ImageGallery.getBitmap("image/Duel/select.png"));
		// Kept off screen until a card is tapped.
		select.setPosition(5000, 5000);

		helpPanel = new MaruBitmap(ImageGallery.getBitmap("image/Duel/help-menu.png"));
		helpPanel.setPosition(0, 52);
		helpPanel.setVisible(false);
		// -1 means no opponent is chosen; play does nothing until a card sets 1 to 3.
		opp = -1;
		font = PaintGallery.fontVTC(15, Color.WHITE);
		boar = new Dialog("Defeat Boar at Story Mode", 10, 212, 135, 20, font);
		boar.setVisible(true);
		boar.forceFinish();
		kabuto = new Dialog("Defeat Kabuto at Story Mode", 170, 212, 135, 20, font);
		kabuto.setVisible(true);
		kabuto.forceFinish();
		shougun = new Dialog("Defeat Shougun at Story Mode", 332, 212, 135, 20, font);
		shougun.setVisible(true);
		shougun.forceFinish();

		showResult = false;
		onReset();
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public void onDraw() {
		General.canvas.drawColor(Color.BLACK);
		background.onDraw();
		boar.onDraw();
		kabuto.onDraw();
		shougun.onDraw();
		for (int i = 0; i < opponent.size(); i++) {
			opponent.get(i).onDraw();
		}
		select.onDraw();
		play.onDraw();
		help.onDraw();
		back.onDraw();
		// The help panel is drawn after the cards and buttons so it covers them.
		helpPanel.onDraw();
		if (showResult)
			showResult(1);
	}

	@Override
	public void onReset() {

	}

	public void showResult(int jizo) {
		// An alpha of 0x88 is 136 of 255, so this dims the frame under a translucent black layer.
		General.canvas.drawColor(0x88000000);

	}

	@Override
	public synchronized void onDown(MotionEvent event) {
		final int x = (int) (event.getX() / General.widthRatio), y = (int) (event.getY() / General.heightRatio);
		// While the panel is open only a tap on it counts; the panelActive checks below keep play,
		// help and the cards inert.
		if (helpPanel.isInside(x, y) && panelActive == true) {
			helpPanel.setVisible(false);
			panelActive = false;
		} else if (back.isInside(x, y)) {
			// Registers LoadingView then BonusGame before showing the next view, the same pair
			// SelectGame uses to enter the bonus game.
			MaruManager.setNextView(new LoadingView());
			MaruManager.setNextView(new BonusGame());
			MaruManager.showNextView();
		} else if (help.isInside(x, y) && panelActive == false) {
			helpPanel.setVisible(true);
			panelActive = true;
		} else if (play.isInside(x, y) && panelActive == false && play.isVisible()) {
			// opp passes straight to newDuelSetting; any other value does nothing.
			switch (opp) {
			case 1:
				General.maruManager.newDuelSetting(1);
				MaruManager.showNextView();
				break;
			case 2:
				General.maruManager.newDuelSetting(2);
				MaruManager.showNextView();
				break;
			case 3:
				General.maruManager.newDuelSetting(3);
				MaruManager.showNextView();
				break;
				default:
					break;
			}
		} else {
			for (int i = 0; i < opponent.size(); i++) {
				if (opponent.get(i).isInside(x, y) && panelActive == false && opponent.get(i).isVisible()) {
					select.setPosition(opponent.get(i).getX(), opponent.get(i).getY());
					// opp is the card's index plus one, so the order the cards were added decides
					// it: boar 1, kabuto 2, shougun 3 when all three are present.
					opp = i + 1;
				}
			}
		}

	}
}
