/*
 * Runs the Stop button. When a touch is released and canTouch is set, it flashes red once and
 * stops both recording and playback at once, with no ad step. It clears recordStarted so GameTimer
 * stops counting, moves GameResources.index to the end of liste, and stops the Record button's
 * blinking. The Activity passed to the constructor is not kept.
 */
package tr.com.aldato.alper.hangdrum.recorder;

import android.app.Activity;

import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

import tr.com.aldato.alper.hangdrum.GameResources;

public class StopSprite extends Sprite {
	private SequenceEntityModifier sequenceEntityModifier = null;

	public StopSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Activity activity) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Stop acts at once when the touch is released. It has no ad callback, unlike the other
		// buttons.
		if(pSceneTouchEvent.isActionUp() && GameResources.canTouch) {
			blink();
			stopRecording();
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	/**
	 * Leaves the playback handler registered. Later ticks find index already at the end of the
	 * list and play nothing.
	 */
	private void stopRecording() {
		if(GameResources.liste.size()>0){
			// Moves index past the last entry, so a running playback sounds no further note. An
			// empty list leaves index unchanged.
			GameResources.index=GameResources.liste.size();
		}
		// recordCounter keeps its value. The next Record or Play resets it to zero.
		GameResources.recordStarted=false;
		// Does nothing if Record was never pressed, because its blink modifier is still null.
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
