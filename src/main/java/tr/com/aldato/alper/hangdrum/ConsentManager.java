/*
 * Wraps the Google User Messaging Platform consent flow behind one callback interface.
 * requestConsent first fetches consent info; if a form is available it loads it and shows it only
 * while the status is REQUIRED. Each branch then reports through onConsentGathered or
 * onConsentError. The activity and ConsentInformation captured at construction are shared by every
 * step, and the activity is rechecked before each asynchronous stage. The query methods read the
 * same ConsentInformation and fall back to false or UNKNOWN when it is missing or throws.
 */
package tr.com.aldato.alper.hangdrum;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
    private static final String TAG = "ConsentManager";
    /**
     * Stays null if the lookup in the constructor failed; every method checks it and turns null
     * into an error callback or a false/UNKNOWN result.
     */
    private ConsentInformation consentInformation;
    /**
     * Holds the last form delivered by a successful load; it is shown only when the status is
     * REQUIRED.
     */
    private ConsentForm consentForm;
    private Activity activity;

    /**
     * onConsentGathered covers three cases: no form is available, the status is not REQUIRED, or a
     * form was dismissed without a FormError. It carries no information about what the user chose.
     * Every other outcome calls onConsentError with a message.
     */
    public interface ConsentCallback {
        void onConsentGathered();
        void onConsentError(String error);
    }

    /**
     * A null activity throws immediately. Any other failure is only logged and leaves
     * consentInformation null, so the problem surfaces later as "ConsentInformation not
     * initialized" from requestConsent instead of here.
     */
    public ConsentManager(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "Activity is null in ConsentManager constructor");
            throw new IllegalArgumentException("Activity cannot be null");
        }
        this.activity = activity;
        try {
            this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            if (this.consentInformation == null) {
                Log.e(TAG, "ConsentInformation is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error initializing ConsentInformation: " + e.getMessage(), e);
        }
    }

    public void requestConsent(ConsentCallback callback) {
        try {
            // With a null callback the method returns silently: no request is made and nothing is
            // reported.
            if (callback == null) {
                Log.e(TAG, "ConsentCallback is null");
                return;
            }

            // The same validity check is repeated in loadForm and before showing the form, because
            // each stage completes asynchronously and the activity may finish in between.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Log.e(TAG, "Activity is null, finishing, or destroyed in requestConsent");
                callback.onConsentError("Activity not valid");
                return;
            }

            if (consentInformation == null) {
                Log.e(TAG, "ConsentInformation is null in requestConsent");
                callback.onConsentError("ConsentInformation not initialized");
                return;
            }

            // Built with no extra settings, so the library's default request behaviour applies.
            ConsentRequestParameters params = new ConsentRequestParameters
                    .Builder()
                    .build();

            // The call returns at once; the outcome arrives later through exactly one of the two
            // listeners below.
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {
                            try {
                                // Without an available form the flow ends here as a success, and
                                // ConsentActivity stores its flag on that result as well.
                                if (consentInformation != null && consentInformation.isConsentFormAvailable()) {
                                    loadForm(callback);
                                } else {
                                    // No consent form available, we can proceed
                                    Log.d(TAG, "No consent form available");
                                    callback.onConsentGathered();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Error in onConsentInfoUpdateSuccess: " + e.getMessage(), e);
                                callback.onConsentError("Error processing consent info update: " + e.getMessage());
                            }
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError formError) {
                            // A null FormError is reported as "Unknown error" so the callback
                            // always receives a message.
                            String errorMessage = formError != null ? formError.getMessage() : "Unknown error";
                            Log.e(TAG, "Consent info update failed: " + errorMessage);
                            callback.onConsentError(errorMessage);
                        }
                    }
            );
        } catch (Exception e) {
            Log.e(TAG, "Exception in requestConsent: " + e.getMessage(), e);
            if (callback != null) {
                callback.onConsentError("Exception in requestConsent: " + e.getMessage());
            }
        }
    }

    /**
     * Reached only from a successful info update. It loads the form and decides whether to show
     * it; a load failure becomes onConsentError with the FormError's message or "Unknown error".
     */
    private void loadForm(ConsentCallback callback) {
        try {
            if (callback == null) {
                Log.e(TAG, "ConsentCallback is null in loadForm");
                return;
            }

            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Log.e(TAG, "Activity is not valid in loadForm");
                callback.onConsentError("Activity not valid");
                return;
            }

            UserMessagingPlatform.loadConsentForm(
                    activity,
                    new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                        @Override
                        public void onConsentFormLoadSuccess(ConsentForm form) {
                            try {
                                if (form == null) {
                                    Log.e(TAG, "ConsentForm is null in loadForm success");
                                    callback.onConsentError("ConsentForm is null");
                                    return;
                                }

                                consentForm = form;
                                // Only REQUIRED shows the form. Every other status, for example
                                // one already answered on an earlier run, skips the UI and reports
                                // success straight away.
                                if (consentInformation != null && consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                        Log.e(TAG, "Activity is not valid before showing consent form");
                                        callback.onConsentError("Activity not valid");
                                        return;
                                    }

                                    consentForm.show(
                                            activity,
                                            new ConsentForm.OnConsentFormDismissedListener() {
                                                @Override
                                                public void onConsentFormDismissed(FormError formError) {
                                                    try {
                                                        // A dismissal without error counts as success
                                                        // whatever the user picked; callers needing the
                                                        // choice must query canRequestAds or
                                                        // getConsentStatus afterwards.
                                                        if (formError != null) {
                                                            Log.e(TAG, "Consent form error: " + formError.getMessage());
                                                            callback.onConsentError(formError.getMessage());
                                                        } else {
                                                            Log.d(TAG, "Consent form dismissed successfully");
                                                            callback.onConsentGathered();
                                                        }
                                                    } catch (Exception e) {
                                                        Log.e(TAG, "Exception in consent form dismissed: " + e.getMessage(), e);
                                                        callback.onConsentError("Exception in consent form dismissed: " + e.getMessage());
                                                    }
                                                }
                                            }
                                    );
                                } else {
                                    Log.d(TAG, "Consent already given");
                                    callback.onConsentGathered();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Exception in loadForm success: " + e.getMessage(), e);
                                callback.onConsentError("Exception in loadForm success: " + e.getMessage());
                            }
                        }
                    },
                    new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                        @Override
                        public void onConsentFormLoadFailure(FormError formError) {
                            String errorMessage = formError != null ? formError.getMessage() : "Unknown error";
                            Log.e(TAG, "Consent form load failed: " + errorMessage);
                            callback.onConsentError(errorMessage);
                        }
                    }
            );
        } catch (Exception e) {
            Log.e(TAG, "Exception in loadForm: " + e.getMessage(), e);
            if (callback != null) {
                callback.onConsentError("Exception in loadForm: " + e.getMessage());
            }
        }
    }

    /**
     * Delegates to the library and returns false when consent info is missing or the call throws,
     * so a failure reads the same as "ads not allowed".
     */
    public boolean canRequestAds() {
        try {
            return consentInformation != null && consentInformation.canRequestAds();
        } catch (Exception e) {
            Log.e(TAG, "Exception in canRequestAds: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Clears only the library's stored consent state; ConsentActivity's own preference flag is
     * untouched, so that screen would still be skipped on the next launch.
     */
    public void reset() {
        try {
            if (consentInformation != null) {
                consentInformation.reset();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in reset: " + e.getMessage(), e);
        }
    }

    /**
     * Returns one of the int constants in ConsentInformation.ConsentStatus, falling back to
     * UNKNOWN when consent info is missing or the call throws.
     */
    public int getConsentStatus() {
        try {
            return consentInformation != null ? consentInformation.getConsentStatus() : ConsentInformation.ConsentStatus.UNKNOWN;
        } catch (Exception e) {
            Log.e(TAG, "Exception in getConsentStatus: " + e.getMessage(), e);
            return ConsentInformation.ConsentStatus.UNKNOWN;
        }
    }

    /**
     * True only for REQUIRED; missing info or an exception also yields false, which is
     * indistinguishable from "not required".
     */
    public boolean isConsentRequired() {
        try {
            return consentInformation != null && 
                   consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
        } catch (Exception e) {
            Log.e(TAG, "Exception in isConsentRequired: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Compares against PrivacyOptionsRequirementStatus.REQUIRED, with the same false fallback on
     * missing info or an exception.
     */
    public boolean isPrivacyOptionsRequired() {
        try {
            return consentInformation != null && 
                   consentInformation.getPrivacyOptionsRequirementStatus() == 
                   ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        } catch (Exception e) {
            Log.e(TAG, "Exception in isPrivacyOptionsRequired: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Uses the same callback contract as requestConsent but checks neither form availability nor
     * status first. Any FormError on dismissal, or any exception, is passed on as onConsentError.
     */
    public void showPrivacyOptionsForm(ConsentCallback callback) {
        try {
            if (callback == null) {
                Log.e(TAG, "ConsentCallback is null in showPrivacyOptionsForm");
                return;
            }

            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Log.e(TAG, "Activity is not valid in showPrivacyOptionsForm");
                callback.onConsentError("Activity not valid");
                return;
            }

            UserMessagingPlatform.showPrivacyOptionsForm(
                    activity,
                    new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(FormError formError) {
                            try {
                                if (formError != null) {
                                    Log.e(TAG, "Privacy options form error: " + formError.getMessage());
                                    callback.onConsentError(formError.getMessage());
                                } else {
                                    Log.d(TAG, "Privacy options form dismissed successfully");
                                    callback.onConsentGathered();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Exception in privacy options form dismissed: " + e.getMessage(), e);
                                callback.onConsentError("Exception in privacy options form: " + e.getMessage());
                            }
                        }
                    }
            );
        } catch (Exception e) {
            Log.e(TAG, "Exception in showPrivacyOptionsForm: " + e.getMessage(), e);
            if (callback != null) {
                callback.onConsentError("Exception in showPrivacyOptionsForm: " + e.getMessage());
            }
        }
    }
}
