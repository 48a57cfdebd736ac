// Stand-in for AndEngine: a sprite showing one tile of its tiled region.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
    private int mCurrentTileIndex;

    public TiledSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    /**
     * Only stores the index; in AndEngine it changes the drawn tile.
     */
    public void setCurrentTileIndex(int pCurrentTileIndex) {
        mCurrentTileIndex = pCurrentTileIndex;
    }
}
