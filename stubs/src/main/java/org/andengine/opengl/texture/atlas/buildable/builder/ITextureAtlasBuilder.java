// Stand-in for AndEngine: packs the sources of an atlas.
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<S, T> {

    class TextureAtlasBuilderException extends Exception {
        public TextureAtlasBuilderException(String pMessage) {
            super(pMessage);
        }
    }
}
