// Stand-in for AndEngine: keeps the texture atlases that were loaded.
package org.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;

public class TextureManager {
    private final List<BuildableBitmapTextureAtlas> mTexturesLoaded = new ArrayList<BuildableBitmapTextureAtlas>();

    public void loadTexture(BuildableBitmapTextureAtlas pTexture) {
        mTexturesLoaded.add(pTexture);
    }
}
