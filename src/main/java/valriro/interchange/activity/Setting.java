/*
 * Settings screen for a daily notification. A checkbox, toggled directly or by tapping its card,
 * shows or hides the time card and stores "yes" or "no" through the app's preference manager.
 * Tapping the time card opens the inner Timepicker dialog, whose OK button formats the chosen time
 * as "HH : MM", saves it, and schedules a daily repeating broadcast to
 * AlarmManagerBroadcastReceiver. Turning the option off resets the saved time to a fixed prompt
 * text and cancels that alarm. Both scheduling and cancelling build the PendingIntent with request
 * code 0 and the same receiver intent, which is what lets a cancel match an alarm set earlier.
 */
package valriro.interchange.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import valriro.interchange.R;
import valriro.interchange.app.AppController;
import valriro.interchange.helper.AlarmManagerBroadcastReceiver;

import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Setting extends AppCompatActivity {
    /**
     * alarmIntent stays null until the user either confirms a time or turns the option off on this
     * instance of the screen.
     */
    AlarmManager alarmManager;
    PendingIntent alarmIntent;
    CardView timeCard,vocabCard;
    TextView hourText,receiveText,notiTimeText;
    Typeface ralewayTypeface,isansTypeface;
    CheckBox checkBox;
    Timepicker timepicker;
    private Toolbar toolbar;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its font settings to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed(){
        // Back always starts MainActivity and finishes, instead of returning to whatever screen
        // was below this one.
        Intent intent=new Intent(Setting.this,MainActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        timeCard=(CardView)findViewById(R.id.time);
        vocabCard=(CardView)findViewById(R.id.vocab);
        hourText=(TextView)findViewById(R.id.saat);
        receiveText=(TextView)findViewById(R.id.daryaft);
        notiTimeText=(TextView)findViewById(R.id.notitime);
        checkBox=(CheckBox)findViewById(R.id.checkBox);

        // The saved time is shown on startup, and the saved checkbox state decides whether the
        // time card is visible, so the screen reflects the last choice.
        notiTimeText.setText(AppController.getInstance().getPrefManger().getTime());
        if (AppController.getInstance().getPrefManger().getCheckbox()){
            checkBox.setChecked(true);
            timeCard.setVisibility(View.VISIBLE);
        }
        else {
            checkBox.setChecked(false);
            timeCard.setVisibility(View.GONE);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state here, because a checkbox toggles itself
                // before its click listener runs.
                if (checkBox.isChecked()){
                    timeCard.setVisibility(View.VISIBLE);
                    AppController.getInstance().getPrefManger().setCheckbox("yes");
                    Toast.makeText(getApplicationContext(),"زمان دریافت نوتیفیکیشن را تعیین کنید",Toast.LENGTH_SHORT).show();
                }
                else {
                    AppController.getInstance().getPrefManger().setCheckbox("no");
                    // Turning the option off replaces the stored time with a fixed prompt text and
                    // shows it, so no time appears as chosen when the option is turned on again.
                    AppController.getInstance().getPrefManger().setTime("تعیین کنید");
                    notiTimeText.setText(AppController.getInstance().getPrefManger().getTime());
                    // the alarm may have been set from an earlier instance of this screen
                    if (alarmIntent == null)
                        alarmIntent=PendingIntent.getBroadcast(Setting.this, 0, new Intent(Setting.this, AlarmManagerBroadcastReceiver.class),PendingIntent.FLAG_UPDATE_CURRENT);
                    // A PendingIntent with the same request code 0 and an equal intent matches the
                    // one used when scheduling, so this cancel removes that alarm even when
                    // alarmIntent was rebuilt just above.
                    alarmManager.cancel(alarmIntent);
                    timeCard.setVisibility(View.GONE);
                }
            }
        });
        vocabCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card flips the checkbox by hand. setChecked does not fire the
                // checkbox's OnClickListener, so the enable and disable steps are repeated here.
                checkBox.setChecked(!checkBox.isChecked());
                if (checkBox.isChecked()){
                    AppController.getInstance().getPrefManger().setCheckbox("yes");
                    timeCard.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(),"زمان دریافت نوتیفیکیشن را تعیین کنید",Toast.LENGTH_SHORT).show();
                }
                else {
                    AppController.getInstance().getPrefManger().setCheckbox("no");
                    AppController.getInstance().getPrefManger().setTime("تعیین کنید");
                    notiTimeText.setText(AppController.getInstance().getPrefManger().getTime());
                    // the alarm may have been set from an earlier instance of this screen
                    if (alarmIntent == null)
                        alarmIntent=PendingIntent.getBroadcast(Setting.this, 0, new Intent(Setting.this, AlarmManagerBroadcastReceiver.class),PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(alarmIntent);
                    timeCard.setVisibility(View.GONE);
                }

            }
        });
        // The typefaces are loaded after the listeners are set, but before any dialog can be
        // shown, so the Timepicker always finds isansTypeface assigned.
        ralewayTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        isansTypeface= Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");
        toolbar.setTitle("");
        mTitle.setText("Setting");
        mTitle.setTypeface(ralewayTypeface);
        hourText.setTypeface(isansTypeface);
        receiveText.setTypeface(isansTypeface);
        notiTimeText.setTypeface(isansTypeface);
        // The dialog is built once and reused for every tap. Its onCreate runs only on the first
        // show.
        timepicker=new Timepicker(Setting.this);

        timeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timepicker.show();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // activate given parent activity when the logo on the
        // toolbar is clicked
        switch (item.getItemId()) {
            // The up arrow leads to MainActivity just as back does. With no break, as the last
            // case it falls through to the superclass call.
            case android.R.id.home:
                Intent intent = new Intent(Setting.this,MainActivity.class);
                startActivity(intent);
                finish();

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Time selection dialog. As an inner class, it writes directly to notiTimeText, alarmIntent
     * and alarmManager of the enclosing screen.
     */
    public class Timepicker extends Dialog {

        public Dialog dialog;
        public Activity ownerActivity;
        TimePicker timePicker;
        Button okButton;
        Button cancelButton;
        /**
         * Zero-padded two-digit strings holding the last confirmed hour and minute.
         */
        String hour,minute;
        public Timepicker(Activity a) {
            super(a);
            this.ownerActivity = a;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.timepicker);
            timePicker=(TimePicker)findViewById(R.id.time);
            okButton=(Button)findViewById(R.id.ok);
            cancelButton=(Button)findViewById(R.id.cancel);
            /* set font face to buttons */
            okButton.setTypeface(isansTypeface);
            cancelButton.setTypeface(isansTypeface);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getCurrentHour returns the hour in the 0 to 23 range, which is the form
                    // Calendar.HOUR_OF_DAY expects below.
                    int hour1=timePicker.getCurrentHour();
                    int minute = timePicker.getCurrentMinute();
                    // Values below 10 get a leading zero, so choosing 7:05 gives "07" and "05",
                    // which is shown and stored as "07 : 05".
                    if (hour1<10) Timepicker.this.hour="0"+hour1;
                    else Timepicker.this.hour=hour1+"";
                    if (minute<10) Timepicker.this.minute="0"+minute;
                    else Timepicker.this.minute=minute+"";
                    notiTimeText.setText(Timepicker.this.hour+" : "+Timepicker.this.minute);
                    AppController.getInstance().getPrefManger().setTime(Timepicker.this.hour+" : "+Timepicker.this.minute);
                    Calendar cal = Calendar.getInstance();
                    // The alarm is set for today at the chosen time, or for tomorrow if that
                    // time has already passed, and then repeats daily.
                    cal.set(Calendar.HOUR_OF_DAY, hour1);
                    cal.set(Calendar.MINUTE, minute);
                    cal.set(Calendar.SECOND,00);
                    // For example, at 22:30 choosing 07:05 first gives today at 07:05:00. That is
                    // before now, so one day is added and the first alarm fires tomorrow at 07:05.
                    if (cal.before(Calendar.getInstance())) cal.add(Calendar.DAY_OF_MONTH, 1);
                    Intent intent = new Intent(Setting.this, AlarmManagerBroadcastReceiver.class);
                    // With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is
                    // reused, and setRepeating replaces any alarm already set for it, so picking a
                    // new time does not add a second alarm.
                    alarmIntent=PendingIntent.getBroadcast(Setting.this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
                    // RTC_WAKEUP counts in wall-clock time and wakes the device. The interval
                    // 24*60*60*1000 is 86,400,000 ms, which is one day.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 24*60*60*1000, alarmIntent);
                    Timepicker.this.dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog without changing the saved time or the alarm.
                    Timepicker.this.dismiss();
                }
            });
        }
        }

    }
