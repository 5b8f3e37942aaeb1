/*
 * Checks the daily reminder in Setting and the onboarding in IntroActivity. The reminder tests
 * toggle checkBox and pick a time in the dialog. They then inspect the AlarmManager shadow, the
 * notification posted when the alarm's PendingIntent is sent, and the state the pref manager from
 * AppController stores. The onboarding test walks the slides by clicking buttons found by their
 * visible text.
 */
package valriro.interchange;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import valriro.interchange.activity.IntroActivity;
import valriro.interchange.activity.MainActivity;
import valriro.interchange.activity.Setting;
import valriro.interchange.activity.SplashOneTime;
import valriro.interchange.app.AppController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndIntroTest {

    private AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        Device.boot();
        alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The time view opens a dialog holding a TimePicker; ok applies the choice. Returns the next
     * scheduled alarm, or null when none is set.
     */
    private ShadowAlarmManager.ScheduledAlarm chooseTime(Setting setting, int hour, int minute) {
        setting.findViewById(R.id.time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) picker.findViewById(R.id.time);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        picker.findViewById(R.id.ok).performClick();
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    @Test
    public void theReminderIsScheduledDailyAtTheChosenTimeAndOpensTheLeitnerPage() throws Exception {
        Setting setting = Device.start(Setting.class, new Intent()).get();
        // The time row stays hidden until the reminder checkbox is on, and checking it stores true
        // in the preferences.
        assertEquals(View.GONE, setting.findViewById(R.id.time).getVisibility());
        setting.findViewById(R.id.checkBox).performClick();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.time).getVisibility());
        assertTrue(AppController.getInstance().getPrefManger().getCheckbox());

        ShadowAlarmManager.ScheduledAlarm alarm = chooseTime(setting, 20, 5);
        // Hour and minute are shown as "HH : MM" with a zero-padded minute, so 20 and 5 give "20 :
        // 05".
        assertEquals("20 : 05", ((TextView) setting.findViewById(R.id.notitime)).getText().toString());
        assertEquals("20 : 05", AppController.getInstance().getPrefManger().getTime());
        Calendar at = Calendar.getInstance();
        // Read in the default time zone, the trigger time must fall at 20:05, repeating every
        // INTERVAL_DAY.
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Sending the alarm's operation posts exactly one notification, whose content intent opens
        // MainActivity with page 1.
        alarm.operation.send();
        Device.idle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("page", 0));
    }

    @Test
    public void turningTheReminderOffCancelsTheAlarmSetEarlier() {
        Setting setting = Device.start(Setting.class, new Intent()).get();
        setting.findViewById(R.id.vocab).performClick();
        chooseTime(setting, 8, 30);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // A freshly started Setting shows the time row, so the reminder state set through vocab
        // was stored, not just shown.
        Setting later = Device.start(Setting.class, new Intent()).get();
        assertEquals(View.VISIBLE, later.findViewById(R.id.time).getVisibility());
        later.findViewById(R.id.checkBox).performClick();
        // Unchecking cancels the earlier alarm, hides the time row and puts back the default time
        // text.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(View.GONE, later.findViewById(R.id.time).getVisibility());
        assertEquals("تعیین کنید", AppController.getInstance().getPrefManger().getTime());
    }

    /**
     * Searches depth first for the first visible Button whose text matches exactly. If none is
     * found it returns null, and the caller's performClick then fails the test with a
     * NullPointerException.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text) && view.getVisibility() == View.VISIBLE) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theOnboardingPagesItsSlidesAsksForStorageAndEndsInTheFirstRunSetup() {
        IntroActivity intro = Device.start(IntroActivity.class, new Intent()).get();
        View root = intro.getWindow().getDecorView();
        button(root, ">").performClick();
        button(root, ">").performClick();
        // The storage permission is requested after the second slide, and it is granted before the
        // walk continues.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);
        Device.grantStorage();
        button(root, ">").performClick();
        button(root, ">").performClick();
        button(root, "شروع").performClick();
        // The start button on the last slide ends in SplashOneTime.
        assertEquals(SplashOneTime.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        intro = Device.start(IntroActivity.class, new Intent()).get();
        root = intro.getWindow().getDecorView();
        // In a second run, with storage already granted, four ">" clicks alone are enough to reach
        // SplashOneTime.
        for (int slide = 0; slide < 4; slide++) button(root, ">").performClick();
        assertEquals(SplashOneTime.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
