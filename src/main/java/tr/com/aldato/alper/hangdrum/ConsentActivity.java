/*
 * Runs the startup privacy-consent screen and then opens MainActivity. On a later launch it skips
 * straight to MainActivity once the stored consent flag is set. Otherwise it needs a network
 * connection, starts a ConsentManager request and posts a timeout. Whichever callback arrives
 * first, success, error or timeout, decides the screen state. Success stores the flag and
 * continues on its own. Every other outcome shows the Skip button, which continues for this
 * session without storing anything.
 */
package tr.com.aldato.alper.hangdrum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ConsentActivity extends Activity {
    private static final String TAG = "ConsentActivity";
    /**
     * After this many milliseconds (10000) the skip button is shown. The request is not cancelled,
     * so a late success still opens MainActivity if Skip has not.
     */
    private static final long CONSENT_TIMEOUT_MS = 10000; // 10 seconds timeout
    
    // SharedPreferences keys for tracking real consent
    private static final String PREFS_NAME = "consent_prefs";
    /**
     * Written true only by markRealConsentGiven after ConsentManager reports success; Skip never
     * writes it, so a skipped session asks again on the next launch.
     */
    private static final String CONSENT_GIVEN_KEY = "consent_given";
    
    /**
     * Created fresh in initializeConsent; stays null when the stored-flag or no-network path
     * returns early from onCreate.
     */
    private ConsentManager consentManager;
    private ProgressBar progressBar;
    private TextView statusText;
    private Button skipButton;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * Set by each consent callback and by the init failure path, and read by the timeout runnable
     * so a late timeout cannot replace the result screen with the skip prompt.
     */
    private boolean consentProcessed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);

        // Initialize UI components
        progressBar = findViewById(R.id.consent_progress);
        statusText = findViewById(R.id.consent_status);
        skipButton = findViewById(R.id.skip_button);
        
        // Set up skip button click listener
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "User clicked skip - starting main activity without consent");
                statusText.setText("Starting without privacy settings...");
                skipButton.setVisibility(View.GONE);
                skipConsentAndStartApp();
            }
        });

        // Check if real consent was already given (user made actual choice)
        if (isRealConsentGiven()) {
            Log.d(TAG, "Real consent already given, starting main activity");
            startMainActivity();
            return;
        }

        // Check network availability first
        if (!isNetworkAvailable()) {
            Log.d(TAG, "No internet connection - showing skip option");
            handleNoInternet();
            return;
        }

        // Show loading state
        statusText.setText("Initializing privacy settings...");
        
        // Initialize consent with timeout
        initializeConsentWithTimeout();
    }

    private boolean isRealConsentGiven() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getBoolean(CONSENT_GIVEN_KEY, false);
    }

    private void markRealConsentGiven() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putBoolean(CONSENT_GIVEN_KEY, true).apply();
        Log.d(TAG, "Real consent marked as given - will not ask again");
    }

    /**
     * Returns false when the service is missing, there is no active network, it is not connected,
     * or the lookup throws.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = 
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error checking network availability: " + e.getMessage());
        }
        return false;
    }

    private void handleNoInternet() {
        statusText.setText("No internet connection.\nTap Skip to continue without privacy settings.");
        progressBar.setVisibility(View.GONE);
        skipButton.setVisibility(View.VISIBLE);
    }

    private void initializeConsentWithTimeout() {
        // Set up timeout handler
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // The callbacks already remove this runnable; the flag guards the case where it
                // fired before removal could take effect.
                if (!consentProcessed) {
                    Log.w(TAG, "Consent timeout - showing skip option");
                    handleConsentTimeout();
                }
            }
        };
        
        // Start timeout
        timeoutHandler.postDelayed(timeoutRunnable, CONSENT_TIMEOUT_MS);
        
        // Start consent initialization
        initializeConsent();
    }

    private void handleConsentTimeout() {
        statusText.setText("Privacy settings taking too long.\nTap Skip to continue.");
        progressBar.setVisibility(View.GONE);
        skipButton.setVisibility(View.VISIBLE);
    }

    private void initializeConsent() {
        try {
            statusText.setText("Loading privacy settings...");
            consentManager = new ConsentManager(this);
            consentManager.requestConsent(new ConsentManager.ConsentCallback() {
                @Override
                public void onConsentGathered() {
                    Log.d(TAG, "Consent gathered successfully");
                    // The flag is set and the timeout removed before the UI work is posted,
                    // because the callback's thread is not fixed here and views are only touched
                    // inside runOnUiThread.
                    consentProcessed = true;
                    
                    // Cancel timeout
                    if (timeoutHandler != null && timeoutRunnable != null) {
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                    }
                    
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            statusText.setText("Privacy settings completed");
                            // Mark that user has made a real consent choice
                            markRealConsentGiven();
                            // Start the main activity after consent, unless Skip already has
                            if (!isFinishing()) {
                                startMainActivity();
                            }
                        }
                    });
                }

                @Override
                public void onConsentError(String error) {
                    Log.e(TAG, "Consent error: " + error);
                    consentProcessed = true;
                    
                    // Cancel timeout
                    if (timeoutHandler != null && timeoutRunnable != null) {
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                    }
                    
                    // An error never continues by itself: the user stays here until Skip, and
                    // since the flag is not stored the next launch retries.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            statusText.setText("Privacy settings failed.\nTap Skip to continue.");
                            progressBar.setVisibility(View.GONE);
                            skipButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error initializing consent: " + e.getMessage());
            consentProcessed = true;
            
            // Cancel timeout
            if (timeoutHandler != null && timeoutRunnable != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
            }
            
            statusText.setText("Error loading privacy settings.\nTap Skip to continue.");
            progressBar.setVisibility(View.GONE);
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    private void skipConsentAndStartApp() {
        Log.d(TAG, "Skipping consent for this session only - will ask again next time");
        // Don't mark as real consent, so it will be asked again next time the app starts
        startMainActivity();
    }

    /**
     * finish() follows startActivity so this screen leaves the back stack; if starting fails, only
     * a log is written and the current screen stays up with its Skip state.
     */
    private void startMainActivity() {
        try {
            Intent intent = new Intent(ConsentActivity.this, MainActivity.class);
            startActivity(intent);
            finish(); // Close consent activity
        } catch (Exception e) {
            Log.e(TAG, "Error starting main activity: " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; user must either complete consent or tap skip
        Log.d(TAG, "Back button pressed - ignored during consent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Cancel timeout handler
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }
}
