/*
 * Exercises the running game screen through real touch events on the surface view, in 720 by 1280
 * camera units, with the clock stepped by GameDriver. After each fresh launch the nine note sounds
 * are swapped for logging fakes, so every test reads the order of plays and pauses from one list.
 * The tests cover pad hits and their boxes, multi-touch and sliding onto a pad, single-note mode,
 * showing the note names, mirroring of the scene and its hit tests, pointer tracking, the double
 * back press, and the ads-free store link. Shared static flags such as turned and adScene are set
 * directly where driving them by touch is not needed.
 */
package tr.com.aldato.alper.hangdrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.aldato.alper.hangdrum.GameDriver.PADS;
import static tr.com.aldato.alper.hangdrum.GameDriver.advance;
import static tr.com.aldato.alper.hangdrum.GameDriver.tap;
import static tr.com.aldato.alper.hangdrum.GameDriver.touch;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tr.com.aldato.alper.hangdrum.recorder.ListSprite;
import tr.com.aldato.alper.hangdrum.recorder.PlaySprite;
import tr.com.aldato.alper.hangdrum.recorder.RecordSprite;
import tr.com.aldato.alper.hangdrum.recorder.SaveSprite;
import tr.com.aldato.alper.hangdrum.recorder.StopSprite;

/** The game screen: the scene, the pads and the buttons around them. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Puts pointer index 1 into the action bits, so the event reports the second finger going down
     * or up while the first stays.
     */
    private static final int SECOND_POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_POINTER_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private MainActivity activity;
    private List<String> sounds;

    @Before
    public void setUp() {
        GameDriver.releaseStaticState();
        activity = GameDriver.launchGame();
        // The sounds must be replaced after launch, because the launch loads the real ones into
        // the same array.
        sounds = GameDriver.listenToSounds();
    }

    /**
     * The background's 720 width and the foreground's 1280 height match the camera size that the
     * touch scaling assumes. Pad 0 is 190 wide and the other eight are 150.
     */
    @Test
    public void sceneComesUpWithPadsButtonsAndAssets() {
        ResourceManager resources = ResourceManager.getInstance();
        assertEquals(720, resources.mBackgroundTextureRegion.getWidth(), 0);
        assertEquals(1280, resources.mForegroundTextureRegion.getHeight(), 0);
        assertEquals(190, GameResources.notaSprites[0].getWidth(), 0);
        for (int i = 1; i < 9; i++) {
            assertEquals(150, GameResources.notaSprites[i].getWidth(), 0);
        }
        assertEquals(22, GameResources.notesEntity.getChildCount());
        assertFalse(GameResources.notesEntity.isVisible());
        assertEquals(100, resources.mButtonTextureRegion.getWidth(), 0);
        for (int i = 0; i < 9; i++) {
            assertNotNull(resources.mNoteSound[i]);
        }
        GameDriver.find(LongPlayButton.class);
        GameDriver.find(ShowNotesButton.class);
        GameDriver.find(ChangeScreenSprite.class);
        GameDriver.find(AdsFreeSprite.class);
    }

    /**
     * A pad flashes by lowering its red while pressed and returns to full red within 300 ms of
     * release.
     */
    @Test
    public void touchingPadsPlaysAndFlashesThem() {
        touch(activity, MotionEvent.ACTION_DOWN, PADS[2]);
        advance(50);
        assertEquals(List.of("play 2"), sounds);
        assertTrue(GameResources.notaSprites[2].getColor().getRed() < 1);
        touch(activity, MotionEvent.ACTION_UP, PADS[2]);
        advance(300);
        assertEquals(1, GameResources.notaSprites[2].getColor().getRed(), 0);

        touch(activity, MotionEvent.ACTION_DOWN, PADS[3]);
        // The second finger lands on pad 4 while the first holds pad 3, and both sounds play.
        touch(activity, SECOND_POINTER_DOWN, PADS[3][0], PADS[3][1], PADS[4][0], PADS[4][1]);
        advance(50);
        touch(activity, SECOND_POINTER_UP, PADS[3][0], PADS[3][1], PADS[4][0], PADS[4][1]);
        touch(activity, MotionEvent.ACTION_UP, PADS[3]);
        advance(50);
        assertEquals(List.of("play 2", "play 3", "play 4"), sounds);

        // This point lies off every pad, so the down plays nothing; moving onto pad 6 then plays
        // it.
        touch(activity, MotionEvent.ACTION_DOWN, 360, 1000);
        advance(50);
        touch(activity, MotionEvent.ACTION_MOVE, PADS[6]);
        advance(50);
        assertEquals("play 6", sounds.get(3));
    }

    /**
     * Holding a pad for 500 ms plays it once, and each new tap plays it once more.
     */
    @Test
    public void padPlaysOncePerHoldAndOnlyInsideItsBox() {
        touch(activity, MotionEvent.ACTION_DOWN, PADS[1]);
        advance(500);
        touch(activity, MotionEvent.ACTION_UP, PADS[1]);
        advance(50);
        assertEquals(List.of("play 1"), sounds);
        GameDriver.tap(activity, PADS[1]);
        assertEquals(List.of("play 1", "play 1"), sounds);

        // Pad 1's box starts at x 290: a point just outside plays nothing, one just inside plays.
        tap(activity, new float[] {289, 300});
        assertEquals(2, sounds.size());
        tap(activity, new float[] {291, 300});
        assertEquals(3, sounds.size());

        // A down event low in the pad plays at once; higher up it waits for the next frame.
        touch(activity, MotionEvent.ACTION_DOWN, 365, 396);
        assertEquals(4, sounds.size());
        touch(activity, MotionEvent.ACTION_UP, 365, 396);
        advance(50);
        touch(activity, MotionEvent.ACTION_DOWN, PADS[1]);
        assertEquals(4, sounds.size());
        advance(20);
        assertEquals(5, sounds.size());
    }

    /**
     * Turning long play off sets single-note mode, where each pad first pauses the previous note.
     * The first pad pauses 0 because the previous note starts at 0.
     */
    @Test
    public void longPlayTogglesSingleNoteModeWhichPausesThePreviousNote() {
        LongPlayButton longPlay = GameDriver.find(LongPlayButton.class);
        tap(activity, GameDriver.LONG_PLAY);
        assertFalse(GameResources.multiTouchPlay);
        assertEquals(LongPlayButton.OFF, longPlay.getCurrentTileIndex());

        tap(activity, PADS[1]);
        tap(activity, PADS[2]);
        assertEquals(List.of("pause 0", "play 1", "pause 1", "play 2"), sounds);

        tap(activity, GameDriver.LONG_PLAY);
        assertTrue(GameResources.multiTouchPlay);
        assertEquals(LongPlayButton.ON, longPlay.getCurrentTileIndex());
        // Back in multi-touch mode, pad 3 plays with no pause before it.
        tap(activity, PADS[3]);
        assertEquals("play 3", sounds.get(4));

        // A sound that failed to load leaves its slot empty: that pad is silent, and leaving it plays the next.
        ResourceManager.getInstance().mNoteSound[5] = null;
        tap(activity, GameDriver.LONG_PLAY);
        tap(activity, PADS[5]);
        tap(activity, PADS[6]);
        // The pause goes to 3, the last sound that played, because pad 5's empty slot never became
        // the previous note.
        assertEquals(List.of("pause 3", "play 6"), sounds.subList(5, sounds.size()));
    }

    /**
     * Each tap toggles the note names' visibility and switches the button's tile to match.
     */
    @Test
    public void showNotesButtonShowsAndHidesNoteNames() {
        ShowNotesButton button = GameDriver.find(ShowNotesButton.class);
        tap(activity, GameDriver.SHOW_NOTES);
        assertTrue(GameResources.notesEntity.isVisible());
        assertEquals(ShowNotesButton.SHOW, button.getCurrentTileIndex());
        tap(activity, GameDriver.SHOW_NOTES);
        assertFalse(GameResources.notesEntity.isVisible());
        assertEquals(ShowNotesButton.DONTSHOW, button.getCurrentTileIndex());
    }

    /**
     * Mirroring sets the scene's x scale to -1 and flips pad 0. The 400 ms of frames after each
     * tap come before the checks.
     */
    @Test
    public void mirrorButtonMirrorsSceneAndPadsStillHitWhatIsShown() {
        tap(activity, GameDriver.MIRROR);
        advance(400);
        assertTrue(GameResources.turned);
        assertEquals(-1, GameResources.engine.getScene().getScaleX(), 0);
        assertTrue(GameResources.notaSprites[0].isFlippedHorizontal());
        // The 22 note names keep their scene x; the nine buttons are mirrored to stay on screen.
        for (int i = 0; i < 22; i++) {
            // Name 0 sits at x 562 and each next one 23.2 lower, so name 21 sits at 74.8.
            assertEquals(562 - i * 23.2f, GameResources.notesEntity.getChildByIndex(i).getX(), 0.01);
        }
        assertMirroredFrom(AdsFreeSprite.class, 620);
        assertMirroredFrom(LongPlayButton.class, 400);
        assertMirroredFrom(ShowNotesButton.class, 0);
        assertMirroredFrom(PlaySprite.class, 0);
        assertMirroredFrom(RecordSprite.class, 80);
        assertMirroredFrom(StopSprite.class, 160);
        assertMirroredFrom(SaveSprite.class, 240);
        assertMirroredFrom(ListSprite.class, 320);
        assertMirroredFrom(ChangeScreenSprite.class, 480);
        // Pad 7, at the left, now shows where pad 3 was.
        tap(activity, PADS[3]);
        assertEquals(List.of("play 7"), sounds);

        tap(activity, GameDriver.MIRROR);
        advance(400);
        assertFalse(GameResources.turned);
        assertEquals(1, GameResources.engine.getScene().getScaleX(), 0);
        assertFalse(GameResources.notaSprites[0].isFlippedHorizontal());
        // Mirroring back restores the original layout, so the same point plays pad 3 again.
        tap(activity, PADS[3]);
        assertEquals(List.of("play 7", "play 3"), sounds);
    }

    /**
     * Within the 720-wide scene, a button of width w at x is mirrored to 720 - x - w. For example,
     * a 100-wide button at 0 moves to 620.
     */
    private static void assertMirroredFrom(Class<? extends Sprite> type, float x) {
        Sprite button = GameDriver.find(type);
        assertEquals(720 - x - button.getWidth(), button.getX(), 0.01);
    }

    /**
     * While turned, each tracked x is mirrored as 720 - x and y is kept, so 100 becomes 620.
     */
    @Test
    public void sceneTouchTracksEveryPointerMirroredWhileTurned() {
        GameResources.turned = true;
        touch(activity, MotionEvent.ACTION_DOWN, 100, 200);
        assertEquals(620, GameResources.xFloatList.get(0), 0.01);
        assertEquals(200, GameResources.yFloatList.get(0), 0.01);

        touch(activity, SECOND_POINTER_DOWN, 100, 200, 300, 400);
        touch(activity, SECOND_POINTER_UP, 100, 200, 300, 400);
        // Lifting the second finger leaves both entries in the lists; only the last finger's
        // ACTION_UP empties them.
        assertEquals(2, GameResources.xFloatList.size());
        touch(activity, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(0, GameResources.xFloatList.size());
        assertEquals(0, GameResources.yFloatList.size());
    }

    /**
     * The first back press only shows the hint; a second one right after finishes the activity.
     */
    @Test
    public void backShowsHintThenExitsOnSecondPressWithinThreeSeconds() {
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterThreeSecondsWarnsAgainAndDoesNothingDuringAd() throws InterruptedException {
        activity.onBackPressed();
        // The window is timed on the wall clock.
        Thread.sleep(3100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // While an ad scene is up, back presses show no toast and do not finish.
        GameResources.adScene = true;
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    /**
     * The first tap only shows a hint toast; the second opens the store page by a view intent.
     */
    @Test
    public void adsFreeOpensStorePageOnSecondPressWhenOnline() {
        tap(activity, GameDriver.ADS_FREE);
        assertEquals("Press again for adsfree version", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(activity, GameDriver.ADS_FREE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=tr.com.aldato.alper.hangdrumelite"), store.getData());

        GameDriver.setOnline(false);
        // Offline the tap starts no activity.
        tap(activity, GameDriver.ADS_FREE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
