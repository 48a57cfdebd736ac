/*
 * Implements one playable note pad: a sprite that plays its sound once per touch, flashes, and
 * while recording is on appends a timed entry to GameResources.liste. Touches arrive through
 * onAreaTouched for ACTION_DOWN and through onManagedUpdate, which each frame checks the pointer
 * positions MainActivity stores in the shared GameResources lists. The press flag lets cal play
 * only on the first frame a pad is touched; cek clears it once no pointer is inside, so the next
 * touch plays again.
 */
package tr.com.aldato.alper.hangdrum;

import org.andengine.engine.Engine;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

import tr.com.aldato.alper.hangdrum.recorder.NotaDomain;

public class NotaSprite extends Sprite {

	private SequenceEntityModifier sNoteSequenceModifier = null;

	private int mSound;

	private boolean press = false, touched;

	/**
	 * Bounds set once in the constructor from the initial position and the texture size.
	 */
	float x1, y1, x2, y2;

	public NotaSprite(float pX, float pY, int pNotaNum, int pSound,
			Engine engine) {
		super(pX, pY, ResourceManager.getInstance().mNormalNotesTextureRegion[pNotaNum], engine.getVertexBufferObjectManager());

		loadXY(pX, pY);
		// Load sound
		mSound = pSound;
	}

	public void cal() {

		// A finger held on the pad for 30 frames plays once, because press stays true until a
		// frame with no pointer inside.
		if (!press) {
			// If mutiplay is false
			if (!GameResources.multiTouchPlay) {
				// In single-note mode, the previously played note is paused before the new one
				// starts. A sound that failed to load leaves its slot null.
				if (ResourceManager.getInstance().mNoteSound[GameResources.playingNote] != null) {
					ResourceManager.getInstance().mNoteSound[GameResources.playingNote]
							.pause();
				}
			}
			record();
			if (ResourceManager.getInstance().mNoteSound[mSound] != null) {
				ResourceManager.getInstance().mNoteSound[mSound].play();
			}
			// Store the playing note number so it can be paused later.
			GameResources.playingNote = mSound;
			press = true;
			// Removing the old flash lets a quick retouch restart it: 0.1 s white to black, then
			// 0.1 s back.
			if (sNoteSequenceModifier != null) {
				unregisterEntityModifier(sNoteSequenceModifier);
			}
			ColorModifier noteColorModifier = new ColorModifier(0.1f,
					Color.WHITE, Color.BLACK);
			ColorModifier noteColorModifier2 = new ColorModifier(0.1f,
					Color.BLACK, Color.WHITE);
			sNoteSequenceModifier = new SequenceEntityModifier(
					noteColorModifier, noteColorModifier2);
			// Change color of the note temporarily in order to
			// show which one pressed.
			registerEntityModifier(sNoteSequenceModifier);
		}

	}

	private void record() {
		// Record

		if (GameResources.recordStarted) {
			NotaDomain notaDomain = new NotaDomain();
			notaDomain.setNormal(true);
			notaDomain.setNota(mSound);
			notaDomain.setTime(GameResources.recordCounter);
			GameResources.liste.add(notaDomain);
		}

		// Record Ended
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			// A down counts only below the top 143 units; with y1 460, y must exceed 603 and stay
			// under y2.
			if (pSceneTouchEvent.getX() > x1 && pSceneTouchEvent.getX() < x2
					&& pSceneTouchEvent.getY() > y1 + 143
					&& pSceneTouchEvent.getY() < y2) {
				cal();
			}
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	private void loadXY(float pX, float pY) {
		x1 = pX;
		x2 = x1 + getWidth();
		y1 = pY;
		y2 = y1 + getHeight();
	}

	private void cek() {
		if (press) {
			press = false;
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		touched = false;
		for (int i = 0; i < GameResources.xFloatList.size(); i++) {
			// Strict comparisons, so a pointer exactly on an edge is outside.
			if (GameResources.xFloatList.get(i) > x1
					&& GameResources.xFloatList.get(i) < x2
					&& GameResources.yFloatList.get(i) > y1
					&& GameResources.yFloatList.get(i) < y2) {
				touched = true;
			}
		}
		if (touched) {
			cal();
		} else {
			cek();
		}

		super.onManagedUpdate(pSecondsElapsed);
	}

}
