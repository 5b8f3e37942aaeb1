package valriro.interchange;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.support.v7.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import valriro.interchange.activity.Dict;
import valriro.interchange.activity.Favorite;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.MessagesWeb;
import valriro.interchange.activity.Premium;
import valriro.interchange.activity.SelectConversation;
import valriro.interchange.activity.SelectReview;
import valriro.interchange.activity.Setting;
import valriro.interchange.dialog.ChangePassDialog;
import valriro.interchange.dialog.LoginDialog;
import valriro.interchange.fragment.HomeFragment;
import valriro.interchange.fragment.LeitnerBoxFragment;
import valriro.interchange.fragment.NoteFragment;
import valriro.interchange.fragment.SingleDictFragment;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @Before
    public void setUp() throws Exception {
        Device.boot();
    }

    @Test
    public void pageExtraChoosesThePageAndLeitnerIconsShowOnlyThere() {
        // Expected fragment class by pager position; positions 2 and 4 share SingleDictFragment
        // and differ only in the "i" argument.
        Class<?>[] pages = {HomeFragment.class, LeitnerBoxFragment.class, SingleDictFragment.class,
                NoteFragment.class, SingleDictFragment.class};
        for (int page = 0; page < pages.length; page++) {
            MainActivity main = Device.start(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", page)).get();
            ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
            assertEquals(page, pager.getCurrentItem());
            // Tag the support FragmentPagerAdapter gives a page: "android:switcher:", the pager
            // id, then the position.
            Fragment shownPage = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
            assertTrue(pages[page].isInstance(shownPage));
            assertTrue(shownPage.isVisible());
            if (page == 2 || page == 4) {
                // Page 2 must carry i = 2 and page 4 must carry i = 1.
                assertEquals(page == 2 ? 2 : 1, shownPage.getArguments().getInt("i"));
            }
            // The static toolbarAdd and toolbarDownload must be visible on page 1, the
            // LeitnerBoxFragment page, and gone on the other four.
            int shown = page == 1 ? View.VISIBLE : View.GONE;
            assertEquals(shown, MainActivity.toolbarAdd.getVisibility());
            assertEquals(shown, MainActivity.toolbarDownload.getVisibility());
        }
    }

    @Test
    public void theMenuOpensTheScreensNothingElseOpensAndOffersLoginOrChangePassword() throws Exception {
        StandInServer server = Device.server();
        MainActivity main = Device.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        // items and screens are parallel arrays: the menu item at index i must start the activity
        // at index i.
        int[] items = {R.id.messages, R.id.favorites, R.id.conversations, R.id.review, R.id.dict, R.id.setting, R.id.premium};
        Class<?>[] screens = {MessagesWeb.class, Favorite.class, SelectConversation.class, SelectReview.class, Dict.class,
                Setting.class, Premium.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            // Each getNextStartedActivity call removes the intent it returns, so every pass sees
            // only what its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Before any login, the menu offers login and hides change password.
        assertTrue(menu.findItem(R.id.login).isVisible());
        assertFalse(menu.findItem(R.id.changepass).isVisible());
        shadowOf(main).clickMenuItem(R.id.login);
        LoginDialog login = (LoginDialog) ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.email)).setText("reader@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.send).performClick();
        assertTrue(Device.waitUntil(() -> !login.isShowing(), 10000));
        // Lets queued main-thread work run so the menu visibility reflects the login before it is
        // read.
        Device.idle();
        assertFalse(menu.findItem(R.id.login).isVisible());
        assertTrue(menu.findItem(R.id.changepass).isVisible());
        shadowOf(main).clickMenuItem(R.id.changepass);
        // After login, the change password item opens its dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChangePassDialog);
        server.stop();
    }
}
