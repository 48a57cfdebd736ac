/*
 * Runs the Save button. When a touch is released and canTouch is set, the button flashes once and
 * goes through the InterstitialManager step, then checks GameResources.liste on the UI thread. An
 * empty list only shows a toast. Otherwise recording is stopped and a dialog asks for a name. YES
 * passes liste to DBProcesses.record under a name that begins with the current timestamp.
 */
package tr.com.aldato.alper.hangdrum.recorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;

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

public class SaveSprite extends Sprite {
	private SequenceEntityModifier sequenceEntityModifier = null;
	private Activity mActivity;

	public SaveSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Activity activity) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		mActivity = activity;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only the release of a touch counts, and only while input is allowed.
		if(pSceneTouchEvent.isActionUp() && GameResources.canTouch) {
			blink();
			
			// Give the interstitial manager a chance to show an ad before the button action
			InterstitialManager.handleButtonClick(mActivity, "Save", new InterstitialManager.InterstitialCallback() {
				@Override
				public void onAdShown() {
					// Interstitial ad is being shown
					Log.d("SaveSprite", "Interstitial ad shown for Save button");
				}
				
				@Override
				public void onAdClosed() {
					// Interstitial ad was closed, proceed with original function
					executeOriginalSaveFunction();
				}
				
				@Override
				public void onNoAd() {
					// No ad available, proceed with original function
					executeOriginalSaveFunction();
				}
			});
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	/**
	 * Removes any flash still running before starting a new 0.5 s white-red-white pass.
	 */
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
	
	/**
	 * clearToSave runs before the dialog opens, so recording has already stopped while the user
	 * types the name. It leaves liste unchanged.
	 */
	private void showAlertDialog() {
		clearToSave();
		AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);

		alert.setTitle("Save Music");
		alert.setMessage("Enter a music name");

		// Set an EditText view to get user input
		final EditText input = new EditText(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		
		input.setLayoutParams(lp);
		// Word capitalization is on, so each typed word starts with a capital letter.
		input.setKeyListener(TextKeyListener
				.getInstance(true, TextKeyListener.Capitalize.WORDS));
		InputFilter[] filterArray = new InputFilter[1];
		// Limits only the typed part to 20 characters. The stored name adds a 19-character
		// timestamp and " - ", so it can be up to 42 characters long.
		filterArray[0] = new InputFilter.LengthFilter(20);
		input.setFilters(filterArray);
		alert.setView(input);

		alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String musicName = input.getText().toString();
				// The timestamp is taken when YES is pressed, not when the dialog opens.
				String date = getCurrentDate();
				// Stored as "MM-dd-yyyy HH:mm:ss - name". Empty input still saves, with only the
				// timestamp and separator.
				DBProcesses.record(date + " - " + musicName, GameResources.liste);
				// The toast repeats the typed name, which may be empty.
				Toast.makeText(mActivity, input.getText().toString(), Toast.LENGTH_SHORT).show();
			}
		});

		alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				dialog.cancel();
			}
		});

		alert.show();
	}

	/**
	 * Calendar.MONTH is zero-based, hence +1. HOUR_OF_DAY is the 24-hour field (0–23), so 9:05 in
	 * the evening gives "21:05". Single digits are zero-padded to two.
	 */
	private String getCurrentDate() {
		String date = null, month = null, day = null, year = null;
		String hour = null, minute = null, second = null;
		// Calendar.getInstance uses the device's default time zone, so the saved time is local
		// time.
		Calendar calendar = Calendar.getInstance();

		// Zero-based month, so January is 0 and becomes 1.
		int monthValue = calendar.get(Calendar.MONTH) + 1;
		int dayValue = calendar.get(Calendar.DATE);
		int yearValue = calendar.get(Calendar.YEAR);
		int hourValue = calendar.get(Calendar.HOUR_OF_DAY);
		int minuteValue = calendar.get(Calendar.MINUTE);
		int secondValue = calendar.get(Calendar.SECOND);

		if (monthValue < 10) {
			month = "0" + Integer.toString(monthValue);
		} else {
			month = Integer.toString(monthValue);
		}

		if (dayValue < 10) {
			day = "0" + Integer.toString(dayValue);
		} else {
			day = Integer.toString(dayValue);
		}

		// The year is used as it is, with no padding.
		year = Integer.toString(yearValue);

		if (hourValue < 10) {
			hour = "0" + Integer.toString(hourValue);
		} else {
			hour = Integer.toString(hourValue);
		}

		if (minuteValue < 10) {
			minute = "0" + Integer.toString(minuteValue);
		} else {
			minute = Integer.toString(minuteValue);
		}

		if (secondValue < 10) {
			second = "0" + Integer.toString(secondValue);
		} else {
			second = Integer.toString(secondValue);
		}

		// Example: month 3, day 7 and 14:05:09 give "03-07-", then the year, then " 14:05:09".
		date = month + "-" + day + "-" + year + " " + hour + ":" + minute + ":"
				+ second;

		return date;
	}
	
	private void executeOriginalSaveFunction() {
		// Posted to the UI thread because the dialog and toasts must be created there.
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is checked when this runnable runs, not when the button was touched.
                if (!GameResources.liste.isEmpty()) {
            		showAlertDialog();
            	} else {
            		Toast.makeText(mActivity, "This is too short to save", Toast.LENGTH_SHORT).show();
            	}
            }
        });
	}
	
	/**
	 * Stops recording and resets the playback position, but keeps the recorded notes in liste so
	 * they can be saved.
	 */
	private void clearToSave() {
		GameResources.index = 0;
		GameResources.recordStarted = false;
		GameResources.recordCounter = 0;
		GameResources.recordSprite.stopBlinking();
	}

}
