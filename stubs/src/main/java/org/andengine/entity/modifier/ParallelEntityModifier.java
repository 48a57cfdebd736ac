// Stand-in for AndEngine: runs its modifiers side by side until all have finished.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class ParallelEntityModifier extends EntityModifier {
    private final EntityModifier[] mModifiers;

    public ParallelEntityModifier(EntityModifier... pModifiers) {
        // An empty list is accepted here and finishes on its first update; AndEngine throws for an
        // empty list.
        mModifiers = pModifiers;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, Entity pEntity) {
        float used = 0;
        mFinished = true;
        for (EntityModifier modifier : mModifiers) {
            used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pEntity));
            mFinished &= modifier.isFinished();
        }
        return used;
    }

    @Override
    public void reset() {
        mFinished = false;
        for (EntityModifier modifier : mModifiers) {
            modifier.reset();
        }
    }
}
