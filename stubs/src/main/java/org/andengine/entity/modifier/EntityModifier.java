// Stand-in for AndEngine: changes an entity over the ticks it is updated with.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public abstract class EntityModifier {
    protected boolean mFinished;

    public boolean isFinished() {
        return mFinished;
    }

    /** Runs for at most pSecondsElapsed and returns the seconds it used. */
    public abstract float onUpdate(float pSecondsElapsed, Entity pEntity);

    public abstract void reset();
}
