/*
 * Shows a banner and an interstitial through Google Mobile Ads and retries failed loads with
 * exponential backoff. showAds initializes the SDK, starts the interstitial load, puts an AdView
 * into the layout's adView_container and loads the banner into it; the banner path uses that
 * static adView, so showAds must run first. Each failure asks shouldRetryAdLoad and may schedule
 * another attempt on a main-thread Handler, with one static retry counter per ad type. A loaded
 * interstitial is kept in the ResourceManager singleton until showInterstitialAd shows it and
 * starts the next load, and cleanup cancels pending retries and destroys the banner.
 */
package tr.com.aldato.alper.hangdrum;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager {

    private static final String TAG = "AdManager";

    private static final String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Shared static state: set by showAds, read by loadBanner, cleared by cleanup.
     */
    public static FrameLayout adContainerView;
    public static AdView adView;
    public static AdRequest adRequest;

    /**
     * With at most five retries the backoff delay reaches 16000 ms (attempt 4), so the 32000 ms
     * cap is not reached by these calls.
     */
    private static final int MAX_RETRY_ATTEMPTS = 5;
    private static final long BASE_RETRY_DELAY_MS = 1000;
    private static final long MAX_RETRY_DELAY_MS = 32000;
    private static final double BACKOFF_MULTIPLIER = 2.0;

    /**
     * Retry number of the attempt in flight; reset to 0 on success, on giving up and by
     * resetRetryCounters or cleanup.
     */
    private static int bannerRetryCount = 0;
    private static int interstitialRetryCount = 0;

    /**
     * Retries are posted to the main looper, so every retry runs on the UI thread whatever thread
     * the failure callback came from.
     */
    private static final Handler retryHandler = new Handler(Looper.getMainLooper());

    public static void showAds(Activity activity) {
        Log.d(TAG, "Starting ad initialization...");
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "MobileAds initialization completed");
                Log.d(TAG, "Initialization status: " + initializationStatus.getAdapterStatusMap().toString());
            }
        });

        // The interstitial load starts before the container check, so it runs even when the layout
        // has no banner container.
        loadInterstitial(activity);

        adContainerView = activity.findViewById(R.id.adView_container);

        if (adContainerView == null) {
            Log.e(TAG, "Banner container (adView_container) not found in layout!");
            return;
        }

        Log.d(TAG, "Banner container found successfully");

        adView = new AdView(activity);
        adContainerView.addView(adView);

        adView.setAdUnitId(BANNER_ID);
        Log.d(TAG, "AdView created and added to container with unit ID: " + BANNER_ID);

        Log.d(TAG, "Starting banner ad loading...");
        loadBanner(activity);
    }

    private static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width, e.g. 1080 px at density 3.0 gives 360 dp
        // for the adaptive banner size.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private static void loadBanner(Activity activity) {
        // Starts from the current counter rather than 0, so a call made during a retry chain
        // continues that chain's count.
        loadBanner(activity, bannerRetryCount);
    }

    /**
     * A finishing or destroyed activity ends the chain silently. Any exception is logged and the
     * load abandoned with no retry scheduled.
     */
    private static void loadBanner(final Activity pActivity, final int currentRetryCount) {
        try {
            if (pActivity == null || pActivity.isFinishing() || pActivity.isDestroyed()) {
                Log.w(TAG, "Activity is not valid for banner loading");
                return;
            }

            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize(pActivity);
            // Size and listener are set again on every attempt; the listener captures
            // currentRetryCount, so each failure is judged against the attempt that failed.
            adView.setAdSize(adSize);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "Banner ad loaded successfully");
                    bannerRetryCount = 0;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e(TAG, "Banner ad failed to load: " + loadAdError.getMessage() +
                            ", Error Code: " + loadAdError.getCode());

                    if (shouldRetryAdLoad(loadAdError.getCode(), currentRetryCount)) {
                        retryBannerLoad(pActivity, currentRetryCount);
                    } else {
                        Log.w(TAG, "Banner ad loading stopped after " + currentRetryCount + " attempts");
                        // Giving up resets the counter so a later loadBanner call starts a fresh
                        // chain of retries.
                        bannerRetryCount = 0;
                    }
                }
            });

            adView.loadAd(adRequest);
        } catch (Exception e) {
            Log.e(TAG, "Exception in loadBanner: " + e.getMessage(), e);
        }
    }

    private static void retryBannerLoad(final Activity pActivity, final int currentRetryCount) {
        long delay = calculateExponentialBackoffDelay(currentRetryCount);
        // Attempt 0 waits 1000 ms, attempt 1 waits 2000 ms, attempt 4 waits 16000 ms.
        bannerRetryCount = currentRetryCount + 1;

        Log.d(TAG, "Retrying banner load in " + delay + "ms (attempt " + bannerRetryCount + "/" + MAX_RETRY_ATTEMPTS + ")");

        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the static counter when the Runnable runs, not the value captured here, so
                // a reset in the meantime changes the attempt number used.
                loadBanner(pActivity, bannerRetryCount);
            }
        }, delay);
    }

    public static void loadInterstitial(Activity activity) {
        loadInterstitial(activity, interstitialRetryCount);
    }

    /**
     * Same guard, retry and reset rules as the banner path. The ad reference in ResourceManager is
     * the only place a loaded interstitial is kept.
     */
    public static void loadInterstitial(final Activity pActivity, final int currentRetryCount) {
        try {
            if (pActivity == null || pActivity.isFinishing() || pActivity.isDestroyed()) {
                Log.w(TAG, "Activity is not valid for interstitial loading");
                return;
            }

            adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(pActivity, INTERSTITIAL_ID, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    ResourceManager.getInstance().mInterstitialAd = interstitialAd;
                    Log.i(TAG, "Interstitial ad loaded successfully");
                    interstitialRetryCount = 0;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e(TAG, "Interstitial ad failed to load: " + loadAdError.getMessage() +
                            ", Error Code: " + loadAdError.getCode());
                    // Clearing the reference on failure makes showInterstitialAd take its load
                    // branch instead of showing an old ad.
                    ResourceManager.getInstance().mInterstitialAd = null;

                    if (shouldRetryAdLoad(loadAdError.getCode(), currentRetryCount)) {
                        retryInterstitialLoad(pActivity, currentRetryCount);
                    } else {
                        Log.w(TAG, "Interstitial ad loading stopped after " + currentRetryCount + " attempts");
                        interstitialRetryCount = 0;
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Exception in loadInterstitial: " + e.getMessage(), e);
        }
    }

    private static void retryInterstitialLoad(final Activity pActivity, final int currentRetryCount) {
        long delay = calculateExponentialBackoffDelay(currentRetryCount);
        interstitialRetryCount = currentRetryCount + 1;

        Log.d(TAG, "Retrying interstitial load in " + delay + "ms (attempt " + interstitialRetryCount + "/" + MAX_RETRY_ATTEMPTS + ")");

        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitial(pActivity, interstitialRetryCount);
            }
        }, delay);
    }

    public static void showInterstitialAd(Activity activity) {
        try {
            if (ResourceManager.getInstance().mInterstitialAd != null) {
                ResourceManager.getInstance().mInterstitialAd.show(activity);
                // The reference is dropped right after show so the same ad is never shown twice; a
                // new load starts at once for the next call.
                ResourceManager.getInstance().mInterstitialAd = null;
                Log.d(TAG, "Interstitial ad shown");
                loadInterstitial(activity);
            } else {
                Log.d(TAG, "Interstitial ad not ready, attempting to load");
                loadInterstitial(activity);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in showInterstitialAd: " + e.getMessage(), e);
        }
    }

    /**
     * Delay is 1000 ms times 2 to the power of attempt, truncated to a long and capped at 32000
     * ms.
     */
    private static long calculateExponentialBackoffDelay(int attempt) {
        double delay = BASE_RETRY_DELAY_MS * Math.pow(BACKOFF_MULTIPLIER, attempt);
        return (long) Math.min(delay, MAX_RETRY_DELAY_MS);
    }

    /**
     * Also removes every pending retry Runnable, so no scheduled load fires after the reset.
     */
    public static void resetRetryCounters() {
        bannerRetryCount = 0;
        interstitialRetryCount = 0;
        retryHandler.removeCallbacksAndMessages(null);
        Log.d(TAG, "Retry counters reset");
    }

    /**
     * Pending retries are removed before the AdView is destroyed so none can run against it
     * afterward.
     */
    public static void cleanup() {
        retryHandler.removeCallbacksAndMessages(null);
        bannerRetryCount = 0;
        interstitialRetryCount = 0;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        adContainerView = null;
        Log.d(TAG, "AdManager cleaned up");
    }

    // Internal errors get only two attempts; network and no-fill errors retry up to the limit
    private static boolean shouldRetryAdLoad(int errorCode, int currentRetryCount) {
        // Network and no-fill errors retry while the count is 0 to 4; the load at count 5 is the
        // last, six loads in all.
        if (currentRetryCount >= MAX_RETRY_ATTEMPTS) {
            return false;
        }

        switch (errorCode) {
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
            case AdRequest.ERROR_CODE_NO_FILL:
            case AdRequest.ERROR_CODE_MEDIATION_NO_FILL:
                return true;
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                // An internal error at count 0 or 1 retries; at count 2 it stops, after the first
                // load and two retries.
                return currentRetryCount < 2;
            default:
                return false;
        }
    }
}
