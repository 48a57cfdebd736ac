// Stand-in for Google's UMP consent SDK: a consent form that records consent without any UI.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentForm {
    private final ConsentInformation consentInformation;

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Consent always ends as OBTAINED here, whereas with the real form the outcome depends
            // on the user.
            consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
            onDismissed.onConsentFormDismissed(null);
        });
    }
}
