/*
 * Scripts a duel enemy as a chain of timed modifiers: each builder method queues one or two steps
 * and returns this, so a level can chain moves, idles, the hit window and the attack in the order
 * they should play. The queued steps change the sprite's animation when they start or finish and
 * switch canBeHit, which marks the window in which the enemy may be struck. hitRange works with
 * the BonusDuel02 level held in level: it starts that level's enemy and player timers and records
 * the enemy's reaction time in timenemy. hit takes damage from the health bar and then either
 * queues death or inserts a short stagger ahead of the current step.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.layout.Title;
import com.meldario.majumaru.level.BonusDuel02;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

public class KabutoDuel extends Enemy {
    public long timeplaya;
    /**
     * Set when the hitRange step starts, to the configured time plus the delay measured on the
     * level's enemy timer.
     */
    public long timenemy;

    /**
     * Set true only by the second step of idleToHit, and set false again by prepare, idleToInvis
     * and the end of hitRange.
     */
    protected boolean canBeHit = false;
    public int chance = 3;
    /**
     * Length in ms of the hitRange step; it is read when hitRange is called, for the step's
     * duration, and again when the step starts, for timenemy.
     */
    public int time;

    protected boolean isHit = false;
    /**
     * Must be assigned before idleToHit's second step starts or hitRange is called, since both
     * dereference it.
     */
    public BonusDuel02 level;

    public KabutoDuel(MaruAnimatedSprite mas, int maxLife) {
        super(mas, maxLife);
        setPosition(180, 180);
    }

    /**
     * Queues a move from a to b over duration ms that stops the sprite's animation when it begins,
     * so the sprite glides on its current frame.
     */
    public KabutoDuel move(final Point a, final Point b, final int duration,
                           final boolean isHeadingLeft) {
        addModifier(new MoveModifier(a, b, duration) {
            @Override
            public void onStart() {
                mas.setAnimate(false);
            }

            @Override
            public String getName() {
                return "Kabuto.move";
            }
        });

        return this;
    }

    /**
     * Queues an idle of duration ms that clears canBeHit and plays frames 0 to 5 at 100 ms each;
     * the last calls in onStart leave the reverse flag false.
     */
    public KabutoDuel prepare(final int duration, final boolean isHeadingLeft) {
        addModifier(new IdleModifier(duration) {
            @Override
            public void onStart() {
                mas.animate(100, 0, 5, true);
                mas.setReverse(true);
                canBeHit = false;
                mas.setReverse(false);
                mas.animate(100, 0, 5, true);

        }

            @Override
            public String getName() {
                return "Boar.idle";
            }
        });

        return this;
    }

    /**
     * Queues two steps: first a duration-ms idle that, when it ends, starts frames 0 to 5 at 100
     * ms with reverse set; then a 2000 ms idle that opens the hit window and asks the level
     * schedule to show a boss title.
     */
    public KabutoDuel idleToHit(final int duration, final boolean isHeadingLeft) {
        addModifier(new IdleModifier(duration) {
            @Override
            public void onStart() {
            }

            @Override
            public String getName() {
                return "Boar.idleToHit";
            }

            @Override
            public void onFinish() {
                mas.animate(100, 0, 5, true);
                mas.setReverse(true);
            }
        });

        addModifier(new IdleModifier(2000) {
            @Override
            public void onStart() {
                // The title is created inside the Runnable handed to the schedule, not directly in
                // this onStart.
                level.schedule.registerSpecialAppear(0, new Runnable() {

                    @Override
                    public void run() {
                        level.bossTitle = new Title(1);
                    }
                });

                canBeHit = true;
            }
        });
        return this;
    }

    /**
     * Queues a move from a to b that plays frames 1 to 7 at 150 ms when heading left and frames 12
     * to 18 otherwise, then exiles the sprite once it reaches b.
     */
    public KabutoDuel moveAndDissappear(final Point a, final Point b, final int duration, final boolean isHeadingLeft) {
        addModifier(new MoveModifier(a, b, duration) {
            @Override
            public void onStart() {
                mas.setReverse(false);
                if (isHeadingLeft) {
                    mas.animate(150, 1, 7);
                } else {
                    mas.animate(150, 12, 18);
                }
            }

            @Override
            public void onFinish() {
                mas.exile();
            }

            @Override
            public String getName() {
                return "Kabuto.moveAndDissappear";
            }
        });

        return this;
    }

    /**
     * Starts both level timers when the step is queued rather than when it runs, so the elapsed
     * time read in onStart is the wait from queueing until this step becomes current. The queued
     * idle lasts time ms and ends by hitting the player for 1 and closing the hit window.
     */
    public KabutoDuel hitRange(final boolean isHeadingLeft) {

        ((BonusDuel02) level).enemy.start();
        ((BonusDuel02) level).player.start();

        addModifier(new IdleModifier(time) {

            @Override
            public void onStart() {
                hitMeleeOrRangeSprite(isHeadingLeft);
                // Example: with time 800 and 40 ms elapsed on the enemy timer, timenemy becomes
                // 840; the timer is then reset for the next round.
                timenemy = KabutoDuel.this.time + ((BonusDuel02) level).enemy.getElapsedTimeMilli();
                ((BonusDuel02) level).enemy.reset();
                mas.setReverse(false);
                mas.setFrame(0);
                mas.setAnimate(false);
            }

            @Override
            public void onFinish() {
                ((BonusDuel02) level).isHit = true;
                General.currentLevel.hitPlayer(1);
                canBeHit = false;
            }

                @Override
                public String getName() {
                    return "Kabuto.hitRange";
                }
            }

        );

        return
        this;
    }

    /**
     * Queues an idle that closes the hit window and plays frames 0 to 5 forward at 100 ms;
     * idleToAppear plays the same frames with reverse set instead.
     */
    public KabutoDuel idleToInvis(final int duration,final boolean isHeadingLeft) {
        addModifier(new IdleModifier(duration) {

            @Override
            public void onStart() {
                canBeHit = false;
                mas.setReverse(false);
                mas.animate(100, 0, 5, true);
            }

            @Override
            public String getName() {
                return "Kabuto.idleToHit";
            }
        });
        return this;
    }

    public KabutoDuel idleToAppear(final int duration,final boolean isHeadingLeft) {
        addModifier(new IdleModifier(duration) {

            @Override
            public void onStart() {
                mas.animate(100, 0, 5, true);
                mas.setReverse(true);
            }

            @Override
            public String getName() {
                return "Kabuto.idleToHit";
            }
        });
        return this;
    }

    public KabutoDuel blink(final int duration,final boolean isHeadingLeft) {
        // On start the sprite's frame limits return to their defaults and its animation stops,
        // before the blink with arguments 0, 6, 200 and duration runs.
        addModifier(new BlinkModifier(0, 6, 200, duration) {

            @Override
            public void onStart() {
                mas.setMinMaxFrameNumberDefault();
                mas.setAnimate(false);
            }

            @Override
            public String getName() {
                return "Kabuto.blink";
            }

        });
        return this;
    }

    /**
     * Holds the sprite still on its current frame for duration ms.
     */
    public KabutoDuel idle(final int duration,final boolean isHeadingLeft) {
        addModifier(new IdleModifier(duration) {

            @Override
            public void onStart() {
                mas.setAnimate(false);
            }

            @Override
            public String getName() {
                return "Kabuto.idle";
            }
        });
        return this;
    }

    /**
     * Queues a zero-length idle that runs runnable when it starts, placing a callback between two
     * steps of the chain; a null runnable throws when the step starts.
     */
    public KabutoDuel blank(final Runnable runnable) {
        addModifier(new IdleModifier(0) {

            @Override
            public void onStart() {
                runnable.run();
            }

            @Override
            public String getName() {
                return "Kabuto.blank";
            }
        });

        return this;
    }


    /**
     * Takes one hit from the health bar. At zero life the queue is replaced by a 500 ms idle that
     * ends in onDead, followed by whichever step was last in the list. With life left, a 500 ms
     * idle is inserted at modifierCounter so it runs before the interrupted step resumes. A
     * negative return from decreaseHealth changes nothing here.
     */
    public void hit() {
        // Captured before the stagger so that its onFinish can put the sprite back as it was.
        final boolean isLastAnimating = mas.isAnimate();
        final int lastFrameNumber = mas.getFrameNumber();

        int lifeLeft = healthbar.decreaseHealth();
            if (lifeLeft == 0) {
                // Read before clearModifiers empties the list; modifierCount - 1 is the index of
                // the last queued step.
                Modifier modifier = modifierList.get(modifierCount - 1);
                clearModifiers();

                addModifier(new IdleModifier(500) {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        onDead();
                    }
                });
                addModifier(modifier);
            } else if (lifeLeft > 0) {
                // Inserting at modifierCounter moves the interrupted step to modifierCounter + 1
                // and makes the stagger the current step.
                insertModifier(modifierCounter, new IdleModifier(500) {

                    @Override
                    public void onFinish() {
                        mas.setAnimate(isLastAnimating);
                        // This restores the animation flag and the frame shown before the hit.
                        mas.setFrame(lastFrameNumber);
                        // Adds the stagger's 500 ms to the difference field of the step now at
                        // modifierCounter; the guard leaves everything untouched when the list
                        // ends here.
                        if (modifierCounter < modifierList.size())
                            modifierList.get(modifierCounter).difference += 500;
                        // Ends any forced idle on the current step, if that step is an
                        // IdleModifier.
                        cancelForceIdle();
                    }
                });
            }
        }


    /**
     * Queues a 500 ms idle that shows the melee hint sprite at offset dx, dy when it starts.
     */
    public KabutoDuel hintMelee(final float dx, final float dy){
        addModifier(new IdleModifier(500) {
            @Override
            public void onStart() {
                hintMeleeSprite(dx, dy);
            }

            @Override
            public String getName() {
                return "Kabuto.hintRange";
            }
        });

        return this;
    }


    /**
     * Works like hintMelee, but passes hint through to hintSprite as well.
     */
    public KabutoDuel hintHit (final float dx, final float dy, final int hint){
        addModifier(new IdleModifier(500) {
            @Override
            public void onStart() {
              hintSprite(dx, dy, hint);
            }

            @Override
            public String getName() {
                return "Kabuto.hintShow";
            }
        });

        return this;
    }
}
