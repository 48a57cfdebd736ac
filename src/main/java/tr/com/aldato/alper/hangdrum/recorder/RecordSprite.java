/*
 * Runs the Record button. After the InterstitialManager step it empties GameResources.liste, sets
 * recordCounter to zero and sets recordStarted, so GameTimer starts counting from zero. It then
 * starts an endless red blink that marks the recording as active. The Play, Save and Stop buttons
 * end that blink through GameResources.recordSprite.stopBlinking. Unlike the other buttons, it
 * gives no flash at the moment of touch.
 */
package tr.com.aldato.alper.hangdrum.recorder;

import android.app.Activity;
import android.util.Log;

import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

import tr.com.aldato.alper.hangdrum.GameResources;
import tr.com.aldato.alper.hangdrum.InterstitialManager;

public class RecordSprite extends Sprite {

	private LoopEntityModifier loopEntityModifier = null;
	private Activity mActivity;

	public RecordSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Activity activity) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		mActivity = activity;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Compares the action with ACTION_UP directly, the same test the other buttons make with
		// isActionUp.
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP && GameResources.canTouch) {
			
			// Give the interstitial manager a chance to show an ad before the button action
			InterstitialManager.handleButtonClick(mActivity, "Record", new InterstitialManager.InterstitialCallback() {
				@Override
				public void onAdShown() {
					// Interstitial ad is being shown
					Log.d("RecordSprite", "Interstitial ad shown for Record button");
				}
				
				@Override
				public void onAdClosed() {
					// Interstitial ad was closed, proceed with original function
					startRecord();
				}
				
				@Override
				public void onNoAd() {
					// No ad available, proceed with original function
					startRecord();
				}
			});
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	private void startRecord() {
		// Discards the previous take, including one that was never saved. Then the counter is
		// zeroed before recordStarted is set, so the new take is timed from zero.
		GameResources.liste.clear();
		GameResources.recordCounter = 0;
		GameResources.recordStarted = true;
		blink();
	}

	/**
	 * Each cycle is 0.5 s to red and 0.5 s back, repeated until stopBlinking removes the loop.
	 */
	private void blink() {
		stopBlinking();
		ColorModifier colorModifier = new ColorModifier(0.5f, Color.WHITE,
				Color.RED);
		ColorModifier colorModifier2 = new ColorModifier(0.5f, Color.RED,
				Color.WHITE);
		SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(
				colorModifier, colorModifier2);
		loopEntityModifier = new LoopEntityModifier(sequenceEntityModifier);
		this.registerEntityModifier(loopEntityModifier);
	}

	public void stopBlinking() {
		// Null until the first recording starts, so a call before that does nothing.
		if (loopEntityModifier != null) {
			this.unregisterEntityModifier(loopEntityModifier);
			this.setColor(Color.WHITE);
		}
	}

}
