// Stand-in for AndEngine: loads sounds from the app's assets into the SoundManager's pool.
package org.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    /** Throws IOException when the asset is not there. */
    public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
        try (AssetFileDescriptor descriptor = pContext.getAssets().openFd(sAssetBasePath + pAssetPath)) {
            return new Sound(pSoundManager, pSoundManager.getSoundPool().load(descriptor, 1));
        }
    }
}
