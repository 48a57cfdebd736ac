package tr.com.aldato.alper.hangdrum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import dalvik.system.CloseGuard;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Launches the game and drives it as a user does: touches on the game view, the clock advanced. */
final class GameDriver {
    /** Centres of the nine note pads, in camera units. */
    static final float[][] PADS = {{360, 570}, {365, 325}, {525, 395}, {585, 545}, {525, 725},
            {365, 815}, {200, 725}, {135, 545}, {200, 395}};
    /** Centres of the buttons, in camera units. */
    static final float[] PLAY = {50, 50}, RECORD = {130, 50}, STOP = {210, 50}, SAVE = {290, 50},
            LIST = {370, 50}, LONG_PLAY = {450, 50}, MIRROR = {530, 50}, ADS_FREE = {670, 50},
            SHOW_NOTES = {50, 1080};

    private GameDriver() {
    }

    /** Releases what an earlier test's game left in static state, as onDestroy does. */
    static void releaseStaticState() {
        // DatabaseHandler leaves some databases open; Android's leak warnings would flood the test output.
        CloseGuard.setEnabled(false);
        GameResources.cleanup();
        ResourceManager.destroyInstance();
        AdManager.cleanup();
    }

    static MainActivity launchGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        advance(100);
        return activity;
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One touch event on the game view with a pointer at each camera point (x, y pairs). */
    static void touch(Activity activity, int action, float... points) {
        View view = activity.findViewById(R.id.SurfaceViewId);
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i] * view.getWidth() / 720f;
            coords[i].y = points[2 * i + 1] * view.getHeight() / 1280f;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down on a point, held for a frame and lifted. */
    static void tap(Activity activity, float[] point) {
        touch(activity, MotionEvent.ACTION_DOWN, point);
        advance(20);
        touch(activity, MotionEvent.ACTION_UP, point);
        advance(20);
    }

    /** Puts sounds in place of the nine loaded ones that log "play N" and "pause N". */
    static List<String> listenToSounds() {
        final List<String> log = new ArrayList<String>();
        Sound[] sounds = ResourceManager.getInstance().mNoteSound;
        for (int i = 0; i < sounds.length; i++) {
            final int note = i;
            sounds[i] = new Sound(null, 0) {
                @Override
                public void play() {
                    log.add("play " + note);
                }

                @Override
                public void pause() {
                    log.add("pause " + note);
                }
            };
        }
        return log;
    }

    /** The first entity of the given type on the scene. */
    static <T extends Entity> T find(Class<T> type) {
        Scene scene = GameResources.engine.getScene();
        for (int i = 0; i < scene.getChildCount(); i++) {
            if (type.isInstance(scene.getChildByIndex(i))) {
                return type.cast(scene.getChildByIndex(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the scene");
    }

    static long countLogs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(start)).count();
    }
}
