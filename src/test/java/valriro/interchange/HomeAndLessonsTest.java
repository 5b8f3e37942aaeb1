package valriro.interchange;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import valriro.interchange.activity.Conversation;
import valriro.interchange.activity.Horizontal;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.Premium;
import valriro.interchange.activity.SelectConversation;
import valriro.interchange.activity.SingleLesson;
import valriro.interchange.app.AppController;
import valriro.interchange.dialog.BuyDialog;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeAndLessonsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Device.boot();
        server = Device.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds an intent for a lesson screen with the book number under the extra "book", the same
     * key that the home page and SelectConversation are checked to send.
     */
    private static Intent book(Class<?> screen, int book) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("book", book);
    }

    /**
     * Starts MainActivity with a plain intent and returns the created activity, whose pager
     * position 0 is the home fragment.
     */
    private MainActivity home() {
        return Device.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
    }

    @Test
    public void homeOpensTheFreeBookGatesTheOthersAndShowsTheServersBanners() {
        // "0" selects the banner slider instead of the large ad; the next test covers "1".
        AppController.getInstance().getPrefManger().setShowMainAdsense("0");
        MainActivity main = home();
        // Pager pages are found by the tag the support FragmentPagerAdapter gives them:
        // "android:switcher:", then the pager id, then the position, here 0.
        final Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        final SliderLayout slider = (SliderLayout) page.getView().findViewById(R.id.slider);
        // The slider is polled with a limit of 10000 rather than checked at once, because it may
        // turn visible after start-up; the large ad must stay hidden.
        assertTrue(Device.waitUntil(() -> slider.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, page.getView().findViewById(R.id.adViewLarge).getVisibility());

        page.getView().findViewById(R.id.introbook).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the null check after
        // the next tap sees only what that tap started.
        Intent lessons = shadowOf(main).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), lessons.getComponent().getClassName());
        assertEquals(0, lessons.getIntExtra("book", -1));

        page.getView().findViewById(R.id.secondbook).performClick();
        // The second book is not free here, so the tap must show the buy dialog and start no
        // screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyDialog);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The first banner is of type 1 and opens its page; tapping the second opens the store.
        slider.getCurrentSlider().getView().performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // Steps the slider to the second banner; false asks for a move without animation.
        slider.moveNextPosition(false);
        // Clears the dialog recorded by the second-book tap, so the check below passes only if the
        // banner tap itself shows a BuyDialog.
        ShadowDialog.reset();
        slider.getCurrentSlider().getView().performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyDialog);
    }

    @Test
    public void homeShowsTheLargeAdInsteadOfBannersWhenTheSettingsSaySo() {
        // "1" switches the home page to the large ad.
        AppController.getInstance().getPrefManger().setShowMainAdsense("1");
        Fragment page = home().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.adViewLarge).getVisibility());
        // A condition that never holds turns this call into a pause for its whole limit, so the
        // slider is checked only after start-up work has had time to show it.
        Device.waitUntil(() -> false, 1000);
        assertEquals(View.GONE, page.getView().findViewById(R.id.slider).getVisibility());
    }

    @Test
    public void lessonsPastElevenAreLockedAndGatedWithoutPremium() {
        home();
        Conversation lessons = Device.start(Conversation.class, book(Conversation.class, 0)).get();
        RecyclerView grid = (RecyclerView) lessons.findViewById(R.id.cardList);
        // Book 0 lists 32 lessons; positions 0 to 10 are open and position 11 onward needs
        // premium.
        assertEquals(32, grid.getAdapter().getItemCount());

        Device.tap(grid, 10);
        Intent lesson = shadowOf(lessons).getNextStartedActivity();
        assertEquals(SingleLesson.class.getName(), lesson.getComponent().getClassName());
        // Position 10 is the eleventh lesson, and its picture u6c1 travels in the "img" extra.
        assertEquals(R.drawable.u6c1, lesson.getIntExtra("img", 0));
        assertEquals(View.GONE, grid.getLayoutManager().findViewByPosition(10).findViewById(R.id.notbuy).getVisibility());

        Device.tap(grid, 11);
        // The lock overlay notbuy shows on position 11, and the tap yields only the buy dialog,
        // with no started screen.
        assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(11).findViewById(R.id.notbuy).getVisibility());
        assertNull(shadowOf(lessons).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyDialog);

        // The grid is started again after setting premium so that the new value is used; position
        // 11 then opens like the free ones.
        AppController.getInstance().getPrefManger().setPremium("pre");
        lessons = Device.start(Conversation.class, book(Conversation.class, 0)).get();
        grid = (RecyclerView) lessons.findViewById(R.id.cardList);
        Device.tap(grid, 11);
        assertEquals(View.GONE, grid.getLayoutManager().findViewByPosition(11).findViewById(R.id.notbuy).getVisibility());
        assertEquals(SingleLesson.class.getName(), shadowOf(lessons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLessonShowsItsPictureAndTitle() {
        Conversation lessons = Device.start(Conversation.class, book(Conversation.class, 2)).get();
        Device.tap((RecyclerView) lessons.findViewById(R.id.cardList), 3);
        SingleLesson lesson = Device.start(SingleLesson.class, shadowOf(lessons).getNextStartedActivity()).get();
        // Title and picture must match index 3 of the grid's own mThumbTitle and mPics arrays, so
        // the test follows the data rather than fixed strings.
        assertEquals(lessons.mThumbTitle[3], ((TextView) lesson.findViewById(R.id.toolbar_title)).getText().toString());
        // getCreatedFromResId gives the resource the drawable was loaded from, and it is compared
        // with the id stored in mPics.
        assertEquals(lessons.mPics[3], shadowOf(((ImageView) lesson.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

        // Horizontal also opens lessons: its card at position 1 passes u1c2, and starting
        // SingleLesson from that intent must not fail.
        Horizontal intro = Device.start(Horizontal.class, new Intent()).get();
        Device.tap((RecyclerView) intro.findViewById(R.id.cardList), 1);
        Intent fromIntro = shadowOf(intro).getNextStartedActivity();
        assertEquals(R.drawable.u1c2, fromIntro.getIntExtra("img", 0));
        Device.start(SingleLesson.class, fromIntro);
    }

    @Test
    public void selectConversationOpensTheUpgradeDialogWithoutPremium() {
        // mIsPremium2 is a static field, so each half of the test sets it before starting a fresh
        // SelectConversation.
        MainActivity.mIsPremium2 = false;
        SelectConversation select = Device.start(SelectConversation.class, new Intent()).get();
        select.findViewById(R.id.firstbook).performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // The buy button of the upgrade dialog leads to the Premium screen.
        upgrade.findViewById(R.id.buy).performClick();
        assertEquals(Premium.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        MainActivity.mIsPremium2 = true;
        select = Device.start(SelectConversation.class, new Intent()).get();
        select.findViewById(R.id.thirdbook).performClick();
        Intent third = shadowOf(select).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), third.getComponent().getClassName());
        // With premium, the third book opens its grid with book number 3.
        assertEquals(3, third.getIntExtra("book", -1));
    }
}
