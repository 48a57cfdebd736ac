/*
 * Runs the single screen of a touch instrument with nine note pads. onCreateEngineOptions fixes a
 * 720x1280 portrait camera, onCreateResources loads textures and sounds through the
 * ResourceManager singleton, onCreateScene builds the bare scene, and onPopulateScene places the
 * pads, note labels and toolbar buttons. Touches travel two ways: registered touch areas get their
 * own events, while onSceneTouchEvent converts every pointer into camera coordinates and stores
 * them in GameResources.xFloatList and yFloatList, which each NotaSprite polls every frame.
 * initDisplay, called from onCreate, computes the ratios used for that conversion, and onDestroy
 * tears down the static managers.
 */
package tr.com.aldato.alper.hangdrum;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.color.Color;

import tr.com.aldato.alper.hangdrum.db.DatabaseTaskManager;
import tr.com.aldato.alper.hangdrum.recorder.GameTimer;
import tr.com.aldato.alper.hangdrum.recorder.ListSprite;
import tr.com.aldato.alper.hangdrum.recorder.PlaySprite;
import tr.com.aldato.alper.hangdrum.recorder.RecordSprite;
import tr.com.aldato.alper.hangdrum.recorder.SaveSprite;
import tr.com.aldato.alper.hangdrum.recorder.StopSprite;

/**
 * This class is the android activity which will load and run game scene. It
 * extends LayoutGameActivity.
 * 
 */

public class MainActivity extends LayoutGameActivity implements
		IOnSceneTouchListener {

	/** Width and height of the camera. */
	private static final int WIDTH = 720, HEIGHT = 1280;

	/** The scene. */
	private Scene mScene;

	/** The camera. */
	private Camera mCamera;

	private Sprite mPlaySprite, mStopSprite, mSaveSprite, mListSprite, mAdsFreeSprite;

	/**
	 * These are tile indices for LongPlayButton; ON equals LongPlayButton.ON.
	 */
	private static final int ON = 0, OFF = 1;

	// Time of the last back press
	private long lastPress;

	/**
	 * FillResolutionPolicy stretches the 720x1280 camera over the whole screen without keeping the
	 * aspect ratio, which is why pointer positions are scaled separately per axis by WIDTH_ORAN
	 * and HEIGHT_ORAN.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {

		// Set the camera
		this.mCamera = new Camera(0, 0, WIDTH, HEIGHT);

		// Set options for game
		EngineOptions options = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_SENSOR, new FillResolutionPolicy(),
				mCamera);
		options.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		options.getAudioOptions().setNeedsMusic(true);
		options.getAudioOptions().setNeedsSound(true);
		// Multi-touch lets several pointers reach onSceneTouchEvent at once, so several pads can
		// sound together.
		options.getTouchOptions().setNeedsMultiTouch(true);
		
		options.getRenderOptions().setDithering(true);

		return options;
	}

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {

		// GameResources is filled both through its setters and its public fields; other code reads
		// the fields directly, as the note-label loop in onPopulateScene does with
		// GameResources.engine.
		GameResources.setActivity(this);
		GameResources.setEngine(mEngine);

		GameResources.activity = this;
		GameResources.engine = mEngine;
		
		// Initialize the notes entity for animations
		GameResources.notesEntity = new Entity();
		// Starts hidden, so the 22 note labels attached to it later stay invisible until something
		// shows the entity; this matches the DONTSHOW tile given to the ShowNotesButton.
		GameResources.notesEntity.setVisible(false);

		// Load resources using ResourceManager
		ResourceManager.getInstance().loadBackgroundTextures(mEngine, this);
		ResourceManager.getInstance().loadButtonTextures(mEngine, this);
		ResourceManager.getInstance().loadSounds(mEngine, this);
		ResourceManager.getInstance().loadGameButtonTextures(mEngine, this);

		// The engine only goes on to onCreateScene once this callback is called, so it must come
		// after all loads.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		// Reset notes variables;
		GameResources.turned = false;

		// Must agree with the LongPlayButton, which is given tile ON below; that button flips the
		// flag and its tile together.
		GameResources.multiTouchPlay = true;

		GameResources.adScene = false;

		this.mScene = new Scene();
		// Touch areas are checked starting from the last registered one.
		this.mScene.setOnAreaTouchTraversalFrontToBack();
		this.mScene.setOnSceneTouchListener(this);
		mScene.setBackground(new Background(Color.BLACK));
		this.mScene.setBackgroundEnabled(true);

		Sprite backgroundSprite = new Sprite(0.0f, 0.0f,
				ResourceManager.getInstance().mBackgroundTextureRegion,
				mEngine.getVertexBufferObjectManager());
		// Attached first, so everything attached later is drawn over it.
		mScene.attachChild(backgroundSprite);

		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// Attach order sets draw order: back layer, pads, hidden labels, then the foreground
		// sprite over the pads, then the buttons.
		mScene.attachChild(backEntity);
		mScene.attachChild(frontEntity);

		// Add notesEntity to the scene
		mScene.attachChild(GameResources.notesEntity);

		// With binding on, the area that got ACTION_DOWN keeps getting that pointer's later events
		// even outside its bounds; sliding from pad to pad is instead caught by the per-frame
		// polling in NotaSprite.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		// Create the note sprites
		GameResources.notaSprites[0] = new NotaSprite(265, 460, 0, 0, mEngine);
		GameResources.notaSprites[1] = new NotaSprite(290, 250, 1, 1, mEngine);
		GameResources.notaSprites[2] = new NotaSprite(450, 320, 2, 2, mEngine);
		GameResources.notaSprites[3] = new NotaSprite(510, 470, 3, 3, mEngine);
		GameResources.notaSprites[4] = new NotaSprite(450, 650, 4, 4, mEngine);
		GameResources.notaSprites[5] = new NotaSprite(290, 740, 5, 5, mEngine);
		GameResources.notaSprites[6] = new NotaSprite(125, 650, 6, 6, mEngine);
		GameResources.notaSprites[7] = new NotaSprite(60, 470, 7, 7, mEngine);
		GameResources.notaSprites[8] = new NotaSprite(125, 320, 8, 8, mEngine);

		List<Entity> backChildList = new ArrayList<Entity>();
		List<Sprite> buttonList = new ArrayList<Sprite>();

		for (int i = 0; i < GameResources.notaSprites.length; i++) {
			frontEntity.attachChild(GameResources.notaSprites[i]);
			mScene.registerTouchArea(GameResources.notaSprites[i]);
			buttonList.add(GameResources.notaSprites[i]);
		}

		Sprite foregroundSprite = new Sprite(0.0f, 0.0f,
				ResourceManager.getInstance().mForegroundTextureRegion,
				mEngine.getVertexBufferObjectManager());

		mScene.attachChild(foregroundSprite);

		// Labels run right to left on one row at y 446: label 0 at x 562, each next one 23.2
		// further left, so label 21 lands at 74.8.
		Sprite[] noteNames = new Sprite[22];
		for (int i = 0; i < noteNames.length; i++) {
			noteNames[i] = new Sprite(562 - i * 23.2f, 446,
					ResourceManager.getInstance().yRegion[i],
					GameResources.engine.getVertexBufferObjectManager());

			GameResources.notesEntity.attachChild(noteNames[i]);
			buttonList.add(noteNames[i]);
		}

		// LongPlay button

		LongPlayButton longPlayButton = new LongPlayButton(400, 0,
				ResourceManager.getInstance().mButtonTextureRegion,
				this.mEngine.getVertexBufferObjectManager());

		// Tile ON pairs with multiTouchPlay being true from onCreateScene.
		longPlayButton.setCurrentTileIndex(ON);
		longPlayButton.setScale(0.75f);
		// With an activity set, each press goes through the shared interstitial click counter
		// before toggling; without it the button toggles at once.
		longPlayButton.setActivity(this);
		mScene.registerTouchArea(longPlayButton);
		mScene.attachChild(longPlayButton);

		ShowNotesButton btnShow = new ShowNotesButton(0, 1030,
				ResourceManager.getInstance().mNoteButtonTextureRegion,
				this.mEngine.getVertexBufferObjectManager());
		btnShow.setScale(0.75f);
		btnShow.setCurrentTileIndex(ShowNotesButton.DONTSHOW);
		mScene.registerTouchArea(btnShow);
		mScene.attachChild(btnShow);

		// Ads free sprite
		mAdsFreeSprite = new AdsFreeSprite(620, 0,
				ResourceManager.getInstance().mAdsFreeRegion,
				this.mEngine.getVertexBufferObjectManager(), this);
		// Toolbar buttons sit along the top edge at scale 0.75: Play 0, Record 80, Stop 160, Save
		// 240, List 320, LongPlay 400, mirror 480, AdsFree 620.
		mAdsFreeSprite.setScale(0.75f);

		mPlaySprite = new PlaySprite(0, 0,
				ResourceManager.getInstance().mPlayRegion,
				this.getVertexBufferObjectManager(), this);
		mPlaySprite.setScale(0.75f);

		// Kept in GameResources rather than a field so other classes can reach the record button.
		GameResources.recordSprite = new RecordSprite(80, 0,
				ResourceManager.getInstance().mRecordRegion,
				this.getVertexBufferObjectManager(), this);

		GameResources.recordSprite.setScale(0.75f);

		mStopSprite = new StopSprite(160, 0,
				ResourceManager.getInstance().mStopRegion,
				this.getVertexBufferObjectManager(), this);

		mStopSprite.setScale(0.75f);

		mSaveSprite = new SaveSprite(240, 0,
				ResourceManager.getInstance().mSaveRegion,
				this.getVertexBufferObjectManager(), this);
		mSaveSprite.setScale(0.75f);

		mListSprite = new ListSprite(320, 0,
				ResourceManager.getInstance().mListRegion,
				this.getVertexBufferObjectManager(), this);

		mListSprite.setScale(0.75f);

		// Mirror button: flips the scene and the sprites in buttonList.
		Sprite changeScreenSprite = new ChangeScreenSprite(480, 0,
				ResourceManager.getInstance().mChangeScreenRegion,
				this.getVertexBufferObjectManager(), this, mScene, buttonList);
		// buttonList is handed over before the toolbar buttons are added below; they go into the
		// same list object.
		changeScreenSprite.setScale(0.75f);

		// Register entities
		buttonList.add(mAdsFreeSprite);
		buttonList.add(longPlayButton);

		buttonList.add(btnShow);

		buttonList.add(mPlaySprite);
		buttonList.add(GameResources.recordSprite);
		buttonList.add(mStopSprite);
		buttonList.add(mSaveSprite);
		buttonList.add(mListSprite);
		buttonList.add(changeScreenSprite);

		mScene.registerTouchArea(mAdsFreeSprite);
		mScene.attachChild(mAdsFreeSprite);

		mScene.registerTouchArea(mPlaySprite);
		mScene.attachChild(mPlaySprite);

		mScene.registerTouchArea(GameResources.recordSprite);
		mScene.attachChild(GameResources.recordSprite);

		mScene.registerTouchArea(mStopSprite);
		mScene.attachChild(mStopSprite);

		mScene.registerTouchArea(mSaveSprite);
		mScene.attachChild(mSaveSprite);

		mScene.registerTouchArea(mListSprite);
		mScene.attachChild(mListSprite);

		mScene.registerTouchArea(changeScreenSprite);
		mScene.attachChild(changeScreenSprite);

		// Created after every sprite exists.
		GameResources.gameTimer = new GameTimer(mEngine);

		// All sprites created.

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public void onBackPressed() {

		// While the ad scene is up, back presses are swallowed entirely.
		if (GameResources.adScene) {
			return;
		}

		// Two presses within 3000 ms exit; e.g. a press at 10000 ms with lastPress 0 shows the
		// toast and stores 10000, a press at 11500 (gap 1500) exits, one at 14000 (gap 4000) shows
		// the toast again.
		long currentTime = System.currentTimeMillis();
		long PRESS_PERIOD = 3000; // in milliseconds

		// reset the back press counter after 3 seconds
		if (currentTime - lastPress > PRESS_PERIOD) {
			Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_LONG).show();
			lastPress = currentTime;
			return;
		}

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Static managers are cleaned after the activity teardown, and the static activity and
		// engine references are cleared last so they no longer point at this destroyed activity.
		super.onDestroy();
		
		// Cleanup managers and resources
		AdManager.cleanup();
		GameResources.cleanup();
		ResourceManager.destroyInstance();
		DatabaseTaskManager.cleanup();
		
		// Clear static references
		GameResources.activity = null;
		GameResources.engine = null;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		// onSceneTouchEvent ignores down and move events while canTouch is false.
		GameResources.canTouch = true;

		AdManager.showAds(this);

		initDisplay();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// For each down or move, every pointer is mapped from screen pixels to camera units; e.g.
		// on a 1080-pixel-wide screen WIDTH_ORAN is 0.667, so a touch at x 300 becomes 200.
		if (pSceneTouchEvent.isActionMove() || pSceneTouchEvent.isActionDown()) {
			if (!GameResources.canTouch) {
				// Returning here leaves the lists from the previous event untouched.
				return false;
			}

			// The lists are rebuilt from scratch, so entry i always holds pointer i of this event.
			GameResources.xFloatList.clear();
			GameResources.yFloatList.clear();
			for (int i = 0; i < pSceneTouchEvent.getMotionEvent()
					.getPointerCount(); i++) {
				float x = 0;
				float y = 0;
				if (!GameResources.turned) {
					x = pSceneTouchEvent.getMotionEvent().getX(i) * GameResources.WIDTH_ORAN;
					y = pSceneTouchEvent.getMotionEvent().getY(i) * GameResources.HEIGHT_ORAN;
				} else {
					// When the screen is mirrored, x is reflected across the camera width: the 200
					// from the example above becomes 520.
					x = WIDTH - pSceneTouchEvent.getMotionEvent().getX(i) * GameResources.WIDTH_ORAN;
					y = pSceneTouchEvent.getMotionEvent().getY(i) * GameResources.HEIGHT_ORAN;
				}
				GameResources.xFloatList.add(i, x);
				GameResources.yFloatList.add(i, y);
			}
		}

		// ACTION_UP only arrives when the last finger lifts; a finger lifted while others stay
		// gives ACTION_POINTER_UP, which does not match, and the next move rebuilds the lists from
		// the remaining pointers.
		if (pSceneTouchEvent.getMotionEvent().getAction() == MotionEvent.ACTION_UP) {
			GameResources.xFloatList.clear();
			GameResources.yFloatList.clear();
		}

		// Always false, so the event is never reported as consumed here.
		return false;
	}

	/**
	 * Field initializers run when the activity is constructed, so both entities exist before
	 * onPopulateScene attaches them.
	 */
	Entity backEntity = new Entity();
	Entity frontEntity = new Entity();

	private void initDisplay() {

		// Measure size of displays

		Display dsp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		@SuppressWarnings("deprecation")
		int sc_width = dsp.getWidth();
		@SuppressWarnings("deprecation")
		int sc_height = dsp.getHeight();

		// Find the multipliers of displays
		GameResources.WIDTH_ORAN = (float) WIDTH / sc_width;
		// Ratios of camera size to display pixels; e.g. a 1080x2160 display gives 0.667 across and
		// 0.593 down.
		GameResources.HEIGHT_ORAN = (float) HEIGHT / sc_height;
		// Find the multipliers of displays ended
	}

	// Methods of GameActivity-------------------------------------

	@Override
	protected int getLayoutID() {
		// The layout must contain the surface view whose id getRenderSurfaceViewID returns; the
		// engine renders into it.
		return R.layout.activity_main;
	}
	
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.SurfaceViewId;
	}

	// End methods of GameActivity------------------------------------
}
