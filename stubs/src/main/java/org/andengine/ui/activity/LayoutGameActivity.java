// Stand-in for AndEngine: an activity that creates the engine, shows the given layout and, once resumed,
// creates the game's resources and scene through the subclass's callbacks.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutGameActivity extends Activity {
    protected Engine mEngine;
    private boolean mGameCreated;

    public interface OnCreateResourcesCallback {
        void onCreateResourcesFinished();
    }

    public interface OnCreateSceneCallback {
        void onCreateSceneFinished(Scene pScene);
    }

    public interface OnPopulateSceneCallback {
        void onPopulateSceneFinished();
    }

    public abstract EngineOptions onCreateEngineOptions();

    public abstract void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;

    public abstract void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;

    public abstract void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception;

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        EngineOptions options = onCreateEngineOptions();
        mEngine = new Engine(options);
        // Only fullscreen is applied; AndEngine's activity also sets the requested screen
        // orientation from these options.
        if (options.isFullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutID());
        ((RenderSurfaceView) findViewById(getRenderSurfaceViewID())).setRenderer(mEngine);
    }

    /** The game is created on the first resume, once its view exists; the engine runs while resumed. */
    @Override
    protected void onResume() {
        super.onResume();
        // The game is created here on the main thread, while AndEngine starts it from the render
        // thread once the GL surface exists.
        if (!mGameCreated) {
            mGameCreated = true;
            try {
                onCreateResources(this::onCreateResourcesFinished);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        mEngine.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEngine.stop();
    }

    private void onCreateResourcesFinished() {
        try {
            onCreateScene(this::onCreateSceneFinished);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void onCreateSceneFinished(Scene pScene) {
        mEngine.setScene(pScene);
        try {
            // The populate callback does nothing here; in AndEngine it goes on to the activity's
            // onGameCreated step.
            onPopulateScene(pScene, () -> { });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }
}
