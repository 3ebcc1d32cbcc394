/*
 * Runs one game stage. Enemies move between fixed points across stacked layers, two doors open on
 * the far layer, and a scripted boss arrives at the end. initialize loads the bitmaps, creates the
 * layers, doors and Schedule, and then calls onReset, so it must run before any other method.
 * onStart registers the spawn runnables and appear times with the Schedule. Each onUpdate advances
 * the Schedule, which calls the show methods at the given times. Each show method builds a Ninja
 * action chain and puts it on a layer, and the chain's last step recycles the sprite and removes
 * the ninja again. Touches are tested on the layers nearest first, and slashes are tested only on
 * nearLayer.
 */
package com.meldario.majumaru.level;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.Door;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.Ninja;
import com.meldario.majumaru.enemy.boss.Boss08;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.layout.Title;

import java.util.ArrayList;

public class Level8 extends Level {

    /**
     * Wraps leftDoorObject and moves it between PINTU_KIRI_BUKA and PINTU_KIRI_TUTUP. Enemies from
     * showEnemyDoor open it through openDoors.
     */
    public Door leftDoor;
    MovingObject leftDoorObject;
    public Door rightDoor;
    MovingObject rightDoorObject;

    /**
     * Holds the boss. It is updated and reset each frame but never drawn in onDraw and never
     * passed to recycleLayer or setAfterSmashed.
     */
    public Layer updateLayer;
    public Layer layer3Layer;
    public Layer layer2Layer;
    public Layer layer1Layer;

    Boss08 boss08;

    public Layer farLayer;
    public Layer nearLayer;

    /**
     * Drives every spawn. Its current time is copied into the inherited time field on each
     * unpaused draw.
     */
    public Schedule schedule;

    // image
    MaruBitmap hall;
    MaruBitmap palangDepan;
    MaruBitmap palangTengah;
    MaruBitmap palangJauh;

    // property
    public final static Point PINTU_KIRI_TUTUP = new Point(0 , 0);
    /**
     * Door offsets are relative, so the left door slides 30 units left of its closed point and the
     * right door slides 30 units right of its own.
     */
    public final static Point PINTU_KIRI_BUKA = new Point(-30 , 0);

    public final static Point PINTU_KANAN_TUTUP = new Point(0 , 0);
    public final static Point PINTU_KANAN_BUKA = new Point(30 , 0);


    /**
     * These are the far entry and exit points on either side of the doorway. PINTU_MUNCUL is the
     * stopping point between them.
     */
    public final static Point PINTU_KIRI_CABUT = new Point(160,135);
    public final static Point PINTU_KANAN_CABUT = new Point(270,135);

    public final static Point PINTU_MUNCUL = new Point(215,135);

    /**
     * These near points lie outside the 0 to 550 span used by the other points, so near enemies
     * start and end off to the side.
     */
    public final static Point DEKAT_KIRI_CABUT = new Point(-180,100);
    public final static Point DEKAT_KANAN_CABUT = new Point(550,100);

    public final static Point DEKAT_MUNCUL = new Point(100,100);


    /**
     * isCobaMode is read in setupWaves to pick the short schedule, which has seven spawns and the
     * boss at 14000, instead of the full one.
     */
    public Level8(boolean isCobaMode) {
        this.isCobaMode = isCobaMode;
    }

    @Override
    public void initialize() {
        super.initialize();

        // menginisialisasi image
        hall = new MaruBitmap(ImageGallery.getBitmap("level/08/hall.png"));

        // Each door sprite is a single-frame animation, so that MovingObject can slide it without
        // changing frames.
        leftDoorObject = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/08/pintu-kiri.png") , 1 ,1));
        rightDoorObject = new MovingObject(new MaruAnimatedSprite(ImageGallery.getBitmap("level/08/pintu-kanan.png") , 1 , 1));

        // pintu tidak dapat diklik
        leftDoorObject.setClickable(false);
        rightDoorObject.setClickable(false);

        // palang
        palangDepan = new MaruBitmap(ImageGallery.getBitmap("level/08/palang-depan.png"));
        palangTengah = new MaruBitmap(ImageGallery.getBitmap("level/08/palang-tengah.png"));
        palangJauh = new MaruBitmap(ImageGallery.getBitmap("level/08/palang-jauh.png"));

        // menginisialisasi layer
        farLayer = new Layer();
        layer1Layer = new Layer();
        layer2Layer = new Layer();
        layer3Layer = new Layer();

        nearLayer = new Layer();
        updateLayer = new Layer();


        // Both doors are tied to farLayer, the layer that showEnemyDoor enemies are added to.
        leftDoor = new Door(leftDoorObject , farLayer ,  PINTU_KIRI_BUKA ,PINTU_KIRI_TUTUP ,  500);
        rightDoor = new Door(rightDoorObject , farLayer , PINTU_KANAN_BUKA , PINTU_KANAN_TUTUP , 500);

        schedule = new Schedule();

        // Layers, doors and schedule must already exist here, because onReset resets each of them.
        onReset();
    }

    @Override
    public void onDraw() {

        if (!isPaused) {
            // Draw order runs back to front. The far layer comes first, then the doors so they
            // cover far enemies, then the hall, and then each numbered layer with its bitmap drawn
            // over it, ending with nearLayer.
            General.canvas.drawColor(Color.BLACK);
            farLayer.onDraw();

            // rendering pintu
            leftDoorObject.onDraw();
            rightDoorObject.onDraw();

            hall.onDraw();

            layer3Layer.onDraw();
            palangJauh.onDraw();

            layer2Layer.onDraw();
            palangTengah.onDraw();

            layer1Layer.onDraw();
            palangDepan.onDraw();
            nearLayer.onDraw();


            // The health bar stays hidden through the warm-up phase. It appears only after
            // showBoss clears isWarmUpSession, and never while boss08 is null.
            if (boss08 != null && !boss08.isWarmUpSession) {
                bossHealthBar.onDraw();
            }

            time = schedule.getCurrentTime();
        }
        // The superclass draw runs even while paused.
        super.onDraw();
    }

    @Override
    public void onUpdate() {

        if (!isPaused) {
            // The schedule is advanced before the doors and layers, so enemies it spawns in this
            // frame are updated in the same frame.
            schedule.onUpdate();
            leftDoor.onUpdate();
            rightDoor.onUpdate();

            farLayer.onUpdate();

            layer1Layer.onUpdate();
            layer2Layer.onUpdate();
            layer3Layer.onUpdate();

            nearLayer.onUpdate();
            updateLayer.onUpdate();
        }

        super.onUpdate();

    }


    /**
     * Unlike the other show methods, this one declares no locals for dari, post1, post2,
     * masukDariKiri or keluarKeKiri. It reads the inherited fields right after passing the near
     * points to prepareVariable.
     */
    public void showNear() {

        prepareVariable(DEKAT_KIRI_CABUT , DEKAT_KANAN_CABUT , DEKAT_MUNCUL , 100);

        // Near enemies keep full scale, because they are hit with hitMelee and removed from
        // nearLayer.
        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(1f);

        final Ninja ninja = new Ninja(mas);
        ninja.move(dari , post1 , 500 , !masukDariKiri)
                .preHit(masukDariKiri, speed)
                .hitMelee(!masukDariKiri)
                .move(post1 , post2 , 500 , keluarKeKiri)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        // The last step of the chain returns the sprite to the pool and takes the
                        // ninja off the layer, so each spawn frees what it used.
                        animatedPool.recycleOldAnimated(ninja.mas);
                        nearLayer.remove(ninja);
                    }
                });
        nearLayer.add(ninja);
    }

    /**
     * The local masukDariKiri, keluarKeKiri, dari, post1 and post2 below shadow the inherited
     * fields, so prepareVariable's values for them are not used here.
     */
    public void showNearJump() {
        prepareVariable(null , null , null , 100);

        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(1f);

        boolean masukDariKiri = randomNumber.nextBoolean();
        boolean keluarKeKiri = randomNumber.nextBoolean();

        Point post1 = toleranX(DEKAT_MUNCUL , 100);
        Point dari;

        if (masukDariKiri) {
           // The jump starts 400 units further out than the exit points. For example, entering
           // from the left starts at (-580,100), and entering from the right starts at (950,100).
           dari = new Point(DEKAT_KIRI_CABUT.x - 400 , DEKAT_KIRI_CABUT.y);
        }else {
            dari = new Point(DEKAT_KANAN_CABUT.x + 400 , DEKAT_KANAN_CABUT.y);
        }

        // The exit side is drawn independently of the entry side, so an enemy may leave on the
        // side it came from.
        Point post2 = keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;

        final Ninja ninja = new Ninja(mas);
        ninja.jump(dari,
                post1,
                -600,
                2000,
                !masukDariKiri)
                .preHit(masukDariKiri, speed)
                .hitMelee(!masukDariKiri)
                .move(post1,post2,500 , keluarKeKiri)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        animatedPool.recycleOldAnimated(ninja.mas);
                        nearLayer.remove(ninja);
                    }
                });
        nearLayer.add(ninja);

    }

    /**
     * The start is toleranX of (120,500) and the stop has the same x with y set to 100. Only the
     * vertical position changes on the way in, and masukDariKiri only picks the facing and the
     * preHit side.
     */
    public void showNearUp() {
        prepareVariable(null , null , null , 100);

        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(1f);

        boolean masukDariKiri = randomNumber.nextBoolean();
        boolean keluarKeKiri = randomNumber.nextBoolean();

        Point dari;
        Point post1;
        Point post2;

        dari = toleranX(new Point(120 , 500) , 100);
        post1 = new Point(dari.x , 100);

        post2 = keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;

        final Ninja people = new Ninja(mas);
        people.fall(dari , post1 , 500 , !masukDariKiri )
                .preHit(masukDariKiri, speed)
                .hitMelee(!masukDariKiri)
                .move(post1, post2, 1000, keluarKeKiri)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        animatedPool.recycleOldAnimated(people.mas);
                        nearLayer.remove(people);
                    }
                });

        nearLayer.add(people);
    }


    /**
     * Clearing the warm-up flag here is what lets onDraw show the health bar. The boss object
     * itself must already exist from showBossBohongan.
     */
    public void showBoss() {
        boss08.isWarmUpSession = false;

    }

    public void showBossBohongan() {
        // The boss sheet is split into a 4 by 4 grid of frames.
        MaruAnimatedSprite mas = new MaruAnimatedSprite(
                ImageGallery.getBitmap("level/08/sprite-boss-8.png") , 4 , 4
        );


        // master boss level 08
        boss08 = new Boss08(mas , 15, this);
        updateLayer.add(boss08);

        bossHealthBar.instantiate(15);

    }

    /**
     * Door enemies are the smallest at 0.1 scale. They are hit-tested by rectangle only and attack
     * with hitRange instead of a melee hit.
     */
    public void showEnemyDoor() {

        prepareVariable(null , null, null , 100);

        // diperkecil
        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(0.1f);
        mas.setUseRectangleAreaOnly(true);

        boolean masukDariKiri = randomNumber.nextBoolean();
        boolean keluarKeKiri = randomNumber.nextBoolean();

        Point post1 = toleranX(PINTU_MUNCUL , 10);
        Point dari;
        if (masukDariKiri) {
            dari = PINTU_KIRI_CABUT;
            // The stopping point is shifted 10 units toward the entry door. For example, from the
            // left it starts at (160,135) and its x ends 10 below the toleranX result.
            post1.x -= 10;
        }
        else {
            dari = PINTU_KANAN_CABUT;
            post1.x += 10;
        }
        Point post2 = keluarKeKiri ? PINTU_KIRI_CABUT : PINTU_KANAN_CABUT;

        final Ninja ninja = new Ninja(mas);
        // openDoors comes first in the chain, so both doors open before the enemy walks out.
        ninja.openDoors(leftDoor , rightDoor)
                .move(dari , post1 , 500 , !masukDariKiri)
                .preHit(masukDariKiri, speed)
                .hitRange(!masukDariKiri)
                .move(post1, post2, 500, keluarKeKiri)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        animatedPool.recycleOldAnimated(ninja.mas);
                        farLayer.remove(ninja);
                    }
                });

        farLayer.add(ninja);
    }

    /**
     * This works like showEnemyDoor at 0.2 scale but without opening the doors or shifting the
     * stop point. No runnable in setupWaves calls it.
     */
    public void showFar() {
        prepareVariable(null , null , null , 100);

        final MaruAnimatedSprite mas = animatedPool.getNewAnimated(kind);
        mas.setScale(0.2f);
        mas.setUseRectangleAreaOnly(true);

        boolean masukDariKiri = randomNumber.nextBoolean();
        boolean keluarKeKiri = randomNumber.nextBoolean();

        Point post1 = toleranX(PINTU_MUNCUL, 20);
        Point dari = masukDariKiri ? PINTU_KIRI_CABUT : PINTU_KANAN_CABUT;
        Point post2 = keluarKeKiri ? PINTU_KIRI_CABUT : PINTU_KANAN_CABUT;

        final Ninja ninja = new Ninja(mas);
        ninja.move(dari , post1 , 500 , !masukDariKiri)
                .preHit(masukDariKiri, speed)
                .hitRange(!masukDariKiri)
                .move(post1 , post2 , 500 , keluarKeKiri)
                .blank(new Runnable() {
                    @Override
                    public void run() {
                        animatedPool.recycleOldAnimated(ninja.mas);
                        farLayer.remove(ninja);
                    }
                });

        farLayer.add(ninja);

    }

    @Override
    public void onDown(MotionEvent event) {
        // Screen pixels are divided by the display ratios to get the game's own coordinates, the
        // same space as the Point constants.
        final int x = (int) (event.getX() / General.widthRatio);
        final int y = (int) (event.getY() / General.heightRatio);

        // The tests run on a new thread for each touch, so the calling thread returns at once.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // memeriksa sentuhan pada layer
                if (onDown(x , y , nearLayer , layer1Layer, layer2Layer, layer3Layer , farLayer)) {

                }
                // permainan sedang dijeda
                else if (isPaused) {

                }
                // menembak
                else if (handleShot(x , y , layer1Layer)) {

                }
                else if (handleShot(x , y , layer2Layer)) {

                }
                else if (handleShot(x , y , layer3Layer)) {

                }
                else if (handleShot(x , y , farLayer)) {

                }
            }
        });
        thread.start();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onReset() {
        // Each spawn layer is recycled before its reset, so pooled sprites of enemies still on
        // screen are returned. updateLayer is only reset.
        recycleLayer(farLayer);
        recycleLayer(layer1Layer);
        recycleLayer(layer2Layer);
        recycleLayer(layer3Layer);
        recycleLayer(nearLayer);
        layer1Layer.onReset();
        layer2Layer.onReset();
        layer3Layer.onReset();
        farLayer.onReset();
        nearLayer.onReset();
        updateLayer.onReset();
        leftDoor.onReset();
        rightDoor.onReset();
        schedule.onReset();
        idleTime = 0;
        // A value of -1 differs from any real timestamp, so the next update can tell that no
        // update has happened since the reset.
        lastUpdateTime = -1;
        isFinish = false;
        time = 0;

        // boss08 is not cleared here, but hiding the bar keeps it off screen until it is shown
        // again.
        bossHealthBar.setVisible(false);

    }

    @Override
    public void onStart() {
        // The enemy life limit is set before the waves are registered, so it applies to the first
        // spawn.
        ENEMY_LIFE_MAX = 3;
        setupWaves();
        isAlreadyStart = true;
    }

    public void setupWaves() {
        // The four spawn kinds are registered in this order: showNear, showNearUp, showNearJump,
        // showEnemyDoor.
        schedule.registerRunnable(20, new Runnable() {
            @Override
            public void run() {
                showNear();
            }
        });

        schedule.registerRunnable(15, new Runnable() {
            @Override
            public void run() {
                showNearUp();
            }
        });

        schedule.registerRunnable(15, new Runnable() {
            @Override
            public void run() {
                showNearJump();
            }
        });

        schedule.registerRunnable(30, new Runnable() {
            @Override
            public void run() {
                showEnemyDoor();
            }
        });

        schedule.addPattern(0,3);
        schedule.addPattern(1,3);
        schedule.addPattern(2,3);

        if (!isCobaMode) {
            // The full run ends its spawns at 96500, puts up the boss title at 102000 and starts
            // the boss at 104000. 59500 is listed twice.
            schedule.registerAppearTime(
                    1000, 3000, 4000, 7000, 8000, 10000, 14000, 15000, 16000, 18500,
                    22000, 24000, 26000, 28000, 29500, 31000, 35000, 37000, 38000, 38500 ,
                    40000, 41000 ,42000, 46000 , 47500, 49500 ,51500 , 52500 , 54500 , 55500 , 59000 , 59500 , 59500 , 64000, 64500 ,
                    66000 , 68000 , 69500 , 71500 , 73000 , 76000 , 77000,81000 , 83000, 84000 , 86500, 88000, 89000,90000,
                    93000 , 94500 , 96000 , 96500);
            // The boss object is created early, at the same time as the first spawn, and stays in
            // warm-up until showBoss runs.
            schedule.registerSpecialAppear(1000, new Runnable() {
                @Override
                public void run() {
                    showBossBohongan();
                }
            });
            schedule.registerSpecialAppear(102000, new Runnable() {
                @Override
                public void run() {
                    // A new Title is assigned to the inherited bossTitle, two schedule steps
                    // before the boss becomes active.
                    bossTitle = new Title(false);
                }
            });
            schedule.registerSpecialAppear(104000, new Runnable() {
                @Override
                public void run() {
                    showBoss();
                    // The switch to the gameplay music happens together with the boss leaving
                    // warm-up.
                    SoundGallery.playMusic(R.raw.gameplay);
                }
            });
        }
        else {
            schedule.registerAppearTime(
                    1000, 3000, 4000, 7000, 8000, 8500, 10000);
            schedule.registerSpecialAppear(1000, new Runnable() {
                @Override
                public void run() {
                    showBossBohongan();
                }
            });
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
    public void onSlash(ArrayList<Point> points) {
        // Every point of the slash is tested against nearLayer only, so enemies on other layers
        // can only be shot.
        for (int i = 0; i < points.size(); i++) {
            handleSlash(points.get(i) , nearLayer);
        }
    }

    @Override
    public void setAfterSmashed(boolean isAfterSmashed) {
        // The flag is passed on to every enemy layer. updateLayer and the boss in it are left out.
        setAfterSmashed(isAfterSmashed , farLayer ,
                        layer1Layer , layer2Layer , layer3Layer , nearLayer);
    }
}
