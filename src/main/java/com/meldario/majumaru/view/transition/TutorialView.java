/*
 * Runs the game's tutorial as a scripted level: a StoryDialogPlayer steps through eleven dialogs,
 * and taps on certain finished dialogs pause it and spawn scripted ninjas into three depth layers.
 * While paused, taps go to the bomb, tap-to-shoot and slash handlers, and callbacks at the end of
 * each ninja's movement chain clear pauseDialog so the dialog can continue. onUpdate advances the
 * dialog, the layers, the fire effect and short-lived hit sprites by the time elapsed since the
 * last frame, and onDraw paints them back to front with one-frame white or red flashes. When the
 * last dialog ends, finishingTouch switches to the next view exactly once.
 */
package com.meldario.majumaru.view.transition;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.component.Door;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.enemy.Enemy;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.Ninja;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.image.VolatileSprite;
import com.meldario.majumaru.level.Level;
import com.meldario.majumaru.level.Level1;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.text.StoryDialog;
import com.meldario.majumaru.text.StoryDialogPlayer;
import com.meldario.majumaru.view.StoryView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class TutorialView extends Level {
	/**
	 * Screen positions used by the scripted ninjas and doors: closed and open spots for the two
	 * doors, and the spawn points and off-screen exit points for the far, middle and near depths.
	 */
	public static final Point PINTU_KIRI_TUTUP = new Point(75, 78);
	public static final Point PINTU_KIRI_BUKA = new Point(90, 66);
	public static final Point PINTU_KANAN_TUTUP = new Point(347, 76);
	public static final Point PINTU_KANAN_BUKA = new Point(330, 67);
	public static final Point TENGAH_KANAN_CABUT = new Point(380, 110);
	public static final Point JAUH_KIRI_CABUT = new Point(160, 110);
	public static final Point JAUH_MUNCUL = new Point(200, 110);
	public static final Point TENGAH_MUNCUL = new Point(200, 110);
	public static final Point TENGAH_KIRI_CABUT = new Point(30, 110);
	public static final Point JAUH_KANAN_CABUT = new Point(270, 110);
	public static final Point DEKAT_KIRI_CABUT = new Point(-180, 100);
	public static final Point DEKAT_KANAN_CABUT = new Point(550, 100);
	public static final Point DEKAT_MUNCUL = new Point(100, 100);

	MaruBitmap background;
	MaruBitmap pohonSakura;
	Layer farLayer;
	Layer middleLayer;
	Layer nearLayer;
	boolean isFinishStartView;
	StoryView storyView;
	MaruAnimatedSprite himeSprite;
	MovingObject blackNinja;
	MovingObject fireMas;
	Door leftDoor;
	Door rightDoor;
	MovingObject leftDoorObject;
	MovingObject rightDoorObject;

	private boolean isHit;
	MaruBitmap penghalangKiri;
	MaruBitmap penghalangKanan;

	boolean firstDraw;
	ArrayList<VolatileSprite> volatiles;
	Queue<VolatileSprite> toBeRemoved;

	Thread finishingThread;
	int enemyCounter;

	boolean whiteScreen;

	Schedule schedule;
	boolean pauseDialog;
	/**
	 * Holds -1 until the first update, so the first frame sees an elapsed time of zero rather than
	 * the whole clock value.
	 */
	long lastUpdateTime = -1;
	boolean isBoomVisible;
	boolean isLagiTutorialBoom;

	MaruBitmap panahMerah;
	/**
	 * Starting x of the red arrow; onUpdate first sweeps it up from 32 to 62, after which it
	 * bounces between 52 and 62 while bomb mode is on.
	 */
	int posisiX = 32;

	boolean kanan = true;

	@Override
	public void initialize() {
		// The layers, the door objects, the sprite pool and the touch handlers below all rely on
		// state that super.initialize and this method set up, so this must run before any update,
		// draw or touch.
		super.initialize();

		storyView = new StoryView();
		storyView.initialize();

		blackNinja = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("common/black.gif"), 2, 7, 1));
		blackNinja.setFrame(4);
		blackNinja.setVisible(false);

		himeSprite = new MaruAnimatedSprite(
				ImageGallery.getBitmap("image/story/hime.png"), 1, 2);
		himeSprite.setPosition(320, 2);
		himeSprite.setVisible(false);

		this.background = new MaruBitmap(
				ImageGallery.getBitmap("level/01/01.gif"));
		this.pohonSakura = new MaruBitmap(
				ImageGallery.getBitmap("level/01/latar-belakang.png"));

		panahMerah = new MaruBitmap(ImageGallery.getBitmap("level/01/panah.png"));
		panahMerah.setScale(0.4f);

		panahMerah.setPosition(52, 270);
		leftDoorObject = new MovingObject(
				new MaruAnimatedSprite(ImageGallery
						.getBitmap("level/01/pintu-kiri.gif"), 1, 1));
		rightDoorObject = new MovingObject(
				new MaruAnimatedSprite(ImageGallery
						.getBitmap("level/01/pintu-kanan.gif"), 1, 1));

		this.leftDoorObject.setClickable(false);
		leftDoorObject.setPosition(Level1.PINTU_KIRI_TUTUP);
		this.rightDoorObject.setClickable(false);
		rightDoorObject.setPosition(Level1.PINTU_KANAN_TUTUP);
		this.penghalangKiri = new MaruBitmap(
				ImageGallery.getBitmap("level/01/penghalang-kiri.gif"));
		this.penghalangKanan = new MaruBitmap(
				ImageGallery.getBitmap("level/01/penghalang-kanan.gif"));
		this.pohonSakura.setPosition(180, 80);
		this.penghalangKiri.setPosition(0, 0);
		this.penghalangKanan.setPosition(380, 0);
		this.farLayer = new Layer();
		this.middleLayer = new Layer();
		this.nearLayer = new Layer();
		this.leftDoor = new Door(leftDoorObject, farLayer, PINTU_KIRI_BUKA,
				PINTU_KIRI_TUTUP, 500);
		this.leftDoor.onReset();

		this.rightDoor = new Door(rightDoorObject, farLayer, PINTU_KANAN_BUKA,
				PINTU_KANAN_TUTUP, 500);
		this.rightDoor.onReset();

		fireMas = new MovingObject(new MaruAnimatedSprite(
				ImageGallery.getBitmap("common/api2.png"), 5, 6, 3));
		fireMas.setPosition(90, 40);
		fireMas.setVisible(false);
		
		// Loads the player's images, including the bomb sprite that onDraw shows while
		// isBoomVisible is set.
		General.player.loadImages();

		volatiles = new ArrayList<VolatileSprite>();
		toBeRemoved = new LinkedList<VolatileSprite>();

		// Dialogs 1 to 11 play in order. Each callback except the first calls beginDialog to hide
		// the princess sprite. Dialogs 7 and 10 also switch on bomb mode, which makes taps throw
		// the bomb instead of shooting and makes slashes do nothing.
		StoryDialog dialog1 = new StoryDialog("Tutorial mode", "Tap the Kunai to play the tutorial, tap \"skip\" to pass the tutorial", null);

		StoryDialog dialog2 = new StoryDialog("Kunoichi",
				"The Princess is been kidnap by the bad Ninja!", new Runnable() {
					@Override
					public void run() {
						beginDialog();
						storyView.showKunoichiLeft(7);
					}
				});

		StoryDialog dialog3 = new StoryDialog("Kunoichi",
				"We have to help her Majumaru!!", new Runnable() {
					@Override
					public void run() {
						beginDialog();
						storyView.showKunoichiLeft(7);
					}
				});

		StoryDialog dialog4 = new StoryDialog("Kunoichi",
				"Tap the bad Ninja to throw your Shuriken and your Kunai when they are out of reach!", new Runnable() {
					@Override
					public void run() {
						beginDialog();
						storyView.showKunoichiLeft(7);
					}
				});

		StoryDialog dialog5 = new StoryDialog("Kunoichi",
				"Slash the Bad when they close by! Try it now!", new Runnable() {
					@Override
					public void run() {
						beginDialog();
						storyView.showKunoichiLeft(7);
					}
				});

		StoryDialog dialog6 = new StoryDialog("Kunoichi",
				"Watch out! Hit them before they hit you", new Runnable() {
					@Override
					public void run() {
						beginDialog();
						storyView.showKunoichiLeft(7);
					}
				});

		StoryDialog dialog7 = new StoryDialog("Kunoichi",
				"Every Ninja has slow attack and fast attacks. It all depends on their color.", new Runnable() {
					@Override
					public void run() {
						beginDialog();
						storyView.showKunoichiLeft(7);
						isLagiTutorialBoom = true;
					}
				});

		StoryDialog dialog8 = new StoryDialog("Kunoichi",
				"oh No…. there’s too many of them~!", new Runnable() {
					@Override
					public void run() {
						beginDialog();
						storyView.showKunoichiLeft(7);
					}
				});

		StoryDialog dialog9 = new StoryDialog("Majumaru",
				"... I must use the ninja skill", new Runnable() {
					@Override
					public void run() {
						beginDialog();
						storyView.showMajumaruSpeak(2);
					}
				});

		StoryDialog dialog10 = new StoryDialog("Tutorial mode",
				"Congratulation, you've finish your training", new Runnable() {
					@Override
					public void run() {
						beginDialog();
						isLagiTutorialBoom = true;
					}
				});

		StoryDialog dialog11 = new StoryDialog("Tutorial mode",
				"Show your truly Ninja's skills from now on !", new Runnable() {
					@Override
					public void run() {
						beginDialog();
					}
				});

		((StoryView) this.storyView).dialogPlayer = new StoryDialogPlayer(
				new Runnable() {
					@Override
					public void run() {
						finishingTouch();
					}

				}, dialog1, dialog2, dialog3, dialog4, dialog5, dialog6,
				dialog7, dialog8, dialog9, dialog10, dialog11);
	}

	@Override
	public void onDraw() {
		// Paints from back to front: trees, far layer, doors, the background image, shadows and
		// the middle layer, the barriers, then the near layer, so nearer objects cover farther
		// ones.
		General.canvas.drawColor(Color.BLACK);
		this.pohonSakura.onDraw();
		this.farLayer.onDraw();

		this.leftDoorObject.onDraw();
		this.rightDoorObject.onDraw();
		this.background.onDraw();

		// shadowLayer
		this.drawShadow(middleLayer);

		this.middleLayer.onDraw();
		this.penghalangKiri.onDraw();
		this.penghalangKanan.onDraw();
		this.nearLayer.onDraw();

		// The white and red flags each cover the scene for a single frame and are cleared once
		// drawn; boom sets the white one and a near ninja's melee hit sets the red one.
		if (whiteScreen) {
			General.canvas.drawColor(Color.WHITE);
			whiteScreen = false;
		}
		if (isHit) {
			if (General.isVibrate)
				General.vibrator.vibrate(100);
			General.canvas.drawColor(Color.RED);
			isHit = false;
		}
		this.fireMas.onDraw();

		// The lock is needed because touch threads add hit sprites while the update loop removes
		// finished ones.
		synchronized (volatiles) {
			for (int i = 0; i < volatiles.size(); i++) {
				volatiles.get(i).onDraw();
			}
		}
		if(isBoomVisible){
			General.player.boom.onDraw();
			this.panahMerah.onDraw();
		}
		if (firstDraw) {
			firstDraw = false;
		}
		this.himeSprite.onDraw();
		this.blackNinja.onDraw();

		// Drawn last so the dialog box sits on top of the scene; while a scripted fight is running
		// it is not drawn at all.
		if (!pauseDialog) {
			((StoryView) this.storyView).dialogPlayer.onDraw();
			this.storyView.onDraw();
		}

	}

	/**
	 * Called from each dialog's start callback, so the princess sprite shown by showHime never
	 * carries over into the next dialog.
	 */
	public void beginDialog() {
		storyView.beginDialog();
		himeSprite.setVisible(false);
	}

	public void showHime(int frameNumber) {
		himeSprite.setFrame(frameNumber);
		himeSprite.setVisible(true);
	}

	/**
	 * The dialog player calls this when its last dialog is done; the flag and the method lock make
	 * sure showNextView runs only once, even if the callback fires again or overlaps.
	 */
	private synchronized void finishingTouch() {
		if (!isFinishStartView) {
			MaruManager.showNextView();
			this.isFinishStartView = true;
			Logcat.debug("isFinishStartView = true");
		}
	}

	@Override
	public void onUpdate() {
		// Elapsed time example: the last update at 1000 and the current time at 1016 give selisih
		// = 16, which each hit sprite uses to age toward its lifetime.
		long currentTime = General.currentTimeMillis;
		if (lastUpdateTime == -1)
			lastUpdateTime = currentTime;

		long selisih = currentTime - lastUpdateTime;
		lastUpdateTime = General.currentTimeMillis;

		if (!isFinishStartView) {

			// While a scripted fight is running the dialog stays frozen; the spawner callbacks
			// resume it by clearing pauseDialog.
			if (!this.pauseDialog)
				((StoryView) this.storyView).dialogPlayer.onUpdate();

			this.blackNinja.onUpdate();

			this.farLayer.onUpdate();
			this.middleLayer.onUpdate();
			this.nearLayer.onUpdate();

			fireMas.onUpdate();

			// Finished sprites are queued first and removed after the loop, so removing them does
			// not shift the indexes the loop is still walking.
			synchronized (volatiles) {
				for (int i = 0; i < volatiles.size(); i++) {
					VolatileSprite vs = volatiles.get(i);
					vs.onUpdate(selisih);
					if (vs.isFinish())
						toBeRemoved.add(vs);
				}

				while (!toBeRemoved.isEmpty())
					volatiles.remove(toBeRemoved.poll());
			}

			// Moves the bomb arrow one pixel per update to draw attention to the bomb; the
			// direction flips at 62 and at 52.
			if (isLagiTutorialBoom) {
				if (kanan) {
					this.panahMerah.setPosition(++posisiX, this.panahMerah.getY());
					if (posisiX >= 62)
						kanan = false;
				} else {
					this.panahMerah.setPosition(--posisiX, this.panahMerah.getY());
					if (posisiX <= 52) {
						kanan = true;
					}
				}
			}

		}
	}

	@Override
	public void onReset() {
		// Re-arms the single-shot guard in finishingTouch so a restarted tutorial can leave again.
		this.isFinishStartView = false;
		firstDraw = true;
	}

	@Override
	public void onDown(MotionEvent event) {

		// Turns screen pixels into game coordinates; for example, with widthRatio 2.0 a touch at x
		// = 400 becomes x = 200.
		int x = (int) (event.getX() / General.widthRatio);
		int y = (int) (event.getY() / General.heightRatio);

		// A tap on a finished dialog at counter 3, 4, 6 or 8 is first passed to the dialog player
		// so it moves on, then the dialog is paused and the matching fight starts. Any other tap
		// only goes to the dialog player.
		if (!pauseDialog) {
			if (((StoryView) this.storyView).dialogPlayer.isOnFinishADialog()
					&& ((StoryView) this.storyView).dialogPlayer
							.getDialogCounter() == 3) {
				((StoryView) this.storyView).dialogPlayer.onDown(x, y);
				pauseDialog = true;
				// Counter 3: one black ninja comes out of the left door; when its chain ends it is
				// replaced by a far ninja.
				showEnemyDoor();
			} else if (((StoryView) this.storyView).dialogPlayer
					.isOnFinishADialog()
					&& ((StoryView) this.storyView).dialogPlayer
							.getDialogCounter() == 4) {
				((StoryView) this.storyView).dialogPlayer.onDown(x, y);
				pauseDialog = true;
				// Counter 4: a slow near ninja walks in, then a fast blue one that strikes the
				// player.
				showNear();
			} else if (((StoryView) this.storyView).dialogPlayer
					.isOnFinishADialog()
					&& ((StoryView) this.storyView).dialogPlayer
							.getDialogCounter() == 6) {
				((StoryView) this.storyView).dialogPlayer.onDown(x, y);
				pauseDialog = true;
				// Counter 6: five ninjas at once. Their idle-end callbacks add 1, 2, 1, 1 and 1 to
				// enemyCounter and their removal callbacks add 1, 1, 2, 1 and 1. The first time
				// the total reaches 5 the dialog resumes, and the removal callbacks also hide the
				// bomb.
				this.showNear2();
				this.showNearJump2();
				this.showNearUp2();
				this.showEnemyDoor2();
				this.showFar2();
			} else if (((StoryView) this.storyView).dialogPlayer
					.isOnFinishADialog()
					&& ((StoryView) this.storyView).dialogPlayer
					.getDialogCounter() == 8) {
				((StoryView) this.storyView).dialogPlayer.onDown(x, y);
				pauseDialog = true;
				// Counter 8: nothing new is spawned. The counter is reset and the bomb is shown,
				// so only the removal callbacks of the ninjas spawned at counter 6, which are
				// still counting, can clear the pause.
				enemyCounter = 0;
				isBoomVisible = true;
			} else if (((StoryView) this.storyView).dialogPlayer.onDown(x, y)) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

				}
			}
		} else {
			// Paused taps are handled on a new thread. The bomb is tried first over all three
			// layers; in bomb mode a missed bomb does nothing more, and otherwise the tap is a
			// shot at the middle layer, then at the far layer if nothing there was hit.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (onDown(x, y, nearLayer, middleLayer, farLayer)) {

					} else if (isLagiTutorialBoom) {
						
					} else if (handleShot(x, y, middleLayer)) {

					} else if (handleShot(x, y, farLayer)) {

					}
				}
			});
			thread.start();
		}
	}

	public void showEnemyDoor() {

		// The sprite is built directly instead of taken from animatedPool, and this chain never
		// gives it back.
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery
				.getBitmap("common/black.gif"), 2, 7, 1);

		mas.setScale(0.3f);
		mas.setUseRectangleAreaOnly(true);

		Point post1 = new Point(130, 110);
		Point dari = new Point(0, 110);

		final Ninja ninja = new Ninja(mas, 1);
		// Script for this ninja: open the left door, appear, walk from x 0 to x 130 in 500, wait a
		// very long idle, then leave and hand over to showFar.
		ninja.openDoor(this.leftDoor).blank(new Runnable() {
			@Override
			public void run() {
				ninja.setVisible(true);
			}
		}).move(dari, post1, 500, false).idle(10000000, false)
				.blank(new Runnable() {
					@Override
					public void run() {
						middleLayer.remove(ninja);
						showFar();
					}
				});
		ninja.setPosition(dari);
		// The ninja stays hidden until the door has opened and the first blank step makes it
		// visible.
		ninja.setVisible(false);
		this.middleLayer.add(ninja);
	}

	@Override
	public boolean onDown(final int x, final int y, final Layer... layers) {
		// Works only in bomb mode and only when the player's doBoom accepts the tap; it returns
		// true so the caller stops handling the tap.
		if (isLagiTutorialBoom) {
			if (General.player.doBoom(x, y)) {
				fireMas.setVisible(true);
				fireMas.animate(100, 0, 27, new Runnable() {
					@Override
					public void run() {
						fireMas.setVisible(false);
					}
				});

				// Dropping any pending modifiers before adding new ones means a second bomb
				// restarts the sequence instead of stacking on the first.
				fireMas.clearModifiers();
				// The chain calls boom at the start and end of three 100 pulses and at the start
				// of a fourth, with 500 waits between them: seven boom calls in all, each dealing
				// 5 damage to every living enemy.
				fireMas.addModifier(new IdleModifier(100) {
					@Override
					public void onStart() {
						boom(layers);
					}

					@Override
					public void onFinish() {
						boom(layers);
					}
				}).addModifier(new IdleModifier(500)).addModifier(new IdleModifier(100) {
					@Override
					public void onStart() {
						boom(layers);
					}

					@Override
					public void onFinish() {
						boom(layers);
					}
				}).addModifier(new IdleModifier(500)).addModifier(new IdleModifier(100) {
					@Override
					public void onStart() {
						boom(layers);
					}

					@Override
					public void onFinish() {
						boom(layers);
					}
				}).addModifier(new IdleModifier(500)).addModifier(new IdleModifier(100) {
					@Override
					public void onStart() {
						boom(layers);
					}
				});
				return true;
			}
		}
		return false;
	}

	@Override
	protected void boom(Layer[] layers) {
		// Hits every living Enemy in all the given layers regardless of where it stands; objects
		// that are not Enemy are skipped.
		for (int i = 0; i < layers.length; i++) {
			for (int j = 0; j < layers[i].size(); j++) {
				MovingObject people = layers[i].get(j);
				if (people instanceof Enemy) {
					Enemy enemy = (Enemy) people;
					if (enemy.isAlive()) {
						enemy.hit(5);
					}
				}
			}
		}
		// Makes onDraw flash the next frame white.
		whiteScreen = true;
	}

	@Override
	public boolean handleShot(int x, int y, Layer layer) {
		// A shot is a click that deals 1 damage, which is the only damage value that spawns a hit
		// sprite.
		return handleClick(x, y, layer, 1);
	}

	@Override
	public boolean handleClick(int x, int y, Layer layer, int damage) {
		synchronized (layer) {
			// Walks from the last-added object backward so the one drawn on top takes the tap
			// first.
			for (int i = layer.size() - 1; i >= 0; i--) {
				MovingObject people = layer.get(i);
				if (people instanceof Enemy) {
					// Any click on an enemy, alive or not, returns true and so consumes the tap,
					// even when no damage is dealt.
					if (people.isClicked(x, y)) {
						Enemy enemy = (Enemy) people;
						if (enemy.isAlive()) {
							enemy.hit(damage);
							if (damage == 1) {
								MaruBitmap bitmap;
								// Enemies scaled to 0.25 or less are far away and get the far hit
								// image; the far spawns use 0.2.
								if (enemy.getScale() <= 0.25) {
									bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/hit-jauh.png"));
								} else {
									bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/hit2.png"));
								}
								VolatileSprite vos = new VolatileSprite(bitmap, 1000);
								// Centers the hit image on the enemy. For example, an enemy at x
								// 100 and 60 wide with a 40-wide image gives 100 + 30 - 20 = 110.
								float x2 = enemy.getX() + enemy.mas.getWidth() / 2f- bitmap.getWidth() / 2;
								float y2 = enemy.getY() + enemy.mas.getHeight() / 2f - bitmap.getHeight() / 2;
								vos.setPosition(x2, y2);
								addVotatileSprite(vos);
							}
						}
						return true;
					}
				}
			}
			return false;
		}
	}

	public void showFar() {

		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery
				.getBitmap("common/black.gif"), 2, 7, 1);

		mas.setScale(0.2f);
		mas.setUseRectangleAreaOnly(true);

		// Walks from the far-right exit point (270,110) to (210,110); when its chain ends the
		// ninja is removed and the dialog resumes.
		Point post1 = new Point(210, 110);
		Point dari = JAUH_KANAN_CABUT;

		final Ninja ninja = new Ninja(mas, 1);
		ninja.move(dari, post1, 500, true).idle(10000000, true)
				.blank(new Runnable() {
					@Override
					public void run() {
						farLayer.remove(ninja);
						pauseDialog = false;
					}
				});
		this.farLayer.add(ninja);
	}

	@Override
	public void addVotatileSprite(final VolatileSprite vs) {
		// The lock matches the locked loops in onDraw and onUpdate, since this is called from
		// touch threads.
		synchronized (volatiles) {
			volatiles.add(vs);
		}
	}

	public void showNearRightFast() {
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery
				.getBitmap("common/blue.gif"), 2, 7, 1);
		mas.setScale(1f);
		// Enters from x 550, off the right edge, and reaches x 160 in 300, which is faster than
		// the other scripted ninjas' 500.
		Point post1 = new Point(160, 100);
		Point dari = new Point(550, 100);

		final Ninja ninja = new Ninja(mas, 1);
		ninja.move(dari, post1, 300, true).blink(200, true)
				.addModifier(new IdleModifier(500) {
					@Override
					public void onStart() {
						hitMeleeSprite(ninja.mas, true);
						isHit = true;
						SoundGallery.playSound(SoundGallery.ninjaAttack);
						ninja.mas.setFrame(4);
					}

					@Override
					public void onFinish() {
						pauseDialog = false;
					}

					@Override
					public String getName() {
						return "Ninja.hitMelee";
					}
				});
		// Clears the pause a second time and removes this ninja once its whole chain is done.
		ninja.blank(new Runnable() {
					@Override
					public void run() {
						pauseDialog = false;
						nearLayer.remove(ninja);
					}
				});
		ninja.setPosition(dari);
		nearLayer.add(ninja);
	}

	public void hitMeleeSprite(final MaruAnimatedSprite mas, final boolean isFacingLeft) {

		MaruBitmap bitmap;
		// Facing left picks the normal slash image and facing right picks the mirrored one; either
		// is centered on the sprite the same way as the hit images.
		if (isFacingLeft) {
			bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/bacok.png"));
		} else {
			bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/bacok-kebalik.png"));
		}
		VolatileSprite vos = new VolatileSprite(bitmap, 1000);
		float x = mas.getX() + mas.getWidth() / 2f - bitmap.getWidth() / 2;
		float y = mas.getY() + mas.getHeight() / 2f - bitmap.getHeight() / 2;
		vos.setPosition(x, y);
		addVotatileSprite(vos);
	}

	public void showNear() {
		MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery
				.getBitmap("common/black.gif"), 2, 7, 1);
		mas.setScale(1f);
		Point post1 = new Point(80, 100);
		// Enters from x -180, off the left edge, walks to x 80, and after its long idle hands over
		// to the fast blue ninja coming from the right.
		Point dari = DEKAT_KIRI_CABUT;

		final Ninja ninja = new Ninja(mas, 1);

		ninja.move(dari, post1, 500, false).idle(1000000, false)
				.blank(new Runnable() {
					@Override
					public void run() {
						showNearRightFast();
						nearLayer.remove(ninja);
					}
				});
		ninja.setPosition(dari);
		nearLayer.add(ninja);

	}

	@Override
	protected void drawShadow(Layer layer) {
		// Only objects that have a shadow get one: an oval as wide as the sprite covering the
		// bottom tenth of its rectangle. For example, a rect from top 0 to bottom 100 gives an
		// oval from 90 to 100.
		ArrayList<MovingObject> moving = layer.getMovingObjects();
		for (MovingObject move : moving) {
			if (move.isHasShadow()) {

				float height = move.mas.getHeight();
				float width = move.mas.getWidth();

				RectF spriteDestRect = new RectF(move.mas.getDestRect());

				RectF oval = new RectF();
				oval.left = spriteDestRect.left;
				oval.right = spriteDestRect.right;
				oval.top = spriteDestRect.top + 9 * height / 10;
				oval.bottom = spriteDestRect.bottom;
				General.canvas.drawOval(oval, PaintGallery.shadowPaint);
			}
		}
	}

	@Override
	public void onSlash(ArrayList<Point> points) {
		// Slashes are ignored in bomb mode; otherwise each point of the gesture is tested only
		// against the near layer, so middle and far ninjas must be shot.
		if (!isLagiTutorialBoom) {
			for (int i = 0; i < points.size(); i++) {
				handleSlash(points.get(i), nearLayer);
			}
		}
	}

	@Override
	public void setAfterSmashed(boolean isAfterSmashed) {

	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onStart() {
		// Limits enemies in this level to a maximum life of 2, which the inherited enemy code
		// reads.
		this.isAlreadyStart = true;
		ENEMY_LIFE_MAX = 2;
	}

	public void showNear2() {

		// prepareVariable sets up kind, which selects the pooled sprite; each of these spawners
		// gives the sprite back to animatedPool in its removal callback.
		this.prepareVariable(null, null, null, 100);
		MaruAnimatedSprite mas = this.animatedPool.getNewAnimated(kind);
		mas.setScale(1f);

		// A coin flip picks the entry side, and the negated flag is passed to each movement step
		// so the ninja is set up for the side it came from.
		boolean masukDariKiri = this.randomNumber.nextBoolean();
		boolean keluarKeKiri = this.randomNumber.nextBoolean();

		Point post1 = toleranX(DEKAT_MUNCUL, 100);
		Point dari;

		if (masukDariKiri) {
			dari = DEKAT_KIRI_CABUT;
		} else {
			dari = DEKAT_KANAN_CABUT;
		}

		Point post2;
		if (keluarKeKiri) {
			post2 = DEKAT_KIRI_CABUT;
		} else {
			post2 = DEKAT_KANAN_CABUT;
		}

		final Ninja ninja = new Ninja(mas);

		// Walk in for 500, idle for 500 and count one, blink for a very long time, then give the
		// sprite back, leave the layer and count again.
		ninja.move(dari, post1, 500, !masukDariKiri).idle(500, !masukDariKiri)
				.blank(new Runnable() {
					@Override
					public void run() {
						enemyCounter++;
						if (enemyCounter >= 5) {
							pauseDialog = false;
						}
					}
				}).blink(1000000, !masukDariKiri).blank(new Runnable() {
					@Override
					public void run() {

						animatedPool.recycleOldAnimated(ninja.mas);
						nearLayer.remove(ninja);
						enemyCounter++;
						if (enemyCounter >= 5) {
							pauseDialog = false;
							isBoomVisible = false;
						}
					}
				});
		nearLayer.add(ninja);
	}

	public void showNearJump2() {
		this.prepareVariable(null, null, null, 100);
		MaruAnimatedSprite mas = this.animatedPool.getNewAnimated(kind);
		mas.setScale(1f);

		boolean masukDariKiri = this.randomNumber.nextBoolean();
		boolean keluarKeKiri = this.randomNumber.nextBoolean();

		Point post1 = toleranX(DEKAT_MUNCUL, 100);
		Point dari;

		if (masukDariKiri) {
			// Starts 400 further out than the normal exit point, at x -580 or x 950, so the jump
			// arc begins well off-screen.
			dari = new Point(DEKAT_KIRI_CABUT.x - 400, DEKAT_KIRI_CABUT.y);
		} else {
			dari = new Point(DEKAT_KANAN_CABUT.x + 400, DEKAT_KANAN_CABUT.y);
		}

		Point post2;
		if (keluarKeKiri) {
			post2 = DEKAT_KIRI_CABUT;
		} else {
			post2 = DEKAT_KANAN_CABUT;
		}

		final Ninja ninja = new Ninja(mas);

		// Jumps to the landing point over 2000 with a height value of -600, then idles. This one
		// counts two at the end of its idle and one on removal.
		ninja.jump(dari, post1, -600, 2000, !masukDariKiri).idle(500,
				!masukDariKiri).blank(new Runnable() {
					@Override
					public void run() {
						enemyCounter++;
						enemyCounter++;
						if (enemyCounter >= 5) {
							pauseDialog = false;
						}
					}
				}).blink(1000000, !masukDariKiri).blank(new Runnable() {
					@Override
					public void run() {

						animatedPool.recycleOldAnimated(ninja.mas);
						nearLayer.remove(ninja);
						enemyCounter++;
						if (enemyCounter >= 5) {
							pauseDialog = false;
							isBoomVisible = false;
						}
					}
				});
		nearLayer.add(ninja);
	}

	public void showNearUp2() {
		prepareVariable(null, null, null, 100);
		MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
		mas.setScale(1f);

		boolean masukDariKiri = randomNumber.nextBoolean();
		boolean keluarKeKiri = randomNumber.nextBoolean();

		// Starts at y 500, below the visible field, and moves straight up to y 100 at the same x.
		// This one counts one at the end of its idle and two on removal.
		Point dari = this.toleranX(new Point(120, 500), 100);
		Point post1 = new Point(dari.x, 100);
		Point post2;
		if (keluarKeKiri) {
			post2 = DEKAT_KIRI_CABUT;
		} else {
			post2 = DEKAT_KANAN_CABUT;
		}

		final Ninja people = new Ninja(mas);

		people.fall(dari, post1, 500, !masukDariKiri).idle(500,
				!masukDariKiri).blank(new Runnable() {
					@Override
					public void run() {
						enemyCounter++;
						if (enemyCounter >= 5) {
							pauseDialog = false;
						}
					}
				}).blink(1000000, !masukDariKiri).blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(people.mas);
						nearLayer.remove(people);
						enemyCounter++;
						enemyCounter++;
						if (enemyCounter >= 5) {
							pauseDialog = false;
							isBoomVisible = false;
						}
					}
				});
		nearLayer.add(people);
	}

	public void showEnemyDoor2() {
		this.prepareVariable(null, null, null, 100);
		MaruAnimatedSprite mas = this.animatedPool.getNewAnimated(kind);
		// Scale 0.3 matches the middle-depth ninja from showEnemyDoor, and the rectangle-only
		// setting uses the whole rectangle as the tap target.
		mas.setScale(0.3f);
		mas.setUseRectangleAreaOnly(true);

		boolean masukDariKiri = this.randomNumber.nextBoolean();
		boolean keluarKeKiri = this.randomNumber.nextBoolean();

		Point post1 = this.toleranX(TENGAH_MUNCUL, 100);
		Point dari;

		if (masukDariKiri) {
			dari = TENGAH_KIRI_CABUT;
		} else {
			dari = TENGAH_KANAN_CABUT;
		}

		Point post2;
		if (keluarKeKiri) {
			post2 = TENGAH_KIRI_CABUT;
		} else {
			post2 = TENGAH_KANAN_CABUT;
		}

		final Ninja ninja = new Ninja(mas);

		// Opens the door on the side the ninja enters from before it walks to the middle spawn
		// point.
		ninja.openDoor(masukDariKiri ? leftDoor : rightDoor).move(dari, post1,
				500, !masukDariKiri).idle(500, !masukDariKiri).blank(
				new Runnable() {
					@Override
					public void run() {
						enemyCounter++;
						if (enemyCounter >= 5) {
							pauseDialog = false;
						}
					}
				}).blink(1000000, !masukDariKiri).blank(new Runnable() {
					@Override
					public void run() {
						animatedPool.recycleOldAnimated(ninja.mas);
						middleLayer.remove(ninja);
						enemyCounter++;
						if (enemyCounter >= 5) {
							pauseDialog = false;
							isBoomVisible = false;
						}
					}
				});
		middleLayer.add(ninja);
	}

	public void showFar2() {
		this.prepareVariable(null, null, null, 100);
		MaruAnimatedSprite mas = this.animatedPool.getNewAnimated(kind);
		// Far ninjas are the smallest at 0.2, below the 0.25 cut-off that picks the far hit image
		// in handleClick.
		mas.setScale(0.2f);
		mas.setUseRectangleAreaOnly(true);

		boolean masukDariKiri = this.randomNumber.nextBoolean();
		boolean keluarKeKiri = this.randomNumber.nextBoolean();

		// The smaller tolerance of 20, against 100 for the nearer spawners, keeps the far ninja
		// close to its spawn point.
		Point post1 = this.toleranX(JAUH_MUNCUL, 20);
		Point dari;

		if (masukDariKiri) {
			dari = JAUH_KIRI_CABUT;
		} else {
			dari = JAUH_KANAN_CABUT;
		}

		Point post2;
		if (keluarKeKiri) {
			post2 = JAUH_KIRI_CABUT;
		} else {
			post2 = JAUH_KANAN_CABUT;
		}

		final Ninja ninja = new Ninja(mas);

		ninja.move(dari, post1, 500, !masukDariKiri).idle(500, !masukDariKiri)
				.blank(new Runnable() {
					@Override
					public void run() {
						enemyCounter++;
						if (enemyCounter >= 5) {
							pauseDialog = false;
						}
					}
				}).blink(1000000, !masukDariKiri).blank(new Runnable() {
					@Override
					public void run() {

						animatedPool.recycleOldAnimated(ninja.mas);

						farLayer.remove(ninja);
						enemyCounter++;
						if (enemyCounter >= 5) {
							pauseDialog = false;
							isBoomVisible = false;
						}
					}
				});
		farLayer.add(ninja);
	}
}
