package tr.com.aldato.alper.hangdrum;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Decides on each button press whether to show an interstitial first. One click counter in
 * SharedPreferences is shared by all buttons and survives restarts, so every third press of any
 * button gets the ad. Callers should run their action from both onAdClosed and onNoAd.
 */
public class InterstitialManager {
    private static final String TAG = "InterstitialManager";
    private static final String PREFS_NAME = "interstitial_prefs";
    private static final String CLICK_COUNT_KEY = "click_count";
    private static final int SHOW_AD_EVERY_N_CLICKS = 3;
    
    /**
     * Interface for callback when button click is handled
     */
    public interface InterstitialCallback {
        void onAdShown();
        void onAdClosed();
        void onNoAd();
    }
    
    /**
     * Handle button click for interstitial ad logic
     * This method checks if interstitial ad should be shown based on click count
     * @param activity The current activity
     * @param buttonName The name of the button for logging purposes
     * @param callback Callback to handle the function execution after ad is dismissed
     */
    public static void handleButtonClick(Activity activity, String buttonName, InterstitialCallback callback) {
        try {
            // With no activity, no click is counted, but a non-null callback still gets onNoAd so
            // the button's action is not lost.
            if (activity == null || callback == null) {
                Log.e(TAG, "Activity or callback is null");
                if (callback != null) {
                    callback.onNoAd();
                }
                return;
            }
            
            // Increment click count
            int clickCount = incrementClickCount(activity);
            
            Log.d(TAG, buttonName + " clicked - Count: " + clickCount);
            
            // Check if it's time to show interstitial ad
            if (clickCount % SHOW_AD_EVERY_N_CLICKS == 0) {
                Log.d(TAG, "Showing interstitial ad for " + buttonName + " (click #" + clickCount + ")");
                showInterstitialWithCallback(activity, buttonName, callback);
            } else {
                // The next ad count rounds up to the next multiple. For example, 4 + (3 - 4 % 3) =
                // 6.
                Log.d(TAG, "No ad for " + buttonName + " (click #" + clickCount + " - next ad at " + (clickCount + (SHOW_AD_EVERY_N_CLICKS - (clickCount % SHOW_AD_EVERY_N_CLICKS))) + ")");
                // No ad, execute function immediately
                callback.onNoAd();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error handling button click: " + buttonName, e);
            // Execute function anyway in case of error
            if (callback != null) {
                callback.onNoAd();
            }
        }
    }
    
    /**
     * Increment click count for all buttons (shared counter)
     */
    private static int incrementClickCount(Activity activity) {
        try {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // The default of 0 means the first click ever returns 1. apply() writes in the
            // background, and the incremented value is returned right away.
            int clickCount = prefs.getInt(CLICK_COUNT_KEY, 0);
            clickCount++;
            prefs.edit().putInt(CLICK_COUNT_KEY, clickCount).apply();
            return clickCount;
        } catch (Exception e) {
            Log.e(TAG, "Error incrementing click count", e);
            // 1 is never a multiple of 3, so a storage error never triggers an ad.
            return 1;
        }
    }
    
    /**
     * Show interstitial ad with callback
     */
    private static void showInterstitialWithCallback(final Activity activity, final String buttonName, final InterstitialCallback callback) {
        try {
            // If no ad is loaded in ResourceManager, the action runs at once via onNoAd.
            if (ResourceManager.getInstance().mInterstitialAd != null) {
                Log.d(TAG, "Interstitial ad available for " + buttonName);
                
                // Notify ad will be shown
                callback.onAdShown();
                
                // The callback is set before show() so dismissal and failure are observed. Each
                // call replaces the previous callback on the same ad object.
                ResourceManager.getInstance().mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.d(TAG, "Interstitial ad clicked - " + buttonName);
                        
                        // Load next interstitial ad
                        AdManager.loadInterstitial(activity);
                    }
                    
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.d(TAG, "Interstitial ad dismissed - executing " + buttonName + " function");
                        
                        // Load next interstitial ad
                        AdManager.loadInterstitial(activity);
                        
                        // Execute the original button function after ad is dismissed
                        callback.onAdClosed();
                    }
                    
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e(TAG, "Interstitial ad failed to show - " + buttonName + ": " + adError.getMessage());
                        
                        // Load next interstitial ad
                        AdManager.loadInterstitial(activity);
                        
                        // Execute the original button function if ad fails to show
                        callback.onNoAd();
                    }
                    
                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        Log.d(TAG, "Interstitial ad showed - " + buttonName);
                    }
                });
                
                // Show the interstitial ad
                if (activity != null) {
                    // show() is posted to the UI thread because touch handling may arrive on the
                    // game engine's thread. The ad is read again when the runnable executes.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ResourceManager.getInstance().mInterstitialAd.show(activity);
                        }
                    });
                }
            } else {
                Log.w(TAG, "No interstitial ad available for " + buttonName);
                // If no ad available, execute the function anyway
                callback.onNoAd();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error showing interstitial ad for " + buttonName, e);
            // Execute function anyway in case of error
            callback.onNoAd();
        }
    }
    
    /**
     * Reset click count
     */
    public static void resetClickCount(Activity activity) {
        // After a reset the next click counts as 1, so the next ad comes on the third press.
        try {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.edit().putInt(CLICK_COUNT_KEY, 0).apply();
            Log.d(TAG, "Click count reset");
        } catch (Exception e) {
            Log.e(TAG, "Error resetting click count", e);
        }
    }
    
    /**
     * Get current click count
     */
    public static int getCurrentClickCount(Activity activity) {
        // Returns 0 before any click is stored and on any error.
        try {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return prefs.getInt(CLICK_COUNT_KEY, 0);
        } catch (Exception e) {
            Log.e(TAG, "Error getting click count", e);
            return 0;
        }
    }
}
