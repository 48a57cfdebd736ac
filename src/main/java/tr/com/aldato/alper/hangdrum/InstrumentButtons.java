/*
 * A touchable note button sprite whose texture and sound are chosen by index from ResourceManager.
 * A press while GameResources.canTouch is set silences the other notes, plays its own sound and
 * flashes the sprite black.
 */
package tr.com.aldato.alper.hangdrum;

import org.andengine.engine.Engine;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class InstrumentButtons extends Sprite {

    /**
     * Index into ResourceManager's mNoteSound array, used to play this button's note.
     */
    private int mSound;

    public InstrumentButtons(final float pX,  final float pY,
                             final int pTextureResourceId, int pSound, Engine engine) {
        super(pX, pY, ResourceManager.getInstance().mNormalNotesTextureRegion[pTextureResourceId], engine.getVertexBufferObjectManager());
        this.mSound = pSound;
    }

    /**
     * Two 0.1 s color modifiers run in sequence, white to black and back, giving a 0.2 s flash.
     */
    public void bas() {
        ColorModifier colorModifier1 = new ColorModifier(0.1f, Color.WHITE, Color.BLACK);
        ColorModifier colorModifier2 = new ColorModifier(0.1f,  Color.BLACK, Color.WHITE);
        SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(colorModifier1, colorModifier2);
        this.registerEntityModifier(sequenceEntityModifier);
    }

    private void playNoteSound(){
        // Stop any playing note before playing this one
        for (int i = 0; i < 8; i++) {
            if (ResourceManager.getInstance().mNoteSound[i] != null) {
                ResourceManager.getInstance().mNoteSound[i].stop();
            }
        }
        if (ResourceManager.getInstance().mNoteSound[mSound] != null) {
            ResourceManager.getInstance().mNoteSound[mSound].play();
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // A down press plays and flashes, and an up is consumed without action, both only while
        // canTouch is set; moves, or any event while canTouch is false, return false and are
        // passed on.
        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && GameResources.canTouch) {
            playNoteSound();
            bas();
            return true;
        }
        return pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && GameResources.canTouch;
    }
}
