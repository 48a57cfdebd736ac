// Stand-in for AndEngine: runs its modifiers one after another.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class SequenceEntityModifier extends EntityModifier {
    private final EntityModifier[] mModifiers;
    private int mCurrent;

    public SequenceEntityModifier(EntityModifier... pModifiers) {
        // With no empty-list check, the first update indexes past the end; AndEngine throws in the
        // constructor instead.
        mModifiers = pModifiers;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, Entity pEntity) {
        float left = pSecondsElapsed;
        while (!mFinished) {
            EntityModifier modifier = mModifiers[mCurrent];
            left -= modifier.onUpdate(left, pEntity);
            if (!modifier.isFinished()) {
                break;
            }
            mFinished = ++mCurrent == mModifiers.length;
        }
        return pSecondsElapsed - left;
    }

    @Override
    public void reset() {
        mFinished = false;
        mCurrent = 0;
        for (EntityModifier modifier : mModifiers) {
            modifier.reset();
        }
    }
}
