/*
 * Tests the note folders on page 3 of MainActivity's view pager and the NotesActivity, AddNote and
 * SingleNote screens, checking each step against SQLiteHandler. A folder's id is found again from
 * db.getFolders by its title. The screens hand that id to each other in the "step" extra, and each
 * test moves on by starting the next activity from the intent the previous one started.
 */
package valriro.interchange;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import valriro.interchange.activity.AddNote;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.NotesActivity;
import valriro.interchange.activity.SingleNote;
import valriro.interchange.helper.SCalender;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Folder;
import valriro.interchange.model.Note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    private SQLiteHandler db;

    @Before
    public void setUp() throws Exception {
        Device.boot();
        db = new SQLiteHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>", so
     * page 3 is found by the tag ending in ":3".
     */
    private ListView folders() {
        MainActivity main = Device.start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 3)).get();
        return (ListView) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3")
                .getView().findViewById(R.id.cardlist);
    }

    /**
     * Returns the first folder whose title matches, in getFolders order, or null when there is
     * none.
     */
    private String folderId(String title) {
        for (Folder f : db.getFolders()) if (f.getTitle().equals(title)) return f.getId();
        return null;
    }

    /**
     * Lists the note titles of one folder, looked up by folder id.
     */
    private List<String> titles(String folder) {
        List<String> titles = new ArrayList<>();
        for (Note n : db.getSingleNote(folder)) titles.add(n.getTitle());
        return titles;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void anUpdateOfTheAppKeepsTheFoldersAndFavourites() {
        db.addFolder("Grammar");
        db.addFav("water", "آب", "2", "false");
        // Writing version 22 and closing makes the next open compare 22 with the handler's own
        // version through SQLiteOpenHelper. The folder and favourite must still be there after
        // that open.
        db.getWritableDatabase().setVersion(22);
        db.close();
        // Starting MainActivity reopens the database, which is what triggers that version check.
        assertEquals("Grammar", text(folders().getChildAt(0), R.id.title));
        assertEquals("water", db.getSingleFav("water"));
    }

    @Test
    public void foldersListNewestFirstWithTheirDateAndOpen() {
        db.addFolder("Grammar");
        db.addFolder("Words");
        ListView list = folders();
        View newest = list.getChildAt(0);
        // Words was added after Grammar, so it is row 0: folders are listed newest first.
        assertEquals("Words", text(newest, R.id.title));
        // The date row shows SCalender.getCurrentShamsidate of the folder's stored time.
        assertEquals(SCalender.getCurrentShamsidate(db.getFolders().get(0).getTime()), text(newest, R.id.date));
        assertEquals("Grammar", text(list.getChildAt(1), R.id.title));

        newest.findViewById(R.id.card_view).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), open.getComponent().getClassName());
        // The folder's id, not its title, travels in the "step" extra.
        assertEquals(folderId("Words"), open.getStringExtra("step"));
    }

    @Test
    public void aNewFolderNeedsAName() {
        ListView list = folders();
        ((View) list.getParent()).findViewById(R.id.fab).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.name)).setText("   ");
        add.findViewById(R.id.submit).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.filluser), ShadowToast.getTextOfLatestToast());
        assertTrue(db.getFolders().isEmpty());

        ((EditText) add.findViewById(R.id.name)).setText("Idioms");
        add.findViewById(R.id.submit).performClick();
        assertEquals("Idioms", db.getFolders().get(0).getTitle());
    }

    @Test
    public void deletingAFolderTakesOnlyItsOwnNotes() {
        db.addFolder("Grammar");
        db.addFolder("Words");
        db.addNote("past", "simple past", folderId("Grammar"));
        db.addNote("future", "will", folderId("Grammar"));
        db.addNote("house", "a building", folderId("Words"));
        // The ids are taken before the delete, because folderId can no longer find a folder once
        // it is removed.
        String grammar = folderId("Grammar"), words = folderId("Words");
        ListView list = folders();
        // Child 1 is Grammar, the older folder; the trash button only opens a confirmation, and
        // submit deletes.
        list.getChildAt(1).findViewById(R.id.trash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals(1, db.getFolders().size());
        // Grammar's two notes go with it, while the one note in Words stays.
        assertTrue(titles(grammar).isEmpty());
        assertEquals(1, titles(words).size());
    }

    @Test
    public void notesAreAddedEditedAndDeletedInTheirFolder() {
        db.addFolder("Grammar");
        String grammar = folderId("Grammar");
        db.addNote("past", "simple past", grammar);
        NotesActivity notes = Device.start(NotesActivity.class, new Intent().putExtra("step", grammar)).get();
        ListView list = (ListView) notes.findViewById(R.id.cardlist);
        assertEquals("past", text(list.getChildAt(0), R.id.title));

        notes.findViewById(R.id.fab).performClick();
        AddNote add = Device.start(AddNote.class, shadowOf(notes).getNextStartedActivity()).get();
        // Saving with an empty title and content shows the filluser toast and stays on AddNote.
        add.findViewById(R.id.save).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.filluser), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.title)).setText("future");
        ((EditText) add.findViewById(R.id.content)).setText("will + verb");
        add.findViewById(R.id.save).performClick();
        // A successful save returns to NotesActivity with the same folder id and stores the note,
        // giving 2 notes.
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(grammar, back.getStringExtra("step"));
        assertEquals(2, titles(grammar).size());

        notes = Device.start(NotesActivity.class, back).get();
        list = (ListView) notes.findViewById(R.id.cardlist);
        // Row 0 is "future", the newest note, as its content "will + verb" shows.
        list.performItemClick(list.getChildAt(0), 0, 0);
        SingleNote note = Device.start(SingleNote.class, shadowOf(notes).getNextStartedActivity()).get();
        assertEquals("will + verb", ((EditText) note.findViewById(R.id.content)).getText().toString());
        ((EditText) note.findViewById(R.id.title)).setText("future simple");
        note.findViewById(R.id.save).performClick();
        assertTrue(titles(grammar).contains("future simple"));

        // Saving the edit reopens the folder; row 0 is still the edited note.
        notes = Device.start(NotesActivity.class, shadowOf(note).getNextStartedActivity()).get();
        list = (ListView) notes.findViewById(R.id.cardlist);
        list.performItemClick(list.getChildAt(0), 0, 0);
        note = Device.start(SingleNote.class, shadowOf(notes).getNextStartedActivity()).get();
        note.findViewById(R.id.delete).performClick();
        // Deleting removes only that note, leaving "past", and returns to the same folder.
        assertEquals(1, titles(grammar).size());
        assertEquals(grammar, shadowOf(note).getNextStartedActivity().getStringExtra("step"));
    }
}
