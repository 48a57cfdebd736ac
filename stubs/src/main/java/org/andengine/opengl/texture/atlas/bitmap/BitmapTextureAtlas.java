// Stand-in for AndEngine: the texture type an atlas builder packs into.
package org.andengine.opengl.texture.atlas.bitmap;

public class BitmapTextureAtlas {
}
