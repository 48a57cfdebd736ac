/*
 * Starts the app from the launcher intent its manifest declares, as Android does, and follows the
 * consent screen into the game. It also calls ConsentManager directly to check its status values
 * and callbacks. Consent storage is reset or pre-filled in the consent_prefs preferences, the main
 * looper is idled or stepped to let the asynchronous consent flow finish, and each report reaching
 * the shared callback is collected in order in reports.
 */
package tr.com.aldato.alper.hangdrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch and consent: the app started from its launcher intent, as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> reports = new ArrayList<String>();
    /**
     * Collects "gathered" or the error text in call order, so tests can check both how many
     * reports came and what they said.
     */
    private final ConsentManager.ConsentCallback callback = new ConsentManager.ConsentCallback() {
        @Override
        public void onConsentGathered() {
            reports.add("gathered");
        }

        @Override
        public void onConsentError(String error) {
            reports.add(error);
        }
    };

    @Before
    public void setUp() {
        GameDriver.releaseStaticState();
    }

    /**
     * Resolves the launcher activity from the package's launch intent instead of naming it, so the
     * test follows the manifest.
     */
    private Activity launchFromLauncher() throws ClassNotFoundException {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private SharedPreferences consentPrefs() {
        return context.getSharedPreferences("consent_prefs", Context.MODE_PRIVATE);
    }

    private Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The start command of the README: prints what the launch reached. */
    @Test
    public void firstLaunchRunsConsentAndOpensGame() throws Exception {
        // A throwaway activity hosts the reset that clears earlier consent, so this launch acts as
        // a first one.
        new ConsentManager(Robolectric.buildActivity(Activity.class).setup().get()).reset();
        Activity consent = launchFromLauncher();
        assertTrue(consent instanceof ConsentActivity);
        // Idling lets the consent flow finish, store consent and start the game.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(consentPrefs().getBoolean("consent_given", false));
        assertTrue(consent.isFinishing());
        Intent next = nextStarted(consent);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The game is built from the very intent the consent screen sent, then given 500 ms to
        // load its scene and ads.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GameDriver.advance(500);
        int pads = 0;
        for (NotaSprite pad : GameResources.notaSprites) {
            pads += pad != null ? 1 : 0;
        }
        FrameLayout banner = game.findViewById(R.id.adView_container);
        System.out.println("On screen: " + game.getClass().getSimpleName());
        System.out.println("Scene: " + pads + " note pads, " + GameResources.engine.getScene().getChildCount()
                + " entities on the scene");
        System.out.println("Banner in adView_container: " + banner.getChildAt(0).getClass().getSimpleName()
                + (GameDriver.countLogs("AdManager", "Banner ad loaded successfully") > 0 ? " (loaded)" : " (not loaded)"));
        assertEquals(9, pads);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    /**
     * With consent already stored, the launcher activity forwards to the game and finishes without
     * asking again.
     */
    @Test
    public void laterLaunchWithConsentStoredOpensGameAtOnce() throws Exception {
        consentPrefs().edit().putBoolean("consent_given", true).commit();
        Activity consent = launchFromLauncher();

        assertEquals(MainActivity.class.getName(), nextStarted(consent).getComponent().getClassName());
        assertTrue(consent.isFinishing());
    }

    /**
     * Offline, a skip button appears and back is ignored. Skip opens the game but writes no
     * consent_given key at all.
     */
    @Test
    public void offlineShowsSkipWhichOpensGameWithoutStoringConsent() throws Exception {
        GameDriver.setOnline(false);
        Activity consent = launchFromLauncher();
        TextView status = consent.findViewById(R.id.consent_status);
        View skip = consent.findViewById(R.id.skip_button);
        assertTrue(status.getText().toString().startsWith("No internet connection."));
        assertEquals(View.VISIBLE, skip.getVisibility());

        consent.onBackPressed();
        assertFalse(consent.isFinishing());

        skip.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(consent).getComponent().getClassName());
        assertFalse(consentPrefs().contains("consent_given"));
    }

    /**
     * After a reset the status is UNKNOWN and ads cannot be requested. A single looper task is
     * enough to mark consent as required, and the full flow ends in OBTAINED.
     */
    @Test
    public void consentManagerCallsFollowTheConsentState() {
        ConsentManager manager = new ConsentManager(Robolectric.buildActivity(Activity.class).setup().get());
        manager.reset();
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN, manager.getConsentStatus());
        assertFalse(manager.canRequestAds());
        assertFalse(manager.isPrivacyOptionsRequired());

        manager.requestConsent(callback);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(manager.isConsentRequired());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, manager.getConsentStatus());
        assertTrue(manager.canRequestAds());
        assertTrue(manager.isPrivacyOptionsRequired());

        // The privacy options form also reports "gathered", which makes two reports in total.
        manager.showPrivacyOptionsForm(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("gathered", "gathered"), reports);

        manager.reset();
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN, manager.getConsentStatus());
        assertFalse(manager.canRequestAds());
    }

    /**
     * Null callbacks get no report and no exception. A finishing activity gets "Activity not
     * valid" from both calls at once, with no looper idle needed.
     */
    @Test
    public void consentRequestsReportNothingWithoutCallbackAndRefuseFinishingActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentManager manager = new ConsentManager(activity);
        manager.requestConsent(null);
        manager.showPrivacyOptionsForm(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reports.isEmpty());

        activity.finish();
        manager.requestConsent(callback);
        manager.showPrivacyOptionsForm(callback);
        assertEquals(List.of("Activity not valid", "Activity not valid"), reports);
    }
}
