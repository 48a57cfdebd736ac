// Stand-in for AndEngine: a part of a texture, of a width and height.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
