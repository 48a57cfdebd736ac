// Stand-in for AndEngine: holds the SoundPool that the engine's sounds play on.
package org.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {
    private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(9).build();

    public SoundPool getSoundPool() {
        return mSoundPool;
    }
}
