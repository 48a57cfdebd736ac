// Stand-in for AndEngine: the root entity, which hands each touch to its touch areas or its touch listener.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final List<Sprite> mTouchAreas = new ArrayList<Sprite>();
    private IOnSceneTouchListener mOnSceneTouchListener;
    private boolean mOnAreaTouchTraversalFrontToBack;
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private Background mBackground;
    private boolean mBackgroundEnabled = true;

    public void registerTouchArea(Sprite pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    /** The last registered touch area, drawn on top, is asked first. */
    public void setOnAreaTouchTraversalFrontToBack() {
        mOnAreaTouchTraversalFrontToBack = true;
    }

    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    public void setBackground(Background pBackground) {
        mBackground = pBackground;
    }

    public void setBackgroundEnabled(boolean pEnabled) {
        mBackgroundEnabled = pEnabled;
    }

    /** The first touch area under the point that returns true takes the event; else the listener gets it. */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        int count = mTouchAreas.size();
        for (int i = 0; i < count; i++) {
            Sprite area = mTouchAreas.get(mOnAreaTouchTraversalFrontToBack ? count - 1 - i : i);
            float[] local = area.convertSceneCoordinatesToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
            if (area.contains(local[0], local[1]) && area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                return true;
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }
}
