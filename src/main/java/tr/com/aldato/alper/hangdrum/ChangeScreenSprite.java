/*
 * Toggles the whole scene between normal and mirrored when touched. GameResources.turned holds the
 * state: each press animates the scene's x scale between 1 and -1 while moving it between x 0 and
 * 720 over 0.3 seconds, then sets every listed sprite except index 22 to the new flip state and
 * mirrors the positions of the last nine sprites.
 */
package tr.com.aldato.alper.hangdrum;

import android.app.Activity;

import java.util.List;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ChangeScreenSprite extends Sprite
{

	private Activity mActivity;
	private Scene mScene;
	/**
	 * Sprites to flip and reposition with the scene; index 22 and the last nine entries are
	 * treated specially, so order matters.
	 */
	private List<Sprite> mFlipSpriteList;

	//---------------------------------------------
	// CONSTRUCTORS
	//---------------------------------------------

	public ChangeScreenSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,Activity pActivity,Scene pScene,List<Sprite> pFlipSpriteList) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		mActivity = pActivity;
		mScene = pScene;
		mFlipSpriteList = pFlipSpriteList;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (pSceneTouchEvent.isActionDown()) {
			// The animation chosen depends on the state before the press, and turned is flipped
			// afterward so the next press runs the reverse animation.
			if (!GameResources.turned) {
				mScene.registerEntityModifier(new ParallelEntityModifier(
						new ScaleModifier(0.3f,  1f,-1f, 1f, 1f),
						new MoveModifier(0.3f,  0f, 720f, 0f, 0f) ));
				GameResources.turned = true;
			} else {
				mScene.registerEntityModifier(new ParallelEntityModifier(

						new ScaleModifier(0.3f,  -1f, 1f, 1f, 1f) ,
						new MoveModifier(0.3f,  720f, 0f, 0f, 0f) ));
				GameResources.turned = false;
			}
			// Each sprite except index 22 gets the new turned value, so pressing twice restores
			// the original flip state.
			for (int i = 0; i < mFlipSpriteList.size(); i++) {
				if(i != 22)
					mFlipSpriteList.get(i).setFlippedHorizontal(GameResources.turned);
			}
			// Mirror the positions of the last nine sprites, the buttons, across the 720px-wide scene
			for (int i = 0; i < 9; i++) {
				// Needs at least nine sprites in the list. The mirror is its own inverse: x 100
				// with width 50 becomes 720 - 150 = 570, and the next press maps 570 back to 100.
				Sprite sprite = mFlipSpriteList.get(mFlipSpriteList.size()+i-9);
				sprite.setPosition(720f - (sprite.getX()+ sprite.getWidth()), sprite.getY());
			}

			// Down events are consumed here; other touch actions go to the Sprite default.
			return true;
		} else
			return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

}
