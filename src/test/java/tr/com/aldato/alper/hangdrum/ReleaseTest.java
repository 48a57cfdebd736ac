/*
 * Checks that DatabaseTaskManager runs its database work in the background and hands each result
 * back on the main thread, and that destroying MainActivity clears the static game and ad state.
 * collect builds callbacks that append to the shared results list, and awaitResult polls that list
 * while idling the main looper, so each asynchronous call is awaited before the next one is made.
 * The destroy test runs with the device offline and counts AdManager's failure logs to show that
 * no banner work fires after teardown.
 */
package tr.com.aldato.alper.hangdrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tr.com.aldato.alper.hangdrum.db.DatabaseTaskManager;
import tr.com.aldato.alper.hangdrum.recorder.NotaDomain;

/**
 * Background database calls and what onDestroy releases. onDestroy shuts DatabaseTaskManager's
 * pool for the rest of the process, so the background test runs first (by name).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReleaseTest {
    /**
     * Filled by the callbacks and emptied by awaitResult; errors go in as their message, so a
     * failed call shows up as a mismatch in the next assertion.
     */
    private final List<Object> results = new ArrayList<Object>();

    @Before
    public void setUp() {
        GameDriver.releaseStaticState();
    }

    private <T> DatabaseTaskManager.DatabaseCallback<T> collect() {
        return new DatabaseTaskManager.DatabaseCallback<T>() {
            @Override
            public void onSuccess(T result) {
                // Fails if a result is delivered from any thread other than the main one.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add(result);
            }

            @Override
            public void onError(String error) {
                results.add(error);
            }
        };
    }

    private Object awaitResult() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so that
        // a result the worker posted there gets delivered.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived in time, remove(0) throws on the empty list and the test fails.
        return results.remove(0);
    }

    @Test
    public void backgroundDatabaseCallsHandResultsToMainThread() throws InterruptedException {
        GameDriver.launchGame();
        NotaDomain note = new NotaDomain();
        note.setNota(5);
        note.setTime(12);
        note.setNormal(true);

        // Each call waits for its own result before the next starts, so the steps run in order:
        // save, list, read, delete, then list again and find it empty.
        DatabaseTaskManager.recordMusic(List.of(note), "take", collect());
        assertEquals(true, awaitResult());
        DatabaseTaskManager.getMusicNamesList(collect());
        assertEquals(List.of("take"), awaitResult());
        DatabaseTaskManager.getMusic("take", collect());
        // The value is the list of notes stored under "take"; the cast is unchecked.
        assertEquals(12, ((List<NotaDomain>) awaitResult()).get(0).getTime());
        DatabaseTaskManager.deleteMusic("take", collect());
        assertEquals(true, awaitResult());
        DatabaseTaskManager.getMusicNamesList(collect());
        assertEquals(List.of(), awaitResult());
    }

    @Test
    public void destroyReleasesStaticState() {
        // Offline, the stub AdView's load fails with a network error, which AdManager logs as a
        // failed banner load.
        GameDriver.setOnline(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the work posted during setup, such as the ad loads, run before the activity is torn
        // down.
        GameDriver.advance(100);
        controller.pause().stop().destroy();

        assertNull(GameResources.getActivity());
        assertNull(GameResources.engine);
        assertNull(GameResources.notaSprites[0]);
        assertFalse(GameResources.canTouch);
        assertNull(ResourceManager.INSTANCE);
        assertNull(AdManager.adView);
        assertNull(AdManager.adContainerView);
        long failures = GameDriver.countLogs("AdManager", "Banner ad failed to load");
        GameDriver.advance(5000);
        // Five more seconds bring no new failure log, so no banner load is left running or retried
        // after destroy.
        assertEquals(failures, GameDriver.countLogs("AdManager", "Banner ad failed to load"));
        try {
            // Once destroy has shut the pool, any new call must be refused when it is submitted.
            DatabaseTaskManager.getMusicNamesList(collect());
            fail("the pool still takes work");
        } catch (RejectedExecutionException expected) {
        }
    }
}
