/*
 * Drives MainActivity through GameDriver's taps, multi-pointer touches and clock advances, then
 * checks what the recorder leaves in the static GameResources fields (recordStarted, the record
 * sprite's colour and the liste of NotaDomain notes), in the sound log, in Robolectric's latest
 * toast and dialog, and in the stored takes read back through DBProcesses. Most tests build a take
 * with recordTakeWithChord first, so its timings are the base for what playback, save and list
 * expect.
 */
package tr.com.aldato.alper.hangdrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.aldato.alper.hangdrum.GameDriver.PADS;
import static tr.com.aldato.alper.hangdrum.GameDriver.advance;
import static tr.com.aldato.alper.hangdrum.GameDriver.tap;
import static tr.com.aldato.alper.hangdrum.GameDriver.touch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tr.com.aldato.alper.hangdrum.db.DBProcesses;
import tr.com.aldato.alper.hangdrum.recorder.NotaDomain;

/** The recorder: record, stop, play, save and list, as the buttons drive it. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    private MainActivity activity;
    private List<String> sounds;

    @Before
    public void setUp() {
        // GameResources state lives in static fields that outlive each activity, so it is released
        // before the launch, or one test's take and flags would leak into the next.
        GameDriver.releaseStaticState();
        activity = GameDriver.launchGame();
        // The log holds one string per sound, such as "play 1" for pad 1, in the order they were
        // heard.
        sounds = GameDriver.listenToSounds();
    }

    /** Records pad 1, then pads 2 and 3 together half a second later, then pad 4 half a second after that. */
    private void recordTakeWithChord() {
        tap(activity, GameDriver.RECORD);
        tap(activity, PADS[1]);
        advance(500);
        // The chord comes from one move event carrying two pointers, one on pad 2 and one on pad
        // 3, so both notes get the same tick; the save test checks this on saved notes 1 and 2.
        touch(activity, MotionEvent.ACTION_MOVE, PADS[2][0], PADS[2][1], PADS[3][0], PADS[3][1]);
        advance(20);
        touch(activity, MotionEvent.ACTION_UP, PADS[2]);
        advance(500);
        tap(activity, PADS[4]);
        tap(activity, GameDriver.STOP);
        // Sounds heard while recording are dropped so the playback tests compare only what PLAY
        // produces.
        sounds.clear();
    }

    @Test
    public void recordStoresPadsWithTheirTickTimesAndBlinks() {
        tap(activity, GameDriver.RECORD);
        assertTrue(GameResources.recordStarted);
        advance(300);
        // After 300 ms of recording the green component has dropped below 1; this is how the blink
        // shows, and STOP puts it back to exactly 1.
        assertTrue(GameResources.recordSprite.getColor().getGreen() < 1);
        tap(activity, PADS[1]);
        advance(500);
        tap(activity, PADS[2]);

        assertEquals(2, GameResources.liste.size());
        NotaDomain first = GameResources.liste.get(0), second = GameResources.liste.get(1);
        assertEquals(1, first.getNota());
        assertEquals(2, second.getNota());
        assertTrue(first.isNormal());
        // Ticks are hundredths of a second: 0.34 s in, and 0.54 s apart.
        assertEquals(34, first.getTime(), 3);
        // The third argument lets each time be off by up to 3 ticks.
        assertEquals(54, second.getTime() - first.getTime(), 3);
    }

    @Test
    public void stopEndsTheTake() {
        tap(activity, GameDriver.RECORD);
        tap(activity, PADS[1]);
        tap(activity, GameDriver.STOP);
        assertFalse(GameResources.recordStarted);
        assertEquals(1, GameResources.recordSprite.getColor().getGreen(), 0);
        // This tap comes after STOP, so it must not be recorded; the take keeps its single note.
        tap(activity, PADS[2]);
        assertEquals(1, GameResources.liste.size());
    }

    @Test
    public void playReplaysTakeAtItsRecordedTimesWithChords() {
        recordTakeWithChord();
        tap(activity, GameDriver.PLAY);
        // Pad 1 was hit at the very start of the take, so it sounds as soon as PLAY is tapped.
        assertEquals(List.of("play 1"), sounds);
        advance(400);
        assertEquals(List.of("play 1"), sounds);
        advance(200);
        // The chord was hit about half a second into the take, so it is still silent at 400 ms and
        // both of its notes have sounded by 600 ms.
        assertEquals(List.of("play 1", "play 2", "play 3"), sounds);
        advance(600);
        // Pad 4 came about half a second after the chord, so it has sounded by 1200 ms.
        assertEquals(List.of("play 1", "play 2", "play 3", "play 4"), sounds);
    }

    @Test
    public void stopDuringPlaybackSilencesTheRestAndPlayStartsOver() {
        recordTakeWithChord();
        tap(activity, GameDriver.PLAY);
        tap(activity, GameDriver.STOP);
        advance(2000);
        // STOP cancels every note still waiting, so nothing more plays even two seconds later.
        assertEquals(List.of("play 1"), sounds);

        tap(activity, GameDriver.PLAY);
        advance(2000);
        // The second PLAY replays from the start of the take, which is why "play 1" appears twice.
        assertEquals(List.of("play 1", "play 1", "play 2", "play 3", "play 4"), sounds);
    }

    @Test
    public void saveAsksNameAndStoresTakeUnderDatedName() {
        tap(activity, GameDriver.SAVE);
        // With no take recorded, SAVE gives only the toast and opens no name dialog.
        assertEquals("This is too short to save", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        recordTakeWithChord();
        tap(activity, GameDriver.SAVE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Song");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(20);

        List<String> names = DBProcesses.getMusicNamesList();
        assertEquals(1, names.size());
        // The stored name is the date and time as dd-MM-yyyy HH:mm:ss, then " - " and the typed
        // name; the message argument prints the real name if the match fails.
        assertTrue(names.get(0), names.get(0).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d - Song"));
        List<NotaDomain> saved = DBProcesses.getMusic(names.get(0));
        assertEquals(4, saved.size());
        assertEquals(saved.get(1).getTime(), saved.get(2).getTime());
    }

    @Test
    public void listLoadsOneToPlayAndDeletesOnLongPress() {
        tap(activity, GameDriver.LIST);
        assertEquals("There is no record", ShadowToast.getTextOfLatestToast());

        recordTakeWithChord();
        DBProcesses.record("b take", GameResources.liste);
        // "a take" holds only pad 1's note, so loading it can be told apart from loading the full
        // take.
        DBProcesses.record("a take", List.of(GameResources.liste.get(0)));
        tap(activity, GameDriver.LIST);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = shownList();
        assertEquals(2, list.getCount());
        // "a take" comes first although it was stored second, so the list is not in the order of
        // saving.
        assertEquals("a take", list.getItemAtPosition(0));

        // Clicking row 0 loads "a take" in place of the recorded take and closes the dialog, so
        // PLAY then gives only pad 1.
        list.performItemClick(null, 0, 0);
        assertEquals(1, GameResources.liste.size());
        assertFalse(dialog.isShowing());
        tap(activity, GameDriver.PLAY);
        assertEquals(List.of("play 1"), sounds);

        tap(activity, GameDriver.LIST);
        list = shownList();
        // A long press on row 1 ("b take") opens a confirm dialog; its positive button deletes the
        // take from the database and from the list that is showing.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(20);
        assertEquals(List.of("a take"), DBProcesses.getMusicNamesList());
        assertEquals(1, list.getCount());
        assertEquals("Item Deleted", ShadowToast.getTextOfLatestToast());
    }

    private static ListView shownList() {
        // Expects the ListView to be the only content of the latest dialog, as the first child of
        // its content frame.
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }
}
