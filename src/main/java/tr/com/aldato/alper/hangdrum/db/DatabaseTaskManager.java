/*
 * Runs the static DBProcesses operations off the calling thread and hands each outcome back on the
 * main looper through a caller-supplied callback. Each public method submits one Runnable to a
 * shared two-thread pool; the worker calls DBProcesses, then posts onSuccess or onError to the
 * main-thread Handler, skipping delivery when the callback is null. The executor and handler are
 * static and shared by every caller until cleanup shuts the pool down, after which the pool
 * rejects new submissions.
 */
package tr.com.aldato.alper.hangdrum.db;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tr.com.aldato.alper.hangdrum.recorder.NotaDomain;

public class DatabaseTaskManager {
    private static final String TAG = "DatabaseTaskManager";
    /**
     * With two workers, two submitted tasks can run at once, so a delete and a record of the same
     * name have no guaranteed order between them.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper when the class initialises, so callbacks run on the UI thread
     * whichever thread first touches this class.
     */
    private static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Exactly one of the two methods is called per request, on the main thread.
     */
    public interface DatabaseCallback<T> {
        void onSuccess(T result);
        void onError(String error);
    }
    
    /**
     * Because DBProcesses.record catches its own exceptions and returns false, a failed save
     * normally arrives as onSuccess(false) rather than onError.
     */
    public static void recordMusic(Collection<NotaDomain> musicList, String musicName, DatabaseCallback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "Recording music in background thread: " + musicName);
                    // Held in a local so the posted Runnable can capture the value computed on the
                    // worker thread.
                    boolean success = DBProcesses.record(musicList, musicName);
                    
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(success);
                            }
                        }
                    });
                    
                } catch (final Exception e) {
                    Log.e(TAG, "Error recording music: " + musicName, e);
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError("Failed to record music: " + e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }
    
    /**
     * The callback receives a fresh list built from the stored rows; it is never shared with other
     * requests.
     */
    public static void getMusic(String musicName, DatabaseCallback<CopyOnWriteArrayList<NotaDomain>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "Getting music in background thread: " + musicName);
                    // DBProcesses.getMusic returns an empty list for a blank name, a missing
                    // activity or a database error, so an empty result does not by itself mean the
                    // name has no notes.
                    final CopyOnWriteArrayList<NotaDomain> result = DBProcesses.getMusic(musicName);
                    
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(result != null ? result : new CopyOnWriteArrayList<NotaDomain>());
                            }
                        }
                    });
                    
                } catch (final Exception e) {
                    Log.e(TAG, "Error getting music: " + musicName, e);
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError("Failed to get music: " + e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Names come back sorted ascending and without duplicates, as produced by the database query.
     */
    public static void getMusicNamesList(DatabaseCallback<ArrayList<String>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "Getting music names list in background thread");
                    // On failure DBProcesses returns an empty list instead of throwing, so the
                    // error branch below is reached only by exceptions escaping that call.
                    final ArrayList<String> result = DBProcesses.getMusicNamesList();
                    
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(result != null ? result : new ArrayList<String>());
                            }
                        }
                    });
                    
                } catch (final Exception e) {
                    Log.e(TAG, "Error getting music names list", e);
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError("Failed to get music names: " + e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Success means the delete ran, not that rows existed: deleting an unknown name still reports
     * true because the deleted-row count is discarded.
     */
    public static void deleteMusic(String musicName, DatabaseCallback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "Deleting music in background thread: " + musicName);
                    boolean success = DBProcesses.deleteMusic(musicName);
                    
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(success);
                            }
                        }
                    });
                    
                } catch (final Exception e) {
                    Log.e(TAG, "Error deleting music: " + musicName, e);
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError("Failed to delete music: " + e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Returns immediately; it drops undelivered callbacks, lets queued database work finish, and
     * only forces a stop after a grace period on a separate thread.
     */
    public static void cleanup() {
        try {
            Log.d(TAG, "Shutting down DatabaseTaskManager...");
            
            // Clears only posts already queued; tasks still running will post their results
            // afterwards, and those are delivered.
            mainThreadHandler.removeCallbacksAndMessages(null);
            
            // The isShutdown check makes a repeated cleanup call skip starting a second watchdog
            // thread.
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
                
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Grace period of 5000 ms; a task still running then is interrupted by
                            // shutdownNow, and queued ones are discarded.
                            Thread.sleep(5000);
                            if (!executor.isTerminated()) {
                                Log.w(TAG, "Forcing DatabaseTaskManager shutdown");
                                executor.shutdownNow();
                            }
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag so the watchdog ends without forcing the
                            // shutdown.
                            Thread.currentThread().interrupt();
                        }
                    }
                }).start();
            }
            
            Log.d(TAG, "DatabaseTaskManager cleanup completed");
        } catch (Exception e) {
            Log.e(TAG, "Error during DatabaseTaskManager cleanup", e);
        }
    }
}
