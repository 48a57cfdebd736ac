/*
 * A touchable sprite that flashes red and leads to the store page of another app after a
 * confirming second tap. The first tap while GameResources.canTouch is set shows a toast on the UI
 * thread and records the time; a tap within three seconds of that opens the store page, but only
 * when a network is active.
 */
package tr.com.aldato.alper.hangdrum;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Toast;

import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class AdsFreeSprite extends Sprite
{

	private Activity mActivity;
	
	/**
	 * Time of the tap that showed the toast. It starts at 0, so the first tap always shows the
	 * toast.
	 */
	private long lastPress;

	//---------------------------------------------
	// CONSTRUCTORS
	//---------------------------------------------

	public AdsFreeSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,Activity pActivity) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		mActivity = pActivity;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// Only the down action counts, and only while GameResources.canTouch allows touches; other
		// events are reported as not handled.
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && GameResources.canTouch) {

			final ColorModifier inModifierColor = new ColorModifier(0.25f, Color.WHITE, Color.RED);
			final ColorModifier outModifierColor = new ColorModifier(0.25f, Color.RED, Color.WHITE);

			this.registerEntityModifier(new SequenceEntityModifier(inModifierColor,outModifierColor));

			long timeNow = System.currentTimeMillis();
			// A tap more than 3000 ms after lastPress shows the toast again; one within 3000 ms
			// opens the store. lastPress is not updated on opening, so further taps in that window
			// open it again.
			if(timeNow - lastPress > 3000) {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mActivity, "Press again for adsfree version", Toast.LENGTH_LONG).show();
						
					}
				});
				lastPress = timeNow;
			} else
				goToMarket();
			return true;
		} else
			return false;
	}

	/**
	 * Does nothing when no network is active.
	 */
	private void goToMarket() {
		if(isNetworkAvailable(mActivity)) {
			Uri uri = Uri.parse("market://details?id=tr.com.aldato.alper.hangdrumelite");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// The store activity is opened as a separate document in its own task and is not kept
			// in the back stack.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
					Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				mActivity.startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {

				// Falls back to the web store page when no app handles the market: scheme.
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=tr.com.aldato.alper.hangdrumelite")));
			}
		}
	}

	/**
	 * True when any active network info exists; whether it is connected is not tested.
	 */
	private boolean isNetworkAvailable(Context pContext) {
		ConnectivityManager cm = (ConnectivityManager) pContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null;
	}



}
