// Stand-in for the Google Mobile Ads SDK: an interstitial with no content; showing it closes it at once, and it shows only once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private InterstitialAd() {
    }

    /**
     * The ad unit ID and request are ignored and only connectivity decides the outcome; the real
     * SDK fetches an ad for that unit and can also fail for other reasons, such as no fill.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            final InterstitialAdLoadCallback loadCallback) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final boolean online = cm != null && cm.getActiveNetworkInfo() != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    loadCallback.onAdLoaded(new InterstitialAd());
                } else {
                    loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No network connection."));
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        final boolean alreadyShown = shown;
        shown = true;
        if (callback == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        if (alreadyShown) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdShowedFullScreenContent();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
