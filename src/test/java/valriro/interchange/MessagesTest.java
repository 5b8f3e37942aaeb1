/*
 * Drives the message screens against the server from Device.server(). The list shows a first page
 * of five messages and stores them through SQLiteHandler, and scrolling to the end pages in two
 * more. Other tests cover a later page that failed to load and retries on a later scroll, and an
 * offline list read from the database. The SingleNoti tests cover the cached image, the video
 * layout, clickable words in the body and the share chooser. tearDown stops whatever server the
 * field holds, so a test that restarts the server must store the new one there.
 */
package valriro.interchange;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import valriro.interchange.activity.MessagesWeb;
import valriro.interchange.activity.SingleNoti;
import valriro.interchange.helper.SQLiteHandler;
import valriro.interchange.model.Notify;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Replaced mid-test in aLaterPageThatCouldNotLoadLoadsOnALaterScroll; tearDown stops the
     * current value, not the first one.
     */
    private StandInServer server;
    /**
     * Opened on the application context; the assertions rely on it reading the rows the activities
     * write.
     */
    private SQLiteHandler db;

    @Before
    public void setUp() throws Exception {
        Device.boot();
        Device.installDictionary();
        server = Device.server();
        db = new SQLiteHandler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A null active NetworkInfo is what the screens see as no connection; it lasts until a test
     * sets the shadow again.
     */
    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static RecyclerView list(MessagesWeb messages) {
        return (RecyclerView) messages.findViewById(R.id.cardlist);
    }

    /**
     * The scroll plus idle is needed because findViewByPosition returns null for a row that is not
     * laid out. Each call consumes one intent from the activity shadow's started-activity queue.
     * For example, the row holding message id "4" yields the mp4 link, and any other row yields an
     * empty string.
     */
    private static String url(MessagesWeb messages, int position) {
        RecyclerView list = list(messages);
        list.scrollToPosition(position);
        Device.idle();
        list.getLayoutManager().findViewByPosition(position).findViewById(R.id.card_view).performClick();
        return shadowOf(messages).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void messagesListFromTheServerLoadMorePagesAndOpenMarkedRead() {
        MessagesWeb messages = Device.start(MessagesWeb.class, new Intent()).get();
        RecyclerView list = list(messages);
        // Polls for up to 10000 ms until the adapter exists and holds the first page of five.
        assertTrue(Device.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5, 10000));
        assertEquals(5, db.getMessages().size());
        // Reaching index 4, the last of five, asks for the next page; a count of 7 means page 2
        // added two rows.
        list.scrollToPosition(4);
        assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 7, 10000));

        // The newest five come first from the database; the last two come from page 2 with their date.
        list.scrollToPosition(6);
        Device.idle();
        View last = list.getLayoutManager().findViewByPosition(6);
        assertEquals("Welcome", ((TextView) last.findViewById(R.id.ques)).getText().toString());
        assertEquals("2026-11-01 09:00:00", ((TextView) last.findViewById(R.id.date)).getText().toString());

        // Message 4 is the one with the video, whatever its position.
        for (int i = 0; i < 5; i++) {
            Notify stored = db.getMessages().get(i);
            assertEquals(stored.getId().equals("4") ? "http://app-server.example/files/lesson.mp4" : "", url(messages, i));
        }
        // Runs after the loop because opening each of the five rows is what marks it seen with
        // "1".
        for (Notify stored : db.getMessages()) assertEquals("1", stored.getSingleseen());
    }

    @Test
    public void aLaterPageThatCouldNotLoadLoadsOnALaterScroll() throws Exception {
        MessagesWeb messages = Device.start(MessagesWeb.class, new Intent()).get();
        RecyclerView list = list(messages);
        assertTrue(Device.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5, 10000));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current NetworkInfo is kept so the connection can be put back after offline().
        NetworkInfo online = cm.getActiveNetworkInfo();
        offline();
        // The end of the list is reached while offline, so page 2 does not arrive here.
        list.scrollToPosition(4);
        Device.idle();
        // With the network back but the server stopped, the next attempt at page 2 fails at the
        // server instead.
        shadowOf(cm).setActiveNetworkInfo(online);
        server.stop();
        // Scrolling back to 0 and then to 4 again makes the list reach its end a second time.
        list.scrollToPosition(0);
        Device.idle();
        list.scrollToPosition(4);
        // The condition is never true, so this only lets 2000 ms of background work run; its
        // result is ignored.
        Device.waitUntil(() -> false, 2000);
        // The failed load must leave the R.id.text view hidden.
        assertEquals(View.GONE, messages.findViewById(R.id.text).getVisibility());

        // Stored in the field so tearDown stops this instance.
        server = Device.server();
        list.scrollToPosition(0);
        Device.idle();
        list.scrollToPosition(4);
        // After two failures, the third scroll to the end still loads page 2, giving 7 rows.
        assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 7, 10000));
    }

    @Test
    public void offlineTheListComesFromTheDatabaseAndAMessageOpensWithItsCachedImage() {
        // The content holds a title and a body joined by "###"; the opened message later shows
        // only the part after it.
        db.addMessage("3", "New lessons", "<b>New lessons</b>###The conversation books have new lessons.",
                "http://app-server.example/files/message3.png", "News", "2026-11-10 08:15:00");
        // Opened while online so the screen can save message3.png under Interchange/images, which
        // the offline view depends on.
        SingleNoti first = Device.start(SingleNoti.class, new Intent().putExtra("id", "3").putExtra("title", "New lessons")
                .putExtra("content", "<b>New lessons</b>###The conversation books have new lessons.")
                .putExtra("image", "http://app-server.example/files/message3.png").putExtra("url", "")).get();
        File cached = new File(Environment.getExternalStorageDirectory(), "Interchange/images/message3.png");
        assertTrue(Device.waitUntil(cached::exists, 10000));

        offline();
        server.stop();
        MessagesWeb messages = Device.start(MessagesWeb.class, new Intent()).get();
        RecyclerView list = list(messages);
        // No wait is used: offline, the single database row is already in the adapter once the
        // activity has started.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.offlineimg).getVisibility());
        row.findViewById(R.id.card_view).performClick();
        // The intent the list started is replayed into a new SingleNoti.
        SingleNoti message = Device.start(SingleNoti.class, shadowOf(messages).getNextStartedActivity()).get();
        assertEquals("The conversation books have new lessons.", ((TextView) message.findViewById(R.id.readingtxt)).getText().toString());
        // With the server stopped, the drawable can only come from the file saved earlier.
        assertTrue(shadowOf(((android.widget.ImageView) message.findViewById(R.id.image)).getDrawable()) != null);
        // An empty "url" extra keeps the video layout hidden.
        assertEquals(View.GONE, message.findViewById(R.id.video_layout).getVisibility());
        assertTrue(first != null);
    }

    @Test
    public void aMessageWithAVideoPlaysItAndAWordOfItsBodyOpensItsMeaningAndShares() {
        // A non-empty "url" extra selects the video layout and hides the image.
        SingleNoti message = Device.start(SingleNoti.class, new Intent().putExtra("id", "1").putExtra("title", "Welcome")
                .putExtra("content", "<b>Welcome</b>###Learn a new word every day.")
                .putExtra("image", "http://app-server.example/files/message1.png")
                .putExtra("url", "http://app-server.example/files/lesson.mp4")).get();
        Device.idle();
        assertEquals(View.VISIBLE, message.findViewById(R.id.video_layout).getVisibility());
        assertEquals(View.GONE, message.findViewById(R.id.image).getVisibility());

        TextView body = (TextView) message.findViewById(R.id.readingtxt);
        // The body is a Spanned with clickable spans over its words; the loop clicks the one whose
        // covered text is exactly "Learn".
        Spanned text = (Spanned) body.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals("Learn")) span.onClick(body);
        }
        Dialog meaning = ShadowDialog.getLatestDialog();
        // The dialog shows the word lowercased, "Learn" becoming "learn", and trim removes
        // surrounding spaces.
        assertEquals("learn", ((TextView) meaning.findViewById(R.id.word)).getText().toString().trim());
        meaning.findViewById(R.id.addto).performClick();
        // addto stores the word, and getSingleWord returns it by its lowercased form.
        assertEquals("learn", db.getSingleWord("learn"));

        message.findViewById(R.id.share).performClick();
        // Share starts a chooser; the send intent with the body text is wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(message).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Learn a new word every day."));
    }
}
