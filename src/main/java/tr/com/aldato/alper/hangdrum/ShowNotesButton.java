/*
 * A two-tile toggle sprite: each touch-down flips the visibility of the shared notes entity in
 * GameResources and swaps its own tile between SHOW and DONTSHOW.
 */
package tr.com.aldato.alper.hangdrum;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ShowNotesButton extends TiledSprite {
    /**
     * Tile indexes into the two-tile region.
     */
    public static final int SHOW=0;
    public static final int DONTSHOW=1;

    public ShowNotesButton(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
                           VertexBufferObjectManager pTiledSpriteVertexBufferObject) {
        super(pX, pY, pTiledTextureRegion, pTiledSpriteVertexBufferObject);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(pSceneTouchEvent.isActionDown()){
            GameResources.notesEntity.setVisible(!GameResources.notesEntity.isVisible());

            // The tile flips without reading the entity's visibility, so icon and notes agree only
            // if both start in matching states.
            if(getCurrentTileIndex()==SHOW){

                setCurrentTileIndex(DONTSHOW);

            } else{

                setCurrentTileIndex(SHOW);
            }

            return true;
        } else {

            // Non-down events fall through to TiledSprite's default handling.
            return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        }

    }
}
