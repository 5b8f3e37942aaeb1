package valriro.interchange;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valriro.interchange.activity.MainActivity;
import valriro.interchange.fragment.HomeFragment;
import valriro.interchange.fragment.LeitnerBoxFragment;
import valriro.interchange.fragment.NoteFragment;
import valriro.interchange.fragment.SingleDictFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @Before
    public void setUp() throws Exception {
        Device.boot();
    }

    @Test
    public void pageExtraChoosesThePageAndLeitnerIconsShowOnlyThere() {
        Class<?>[] pages = {HomeFragment.class, LeitnerBoxFragment.class, SingleDictFragment.class,
                NoteFragment.class, SingleDictFragment.class};
        for (int page = 0; page < pages.length; page++) {
            MainActivity main = Device.start(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("page", page)).get();
            ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
            assertEquals(page, pager.getCurrentItem());
            Fragment shownPage = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
            assertTrue(pages[page].isInstance(shownPage));
            assertTrue(shownPage.isVisible());
            if (page == 2 || page == 4) {
                assertEquals(page == 2 ? 2 : 1, shownPage.getArguments().getInt("i"));
            }
            int shown = page == 1 ? View.VISIBLE : View.GONE;
            assertEquals(shown, MainActivity.toolbarAdd.getVisibility());
            assertEquals(shown, MainActivity.toolbarDownload.getVisibility());
        }
    }
}
