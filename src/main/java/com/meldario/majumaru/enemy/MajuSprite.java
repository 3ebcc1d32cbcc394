/*
 * Queues one-step idles that start frames 0 to 5 on the sprite. Each step lasts 1 ms, and duration
 * goes to the sprite's animate call rather than to the step.
 */
package com.meldario.majumaru.enemy;

import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.IdleModifier;

public class MajuSprite extends Enemy {

    public MajuSprite(MaruAnimatedSprite mas) {
        super(mas);
    }

    public MajuSprite idle(final int duration, final boolean isHeadingLeft) {
        addModifier(new IdleModifier(1) {
            @Override
            public void onStart() {
mas.animate(duration,0,5,false);
            }

            @Override
            public String getName() {
                return "Maru.idle";
            }
        });
        return this;
    }

    /**
     * Queues the same step, but hands the long array to the sprite's animate overload in place of
     * a single frame duration.
     */
    public MajuSprite idle(final long[] duration, final boolean isHeadingLeft) {
        addModifier(new IdleModifier(1) {
            @Override
            public void onStart() {
                mas.animate(duration,0,5,false);
            }

            @Override
            public String getName() {
                return "Maru.idle";
            }
        });
        return this;
    }

}
