// Stand-in for Google's UMP consent SDK: the app's consent state.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    int consentStatus = ConsentStatus.UNKNOWN;
    private boolean formAvailable;
    private int privacyOptionsStatus = PrivacyOptionsRequirementStatus.UNKNOWN;

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface PrivacyOptionsRequirementStatus {
        int UNKNOWN = 0;
        int REQUIRED = 2;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager cm =
                    (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null || cm.getActiveNetworkInfo() == null) {
                onFailure.onConsentInfoUpdateFailure(new FormError("No network connection"));
                return;
            }
            // When online, every update here gives REQUIRED (unless consent is already OBTAINED),
            // an available form and required privacy options; the real SDK gets these from its
            // server and can answer NOT_REQUIRED.
            if (consentStatus != ConsentStatus.OBTAINED) {
                consentStatus = ConsentStatus.REQUIRED;
            }
            formAvailable = true;
            privacyOptionsStatus = PrivacyOptionsRequirementStatus.REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.OBTAINED || consentStatus == ConsentStatus.NOT_REQUIRED;
    }

    public int getPrivacyOptionsRequirementStatus() {
        return privacyOptionsStatus;
    }

    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
        formAvailable = false;
        privacyOptionsStatus = PrivacyOptionsRequirementStatus.UNKNOWN;
    }
}
