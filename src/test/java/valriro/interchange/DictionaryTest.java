package valriro.interchange;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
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
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import valriro.interchange.activity.Dict;
import valriro.interchange.activity.Favorite;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.app.AppController;
import valriro.interchange.dialog.BuyDialog;
import valriro.interchange.fragment.SingleDictFragment;
import valriro.interchange.helper.SQLiteHandler;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private SQLiteHandler db;

    @Before
    public void setUp() throws Exception {
        Device.boot();
        Device.installDictionary();
        db = new SQLiteHandler(RuntimeEnvironment.getApplication());
    }

    private SingleDictFragment page(int page) {
        MainActivity main = Device.start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", page)).get();
        return (SingleDictFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
    }

    private static RecyclerView search(Fragment page, String text) {
        ((EditText) page.getView().findViewById(R.id.myautocomplete)).setText(text);
        RecyclerView rows = (RecyclerView) page.getView().findViewById(R.id.recycler_view);
        Device.idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The user taps the word of the text view that starts with the given text. */
    private static void tapWord(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(word)) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no word " + word);
    }

    @Test
    public void searchRoutesByTheFirstLetterOfEitherLanguageAndClears() {
        SingleDictFragment dict = page(4);
        RecyclerView rows = search(dict, "Wi");
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("window", text(rows.getChildAt(0), R.id.word).trim());
        assertEquals("پنجره", text(rows.getChildAt(0), R.id.mean).trim());

        rows = search(dict, "کت");
        assertEquals("کتاب", text(rows.getChildAt(0), R.id.word).trim());
        assertEquals("book", text(rows.getChildAt(0), R.id.mean).trim());

        dict.getView().findViewById(R.id.deleteword).performClick();
        assertEquals("", ((EditText) dict.getView().findViewById(R.id.myautocomplete)).getText().toString());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void rowTogglesAddAndRemoveTheWordFromTheLeitnerBoxAndFavourites() {
        View row = search(page(4), "hou").getChildAt(0);
        row.findViewById(R.id.addto).performClick();
        assertEquals("house", db.getSingleWord("house"));
        row.findViewById(R.id.favorite).performClick();
        assertEquals("house", db.getSingleFav("house"));
        row.findViewById(R.id.addto).performClick();
        row.findViewById(R.id.favorite).performClick();
        assertEquals(" ", db.getSingleWord("house"));
        assertEquals(" ", db.getSingleFav("house"));
    }

    @Test
    public void tappingAWordOpensItsMeaningWithTheSameTogglesOrSaysThereIsNone() {
        View row = search(page(4), "bo").getChildAt(0);
        tapWord((TextView) row.findViewById(R.id.mean), "کتاب");
        Dialog meaning = ShadowDialog.getLatestDialog();
        assertEquals("کتاب", text(meaning.getWindow().getDecorView(), R.id.word).trim());
        meaning.findViewById(R.id.addto).performClick();
        assertEquals("کتاب", db.getSingleWord("کتاب"));
        meaning.findViewById(R.id.fav).performClick();
        assertEquals("کتاب", db.getSingleFav("کتاب"));
        meaning.dismiss();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());

        row = search(page(4), "ab").getChildAt(0);
        tapWord((TextView) row.findViewById(R.id.mean), "رها");
        assertEquals("معنی این کلمه وجود ندارد. :(", ShadowToast.getTextOfLatestToast());
    }

    private static long storeDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof BuyDialog).count();
    }

    @Test
    public void oxfordIsGatedByTheLeitnerPurchaseOnceAndOnItsOwnTabOnly() {
        Device.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 3));
        MainActivity main = Device.start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", 1)).get();
        assertEquals(0, storeDialogs());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int tab : new int[]{2, 3, 2}) {
            pager.setCurrentItem(tab, false);
            Device.idle();
        }
        assertEquals(2, storeDialogs());
        page(2);
        assertEquals(3, storeDialogs());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Interchange/oxfoard").exists());
    }

    @Test
    public void oxfordDownloadsInstallsAndSearchesIncludingWordsStartingWithO() throws Exception {
        StandInServer server = Device.server();
        try {
            AppController.getInstance().getPrefManger().setBuyLeitner(true);
            SingleDictFragment oxford = page(2);
            Dialog download = ShadowDialog.getLatestDialog();
            download.findViewById(R.id.yes).performClick();
            assertTrue(Device.waitUntil(() -> shadowOf(oxford.getActivity()).peekNextStartedActivity() != null, 15000));
            assertTrue(new File(Environment.getExternalStorageDirectory(), "Interchange/oxfoard").exists());

            RecyclerView rows = search(page(2), "qu");
            assertEquals("quiet", text(rows.getChildAt(0), R.id.word).trim());
            rows = search(page(2), "id");
            tapWord((TextView) rows.getChildAt(0).findViewById(R.id.mean), "open");
            Dialog meaning = ShadowDialog.getLatestDialog();
            assertTrue(meaning.isShowing());
            assertEquals("open", text(meaning.getWindow().getDecorView(), R.id.word).trim());
        } finally {
            server.stop();
        }
    }

    @Test
    public void favouritesListRevealsAndDeletes() {
        db.addFav("water", "آب", "2", "false");
        db.addFav("word", "کلمه", "2", "false");
        Favorite favorites = Device.start(Favorite.class, new Intent()).get();
        ListView list = (ListView) favorites.findViewById(R.id.cardList);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("water", text(row, R.id.ques));
        row.findViewById(R.id.seeasnwer).performClick();
        Device.idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.answerlayout).getVisibility());
        assertEquals("word", text(list.getChildAt(1), R.id.ques));
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(" ", db.getSingleFav("word"));
        assertEquals("water", db.getSingleFav("water"));
        assertEquals(4, shadowOf(favorites).getNextStartedActivity().getIntExtra("page", 0));
    }

    @Test
    public void theOldDictionaryScreenOpensFromTheMenuAndReturns() {
        MainActivity main = Device.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        shadowOf(main).clickMenuItem(R.id.dict);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Dict.class.getName(), open.getComponent().getClassName());
        Dict dict = Device.start(Dict.class, open).get();
        dict.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(dict).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(dict);
    }
}
