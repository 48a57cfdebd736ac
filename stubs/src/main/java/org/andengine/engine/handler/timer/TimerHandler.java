// Stand-in for AndEngine: an update handler that calls its callback each time its interval has passed.
package org.andengine.engine.handler.timer;

/**
 * Unlike AndEngine's TimerHandler, this stub implements no IUpdateHandler and has no reset.
 */
public class TimerHandler {
    private final float mTimerSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mTimerCallback;
    private float mSecondsElapsed;
    private boolean mCallbackTriggered;

    public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
        mTimerSeconds = pTimerSeconds;
        mAutoReset = pAutoReset;
        mTimerCallback = pTimerCallback;
    }

    public void onUpdate(float pSecondsElapsed) {
        if (mCallbackTriggered) {
            return;
        }
        mSecondsElapsed += pSecondsElapsed;
        while (mSecondsElapsed >= mTimerSeconds && !mCallbackTriggered) {
            mSecondsElapsed -= mTimerSeconds;
            mCallbackTriggered = !mAutoReset;
            mTimerCallback.onTimePassed(this);
        }
    }
}
