/*
 * Runs the music list button. When a touch is released and GameResources.canTouch is set, the
 * button flashes red once and passes the click to InterstitialManager. Once the ad is closed, or
 * if there is no ad, it builds a dialog on the UI thread that lists the music names from
 * DBProcesses. Tapping a name loads that music into GameResources.liste, ready for the Play
 * button. A long press asks for confirmation and then deletes the music from the database and from
 * the open list.
 */
package tr.com.aldato.alper.hangdrum.recorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

import tr.com.aldato.alper.hangdrum.GameResources;
import tr.com.aldato.alper.hangdrum.InterstitialManager;
import tr.com.aldato.alper.hangdrum.db.DBProcesses;

public class ListSprite extends Sprite {
	private SequenceEntityModifier sequenceEntityModifier = null;
	/**
	 * Backing list for the adapter. It is kept between dialogs, which is why showDialog clears it
	 * before filling it again, so names from an earlier opening don't pile up.
	 */
	ArrayList<String> listItems = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	private Activity mActivity;
	private int clickCounter = 0;

	public ListSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Activity activity) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		mActivity = activity;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Acts only on the release of a touch, and only while the shared canTouch flag allows
		// input.
		if(pSceneTouchEvent.isActionUp() && GameResources.canTouch) {
			blink();
			
			// Give the interstitial manager a chance to show an ad before the button action
			InterstitialManager.handleButtonClick(mActivity, "List", new InterstitialManager.InterstitialCallback() {
				@Override
				public void onAdShown() {
					// Interstitial ad is being shown
					Log.d("ListSprite", "Interstitial ad shown for List button");
				}
				
				@Override
				public void onAdClosed() {
					// Interstitial ad was closed, proceed with original function
					executeOriginalListFunction();
				}
				
				@Override
				public void onNoAd() {
					// No ad available, proceed with original function
					executeOriginalListFunction();
				}
			});
		}
		// The touch is always passed on to Sprite's handler, whether or not the list action ran.
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	/**
	 * Calling stopBlinking first removes a flash that is still running, so quick repeated taps
	 * don't stack modifiers. One flash is 0.25 s from white to red plus 0.25 s back, 0.5 s in all.
	 */
	private void blink() {
		stopBlinking();
		ColorModifier colorModifier = new ColorModifier(0.25f, Color.WHITE, Color.RED);
		ColorModifier colorModifier2 = new ColorModifier(0.25f, Color.RED, Color.WHITE);
		sequenceEntityModifier = new SequenceEntityModifier(colorModifier, colorModifier2);
		this.registerEntityModifier(sequenceEntityModifier);
	}

	public void stopBlinking() {
		if (sequenceEntityModifier != null) {
			this.unregisterEntityModifier(sequenceEntityModifier);
			this.setColor(Color.WHITE);
		}
	}
	
	private void executeOriginalListFunction() {
		// Android dialogs and views must be built on the UI thread, so showDialog is posted there
		// rather than run directly from the callback.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showDialog();
			}
		});
	}
	
	private AlertDialog dialog;
	private ListView musicListView;
	
	private void showDialog() {
		// This local Dialog, not the field with the same name, is the one the item-click listener
		// later cancels.
		Dialog dialog = new Dialog(mActivity);
		dialog.setTitle("Musics");
		musicListView = new ListView(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		musicListView.setLayoutParams(lp);

		// The adapter wraps listItems directly, so its clear, add and remove calls change
		// listItems as well.
		adapter = new ArrayAdapter<String>(mActivity,
				android.R.layout.simple_list_item_1, listItems);
		adapter.clear();
		
		// The list is always loaded fresh from the database, so the dialog shows what is stored at
		// the moment it opens.
		ArrayList<String> musicNamesList = DBProcesses.getMusicNamesList();
		
		for (String name : musicNamesList) {
			adapter.add(name);
		}
		
		musicListView.setAdapter(adapter);
		musicListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							final View v, int position, long id) {
						String musicName = (String) musicListView
								.getItemAtPosition(position);
						Toast.makeText(mActivity, musicName, Toast.LENGTH_SHORT)
								.show();
						// Only replaces the shared note list. Playback starts only when Play is
						// pressed, which resets index and counter for this new list.
						GameResources.liste = DBProcesses.getMusic(musicName);
						dialog.cancel();
					}
				});
		
		musicListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Declared final so the YES listener can read it after this method returns.
				final String musicName = (String) musicListView.getItemAtPosition(position);
				AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
				alert.setTitle("Delete Music");
				alert.setMessage("Do you really want to delete "
						+ musicListView.getItemAtPosition(position));
				alert.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								DBProcesses.deleteMusic(musicName);
								// Removing the name from the adapter updates the open list without
								// reloading it from the database.
								adapter.remove(musicName);
								Toast.makeText(mActivity, "Item Deleted", Toast.LENGTH_SHORT).show();
							}
						});

				alert.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				
				alert.show();
				return true;
			}
		});
		

		// The dialog is built in full but shown only when at least one name exists. With zero
		// names a toast appears instead and the dialog is never displayed.
		dialog.setContentView(musicListView);
		if(musicNamesList.size()>0)
			dialog.show();
		else
			Toast.makeText(mActivity, "There is no record", Toast.LENGTH_SHORT).show();
	}
	

}
