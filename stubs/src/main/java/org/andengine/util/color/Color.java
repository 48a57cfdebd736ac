// Stand-in for AndEngine: an RGB colour with the constants the game uses.
package org.andengine.util.color;

public class Color {
    public static final Color WHITE = new Color(1f, 1f, 1f);
    public static final Color BLACK = new Color(0f, 0f, 0f);
    public static final Color RED = new Color(1f, 0f, 0f);

    private final float mRed, mGreen, mBlue;

    /**
     * No alpha and no setters, unlike AndEngine's mutable RGBA Color.
     */
    public Color(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }
}
