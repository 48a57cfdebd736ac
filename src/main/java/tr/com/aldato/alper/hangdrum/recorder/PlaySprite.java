/*
 * Runs the Play button. After the InterstitialManager step it stops any recording, resets the
 * shared playback position, and puts a new 0.01-second repeating handler into
 * GameResources.playTimerHandler. On each tick the handler calls play, which sounds the notes in
 * GameResources.liste by calling cal() on GameResources.notaSprites. Only the handler held in that
 * shared field is unregistered, so it must always point to the handler that is currently running.
 */
package tr.com.aldato.alper.hangdrum.recorder;

import android.app.Activity;
import android.util.Log;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

import tr.com.aldato.alper.hangdrum.GameResources;
import tr.com.aldato.alper.hangdrum.InterstitialManager;

public class PlaySprite extends Sprite {
	/**
	 * Tick count compared with the entry times. clearForPlaying sets it to one less than the first
	 * entry's time.
	 */
	private long counter = 0;
	private SequenceEntityModifier sequenceEntityModifier = null;
	private Activity mActivity;


	public PlaySprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Activity activity) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		mActivity = activity;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionUp() && GameResources.canTouch) {
			blink();

			// Give the interstitial manager a chance to show an ad before the button action
			InterstitialManager.handleButtonClick(mActivity, "Play", new InterstitialManager.InterstitialCallback() {
				@Override
				public void onAdShown() {
					// Interstitial ad is being shown
					Log.d("PlaySprite", "Interstitial ad shown for Play button");
				}

				@Override
				public void onAdClosed() {
					// Interstitial ad was closed, proceed with original function
					executePlayFunction();
				}

				@Override
				public void onNoAd() {
					// No ad available, proceed with original function
					executePlayFunction();
				}
			});
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	private void executePlayFunction() {
		// Has to run before the new handler is registered, so the first tick already sees index 0
		// and the adjusted counter.
		clearForPlaying();
		// Removes the previous playback handler. Otherwise two handlers would both call play,
		// counter would advance twice per tick, and the music would run at double speed.
		if (GameResources.playTimerHandler != null) {
			if (GameResources.getEngine() != null) {
				GameResources.getEngine().unregisterUpdateHandler(GameResources.playTimerHandler);
			}
		}
		GameResources.playTimerHandler = new TimerHandler(0.01f,
				true, new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						play();
					}
				});
		// With no engine the handler is stored but never registered, so nothing plays.
		if (GameResources.getEngine() != null) {
			GameResources.getEngine().registerUpdateHandler(
					GameResources.playTimerHandler);
		}
	}

	/**
	 * Runs once per tick and plays every entry from index whose time equals counter, so notes
	 * recorded at the same time (a chord) sound together. Non-normal entries advance index
	 * without sounding.
	 */
	private void play() {
		// Incremented before the comparison. Example: if the first entry has time 150,
		// clearForPlaying sets counter to 149, this tick makes it 150 and entry 0 sounds at once.
		// The silence before the first note is skipped, and an entry at time 152 sounds two ticks
		// later.
		counter++;

		int size = GameResources.liste.size();
		while (GameResources.index < size) {
			long time = GameResources.liste.get(GameResources.index).getTime();
			int nota = GameResources.liste.get(GameResources.index).getNota();
			boolean normal = GameResources.liste.get(GameResources.index)
					.isNormal();
			// Relies on liste being in ascending time order. An entry whose time is not exactly
			// counter ends the loop for this tick.
			if (time == counter) {
				if (normal) {
					// nota is used directly as an index into notaSprites.
					GameResources.notaSprites[nota].cal();
				}
				GameResources.index++;
			} else {
				break;
			}
		}
	}

	private void clearForPlaying() {
		if(GameResources.liste.size()>0){
			// Starts one tick before the first entry's time, so playback begins with that note. An
			// empty list starts counter at 0.
			counter = GameResources.liste.get(0).getTime()-1;
		} else {
			counter=0;
		}
		GameResources.index = 0;
		// Stops recording so GameTimer no longer advances recordCounter during playback, and ends
		// the record button's blinking loop.
		GameResources.recordStarted = false;
		GameResources.recordCounter = 0;
		GameResources.recordSprite.stopBlinking();
	}

	private void blink() {
		stopBlinking();
		ColorModifier colorModifier = new ColorModifier(0.25f, Color.WHITE,
				Color.RED);
		ColorModifier colorModifier2 = new ColorModifier(0.25f, Color.RED,
				Color.WHITE);
		sequenceEntityModifier = new SequenceEntityModifier(colorModifier,
				colorModifier2);
		this.registerEntityModifier(sequenceEntityModifier);
	}

	public void stopBlinking() {
		if (sequenceEntityModifier != null) {
			this.unregisterEntityModifier(sequenceEntityModifier);
			this.setColor(Color.WHITE);
		}
	}

}
