// Stand-in for AndEngine: ticks the update handlers and the scene on the main looper and hands touches to the scene.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
    private static final long TICK_MS = 16;

    private final Camera mCamera;
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager mTextureManager = new TextureManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final List<TimerHandler> mUpdateHandlers = new ArrayList<TimerHandler>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            mHandler.postDelayed(this, TICK_MS);
            onUpdate((now - mLastTick) / 1000f);
            mLastTick = now;
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        mCamera = pEngineOptions.getCamera();
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    /**
     * Takes only a TimerHandler, whereas AndEngine's Engine takes any IUpdateHandler.
     */
    public void registerUpdateHandler(TimerHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(TimerHandler pUpdateHandler) {
        mUpdateHandlers.remove(pUpdateHandler);
    }

    private void onUpdate(float pSecondsElapsed) {
        for (TimerHandler handler : new ArrayList<TimerHandler>(mUpdateHandlers)) {
            handler.onUpdate(pSecondsElapsed);
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
    }

    /** Turns the acting pointer's view pixels into camera units and gives the scene a TouchEvent. */
    public boolean onTouch(View pView, MotionEvent pMotionEvent) {
        if (mScene == null) {
            return false;
        }
        int index = pMotionEvent.getActionIndex();
        float x = pMotionEvent.getX(index) * mCamera.getWidth() / pView.getWidth();
        float y = pMotionEvent.getY(index) * mCamera.getHeight() / pView.getHeight();
        int action;
        switch (pMotionEvent.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                action = TouchEvent.ACTION_DOWN;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                action = TouchEvent.ACTION_UP;
                break;
            default:
                action = pMotionEvent.getActionMasked();
        }
        mScene.onSceneTouchEvent(new TouchEvent(action, x, y, pMotionEvent));
        return true;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }
}
