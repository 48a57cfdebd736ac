/*
 * Drives the launched game through GameDriver to check ad behaviour from the outside: the banner
 * placed in its container, the retry schedule after failed loads, and the shared press counter
 * that shows an interstitial on every third button press. Log lines are counted by prefix through
 * countLogs, and network state is switched with setOnline before or between launches. Each test
 * starts from cleared static state, because the ad managers and resources are static and would
 * otherwise carry over between tests.
 */
package tr.com.aldato.alper.hangdrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tr.com.aldato.alper.hangdrum.GameDriver.advance;
import static tr.com.aldato.alper.hangdrum.GameDriver.countLogs;
import static tr.com.aldato.alper.hangdrum.GameDriver.tap;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner, the interstitial and the every-third-press rule. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Matched as a prefix by countLogs, so failure messages that carry extra detail after this
     * text still count.
     */
    private static final String BANNER_FAILED = "Banner ad failed to load";

    @Before
    public void setUp() {
        GameDriver.releaseStaticState();
    }

    /**
     * Reads the press counter stored across launches, or 0 when the key was never written.
     */
    private static int clickCount(Context context) {
        return context.getSharedPreferences("interstitial_prefs", Context.MODE_PRIVATE).getInt("click_count", 0);
    }

    @Test
    public void bannerLoadsIntoContainerAndInterstitialAtStart() {
        MainActivity activity = GameDriver.launchGame();
        FrameLayout container = activity.findViewById(R.id.adView_container);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(1, countLogs("AdManager", "Banner ad loaded successfully"));
        assertNotNull(ResourceManager.getInstance().mInterstitialAd);
    }

    /**
     * Launch advances the clock to 100 ms, and retries fall at 1000, 3000, 7000, 15000 and 31000
     * ms, each gap doubling from 1 s.
     */
    @Test
    public void failedLoadsRetryAfterOneTwoFourEightSixteenSecondsThenStop() {
        GameDriver.setOnline(false);
        GameDriver.launchGame();
        assertEquals(1, countLogs("AdManager", BANNER_FAILED));
        // For i = 0 the clock moves 850 ms to 950 (count still 1), then 100 ms to 1050 (count 2),
        // and now becomes 1050 so the next step lands 50 ms before 3000.
        long[] at = {1000, 3000, 7000, 15000, 31000};
        long now = 100;
        for (int i = 0; i < at.length; i++) {
            advance(at[i] - 50 - now);
            assertEquals(i + 1, countLogs("AdManager", BANNER_FAILED));
            advance(100);
            now = at[i] + 50;
            assertEquals(i + 2, countLogs("AdManager", BANNER_FAILED));
        }
        // After the fifth retry (six failures) nothing more happens, even a minute later; the
        // interstitial follows the same count.
        advance(60000);
        assertEquals(6, countLogs("AdManager", BANNER_FAILED));
        assertEquals(6, countLogs("AdManager", "Interstitial ad failed to load"));
        assertEquals(1, countLogs("AdManager", "Banner ad loading stopped after 5 attempts"));
    }

    /**
     * The first retry, at 1000 ms, fails offline; going online at 1600 lets the next retry
     * succeed. A later offline launch then logs the first 1000 ms delay again instead of carrying
     * on from the old count.
     */
    @Test
    public void aLaterSuccessResetsTheRetryCount() {
        GameDriver.setOnline(false);
        GameDriver.launchGame();
        advance(1500);
        GameDriver.setOnline(true);
        advance(2000);
        assertEquals(1, countLogs("AdManager", "Banner ad loaded successfully"));

        GameDriver.setOnline(false);
        GameDriver.launchGame();
        assertEquals(2, countLogs("AdManager", "Retrying banner load in 1000ms"));
    }

    /**
     * Called by reflection with a null receiver, so shouldRetryAdLoad is static and not public.
     * Code 0 is refused once the second argument is 2, code 3 only at 5, and code 1 even at 0.
     */
    @Test
    public void internalErrorsRetryOnlyTwiceAndOtherErrorsUpToFive() throws Exception {
        Method shouldRetry = AdManager.class.getDeclaredMethod("shouldRetryAdLoad", int.class, int.class);
        shouldRetry.setAccessible(true);
        assertEquals(true, shouldRetry.invoke(null, 0, 1));
        assertEquals(false, shouldRetry.invoke(null, 0, 2));
        assertEquals(true, shouldRetry.invoke(null, 3, 4));
        assertEquals(false, shouldRetry.invoke(null, 3, 5));
        assertEquals(false, shouldRetry.invoke(null, 1, 0));
    }

    /**
     * The first two presses toggle single-note mode off and back on. The third press shows the ad
     * on the next frame and only then runs the toggle.
     */
    @Test
    public void everyThirdPressShowsInterstitialThenRunsAction() {
        MainActivity activity = GameDriver.launchGame();
        tap(activity, GameDriver.LONG_PLAY);
        tap(activity, GameDriver.LONG_PLAY);
        assertTrue(GameResources.multiTouchPlay);

        GameDriver.touch(activity, MotionEvent.ACTION_DOWN, GameDriver.LONG_PLAY);
        // At the third touch-down the action has not run yet; it waits for the ad to show.
        assertTrue(GameResources.multiTouchPlay);
        advance(20);
        assertEquals(1, countLogs("InterstitialManager", "Interstitial ad showed - LongPlay"));
        assertFalse(GameResources.multiTouchPlay);
        assertEquals(3, clickCount(activity));
    }

    /**
     * Play, Record and List each add to the same stored counter, so the third press overall shows
     * the ad whichever button it is.
     */
    @Test
    public void oneCounterForAllButtonsKeptInPreferences() {
        MainActivity activity = GameDriver.launchGame();
        tap(activity, GameDriver.PLAY);
        tap(activity, GameDriver.RECORD);
        assertEquals(0, countLogs("InterstitialManager", "Interstitial ad showed"));
        tap(activity, GameDriver.LIST);
        assertEquals(1, countLogs("InterstitialManager", "Interstitial ad showed - List"));
        assertEquals(3, clickCount(activity.getApplicationContext()));
    }

    /**
     * Offline no interstitial is loaded, so the third press toggles at once, with no frame
     * advanced.
     */
    @Test
    public void withNoAdReadyTheThirdPressActsAtOnceAndNoActivityIsNotCounted() {
        GameDriver.setOnline(false);
        MainActivity activity = GameDriver.launchGame();
        tap(activity, GameDriver.LONG_PLAY);
        tap(activity, GameDriver.LONG_PLAY);
        GameDriver.touch(activity, MotionEvent.ACTION_DOWN, GameDriver.LONG_PLAY);
        assertFalse(GameResources.multiTouchPlay);

        final List<String> calls = new ArrayList<String>();
        // With a null activity only onNoAd is reported and the stored counter stays at 3, so such
        // a press is not counted.
        InterstitialManager.handleButtonClick(null, "None", new InterstitialManager.InterstitialCallback() {
            @Override
            public void onAdShown() {
                calls.add("shown");
            }

            @Override
            public void onAdClosed() {
                calls.add("closed");
            }

            @Override
            public void onNoAd() {
                calls.add("no ad");
            }
        });
        assertEquals(List.of("no ad"), calls);
        assertEquals(3, clickCount(activity));
    }
}
