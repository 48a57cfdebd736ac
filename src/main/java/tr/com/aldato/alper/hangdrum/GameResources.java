/*
 * Holds the game's shared state as static fields reached from across the app. It covers the touch
 * coordinate lists, recording flags and counters, the note list, nine note sprite slots, screen
 * ratios and timer objects. The activity and engine are held through weak references behind
 * getters and setters. cleanup empties the collections in place, nulls the object references and
 * resets counters and flags to their defaults.
 */
package tr.com.aldato.alper.hangdrum;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.util.adt.list.FloatArrayList;
import org.andengine.util.adt.list.IFloatList;

import tr.com.aldato.alper.hangdrum.recorder.GameTimer;
import tr.com.aldato.alper.hangdrum.recorder.NotaDomain;
import tr.com.aldato.alper.hangdrum.recorder.RecordSprite;

public class GameResources {
    private static final String TAG = "GameResources";
    
    /**
     * Created with an initial capacity of 10 and grown as needed; cleanup empties them rather than
     * replacing them.
     */
    public static IFloatList xFloatList = new FloatArrayList(10);
    public static IFloatList yFloatList = new FloatArrayList(10);
    public static boolean recordStarted = false;
    /**
     * The only volatile field here, so its writes become visible to other threads without locking;
     * cleanup resets it to 0.
     */
    public static volatile long recordCounter = 0;
    public static boolean turned = false;
    /**
     * Iteration works on a snapshot, so the list can be traversed while another thread adds notes,
     * at the price of copying the array on every add.
     */
    public static CopyOnWriteArrayList<NotaDomain> liste = new CopyOnWriteArrayList<NotaDomain>();
    /**
     * Fixed at nine slots; cleanup nulls each slot but keeps the array itself.
     */
    public static NotaSprite[] notaSprites = new NotaSprite[9];
    public static int index;
    public static int playingNote;
    public static int playingDiesNote;
    public static GameTimer gameTimer;

    public static float WIDTH_ORAN;
    public static float HEIGHT_ORAN;
    public static RecordSprite recordSprite;

    public static Entity notesEntity;

    public static boolean canTouch = false;
    public static boolean multiTouchPlay;
    public static boolean adScene;

    // Use WeakReference to prevent memory leaks
    private static WeakReference<Activity> activityRef;
    private static WeakReference<Engine> engineRef;

    // Keep the old static fields for compatibility but make them nullable
    @Deprecated
    public static Activity activity = null;
    @Deprecated
    public static Engine engine = null;
    public static TimerHandler playTimerHandler= null;

    // Methods to safely get and set activity/engine
    public static Activity getActivity() {
        // Returns null both when no activity was set, or null was passed, and when the referenced
        // activity has been garbage collected.
        return activityRef != null ? activityRef.get() : null;
    }

    public static void setActivity(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        } else {
            activityRef = null;
        }
    }

    public static Engine getEngine() {
        return engineRef != null ? engineRef.get() : null;
    }

    public static void setEngine(Engine engine) {
        if (engine != null) {
            engineRef = new WeakReference<>(engine);
        } else {
            engineRef = null;
        }
    }

    // Cleanup method to clear all resources
    public static void cleanup() {
        try {
            Log.d(TAG, "Cleaning up GameResources...");
            
            // Clear activity and engine references
            activityRef = null;
            engineRef = null;
            
            // Clear deprecated static fields for compatibility
            activity = null;
            engine = null;
            
            // Clear lists and collections
            if (liste != null) {
                liste.clear();
            }
            
            if (xFloatList != null) {
                xFloatList.clear();
            }
            
            if (yFloatList != null) {
                yFloatList.clear();
            }
            
            // Clear note sprite references
            for (int i = 0; i < notaSprites.length; i++) {
                notaSprites[i] = null;
            }
            
            // Clear game objects
            gameTimer = null;
            playTimerHandler = null;
            recordSprite = null;
            notesEntity = null;
            
            // Reset counters and flags
            recordCounter = 0;
            index = 0;
            playingNote = 0;
            playingDiesNote = 0;
            recordStarted = false;
            canTouch = false;
            multiTouchPlay = false;
            turned = false;
            adScene = false;
            
            Log.d(TAG, "GameResources cleanup completed");
        } catch (Exception e) {
            Log.e(TAG, "Error during GameResources cleanup: " + e.getMessage(), e);
        }
    }

}
