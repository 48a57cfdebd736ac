package tr.com.aldato.alper.hangdrum;

import android.app.Activity;
import android.util.Log;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A two-tile toggle for GameResources.multiTouchPlay. Each press passes through
 * InterstitialManager, so the toggle may wait until an ad is dismissed.
 */
public class LongPlayButton extends TiledSprite {	
	public static final int ON = 0;
	public static final int OFF = 1;
	
	/** The activity. */
	private Activity mActivity;

	public LongPlayButton(final float pX, final float pY, final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}	
	
	/**
	 * Sets the activity for interstitial ad functionality
	 * @param activity The main activity
	 */
	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}
		
	@Override
	public boolean onAreaTouched( TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only the down event acts, and it is consumed. Other events go to the superclass.
		if(pSceneTouchEvent.isActionDown()) {
			// Check if activity is available for interstitial ad
			if (mActivity != null) {
				InterstitialManager.handleButtonClick(mActivity, "LongPlay", new InterstitialManager.InterstitialCallback() {
					@Override
					public void onAdShown() {
						// Only log when ad is shown
						Log.d("LongPlayButton", "Interstitial ad shown for LongPlay button");
					}
					
					@Override
					public void onAdClosed() {
						// Execute original function after ad is dismissed
						executeOriginalLongPlayFunction();
					}
					
					@Override
					public void onNoAd() {
						// Execute original function if no ad
						executeOriginalLongPlayFunction();
					}
				});
			} else {
				// Fallback to original function if no activity
				executeOriginalLongPlayFunction();
			}
			return true;
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	/**
	 * Execute the original LongPlay button function
	 */
	private void executeOriginalLongPlayFunction() {
		// The flag and tile flip together and stay in step from the start. onCreateScene sets
		// multiTouchPlay true and the tile to ON (0).
		GameResources.multiTouchPlay = !GameResources.multiTouchPlay;
		if(getCurrentTileIndex() == ON){
			setCurrentTileIndex(OFF);					
		}else{
			setCurrentTileIndex(ON);
		}
	}
}
