/*
 * Robolectric tests of the Leitner box feature: the box counts on the main screen's Leitner page,
 * the review session in NewLeitnerBox, the box and learned lists in LeitnerBox, and the Leitner
 * overview. Each test seeds the leitner table through word, which stores a word at a step and
 * backdates its created_at so that it is due or not yet due. The test then drives the screens by
 * clicks and reads the outcome back through steps, which maps every word to its current step.
 * Several checks assume that words are shown in the order they were added.
 */
package valriro.interchange;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import valriro.interchange.activity.Leitner;
import valriro.interchange.activity.LeitnerBox;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.NewLeitnerBox;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeitnerTest {

    /**
     * Handle on the app database, made after Device.boot; word writes through it and steps reads
     * through it.
     */
    private SQLiteHandler db;

    @Before
    public void setUp() throws Exception {
        Device.boot();
        db = new SQLiteHandler(RuntimeEnvironment.getApplication());
    }

    /** A word in the given step (box + 1; 7 is learned), saved the given hours ago. */
    private void word(String word, String mean, int step, int hoursAgo) {
        // addWord stores the step as text with "false"; the row is then found again by its word to
        // change created_at, so two seeded rows with the same word would both be backdated.
        db.addWord(word, mean, String.valueOf(step), "false");
        ContentValues time = new ContentValues();
        // created_at is written in the yyyy-MM-dd HH:mm:ss pattern and moved back by hoursAgo *
        // 3600000 ms; for 30 hours that is 108000000 ms.
        time.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L)));
        db.getWritableDatabase().update("leitner", time, "word = ?", new String[]{word});
    }

    /**
     * Maps each stored word to its step for steps 2 to 7, so a word missing from the map is in no
     * box and not learned.
     */
    private Map<String, String> steps() {
        Map<String, String> steps = new HashMap<>();
        for (int step = 2; step <= 7; step++) {
            // Step 7 is read from the learned list and the other steps from stepWords.
            for (Word w : step == 7 ? db.getWordsLearned() : stepWords(step)) steps.put(w.getWord(), w.getStep());
        }
        return steps;
    }

    /**
     * Step n is read from the method numbered n - 1, so step 2 uses getWordDetailsStep1, and 6 or
     * any other value outside 2 to 5 falls to getWordDetailsStep5.
     */
    private java.util.List<Word> stepWords(int step) {
        switch (step) {
            case 2: return db.getWordDetailsStep1();
            case 3: return db.getWordDetailsStep2();
            case 4: return db.getWordDetailsStep3();
            case 5: return db.getWordDetailsStep4();
            default: return db.getWordDetailsStep5();
        }
    }

    /**
     * Starts MainActivity on page 1, the Leitner page, and returns the view of that pager
     * fragment.
     */
    private View leitnerPage() {
        MainActivity main = Device.start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 1)).get();
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        return page.getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabCountsDueAndAllWordsOfEachBoxAndOpensThem() {
        // Box 1 gets a word from 30 hours ago and one from 1 hour ago; boxes 2 and 3 get one word
        // each at 50 hours; one word is learned.
        word("apple", "سیب", 2, 30);
        word("bread", "نان", 2, 1);
        word("city", "شهر", 3, 50);
        word("door", "در", 4, 50);
        word("earth", "زمین", 7, 0);
        View page = leitnerPage();
        // The asserted counts show that the 30-hour and 50-hour words in boxes 1 and 2 are due,
        // while the 1-hour word and the 50-hour word in box 3 are not. Box 1 shows 1 due of 2, box
        // 2 shows 1, box 3 shows 0 due of 1, and 1 word is learned.
        assertEquals("1", text(page, R.id.firstnum));
        assertEquals("2", text(page, R.id.firstallnum));
        assertEquals("1", text(page, R.id.secondnum));
        assertEquals("0", text(page, R.id.thirdnum));
        assertEquals("1", text(page, R.id.thirdallnum));
        assertEquals("1", text(page, R.id.learnnum));

        page.findViewById(R.id.first).performClick();
        Intent session = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewLeitnerBox.class.getName(), session.getComponent().getClassName());
        // A box holding a due word opens a review session with that box number.
        assertEquals(1, session.getIntExtra("box", 0));

        page = leitnerPage();
        // Box 3 has a word but none due, so the click shows a countdown dialog instead of a
        // session; after idling, its word text must include the string checked below.
        page.findViewById(R.id.third).performClick();
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        Device.idle();
        assertTrue(text(countdown.getWindow().getDecorView(), R.id.word).contains("روز"));

        // Box 5 is empty, so the click must only raise the toast.
        page.findViewById(R.id.fifth).performClick();
        assertEquals("هیچ داده ای در این جعبه وجود ندارد .", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.learned).performClick();
        Intent learned = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LeitnerBox.class.getName(), learned.getComponent().getClassName());
        // The learned list is LeitnerBox with box 6, one past the five review boxes.
        assertEquals(6, learned.getIntExtra("box", 0));
    }

    @Test
    public void theToolbarAddsAWordIntoTheFirstBoxOnlyWithBothFields() {
        leitnerPage();
        MainActivity.toolbarAdd.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.wordadd)).setText("river");
        // With only the word filled in, submit must refuse with a toast and add nothing to box 1.
        add.findViewById(R.id.submit).performClick();
        assertEquals("لطفا همه ی فیلد ها را پر کنید .", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getWordDetailsStep1().isEmpty());

        ((EditText) add.findViewById(R.id.meaning)).setText("رود");
        add.findViewById(R.id.submit).performClick();
        // Once both fields are filled, the word is saved at step 2, which is box 1.
        assertEquals("2", steps().get("river"));

        // The static toolbarHelp icon opens a help dialog, recognised by its textadd view.
        MainActivity.toolbarHelp.performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.textadd) != null);
    }

    @Test
    public void aReviewSessionMovesRightWordsOnAndWrongOnesBackThenShowsTheSummary() {
        // Three words at step 6 (box 5), all 400 hours old so that the session takes them.
        word("apple", "سیب", 6, 400);
        word("bread", "نان", 6, 400);
        word("city", "شهر", 6, 400);
        NewLeitnerBox session = Device.start(NewLeitnerBox.class, new Intent().putExtra("box", 5)).get();
        ViewPager pager = (ViewPager) session.findViewById(R.id.pager);
        // The pager has one page per word.
        assertEquals(3, pager.getAdapter().getCount());

        View card = session.getSupportFragmentManager().getFragments().get(0).getView();
        card.findViewById(R.id.viewflipper).performClick();
        card.findViewById(R.id.trueanswer).performClick();
        // The pager moves on after an answer without a swipe, so the test waits up to 5000 for the
        // new position.
        assertTrue(Device.waitUntil(() -> pager.getCurrentItem() == 1, 5000));

        // instantiateItem returns the fragment at position 1 so its answer buttons can be clicked.
        card = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        card.findViewById(R.id.falseanswer).performClick();
        assertTrue(Device.waitUntil(() -> pager.getCurrentItem() == 2, 5000));

        card = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        card.findViewById(R.id.trueanswer).performClick();
        // After the last answer, a summary dialog containing a chart must appear.
        assertTrue(Device.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.chart) != null, 5000));

        // Right answers in box 5 move apple and city to step 7, learned; the wrong answer sends
        // bread back to step 2, box 1, not one box down.
        Map<String, String> steps = steps();
        assertEquals("7", steps.get("apple"));
        assertEquals("2", steps.get("bread"));
        assertEquals("7", steps.get("city"));

        ShadowDialog.getLatestDialog().findViewById(R.id.goback).performClick();
        Intent back = shadowOf(session).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // goback returns to MainActivity on page 1, the Leitner page.
        assertEquals(1, back.getIntExtra("page", 0));
    }

    @Test
    public void leavingBeforeTheAnswerIsRecordedLetsTheAppRunOn() throws Exception {
        word("apple", "سیب", 2, 30);
        word("bread", "نان", 2, 30);
        // Two due words in box 1 give the session a second card to move to.
        ActivityController<NewLeitnerBox> session = Device.start(NewLeitnerBox.class, new Intent().putExtra("box", 1));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception on any thread is collected instead of ending the run, and the
        // previous handler is restored in finally so other tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            session.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.trueanswer).performClick();
            // The session is paused, stopped and destroyed straight after the answer tap, and the
            // 1500 ms sleep lets anything still pending run against the closed screen.
            session.pause().stop().destroy();
            Thread.sleep(1500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // No thread may have thrown in that time.
        assertEquals(0, crashes.size());
    }

    @Test
    public void anEditedCardKeepsItsEditAfterTheAnswer() {
        // Both meanings carry a second part after a tilde.
        word("apple", "سیب~میوه", 2, 30);
        word("bread", "نان~غذا", 2, 30);
        NewLeitnerBox session = Device.start(NewLeitnerBox.class, new Intent().putExtra("box", 1)).get();
        View card = session.getSupportFragmentManager().getFragments().get(0).getView();
        String first = text(card, R.id.wordtxt);
        card.findViewById(R.id.editword).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit dialog shows the stored meaning with its tilde.
        assertTrue(((EditText) edit.findViewById(R.id.meaning)).getText().toString().contains("~"));
        ((EditText) edit.findViewById(R.id.wordadd)).setText("apricot");
        ((EditText) edit.findViewById(R.id.meaning)).setText("زردآلو");
        edit.findViewById(R.id.submit).performClick();
        // The card's word text takes the edit at once.
        assertEquals("apricot", text(card, R.id.wordtxt));

        card.findViewById(R.id.trueanswer).performClick();
        ViewPager pager = (ViewPager) session.findViewById(R.id.pager);
        assertTrue(Device.waitUntil(() -> pager.getCurrentItem() == 1, 5000));
        Map<String, String> steps = steps();
        // The right answer moves the edited word, now apricot, from step 2 to 3, and the word
        // shown before the edit is gone from every step.
        assertEquals("3", steps.get("apricot"));
        assertNull(steps.get(first));
    }

    @Test
    public void deletingACardRemovesTheWordAndReopensTheBox() {
        // One word in box 2, 60 hours old.
        word("apple", "سیب", 3, 60);
        NewLeitnerBox session = Device.start(NewLeitnerBox.class, new Intent().putExtra("box", 2)).get();
        session.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.deleteword).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Confirming with yes removes the word from every step.
        assertTrue(steps().isEmpty());
        // After the delete, the session starts again for box 2.
        assertEquals(2, shadowOf(session).getNextStartedActivity().getIntExtra("box", 0));
    }

    @Test
    public void boxListsRevealAnswerAndDeleteAndTheLearnedListFormatsMeanings() {
        word("apple", "سیب", 2, 30);
        word("bread", "نان", 2, 30);
        word("earth", "زمین~کره", 7, 0);
        LeitnerBox box = Device.start(LeitnerBox.class, new Intent().putExtra("box", 1)).get();
        ListView list = (ListView) box.findViewById(R.id.cardlist);
        View row = list.getChildAt(0);
        // Rows start with the answer hidden until seeasnwer is clicked.
        assertEquals(View.GONE, row.findViewById(R.id.answerlayout).getVisibility());
        row.findViewById(R.id.seeasnwer).performClick();
        Device.idle();
        // The row is fetched again after idling, as the list may redraw its children.
        row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.answerlayout).getVisibility());
        String word = text(row, R.id.ques);
        row.findViewById(R.id.trueanswer).performClick();
        // A right answer on the revealed row moves that word from step 2 to 3.
        assertEquals("3", steps().get(word));
        list.getChildAt(1).findViewById(R.id.seeasnwer).performClick();
        Device.idle();
        String second = text(list.getChildAt(1), R.id.ques);
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // After confirming, the second word is in no step.
        assertFalse(steps().containsKey(second));

        LeitnerBox learned = Device.start(LeitnerBox.class, new Intent().putExtra("box", 6)).get();
        ListView learnedList = (ListView) learned.findViewById(R.id.cardlist);
        // The learned list shows a stored meaning with its tilde turned into a space and a line
        // break; row 0's view is built directly from the adapter and trimmed before comparing.
        assertEquals("زمین \nکره", text(learnedList.getAdapter().getView(0, null, learnedList), R.id.answer).trim());

        // Going back from the learned list starts the Leitner overview, which is then run from
        // that intent.
        learned.onBackPressed();
        Leitner overview = Device.start(Leitner.class, shadowOf(learned).getNextStartedActivity()).get();
        // The overview shows the learned count in brackets, here one word.
        assertEquals("(1)", text(overview.getWindow().getDecorView(), R.id.learnnum));
        // The overview's addto menu item opens the add-word dialog.
        shadowOf(overview).clickMenuItem(R.id.addto);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.wordadd) != null);
    }

    @Test
    public void aClosedCountdownNoLongerReloadsTheBoxes() {
        word("bread", "نان", 3, 47);
        // The box 2 word was saved 47 hours ago, and the click shows a countdown dialog that the
        // test then dismisses.
        leitnerPage().findViewById(R.id.second).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // Advancing the main looper two hours runs any timer the dialog left behind; after
        // dismissal, none may start a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRecycledBoxRowShowsTheStateOfItsNewWord() {
        // apple and cloud are 30 hours old and bread only 1, so bread sits at row 1 between the
        // other two words.
        word("apple", "سیب", 2, 30);
        word("bread", "نان", 2, 1);
        word("cloud", "ابر", 2, 30);
        LeitnerBox box = Device.start(LeitnerBox.class, new Intent().putExtra("box", 1)).get();
        ListView list = (ListView) box.findViewById(R.id.cardlist);
        ListAdapter rows = list.getAdapter();
        assertEquals("bread", text(list.getChildAt(1), R.id.ques));
        list.getChildAt(1).findViewById(R.id.seeasnwer).performClick();
        Device.idle();
        // Row 1's view, showing bread's revealed state, is passed as convertView for position 2
        // (cloud); notlayout must be hidden again for cloud.
        View row = rows.getView(2, list.getChildAt(1), list);
        assertEquals(View.GONE, row.findViewById(R.id.notlayout).getVisibility());
        list.getChildAt(0).findViewById(R.id.seeasnwer).performClick();
        Device.idle();
        // Row 0 is revealed and answered before its view is reused.
        list.getChildAt(0).findViewById(R.id.trueanswer).performClick();
        row = rows.getView(2, list.getChildAt(0), list);
        // Reused for cloud, the answered row must show the question part, wordlayout, again.
        assertEquals(View.VISIBLE, row.findViewById(R.id.wordlayout).getVisibility());
    }

    @Test
    public void aBoxListSaysNotDueYetOnlyOnAWordThatIsNotDue() {
        word("apple", "سیب", 2, 30);
        word("bread", "نان", 2, 1);
        LeitnerBox box = Device.start(LeitnerBox.class, new Intent().putExtra("box", 1)).get();
        ListView list = (ListView) box.findViewById(R.id.cardlist);
        for (int i = 0; i < 2; i++) {
            // Reveals both rows, idling after each click.
            list.getChildAt(i).findViewById(R.id.seeasnwer).performClick();
            Device.idle();
        }
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            boolean due = text(row, R.id.ques).equals("apple");
            // The due word (apple) shows its answer and hides notlayout; the word that is not due
            // (bread) shows notlayout and keeps the answer hidden.
            assertEquals(due ? View.VISIBLE : View.GONE, row.findViewById(R.id.answerlayout).getVisibility());
            assertEquals(due ? View.GONE : View.VISIBLE, row.findViewById(R.id.notlayout).getVisibility());
        }
    }
}
