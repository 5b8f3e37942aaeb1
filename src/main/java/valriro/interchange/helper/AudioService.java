/*
 * Bound and started Android service that plays recorded dialog clips for the current item and
 * keeps a media-style foreground notification in step with it. initSound loads a pair of asset
 * files for one item: a byte blob of concatenated audio and a table of 3-byte offsets.
 * getArraySoundDialog slices one segment out of the blob, and playByteArray plays it through a
 * fresh MediaPlayer. onCompletion then replays, advances to the next segment, or loads the next
 * item. The notification buttons and clients reach the same state (songPosn, sound_index,
 * isComplete) through onStartCommand actions or the binder, and also update the static views held
 * by Review.
 */
package valriro.interchange.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import valriro.interchange.R;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.Review;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioService extends Service implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener {

	// media player
	public MediaPlayer player;
	// sound data and its segment offset table
	byte[] soundData;
	byte[] soundIndex;
	/**
	 * Number of playable segments, set by initSound as entry count minus two.
	 */
	int trackCount;
	/**
	 * Zero-based position of the current item in Review's title and picture arrays; asset files
	 * are numbered from songPosn + 1.
	 */
	public int songPosn;
	public boolean completed;
	/**
	 * Index of the next segment to play: playSong plays sound_index - 1, and onCompletion plays
	 * sound_index and then increments it.
	 */
	public int sound_index = 1;

	/**
	 * How many extra times each segment is replayed; repeatNum counts replays done for the current
	 * one.
	 */
	public int repeatCount = 0;
	public int repeatNum = 0;
	/**
	 * Item count; advancing stops once songPosn + 1 reaches it.
	 */
	public int songLength;

	/**
	 * True while playback is stopped or paused; showNotification shows the play icon when set and
	 * the pause icon otherwise.
	 */
	public boolean isComplete;

	RemoteViews expandedView, collapsedView;
	NotificationCompat.Builder notificationBuilder;

	// service
	public final IBinder musicBind = new AudioBinder();
	private int getNotificationIcon() {
		// On Lollipop and later a white status-bar icon is returned, otherwise the app logo.
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.noti : R.mipmap.conlogo;
	}

	private void showNotification()
	{
		 // Despite the names, expandedView holds the small status_bar layout and becomes the
		 // normal content view, while collapsedView holds the large layout and becomes the big
		 // content view.
		 expandedView = new RemoteViews(getPackageName(), R.layout.status_bar);
		collapsedView = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);
		expandedView.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);
		expandedView.setViewVisibility(R.id.status_bar_album_art, View.GONE);
		collapsedView.setImageViewResource(R.id.status_bar_album_art, Review.mPics[songPosn]);
		expandedView.setImageViewResource(R.id.status_bar_icon, Review.mThumbPics[songPosn]);

		Intent previousIntent = new Intent(this, AudioService.class);
		previousIntent.setAction("com.marothiatechs.customnotification.action.prev");
		// All four PendingIntents share request code 0 but differ by action, so they stay distinct
		// and each routes back to onStartCommand.
		PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
				previousIntent, 0);

		Intent playIntent = new Intent(this, AudioService.class);
		playIntent.setAction("com.marothiatechs.customnotification.action.play");
		PendingIntent pplayIntent = PendingIntent.getService(this, 0,
				playIntent, 0);

		Intent nextIntent = new Intent(this, AudioService.class);
		nextIntent.setAction("com.marothiatechs.customnotification.action.next");
		PendingIntent pnextIntent = PendingIntent.getService(this, 0,
				nextIntent, 0);

		Intent closeIntent = new Intent(this, AudioService.class);
		closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
		PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
				closeIntent, 0);
// Assign the pending intents to the play, next, previous and collapse buttons
		expandedView.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
		collapsedView.setOnClickPendingIntent(R.id.status_bar_play,
				pplayIntent);

		expandedView.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
		collapsedView.setOnClickPendingIntent(R.id.status_bar_next,
		pnextIntent);

		expandedView.setOnClickPendingIntent(R.id.status_bar_prev,
		ppreviousIntent);
		collapsedView.setOnClickPendingIntent(R.id.status_bar_prev,
		ppreviousIntent);
		expandedView.setOnClickPendingIntent(R.id.status_bar_collapse,
		pcloseIntent);

		collapsedView.setOnClickPendingIntent(R.id.status_bar_collapse,
		pcloseIntent);

		if (isComplete) {
			expandedView.setImageViewResource(R.id.status_bar_play,
					R.drawable.ic_play_arrow);
			collapsedView.setImageViewResource(R.id.status_bar_play,
					R.drawable.ic_play_arrow);
		} else {
			expandedView.setImageViewResource(R.id.status_bar_play,
					R.drawable.ic_pause);
			collapsedView.setImageViewResource(R.id.status_bar_play,
					R.drawable.ic_pause);
		}
		expandedView.setTextViewText(R.id.status_bar_track_name,
				Review.mThumbTitle[songPosn]);
		collapsedView.setTextViewText(R.id.status_bar_track_name, Review.mThumbTitle[songPosn]);
		notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setSmallIcon(R.mipmap.interchange_app);
		notificationBuilder.setCustomContentView(expandedView);
		notificationBuilder.setCustomBigContentView(collapsedView);

		// Reusing id 101 on every call replaces the existing foreground notification instead of
		// adding another.
		startForeground(101, notificationBuilder.build());

	}

	/**
	 * Entries index and index + 1 give the segment's start and end. Signed bytes are shifted by
	 * 256 to read them as unsigned, then combined little-endian: bytes 16, 2, 0 give 16 + 2*256 =
	 * 528. Needs index + 1 to stay inside the table, so index may range up to trackCount.
	 */
	public byte[] getArraySoundDialog(int index) {

		byte[] sound;

		int s = 0;
		int e = 0;

		int SI1 = soundIndex[index * 3 + 0] < 0 ? soundIndex[index * 3 + 0]
				+ 256 : soundIndex[index * 3 + 0];
		int SI2 = soundIndex[index * 3 + 1] < 0 ? soundIndex[index * 3 + 1]
				+ 256 : soundIndex[index * 3 + 1];
		int SI3 = soundIndex[index * 3 + 2] < 0 ? soundIndex[index * 3 + 2]
				+ 256 : soundIndex[index * 3 + 2];

		int EI1 = soundIndex[(index + 1) * 3 + 0] < 0 ? soundIndex[(index + 1)
				* 3 + 0] + 256 : soundIndex[(index + 1) * 3 + 0];
		int EI2 = soundIndex[(index + 1) * 3 + 1] < 0 ? soundIndex[(index + 1)
				* 3 + 1] + 256 : soundIndex[(index + 1) * 3 + 1];
		int EI3 = soundIndex[(index + 1) * 3 + 2] < 0 ? soundIndex[(index + 1)
				* 3 + 2] + 256 : soundIndex[(index + 1) * 3 + 2];

		s = SI1 + SI2 * 256 + SI3 * 256 * 256;
		e = EI1 + EI2 * 256 + EI3 * 256 * 256;
		// Segment length is end minus start; the slice is copied out so the temp file holds only
		// that clip.
		sound = new byte[e - s];

		System.arraycopy(soundData, s, sound, 0, e - s);

		Log.d("sound byte  ", sound + "s--" + s);
		return sound;
	}

	public int getDur() {
		return player.getDuration();
	}

	public int getPosn() {
		return player.getCurrentPosition();
	}

	public void go() {
		player.start();
	}

	public void hideNotifiy() {

		stopForeground(true);
		stopSelf();
	}

	/**
	 * Applies to the player built in onCreate; players created later in playByteArray only get the
	 * completion listener.
	 */
	public void initMusicPlayer() {
		player.setWakeMode(getApplicationContext(),
				PowerManager.PARTIAL_WAKE_LOCK);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// set listeners
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
	}

	public void initSound(int index) {
		AssetManager assets = getAssets();
		InputStream is = null;
		try {
			InputStream dataStream;

			// Review.book picks the asset folder, and index is the one-based item number. Stream
			// sizes from available() size the buffers, each filled by a single read.
			if (Review.book == 0) {
				dataStream = assets.open("S" + index);
				is = assets.open("IS" + index);

			} else if (Review.book == 1) {
				dataStream = assets.open("book1sound/S" + index);
				is = assets.open("book1sound/IS" + index);

			} else if (Review.book == 2) {
				dataStream = assets.open("book2sound/S" + index);
				is = assets.open("book2sound/IS" + index);
			} else if (Review.book == 3) {
				dataStream = assets.open("book3sound/S" + index);
				is = assets.open("book3sound/IS" + index);
			} else {
				dataStream = null;
			}

			soundIndex = new byte[is.available()];
			soundData = new byte[dataStream.available()];

			is.read(soundIndex);
			dataStream.read(soundData);
			Log.d("sound array  ", soundIndex.length + "s");

			is.close();
			dataStream.close();

			// Each table entry is 3 bytes; two entries are not counted as segments, so a table of
			// 30 bytes gives 10 - 2 = 8.
			trackCount = soundIndex.length / 3 - 2;

			Log.d("sound track  ", trackCount + "s");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same loading as initSound with the folder fixed, whatever Review.book holds; initSound2 and
	 * initSound3 follow the same pattern.
	 */
	public void initSound1(int index) {
		AssetManager assets = getAssets();
		try {

			InputStream dataStream = assets.open("book1sound/S" + index);
			InputStream is = assets.open("book1sound/IS" + index);

			soundIndex = new byte[is.available()];
			soundData = new byte[dataStream.available()];

			is.read(soundIndex);
			dataStream.read(soundData);
			Log.d("sound array  ", soundIndex.length + "s");

			is.close();
			dataStream.close();

			trackCount = soundIndex.length / 3 - 2;

			Log.d("sound track  ", trackCount + "s");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void initSound2(int index) {
		AssetManager assets = getAssets();
		try {

			InputStream dataStream = assets.open("book2sound/S" + index);
			InputStream is = assets.open("book2sound/IS" + index);

			soundIndex = new byte[is.available()];
			soundData = new byte[dataStream.available()];

			is.read(soundIndex);
			dataStream.read(soundData);
			Log.d("sound array  ", soundIndex.length + "s");

			is.close();
			dataStream.close();

			trackCount = soundIndex.length / 3 - 2;

			Log.d("sound track  ", trackCount + "s");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void initSound3(int index) {
		AssetManager assets = getAssets();
		try {

			InputStream dataStream = assets.open("book3sound/S" + index);
			InputStream is = assets.open("book3sound/IS" + index);

			soundIndex = new byte[is.available()];
			soundData = new byte[dataStream.available()];

			is.read(soundIndex);
			dataStream.read(soundData);
			Log.d("sound array  ", soundIndex.length + "s");

			is.close();
			dataStream.close();

			trackCount = soundIndex.length / 3 - 2;

			Log.d("sound track  ", trackCount + "s");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return musicBind;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {

		// While replays remain, the segment just played (sound_index - 1) is played again.
		if (repeatNum < repeatCount) {

			playByteArray(getArraySoundDialog(sound_index - 1));
			repeatNum++;

		} else {

			repeatNum = 0;

			// Next segment in the same item; when isComplete is set, playback stays stopped and
			// sound_index does not move.
			if (sound_index < trackCount) {

				if (!isComplete){
					playByteArray(getArraySoundDialog(sound_index));
					sound_index++;
				}

			} else {

				// Item finished: load the next item's assets and start it after a one-second delay
				// via a Handler on the current thread.
				if (songPosn + 1 < songLength) {
					Log.d("song", songPosn + " -- " + songLength);
					songPosn++;
					sound_index = 1;
					initSound(songPosn + 1);
					Review.title.setText(Review.mThumbTitle[songPosn]);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						playSong();
					}
				}, 1000);

					Log.d("next", "next play");

				} else {
					// Last item done: reset to the first segment, mark complete and pause, so the
					// notification below shows the play icon.
					sound_index = 1;
					isComplete = true;
					mediaPlayer.pause();
				}

			}

			showNotification();
		}

	}

	@Override
	public void onCreate() {
		// create the service
		super.onCreate();
		// initialize position
		songPosn = 0;
		player = new MediaPlayer();
		isComplete = false;
		initMusicPlayer();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.v("MUSIC PLAYER", "Playback Error");
		// reset returns the player to its idle state; returning false means the completion
		// listener is called next, so the segment sequence continues.
		mp.reset();
		return false;
	}

	public class AudioBinder extends Binder {
		public AudioService getService() {
			return AudioService.this;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		mp.start();

		// Posts a separate notification under id 0 that reopens Review with CLEAR_TOP; only
		// players with this listener attached trigger it.
		Intent notIntent = new Intent(this, Review.class);
		notIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendInt = PendingIntent.getActivity(this, 0, notIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentIntent(pendInt)
				.setSmallIcon(R.drawable.ic_play_arrow)
				.setTicker("song Titless").setOngoing(true)
				.setContentTitle("Playing").setContentText("songTitle");
		Notification not = builder.build();

		not.flags |= Notification.FLAG_AUTO_CANCEL;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(
				0, not);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Each notification button maps to one action here; the service is returned as
		// START_REDELIVER_INTENT, so after a restart the last intent is delivered again.
		if (intent.getAction() != null) {
			if (intent.getAction().equals(
					"com.marothiatechs.customnotification.action.prev")) {

				if (MainActivity.musicSrv.songPosn > 0) {

					// Previous item: restarts at the first segment and refreshes title, play icon
					// and notification.
					sound_index = 1;
					this.initSound(songPosn--);
					Review.title.setText(Review.mThumbTitle[songPosn]);
					Review.playpause.setImageResource(R.drawable.ic_pause);
					this.playSong();
					showNotification();
					Log.i("noti", "Clicked Previous");

				}

			} else if (intent.getAction().equals(
					"com.marothiatechs.customnotification.action.play")) {
				Log.i("noti", "Clicked Play");
				if (player != null) {
					// Play toggles: pausing sets isComplete, resuming replays the current segment
					// from its start via playSong.
					if (player.isPlaying()) {
						player.pause();
						Review.playpause
								.setImageResource(R.drawable.ic_play_arrow);
						isComplete = true;
					} else {

						this.playSong();
						Review.playpause.setImageResource(R.drawable.ic_pause);
						isComplete = false;
					}
					showNotification();

				}

			} else if (intent.getAction().equals(
					"com.marothiatechs.customnotification.action.next")) {
				Log.i("noti", "Clicked Next");

				// Next item: advances songPosn, loads asset songPosn + 1 and plays from segment 0.
				if (MainActivity.musicSrv.songPosn + 1 < MainActivity.musicSrv.songLength) {
					songPosn++;
					sound_index = 1;
					Review.title.setText(Review.mThumbTitle[songPosn]);
					Review.playpause.setImageResource(R.drawable.ic_pause);
					this.initSound(songPosn + 1);
					this.playSong();
					showNotification();

				}

			} else if (intent.getAction().equals(
					"com.marothiatechs.customnotification.action.stopforeground")) {
				Log.i("noti", "Received Stop Foreground Intent");
				// Closes through the player reached via MainActivity.musicSrv, then drops the
				// notification and stops the service.
				MainActivity.musicSrv.player.pause();
				Review.playpause.setImageResource(R.drawable.ic_play_arrow);
				stopForeground(true);
				stopSelf();

			}
		}

		return START_REDELIVER_INTENT;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// The player is released when the last client unbinds and replaced at once, so the
		// notification buttons still find a usable player.
		player.stop();
		player.release();
		player = new MediaPlayer();
		return false;
	}

	/**
	 * The clip goes through a temp file in the cache dir because MediaPlayer is given a file
	 * descriptor here rather than raw bytes.
	 */
	public void playByteArray(byte[] sound) {

		try {
			File temp = File.createTempFile("TCL", "mp3", getCacheDir());
			temp.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(temp);
			fos.write(sound);
			fos.close();

			// The previous player is released and replaced for each clip; only the completion
			// listener is attached, and the synchronous prepare() is followed directly by start().
			if (player != null) {
				player.release();
			}

			player = new MediaPlayer();

			player.setOnCompletionListener(this);
			FileInputStream fis = new FileInputStream(temp);
			player.setDataSource(fis.getFD());
			fis.close();
			temp.delete();

			player.prepare();
			player.start();

			isComplete = false;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only songPosn moves; soundData and sound_index stay as last loaded by initSound.
	 */
	public void playNext() {
		songPosn++;
		playSong();
	}

	public void playPrev() {
		songPosn--;

		playSong();
	}

	// plays the current dialog segment
	public void playSong() {
		// play
		if (player != null) {

			// Plays the segment just before sound_index, so with sound_index = 1 this is segment
			// 0; then marks the item as playing in Review's list.
			playByteArray(getArraySoundDialog(sound_index - 1));

			Review.playing = songPosn;
			Review.reviewAdapter.notifyDataSetChanged();
			isComplete = false;
		} else {
			playByteArray(getArraySoundDialog(0));
		}

	}

	public void seek(int posn) {
		player.seekTo(posn);
	}

	public void setSong(int songIndex) {
		songPosn = songIndex;
	}

	public void setSongLength(int songLength) {
		this.songLength = songLength;
	}

	/**
	 * Lets clients trigger notification updates directly: startforeground, prev and next rebuild
	 * it, play only logs, stopforeground ends the service.
	 */
	public void showNotify(final String action) {
		if (action.equals("com.marothiatechs.customnotification.action.startforeground")) {
			showNotification();
		} else if (action.equals("com.marothiatechs.customnotification.action.prev")) {
			showNotification();
			Log.i("noti", "Clicked Previous");
		} else if (action.equals("com.marothiatechs.customnotification.action.play")) {
			Log.i("noti", "Clicked Play");
		} else if (action.equals("com.marothiatechs.customnotification.action.next")) {
			Log.i("noti", "Clicked Next");
			showNotification();

		} else if (action.equals("com.marothiatechs.customnotification.action.stopforeground")) {
			Log.i("noti", "Received Stop Foreground Intent");
			stopForeground(true);
			stopSelf();
		}
	}

}
