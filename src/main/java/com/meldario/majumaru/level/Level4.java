/*
 * Runs one stage: initialize builds the bitmaps, the layers and a Schedule, then calls onReset,
 * and onStart registers the enemy waves on that Schedule. Each frame, onUpdate advances the
 * schedule and the layers, and onDraw paints the scenery and layers in a fixed order. Each show
 * method takes a sprite from animatedPool, wraps it in a Ninja with a scripted path, and adds it
 * to one layer. The last step of every path returns the sprite to the pool and removes the Ninja
 * from that same layer. Touches are mapped to level coordinates and handled on a separate thread,
 * while slashes only reach nearLayer.
 */
package com.meldario.majumaru.level;

import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.Ninja;
import com.meldario.majumaru.enemy.boss.Boss04;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.layout.Title;

import java.util.ArrayList;

public class Level4 extends Level {
    MaruBitmap atapKuil;
    public Layer updateLayer;
    MaruBitmap batuBatuan;
    MaruBitmap padangRumput;
    Layer belakangPadangRumput;
    MaruBitmap background;
    public Layer greenFieldLayer;
    public Layer langitLayer;
    public Layer farRightLayer;
    public Layer nearLayer;

    /**
     * Created in initialize and cleared in onReset. setupWaves fills it with spawn runnables,
     * patterns and timed events, and onDraw copies its current time into time.
     */
    public Schedule schedule;

    public static final Point PINTU_KIRI_TUTUP = new Point(22, 90);
    public static final Point PINTU_KIRI_BUKA = new Point(0, 97);

    public static final Point PINTU_KANAN_TUTUP = new Point(68, 107);
    public static final Point PINTU_KANAN_BUKA = new Point(87, 102);

    public static final Point TENGAH_KIRI_CABUT = new Point(43, 145);
    public static final Point TENGAH_MUNCUL_DARI_KIRI = new Point(120, 145);

    /**
     * The spawn methods use each CABUT point as the start or exit of a path and the MUNCUL point
     * as the place where the enemy stops to attack. For example, the lake enemy goes from (388,
     * 220) up to (388, 140) and back.
     */
    public static final Point BELAKANG_SEMAK_CABUT = new Point(265, 170);
    public static final Point BELAKANG_SEMAK_MUNCUL_KIRI = new Point(215, 123);
    public static final Point BELAKANG_SEMAK_MUNCUL_KANAN = new Point(285, 128);

    public static final Point BELAKANG_RUMAH_CABUT = new Point(0, 132);
    public static final Point BELAKANG_RUMAH_MUNCUL = new Point(60, 132);

    public static final Point DALAM_DANAU_CABUT = new Point(388, 220);
    public static final Point DALAM_DANAU_MUNCUL = new Point(388, 140);

    public static final Point DEKAT_KIRI_CABUT = new Point(-180, 100);
    public static final Point DEKAT_KANAN_CABUT = new Point(550, 100);
    public static final Point DEKAT_MUNCUL = new Point(90, 100);

    public static final Point GREEN_FIELD_KIRI_CABUT = new Point(-180, 170);
    public static final Point GREEN_FIELD_KANAN_CABUT = new Point(550, 140);
    public static final Point GREEN_FIELD_KIRI_TERBANG_CABUT = new Point(-180, -1000);
    public static final Point GREEN_FIELD_KANAN_TERBANG_CABUT = new Point(550, -1000);
    public static final Point GREEN_FIELD_MUNCUL = new Point(90, 200);

    /**
     * isCoba is stored in isCobaMode, which decides in setupWaves whether the long timeline or the
     * short one is registered.
     */
    public Level4(boolean isCoba) {
        super();

        isCobaMode = isCoba;
    }

    @Override
    public void initialize() {
        super.initialize();

        background = new MaruBitmap(ImageGallery.getBitmap("level/04/bg.gif"));

        batuBatuan = new MaruBitmap(ImageGallery.getBitmap("level/04/batu2.gif"));
        atapKuil = new MaruBitmap(ImageGallery.getBitmap("level/04/gedung.gif"));

        // The temple roof is shrunk to 0.9 of its size and placed at (90, 90). The rocks are
        // placed at (347, 221), and the grass is placed at (0, 17) below them.
        atapKuil.setScale(0.9F);

        atapKuil.setPosition(90f, 90f);
        batuBatuan.setPosition(347f, 221f);

        padangRumput = new MaruBitmap(ImageGallery.getBitmap("level/04/rumput.gif"));

        belakangPadangRumput = new Layer();

        greenFieldLayer = new Layer();

        nearLayer = new Layer();

        langitLayer = new Layer();
        farRightLayer = new Layer();

        updateLayer = new Layer();

        background.setPosition(0f, 0f);
        padangRumput.setPosition(0f, 17f);

        schedule = new Schedule();

        // Must stay last: onReset calls onReset on every layer and on schedule, so all of them
        // have to exist first.
        onReset();
    }

    @Override
    public void onDraw() {
        // While paused, none of the level's own scenery is painted, but super.onDraw below still
        // runs.
        if (!isPaused) {
            // background
            background.onDraw();

            // Paint order sets the stacking: the background, farRightLayer, the roof and
            // langitLayer go first, then the enemies behind the grass, the grass and rocks, the
            // field and finally the near enemies on top.
            farRightLayer.onDraw();

            atapKuil.onDraw();

            langitLayer.onDraw();

            belakangPadangRumput.onDraw();

            // padang rumput
            padangRumput.onDraw();

            batuBatuan.onDraw();

            // Shadows are drawn before greenFieldLayer so they sit under the field ninjas.
            // showOnGreenFieldFantasize switches its ninja's shadow off before the ninja flies
            // away.
            drawShadow(greenFieldLayer);
            greenFieldLayer.onDraw();

            nearLayer.onDraw();

            bossHealthBar.onDraw();

            // time mirrors the schedule clock and is refreshed only on frames that are not paused.
            time = schedule.getCurrentTime();
        }

        super.onDraw();
    }

    @Override
    public void onUpdate() {
        if (!isPaused) {
            schedule.onUpdate();

            // updateLayer is updated and reset here but never drawn in onDraw.
            updateLayer.onUpdate();
            nearLayer.onUpdate();
            belakangPadangRumput.onUpdate();
            greenFieldLayer.onUpdate();
            langitLayer.onUpdate();
            farRightLayer.onUpdate();
        }

        super.onUpdate();
    }

    public void showNear() {
        // The two near exits and the near stop point are passed with 100. The chain below reads
        // the shared fields dari, post1, post2, masukDariKiri, keluarKeKiri, speed and kind, so it
        // must run right after this call.
        prepareVariable(DEKAT_KIRI_CABUT, DEKAT_KANAN_CABUT, DEKAT_MUNCUL, 100);

        // init animated
        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(1);

        final Ninja ninja = new Ninja(mas);
        // Path: walk in to post1 facing the entry side, wind up, strike in melee, walk out to
        // post2, then clean up. The near enemy is drawn at full scale, against 0.3 on the field
        // and 0.1 to 0.15 in the background.
        ninja.move(dari, post1, 500, !masukDariKiri)
                .preHit(masukDariKiri, speed, 0, 0, 1)
                .hitMelee(!masukDariKiri)
                .move(post1, post2, 500, keluarKeKiri)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        // Recycles through ninja.mas, the same sprite taken above, and removes the
                        // Ninja from nearLayer, the layer it was added to.
                        animatedPool.recycleOldAnimated(ninja.mas);
                        nearLayer.remove(ninja);
                    }
                });

        nearLayer.add(ninja);
    }

    public void showOnGreenField() {
        prepareVariable(GREEN_FIELD_KIRI_CABUT, GREEN_FIELD_KANAN_CABUT, GREEN_FIELD_MUNCUL, 100);

        // init animated
        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        // At 0.3 scale the sprite is set to use only its rectangle area, as every scaled-down
        // enemy here is.
        mas.setScale(.3f);
        mas.setUseRectangleAreaOnly(true);

        final Ninja ninja = new Ninja(mas);

        // Same walk, wind up and walk out as showNear, but slower (2000 instead of 500), with
        // preHit's last argument at 2 instead of 1, and a ranged hit instead of a melee hit.
        ninja.move(dari, post1, 2000, !masukDariKiri)
                .preHit(masukDariKiri, speed, 0, 0, 2)
                .hitRange(!masukDariKiri)
                .move(post1, post2, 2000, keluarKeKiri)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        animatedPool.recycleOldAnimated(ninja.mas);
                        greenFieldLayer.remove(ninja);
                    }
                });

        greenFieldLayer.add(ninja);
    }

    public void showOnGreenFieldFantasize() {
        prepareVariable(GREEN_FIELD_KIRI_CABUT, GREEN_FIELD_KANAN_CABUT, GREEN_FIELD_MUNCUL, 100);

        // Picks the side this enemy flies off to, independent of where prepareVariable made it
        // enter.
        final boolean isKekiri = randomNumber.nextBoolean();

        // Both flying exits have y -1000, so the enemy leaves far above the drawn area instead of
        // walking off at field height.
        if (isKekiri) post2 = GREEN_FIELD_KIRI_TERBANG_CABUT;
        else post2 = GREEN_FIELD_KANAN_TERBANG_CABUT;

        // init animated
        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(.3f);
        mas.setUseRectangleAreaOnly(true);

        final Ninja ninja = new Ninja(mas);

        // This variant never attacks. It walks in, idles for 1000, drops its shadow, then moves to
        // the raised exit facing the chosen side.
        ninja.move(dari, post1, 2000, !masukDariKiri)
                .idle(1000, !masukDariKiri)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        ninja.setHasShadow(false);
                    }
                })
                .move(post1, post2, 2000, isKekiri)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        animatedPool.recycleOldAnimated(ninja.mas);
                        greenFieldLayer.remove(ninja);
                    }
                });

        greenFieldLayer.add(ninja);
    }

    public void showNearJump() {
        // The start points are pushed 400 further out than the normal near exits, so the left
        // start is (-580, 100) and the right one is (950, 100). This gives the jump a longer run
        // in.
        prepareVariable(new Point(DEKAT_KIRI_CABUT.x - 400, DEKAT_KIRI_CABUT.y), new Point(DEKAT_KANAN_CABUT.x + 400, DEKAT_KANAN_CABUT.y), DEKAT_MUNCUL, 100);

        // init animated
        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(1);

        final Ninja ninja = new Ninja(mas);
        // jump replaces the first move: -600 and 1000 are passed with the same start, stop and
        // facing as showNear. The melee attack and exit then follow unchanged.
        ninja.jump(dari, post1, -600, 1000, !masukDariKiri)
                .preHit(masukDariKiri, speed, 0, 0, 1)
                .hitMelee(!masukDariKiri)
                .move(post1, post2, 500, keluarKeKiri)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        animatedPool.recycleOldAnimated(ninja.mas);
                        nearLayer.remove(ninja);
                    }
                });

        nearLayer.add(ninja);
    }

    public void showNearUp() {
        // No points are passed in, because this method builds its own start and stop below.
        // masukDariKiri, keluarKeKiri, speed and kind are still read from the shared fields.
        prepareVariable(null, null, null, 100);

        // The start is (150, 800) with its x passed through toleranX with 150, and the stop keeps
        // that same x at y 100. The rise is therefore straight up from y 800 to y 100.
        final Point dari = toleranX(new Point(150, 800), 150);
        final Point ke = new Point(dari.x, 100);

        // init animated
        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(1);

        final Ninja people = new Ninja(mas);
        // After the melee hit, the exit is DEKAT_KIRI_CABUT (-180, 100) when keluarKeKiri is true,
        // and otherwise DEKAT_KANAN_CABUT (550, 100).
        people.move(dari, ke, 500, !masukDariKiri)
                .preHit(masukDariKiri, speed, 0, 0, 1)
                .hitMelee(!masukDariKiri)
                .move(ke, keluarKeKiri? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT, 500, keluarKeKiri)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        animatedPool.recycleOldAnimated(people.mas);
                        nearLayer.remove(people);
                    }
                });

        nearLayer.add(people);
    }

    public void showEnemyBehindBushesLeft() {
        prepareVariable(null, null, null, 100);

        // Starts and ends at (265, 170) behind the bushes and stops at (215, 123) for the left
        // variant.
        final Point dari = BELAKANG_SEMAK_CABUT;
        final Point ke = BELAKANG_SEMAK_MUNCUL_KIRI;

        // init animated
        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(0.15f);
        mas.setUseRectangleAreaOnly(true);

        final Ninja people = new Ninja(mas);
        // The facing flags are fixed instead of coming from the random side: true for coming in
        // and shooting, and false for going back. preHit still receives masukDariKiri.
        people.move(dari, ke, 300, true)
                .preHit(masukDariKiri, speed, 0, 0, 2)
                .hitRange(true)
                .move(ke, BELAKANG_SEMAK_CABUT, 300, false)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        animatedPool.recycleOldAnimated(people.mas);
                        belakangPadangRumput.remove(people);
                    }
                });

        belakangPadangRumput.add(people);
    }

    public void showEnemyBehindBushesRight() {
        prepareVariable(null, null, null, 100);

        // Mirror of the left variant: the same hidden point, but it stops at (285, 128), and its
        // facing flags are reversed.
        final Point dari = BELAKANG_SEMAK_CABUT;
        final Point ke = BELAKANG_SEMAK_MUNCUL_KANAN;

        // init animated
        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(0.15f);
        mas.setUseRectangleAreaOnly(true);

        final Ninja people = new Ninja(mas);
        people.move(dari, ke, 300, false)
                .preHit(masukDariKiri, speed, 0, 0, 2)
                .hitRange(false)
                .move(ke, BELAKANG_SEMAK_CABUT, 300, true)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        animatedPool.recycleOldAnimated(people.mas);
                        belakangPadangRumput.remove(people);
                    }
                });

        belakangPadangRumput.add(people);
    }

    public void showEnemyFromLake() {
        // The speed argument is 50 here and in showBehindHouse, against 100 everywhere else.
        prepareVariable(null, null, null, 50);

        // These overwrite whatever prepareVariable left in the shared fields, so the lake path
        // always runs from (388, 220) to (388, 140) and back.
        dari = DALAM_DANAU_CABUT;
        post1 = DALAM_DANAU_MUNCUL;
        post2 = DALAM_DANAU_CABUT;

        // init animated
        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(0.15f);
        mas.setUseRectangleAreaOnly(true);

        final Ninja ninja = new Ninja(mas);
        ninja.move(dari, post1, 300, !masukDariKiri)
                .preHit(masukDariKiri, speed, 0, 0, 2)
                .hitRange(!masukDariKiri)
                .move(post1, post2, 500, keluarKeKiri)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        animatedPool.recycleOldAnimated(ninja.mas);
                        // Like showBehindHouse, this enemy lives in langitLayer, which is drawn
                        // before the grass.
                        langitLayer.remove(ninja);
                    }
                });

        langitLayer.add(ninja);
    }


    public void showBehindHouse() {
        prepareVariable(null, null, null, 50);

        dari = BELAKANG_RUMAH_CABUT;
        // Only the stop point gets variation: BELAKANG_RUMAH_MUNCUL (60, 132) goes through
        // toleranX with 10. The start and exit stay at (0, 132).
        post1 = toleranX(BELAKANG_RUMAH_MUNCUL, 10);
        post2 = BELAKANG_RUMAH_CABUT;

        // init animated
        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(0.1f);
        mas.setUseRectangleAreaOnly(true);

        final Ninja ninja = new Ninja(mas);
        ninja.move(dari, post1, 500, false)
                .preHit(masukDariKiri, speed, 0, 0, 2)
                .hitRange(false)
                .move(post1, post2, 500, true)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        animatedPool.recycleOldAnimated(ninja.mas);
                        langitLayer.remove(ninja);
                    }
                });

        langitLayer.add(ninja);
    }

    public void showBoss() {
        // The boss sprite is built directly from its sheet rather than taken from animatedPool,
        // and no path in this class returns it to the pool.
        MaruAnimatedSprite mas = new MaruAnimatedSprite(ImageGallery.getBitmap("level/04/sprite-tengu.png"), 6, 4, 1f);

        // The 8 given to Boss04 matches the 8 passed to bossHealthBar.instantiate below.
        Boss04 people = new Boss04(mas, 8, this);
        // The boss starts at (-1000, -1000), far outside the drawn area.
        people.setPosition(-1000, -1000);

        // addFirst places the boss at the front of langitLayer's order, ahead of the enemies
        // already appended there.
        langitLayer.addFirst(people);

        bossHealthBar.instantiate(8);
    }

    @Override
    public void onDown(MotionEvent event) {
        // Screen pixels are divided by the General ratios to get level coordinates. Both values
        // are read here, before the thread starts, because the MotionEvent may be reused once this
        // method returns.
        final int x = (int) (event.getX() / General.widthRatio);
        final int y = (int) (event.getY() / General.heightRatio);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The inherited onDown runs over all five layers first. If it reports the touch as
                // handled, no shot is taken.
                if (onDown(x, y, nearLayer, greenFieldLayer, belakangPadangRumput, langitLayer, farRightLayer)) {
                    return;
                }

                if (isPaused) {
                    return;
                }

                // Shots are tried layer by layer, from the field back to farRightLayer, and the
                // first layer that reports a hit ends the search. nearLayer is not shot here; only
                // slashes reach it.
                if (handleShot(x, y, greenFieldLayer)) return;
                if (handleShot(x, y, belakangPadangRumput)) return;
                if (handleShot(x, y, langitLayer)) return;
                if (handleShot(x, y, farRightLayer)) return;
            }
        });

        thread.start();
    }

    @Override
    public void onReset() {
        // Four layers are passed to recycleLayer before the layers are reset. farRightLayer is
        // only reset.
        recycleLayer(belakangPadangRumput);
        recycleLayer(greenFieldLayer);
        recycleLayer(nearLayer);
        recycleLayer(langitLayer);

        belakangPadangRumput.onReset();
        greenFieldLayer.onReset();
        nearLayer.onReset();
        langitLayer.onReset();
        farRightLayer.onReset();

        updateLayer.onReset();
        schedule.onReset();
        bossHealthBar.setVisible(false);

        idleTime = 0;

        // lastUpdateTime is set to -1 rather than 0.
        lastUpdateTime = -1;

        isFinish = false;

        time = 0;
    }

    @Override
    public void onStart() {
        // The enemy life cap is set before the waves are registered, and isAlreadyStart is set
        // only after setupWaves has finished.
        ENEMY_LIFE_MAX = 3;

        setupWaves();

        isAlreadyStart = true;
    }

    public void setupWaves() {
        // Nine spawn runnables are registered: the three near variants with 5 and the six field
        // and background variants with 10.
        schedule.registerRunnable(5, new Runnable() {
            @Override
            public void run() {
                showNear();
            }
        });

        schedule.registerRunnable(5, new Runnable() {
            @Override
            public void run() {
                showNearUp();
            }
        });

        schedule.registerRunnable(5, new Runnable() {
            @Override
            public void run() {
                showNearJump();
            }
        });

        schedule.registerRunnable(10, new Runnable() {
            @Override
            public void run() {
                showOnGreenField();
            }
        });

        schedule.registerRunnable(10, new Runnable() {
            @Override
            public void run() {
                showOnGreenFieldFantasize();
            }
        });

        schedule.registerRunnable(10, new Runnable() {
            @Override
            public void run() {
                showBehindHouse();
            }
        });

        schedule.registerRunnable(10, new Runnable() {
            @Override
            public void run() {
                showEnemyFromLake();
            }
        });

        schedule.registerRunnable(10, new Runnable() {
            @Override
            public void run() {
                showEnemyBehindBushesLeft();
            }
        });

        schedule.registerRunnable(10, new Runnable() {
            @Override
            public void run() {
                showEnemyBehindBushesRight();
            }
        });

        // Pattern
        // --------------------------------
        schedule.addPattern(0, 3, 5, 6, 8);
        // The values inside the patterns run from 0 to 8, the same span as the nine runnables
        // registered above.
        schedule.addPattern(1, 7, 4, 3, 5, 2, 6);
        schedule.addPattern(2, 4, 8, 1, 6, 7, 3);

        // Appear times
        // ----------------------------------------
        if (!isCobaMode) {
            // The full timeline has 60 ascending appear times from 1000 to 97500. The boss title
            // follows at 102000 and the boss at 104000, 2000 later.
            schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 10000, 11000, 15000, 16800, 17500, 19500, 20000, 24000, 26000, 27000, 28000, 28500, 31000, 35000, 36000, 37000, 38000, 40000, 41000, 42000, 46000, 47500, 48000, 49500, 51500, 52000, 53500, 54500, 55500, 59000, 59500, 64000, 65000, 66000, 67500, 69500, 71500, 73000, 76000, 77000, 81000, 82000, 83500, 85500, 86000, 87000, 88000, 89000, 91000, 92000, 92500, 94500, 95500, 96000, 97500);

            schedule.registerSpecialAppear(102000, new Runnable() {
                @Override
                public void run() {
                    // Replacing bossTitle is the only thing this event does. showBoss comes in the
                    // next event.
                    bossTitle = new Title(false);
                }
            });

            schedule.registerSpecialAppear(104000, new Runnable() {
                @Override
                public void run() {
                    // The boss is added and the gameplay music is started in the same event.
                    showBoss();
                    SoundGallery.playMusic(R.raw.gameplay);
                }
            });
        } else {
            // The short timeline has seven appear times from 1000 to 10000. It keeps the same 2000
            // gap between the title at 12000 and the boss at 14000.
            schedule.registerAppearTime(1000, 3000, 4000, 7000, 8000, 8500, 10000);

            schedule.registerSpecialAppear(12000, new Runnable() {
                @Override
                public void run() {
                    bossTitle = new Title(false);
                }
            });

            schedule.registerSpecialAppear(14000, new Runnable() {
                @Override
                public void run() {
                    showBoss();
                    SoundGallery.playMusic(R.raw.gameplay);
                }
            });
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSlash(ArrayList<Point> points) {
        // Each point of the stroke is tested only against nearLayer, the layer that onDown leaves
        // out of shooting.
        for (int i = 0; i < points.size(); i++) {
            handleSlash(points.get(i), nearLayer);
        }
    }

    @Override
    public void setAfterSmashed(boolean isAfterSmashed) {
        // Forwards the flag to the same five layers, in the same order that onDown checks them.
        setAfterSmashed(isAfterSmashed, nearLayer, greenFieldLayer, belakangPadangRumput, langitLayer, farRightLayer);
    }
}
