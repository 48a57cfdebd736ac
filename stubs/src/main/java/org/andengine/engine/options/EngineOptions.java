// Stand-in for AndEngine: plain holder of the options an Engine is created with.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final FillResolutionPolicy mResolutionPolicy;
    private final Camera mCamera;
    private WakeLockOptions mWakeLockOptions;
    private final AudioOptions mAudioOptions = new AudioOptions();
    private final TouchOptions mTouchOptions = new TouchOptions();
    private final RenderOptions mRenderOptions = new RenderOptions();

    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
                         FillResolutionPolicy pResolutionPolicy, Camera pCamera) {
        mFullscreen = pFullscreen;
        mScreenOrientation = pScreenOrientation;
        mResolutionPolicy = pResolutionPolicy;
        mCamera = pCamera;
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Kept with no getter, so nothing reads it; AndEngine's game activity holds this wake lock
     * while it is resumed.
     */
    public void setWakeLockOptions(WakeLockOptions pWakeLockOptions) {
        mWakeLockOptions = pWakeLockOptions;
    }

    public AudioOptions getAudioOptions() {
        return mAudioOptions;
    }

    public TouchOptions getTouchOptions() {
        return mTouchOptions;
    }

    public RenderOptions getRenderOptions() {
        return mRenderOptions;
    }

    /**
     * Both flags are only stored, with no getter; AndEngine's Engine creates its music and sound
     * managers from them.
     */
    public static class AudioOptions {
        private boolean mNeedsMusic, mNeedsSound;

        public void setNeedsMusic(boolean pNeedsMusic) {
            mNeedsMusic = pNeedsMusic;
        }

        public void setNeedsSound(boolean pNeedsSound) {
            mNeedsSound = pNeedsSound;
        }
    }

    public static class TouchOptions {
        private boolean mNeedsMultiTouch;

        public void setNeedsMultiTouch(boolean pNeedsMultiTouch) {
            mNeedsMultiTouch = pNeedsMultiTouch;
        }
    }

    public static class RenderOptions {
        private boolean mDithering;

        public void setDithering(boolean pDithering) {
            mDithering = pDithering;
        }
    }
}
