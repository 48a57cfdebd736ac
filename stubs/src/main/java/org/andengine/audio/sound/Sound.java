// Stand-in for AndEngine: one loaded sound of the SoundManager's SoundPool.
package org.andengine.audio.sound;

public class Sound {
    private final SoundManager mSoundManager;
    private final int mSoundID;
    private int mStreamID;

    public Sound(SoundManager pSoundManager, int pSoundID) {
        mSoundManager = pSoundManager;
        mSoundID = pSoundID;
    }

    /** Starts a new stream; pause and stop act on the last one started. */
    public void play() {
        mStreamID = mSoundManager.getSoundPool().play(mSoundID, 1f, 1f, 1, 0, 1f);
    }

    public void pause() {
        mSoundManager.getSoundPool().pause(mStreamID);
    }

    public void stop() {
        mSoundManager.getSoundPool().stop(mStreamID);
    }

    public void release() {
        mSoundManager.getSoundPool().unload(mSoundID);
    }
}
