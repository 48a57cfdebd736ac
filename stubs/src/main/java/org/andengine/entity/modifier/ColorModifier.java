// Stand-in for AndEngine: fades an entity's colour from one to another.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.color.Color;

public class ColorModifier extends DurationEntityModifier {
    private final Color mFrom, mTo;

    public ColorModifier(float pDuration, Color pFromColor, Color pToColor) {
        super(pDuration);
        mFrom = pFromColor;
        mTo = pToColor;
    }

    @Override
    protected void onSetValues(Entity pEntity, float pPercent) {
        pEntity.setColor(new Color(between(mFrom.getRed(), mTo.getRed(), pPercent),
                between(mFrom.getGreen(), mTo.getGreen(), pPercent),
                between(mFrom.getBlue(), mTo.getBlue(), pPercent)));
    }
}
