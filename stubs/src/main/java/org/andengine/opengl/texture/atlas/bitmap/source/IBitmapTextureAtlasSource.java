// Stand-in for AndEngine: the source type an atlas builder packs.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
