// Stand-in for AndEngine: a tiled texture region, sized as one of its tiles.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
    public TiledTextureRegion(float pTileWidth, float pTileHeight) {
        super(pTileWidth, pTileHeight);
    }
}
