/*
 * Drives a flying enemy through a queue of timed modifiers; each builder method appends one step
 * and returns this for chaining. The frames used when heading left sit 12 below those used
 * otherwise: flapping is frames 0 to 2 or 12 to 14, the attack pose is frame 7 or 19, and the
 * blink pair is 5 and 6 or 17 and 18. hitMelee damages the player through General.currentLevel as
 * soon as its step starts. hit reduces health and then either queues death or inserts a short
 * stagger before the current step.
 */
package com.meldario.majumaru.enemy;

import android.graphics.Point;

import com.meldario.majumaru.General;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.BlinkModifier;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.Modifier;
import com.meldario.majumaru.modifier.MoveModifier;

public class Kalong extends Enemy {

    public Kalong(MaruAnimatedSprite mas, int maxLife) {
        super(mas, maxLife);
    }

    /**
     * Queues a move from a to b over duration ms, flapping at 100 ms per frame in the frame range
     * for the heading.
     */
    public Kalong move(final Point a, final Point b, final int duration, final boolean isHeadingLeft) {
        addModifier(new MoveModifier(a, b, duration) {
            @Override
            public void onStart() {
                if (isHeadingLeft) {
                    mas.animate(100, 0, 2);
                } else {
                    mas.animate(100, 12, 14);
                }
            }

            @Override
            public String getName() {
                return "Kalong.move";
            }
        });

        return this;
    }

    /**
     * Queues the same move without touching the animation, so the sprite keeps whatever animation
     * or frame the previous step left.
     */
    public Kalong moveWithoutAnimate(final Point a, final Point b, final int duration, final boolean isHeadingLeft) {
        addModifier(new MoveModifier(a, b, duration) {
            @Override
            public void onStart() {}

            @Override
            public String getName() {
                return "Kalong.moveWithoutAnimate";
            }
        });

        return this;
    }

    /**
     * Works like move, but exiles the sprite when it reaches b.
     */
    public Kalong moveAndDissappear(final Point a, final Point b, final int duration, final boolean isHeadingLeft) {
        addModifier(new MoveModifier(a, b, duration) {
            @Override
            public void onStart() {
                if (isHeadingLeft) {
                    mas.animate(100, 0, 2);
                } else {
                    mas.animate(100, 12, 14);
                }
            }

            @Override
            public void onFinish() {
                mas.exile();
            }

            @Override
            public String getName() {
                return "Kalong.moveAndDissappear";
            }
        });

        return this;
    }

    /**
     * Queues a 100 ms step that, the moment it starts, plays the attack sprite, hits the player
     * for 35 and freezes on the attack frame.
     */
    public Kalong hitMelee(final boolean isHeadingLeft) {
        addModifier(new IdleModifier(100) {
            @Override
            public void onStart() {
                hitMeleeOrRangeSprite(isHeadingLeft);
                General.currentLevel.hitPlayer(35);

                if (isHeadingLeft) {
                    mas.setFrame(7);
                } else {
                    mas.setFrame(19);
                }
                mas.setAnimate(false);
            }

            @Override
            public String getName() {
                return "Kalong.hitMelee";
            }
        });

        return this;
    }

    /**
     * Hovers in place for duration ms, using the same flapping frames as move.
     */
    public Kalong idle(final int duration, final boolean isHeadingLeft) {
        addModifier(new IdleModifier(duration) {

            @Override
            public void onStart() {
                if (isHeadingLeft) {
                    mas.animate(100, 0, 2);
                } else {
                    mas.animate(100, 12, 14);
                }
            }

            @Override
            public String getName() {
                return "Kalong.idle";
            }
        });

        return this;
    }

    public Kalong blink(final int duration, final boolean isHeadingLeft) {
        // Passes 5 and 6 when heading left and 17 and 18 otherwise; 200 and duration go through
        // unchanged.
        addModifier(new BlinkModifier(isHeadingLeft ? 5 : 17, isHeadingLeft ? 6 : 18, 200, duration) {

            @Override
            public void onStart() {
                mas.setMinMaxFrameNumberDefault();
                mas.setAnimate(false);
            }

            @Override
            public String getName() {
                return "Kalong.blink";
            }

        });
        return this;
    }

    /**
     * Queues a zero-length idle that runs runnable when it starts, placing a callback between
     * steps; a null runnable throws at that point.
     */
    public Kalong blank(final Runnable runnable) {
        addModifier(new IdleModifier(0) {

            @Override
            public void onStart() {
                runnable.run();
            }

            @Override
            public String getName() {
                return "Kalong.blank";
            }
        });

        return this;
    }

    /**
     * Switches to flapping frames chosen by isFacingLeft right away, before health is reduced; the
     * animation flag and frame saved above are restored when the stagger ends.
     */
    public void hit() {
        final boolean isLastAnimating = mas.isAnimate();
        final int lastFrameNumber = mas.getFrameNumber();

        if (isFacingLeft) {
            mas.animate(100, 0, 2);
        } else {
            mas.animate(100, 12, 14);
        }

        int lifeLeft = healthbar.decreaseHealth();
        if (lifeLeft == 0) {
            // Kept so that the last queued step still runs after the 500 ms death pause.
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
        } else if(lifeLeft > 0) {
            // Inserting at modifierCounter makes this stagger the current step and pushes the
            // interrupted one back by one.
            insertModifier(modifierCounter, new IdleModifier(500) {

                @Override
                public void onFinish() {
                    mas.setAnimate(isLastAnimating);
                    mas.setFrame(lastFrameNumber);
                    // Adds the stagger's 500 ms to the difference field of the resumed step, but
                    // only when such a step exists.
                    if (modifierCounter < modifierList.size())
                        modifierList.get(modifierCounter).difference += 500;
                    cancelForceIdle();
                }
            });
        }
    }

    /**
     * hintRange, hintMelee and hintHit each queue a 500 ms idle that shows its hint sprite at
     * offset dx, dy when it starts.
     */
    public Kalong hintRange(final float dx, final float dy){
        addModifier(new IdleModifier(500) {
            @Override
            public void onStart() {
                hintRangeSprite(dx, dy);
            }

            @Override
            public String getName() {
                return "Kalong.hintRange";
            }
        });

        return this;
    }

    public Kalong hintMelee(final float dx, final float dy){
        addModifier(new IdleModifier(500) {
            @Override
            public void onStart() {
                hintMeleeSprite(dx, dy);
            }

            @Override
            public String getName() {
                return "Kalong.hintRange";
            }
        });

        return this;
    }

    public Kalong hintHit (final float dx, final float dy, final int hint){
        addModifier(new IdleModifier(500) {
            @Override
            public void onStart() {
              hintSprite(dx, dy, hint);
            }

            @Override
            public String getName() {
                return "Kalong.hintShow";
            }
        });

        return this;
    }
}
