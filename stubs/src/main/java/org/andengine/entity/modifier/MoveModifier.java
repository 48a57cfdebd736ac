// Stand-in for AndEngine: moves an entity from one position to another.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class MoveModifier extends DurationEntityModifier {
    private final float mFromX, mToX, mFromY, mToY;

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
        super(pDuration);
        mFromX = pFromX;
        mToX = pToX;
        mFromY = pFromY;
        mToY = pToY;
    }

    @Override
    protected void onSetValues(Entity pEntity, float pPercent) {
        pEntity.setPosition(between(mFromX, mToX, pPercent), between(mFromY, mToY, pPercent));
    }
}
