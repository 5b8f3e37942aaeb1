/*
 * Plays the review clips of each book through the AudioService that MainActivity keeps in its
 * static musicSrv. setUp starts MainActivity so that service exists, and every test drives that
 * one shared instance. Review picks its book from the "book" extra, and a clip starts when its row
 * in song_list is clicked. The timing tests advance the main looper's clock with idleFor, so
 * segment and clip changes happen without real waiting.
 */
package valriro.interchange;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import valriro.interchange.activity.Conversation;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.Review;
import valriro.interchange.activity.SelectReview;
import valriro.interchange.helper.AudioService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    private AudioService audio;

    @Before
    public void setUp() throws Exception {
        Device.boot();
        Device.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        audio = MainActivity.musicSrv;
        assertNotNull(audio);
    }

    /**
     * getView builds a row to pass to performItemClick, with both position and id set to the clip
     * index.
     */
    private Review open(int book, int clip) {
        Review review = Device.start(Review.class, new Intent().putExtra("book", book)).get();
        ListView clips = (ListView) review.findViewById(R.id.song_list);
        clips.performItemClick(clips.getAdapter().getView(clip, null, clips), clip, clip);
        return review;
    }

    private static String title(Review review) {
        return ((TextView) review.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aTappedClipPlaysPausesAndMovesOnToTheNextClip() {
        Review review = open(1, 0);
        assertEquals(View.VISIBLE, review.findViewById(R.id.linearLayout).getVisibility());
        // mThumbTitle is indexed by song position, so clip 0 shows title 0.
        assertEquals(Review.mThumbTitle[0], title(review));
        assertTrue(audio.player.isPlaying());
        // Book 1 lists 33 clips.
        assertEquals(33, ((ListView) review.findViewById(R.id.song_list)).getAdapter().getCount());

        review.findViewById(R.id.playpause).performClick();
        assertFalse(audio.player.isPlaying());
        review.findViewById(R.id.playpause).performClick();
        assertTrue(audio.player.isPlaying());

        review.findViewById(R.id.next).performClick();
        assertEquals(1, audio.songPosn);
        assertEquals(Review.mThumbTitle[1], title(review));
        review.findViewById(R.id.back).performClick();
        assertEquals(0, audio.songPosn);

        // Clip 1 has two segments of 1 s; then clip 2 starts after a 1 s pause.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // Two 1000 ms segments plus a 1000 ms pause reach 3000 ms, so at 3500 ms clip position 1
        // is already playing.
        assertEquals(1, audio.songPosn);
        assertEquals(Review.mThumbTitle[1], title(review));
        assertTrue(audio.player.isPlaying());
    }

    @Test
    public void nextAndPreviousStopAtTheEndsOfTheBook() {
        // Index 15 is the last clip of book 2, so next leaves the position at 15; at index 0, back
        // likewise stays at 0.
        Review review = open(2, 15);
        review.findViewById(R.id.next).performClick();
        assertEquals(15, audio.songPosn);
        review = open(2, 0);
        review.findViewById(R.id.back).performClick();
        assertEquals(0, audio.songPosn);
        assertEquals(Review.mThumbTitle[0], title(review));
    }

    @Test
    public void theLastClipOfABookStopsWhenItEnds() {
        Review review = open(3, 15);
        // 4000 ms lets the last clip of book 3 finish; the service marks isComplete and stops
        // instead of moving past 15.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(15, audio.songPosn);
        assertTrue(audio.isComplete);
        assertFalse(audio.player.isPlaying());
        assertEquals(Review.mThumbTitle[15], title(review));
    }

    @Test
    public void notificationButtonsDriveThePlayer() {
        open(0, 5);
        // The notification actions are delivered straight to onStartCommand: next and prev move
        // one clip from 5, play toggles playback, and stopforeground stops it.
        audio.onStartCommand(new Intent("com.marothiatechs.customnotification.action.next"), 0, 1);
        assertEquals(6, audio.songPosn);
        audio.onStartCommand(new Intent("com.marothiatechs.customnotification.action.prev"), 0, 1);
        assertEquals(5, audio.songPosn);
        audio.onStartCommand(new Intent("com.marothiatechs.customnotification.action.play"), 0, 1);
        assertFalse(audio.player.isPlaying());
        audio.onStartCommand(new Intent("com.marothiatechs.customnotification.action.play"), 0, 1);
        assertTrue(audio.player.isPlaying());
        audio.onStartCommand(new Intent("com.marothiatechs.customnotification.action.stopforeground"), 0, 1);
        assertFalse(audio.player.isPlaying());
    }

    @Test
    public void openingAnotherBookPausesTheClipOfTheBookBefore() {
        open(1, 30);
        // Starting another book while clip 30 of book 1 plays pauses it and leaves the player
        // controls hidden.
        Review review = Device.start(Review.class, new Intent().putExtra("book", 2)).get();
        assertFalse(audio.player.isPlaying());
        assertFalse(review.findViewById(R.id.linearLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachSegmentReleasesThePlayerBeforeItAndKeepsNoTemporaryFile() {
        open(1, 0);
        MediaPlayer first = audio.player;
        // After 1500 ms the second segment plays in a new MediaPlayer, and the first must have
        // reached END, that is, it was released.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(audio.player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // No file starting with "TCL" may be left in the cache directory after a segment is
        // played.
        assertEquals(0, audio.getCacheDir().list((dir, name) -> name.startsWith("TCL")).length);
    }

    @Test
    public void eachClipSplitsIntoTheSegmentsOfItsIndexTable() throws Exception {
        // initSound reads the assets of the static Review.book, so that field is set before the
        // call.
        Review.book = 1;
        audio.initSound(33);
        byte[] first = audio.getArraySoundDialog(0), second = audio.getArraySoundDialog(1);
        assertEquals("RIFF", new String(first, 0, 4));
        assertEquals("RIFF", new String(second, 0, 4));
        // Each segment starts with a "RIFF" header, and the two segments of clip 33 together are
        // as long as the asset, measured with available().
        assertEquals(audio.getAssets().open("book1sound/S33").available(), first.length + second.length);
    }

    @Test
    public void reviewOfThePaidBooksIsGatedAndConversationLinksToItsReview() {
        // With the static premium flag off, the second book only shows a dialog and starts
        // nothing, while the intro book opens with book 0.
        MainActivity.mIsPremium2 = false;
        SelectReview select = Device.start(SelectReview.class, new Intent()).get();
        select.findViewById(R.id.secondbook).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(select).getNextStartedActivity());
        select.findViewById(R.id.introbook).performClick();
        assertEquals(0, shadowOf(select).getNextStartedActivity().getIntExtra("book", -1));

        // The Conversation toolbar's media button opens Review for the same book it was given.
        Conversation lessons = Device.start(Conversation.class, new Intent().putExtra("book", 2)).get();
        lessons.findViewById(R.id.toolbarmedia).performClick();
        Intent review = shadowOf(lessons).getNextStartedActivity();
        assertEquals(Review.class.getName(), review.getComponent().getClassName());
        assertEquals(2, review.getIntExtra("book", -1));
    }
}
