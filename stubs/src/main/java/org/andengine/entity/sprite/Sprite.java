// Stand-in for AndEngine: an entity the size of its texture region, scaled about its centre; it draws nothing.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {
    private final float mWidth, mHeight;
    private boolean mFlippedHorizontal;

    public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mWidth = pTextureRegion.getWidth();
        mHeight = pTextureRegion.getHeight();
        mScaleCenterX = mWidth / 2;
        mScaleCenterY = mHeight / 2;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public boolean isFlippedHorizontal() {
        return mFlippedHorizontal;
    }

    public void setFlippedHorizontal(boolean pFlippedHorizontal) {
        mFlippedHorizontal = pFlippedHorizontal;
    }

    /** Whether a point in this sprite's own coordinates falls inside it. */
    public boolean contains(float pLocalX, float pLocalY) {
        return pLocalX >= 0 && pLocalX <= mWidth && pLocalY >= 0 && pLocalY <= mHeight;
    }

    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }
}
