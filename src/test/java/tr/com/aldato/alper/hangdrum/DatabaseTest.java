/*
 * Checks DBProcesses as the game uses it, with only a bare Activity put into GameResources as the
 * context, since the game screen is not needed to save, read and delete takes. Notes go in as
 * NotaDomain lists under a name; rows are inspected through DatabaseHandler, and notes read back
 * through DBProcesses. The tests check input guards, the stored list index and normal flag, exact
 * name matching, sorted distinct names, and the behaviour once the activity is removed.
 */
package tr.com.aldato.alper.hangdrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tr.com.aldato.alper.hangdrum.db.DBProcesses;
import tr.com.aldato.alper.hangdrum.db.DatabaseHandler;
import tr.com.aldato.alper.hangdrum.db.MusicDomain;
import tr.com.aldato.alper.hangdrum.recorder.NotaDomain;

/** The rules of saving, reading and deleting takes in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Activity activity;

    @Before
    public void setUp() {
        GameDriver.releaseStaticState();
        activity = Robolectric.buildActivity(Activity.class).get();
        // DBProcesses gets its context from here; clearing it later makes every call fail quietly.
        GameResources.setActivity(activity);
    }

    private static NotaDomain note(int nota, long time, boolean normal) {
        NotaDomain note = new NotaDomain();
        note.setNota(nota);
        note.setTime(time);
        note.setNormal(normal);
        return note;
    }

    /**
     * An empty name, a null name or a null list is refused and leaves no name stored.
     */
    @Test
    public void recordRefusesBadInputSkipsNullEntriesAndKeepsTheNormalFlag() {
        List<NotaDomain> take = List.of(note(1, 10, true));
        assertFalse(DBProcesses.record(take, ""));
        assertFalse(DBProcesses.record(take, null));
        assertFalse(DBProcesses.record(null, "take"));
        assertEquals(List.of(), DBProcesses.getMusicNamesList());

        // The null entry is skipped but the row indexes keep the original positions, 0 and 2, so a
        // gap marks where it was.
        assertTrue(DBProcesses.record(Arrays.asList(note(1, 10, true), null, note(2, 20, false)), "take"));
        List<MusicDomain> rows = new DatabaseHandler(activity).getMusic("take");
        assertEquals(0, rows.get(0).getListIndex());
        assertEquals(2, rows.get(1).getListIndex());
        List<NotaDomain> back = DBProcesses.getMusic("take");
        assertEquals(2, back.size());
        assertTrue(back.get(0).isNormal());
        assertFalse(back.get(1).isNormal());
        assertEquals(2, back.get(1).getNota());
        assertEquals(20, back.get(1).getTime());
        // A name loads only its own notes: not those of a name that differs in case or matches it as a pattern.
        DBProcesses.record(take, "Take");
        DBProcesses.record(take, "t_ke");
        assertEquals(2, DBProcesses.getMusic("take").size());
        assertEquals(1, DBProcesses.getMusic("t_ke").size());

        // With no activity, record returns false and getMusic returns an empty list instead of
        // throwing.
        GameResources.setActivity(null);
        assertFalse(DBProcesses.record(take, "other"));
        assertEquals(List.of(), DBProcesses.getMusic("take"));
    }

    /**
     * Saving "b" twice adds a second set of rows, yet its name is listed once, and the names come
     * back sorted.
     */
    @Test
    public void namesComeBackDistinctAndSortedAndDeleteRemovesEveryRow() {
        List<NotaDomain> take = List.of(note(1, 10, true), note(2, 20, true));
        DBProcesses.record(take, "b");
        DBProcesses.record(take, "a");
        DBProcesses.record(take, "b");
        assertEquals(List.of("a", "b"), DBProcesses.getMusicNamesList());

        assertFalse(DBProcesses.deleteMusic(""));
        assertTrue(DBProcesses.deleteMusic("b"));
        assertEquals(List.of("a"), DBProcesses.getMusicNamesList());
        // Only the two rows of "a" are left, so deleting "b" removed the rows of both of its
        // saves.
        assertEquals(2, new DatabaseHandler(activity).getDataCount());
    }
}
