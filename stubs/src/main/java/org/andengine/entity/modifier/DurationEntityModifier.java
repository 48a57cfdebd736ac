// Stand-in for AndEngine: a modifier that goes from a start to an end value over its duration and leaves the end value.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public abstract class DurationEntityModifier extends EntityModifier {
    private final float mDuration;
    private float mSecondsElapsed;

    protected DurationEntityModifier(float pDuration) {
        mDuration = pDuration;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, Entity pEntity) {
        if (mFinished) {
            return 0;
        }
        float used = Math.min(mDuration - mSecondsElapsed, pSecondsElapsed);
        mSecondsElapsed += used;
        mFinished = mSecondsElapsed >= mDuration;
        onSetValues(pEntity, mFinished ? 1 : mSecondsElapsed / mDuration);
        return used;
    }

    @Override
    public void reset() {
        mFinished = false;
        mSecondsElapsed = 0;
    }

    protected abstract void onSetValues(Entity pEntity, float pPercent);

    protected static float between(float pFrom, float pTo, float pPercent) {
        return pFrom + (pTo - pFrom) * pPercent;
    }
}
