// Stand-in for AndEngine: scales an entity from one x and y scale to another.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class ScaleModifier extends DurationEntityModifier {
    private final float mFromScaleX, mToScaleX, mFromScaleY, mToScaleY;

    public ScaleModifier(float pDuration, float pFromScaleX, float pToScaleX, float pFromScaleY, float pToScaleY) {
        super(pDuration);
        mFromScaleX = pFromScaleX;
        mToScaleX = pToScaleX;
        mFromScaleY = pFromScaleY;
        mToScaleY = pToScaleY;
    }

    @Override
    protected void onSetValues(Entity pEntity, float pPercent) {
        pEntity.setScale(between(mFromScaleX, mToScaleX, pPercent), between(mFromScaleY, mToScaleY, pPercent));
    }
}
