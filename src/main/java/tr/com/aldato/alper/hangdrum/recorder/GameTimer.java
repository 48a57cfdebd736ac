/*
 * Counts recording time in ticks. A repeating 0.01-second TimerHandler is registered on the engine
 * when the object is built, and each callback adds one to GameResources.recordCounter, but only
 * while GameResources.recordStarted is set.
 */
package tr.com.aldato.alper.hangdrum.recorder;

import android.util.Log;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

import tr.com.aldato.alper.hangdrum.GameResources;

public class GameTimer {

	private Engine mEngine;
	private TimerHandler handler;
	
	public GameTimer(Engine engine) {
		mEngine=engine;
			
		// The handler resets itself after each firing, so it keeps running for as long as it stays
		// registered. It never unregisters, so recording is started and stopped only by changing
		// recordStarted.
		handler = new TimerHandler(0.01f,true,
				new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						if (GameResources.recordStarted) {
							GameResources.recordCounter += 1;
							Log.d("TIMER", Long.toString(GameResources.recordCounter));
						}
					}
				});
		mEngine.registerUpdateHandler(handler);
	}
	
	
}
