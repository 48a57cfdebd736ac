// Stand-in for AndEngine: an atlas that is built, then loaded into the TextureManager.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;

public class BuildableBitmapTextureAtlas {
    private final TextureManager mTextureManager;
    private boolean mBuilt;

    public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        mTextureManager = pTextureManager;
    }

    public void build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pTextureAtlasBuilder)
            throws ITextureAtlasBuilder.TextureAtlasBuilderException {
        // Packs nothing and never throws; AndEngine's lays out the added sources and throws when
        // they don't fit.
        mBuilt = true;
    }

    public void load() {
        mTextureManager.loadTexture(this);
    }
}
