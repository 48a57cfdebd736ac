// Stand-in for AndEngine: repeats its modifier until it is unregistered.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class LoopEntityModifier extends EntityModifier {
    private final EntityModifier mModifier;

    public LoopEntityModifier(EntityModifier pModifier) {
        mModifier = pModifier;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, Entity pEntity) {
        float left = pSecondsElapsed;
        while (left > 0) {
            float used = mModifier.onUpdate(left, pEntity);
            left -= used;
            if (mModifier.isFinished()) {
                mModifier.reset();
            } else if (used == 0) {
                break;
            }
        }
        return pSecondsElapsed;
    }

    @Override
    public void reset() {
        mModifier.reset();
    }
}
