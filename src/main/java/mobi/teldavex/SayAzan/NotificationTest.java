/*
 * A test screen built entirely in code, with a mode spinner, an on/off switch, a schedule button,
 * a cancel button and a status line. The static mode decides how sendNotification shapes each
 * post. toggleTest posts or removes the notification at once. startRepeatTest posts through a
 * main-thread handler, first after a delay and then on a fixed period, and onDestroy removes both
 * runnables it may have pending.
 */
package mobi.teldavex.SayAzan;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ItemSelectionDispatcher;
import androidx.core.app.NotificationCompat;

import app.concurrent.DispatchTask;
import app.ui2.NotificationTestToggleListener;
import app.ui2.RepeatTouchListener;

/**
 * Hidden screen (five taps on the main screen's gear) that posts a test notification in the chosen
 * mode: plain, with a full-screen intent, or with media actions. The notification always has id
 * 9001, which the full-screen test screen and the cancel button also use.
 */
public class NotificationTest extends AppCompatActivity {

    /**
     * Also serves as the request code of the content PendingIntent, which keeps it apart from the
     * broadcast ones using 1 to 3.
     */
    public static final int NOTIFICATION_ID = 9001;
    public static final String CHANNEL_ID = "NOTIFICATION_TEST";
    /**
     * Delays in milliseconds: pendingTask runs 5 s after the button, and the repeating runnable
     * first runs at 35 s and then every 30 s.
     */
    public static final long SCHEDULE_DELAY = 5000;
    public static final long REPEAT_PERIOD = 30000;

    /** 0: plain, 1: full-screen intent, 2: media actions. */
    public static int mode = 0;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pendingTask;
    public Runnable repeatTask;
    public boolean testActive;
    public Spinner modeSpinner;
    public TextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Notification Test");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, rounded by adding 0.5 before truncating: at density 1.33, 21.28 + 0.5
        // gives 21.
        int pad = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        root.setPadding(pad, pad, pad, pad);

        modeSpinner = new Spinner(this);
        modeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"اعلان ساده", "Full Screen Intent", "MediaSession"}));
        modeSpinner.setSelection(mode);
        modeSpinner.setOnItemSelectedListener(new ItemSelectionDispatcher(this, 3));

        Switch testSwitch = new Switch(this);
        testSwitch.setText("نمایش اعلان آزمایشی");
        testSwitch.setOnCheckedChangeListener(new NotificationTestToggleListener(this, 0));

        Button scheduleButton = new Button(this);
        scheduleButton.setText("ارسال زمان\u200cبندی\u200cشده");
        scheduleButton.setOnClickListener(new RepeatTouchListener(this, 0));

        Button cancelButton = new Button(this);
        cancelButton.setText("لغو");
        cancelButton.setOnClickListener(new RepeatTouchListener(this, 1));

        statusText = new TextView(this);

        root.addView(modeSpinner);
        root.addView(testSwitch);
        root.addView(scheduleButton);
        root.addView(cancelButton);
        root.addView(statusText);
        setContentView(root);
        refresh();
    }

    /** Takes the mode from the spinner and shows the state. */
    public void refresh() {
        // getSelectedItemPosition is -1 when nothing is selected, and in that case the stored mode
        // is kept.
        if (modeSpinner != null && modeSpinner.getSelectedItemPosition() >= 0) {
            mode = modeSpinner.getSelectedItemPosition();
        }
        if (statusText != null) {
            statusText.setText("mode: " + mode + (testActive ? " (on)" : " (off)"));
        }
    }

    /** Shows the test notification, or removes it when it is shown. */
    public void toggleTest() {
        // Flipping the flag first lets its new value choose between posting and cancelling.
        testActive = !testActive;
        if (testActive) {
            sendNotification(contentIntent(), false);
        } else {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
        refresh();
    }

    /** Posts the notification after a delay, and again every REPEAT_PERIOD until cancelled. */
    public void startRepeatTest() {
        // Runnables left from an earlier press are removed first, so pressing again restarts the
        // schedule rather than running two in parallel.
        if (pendingTask != null) handler.removeCallbacks(pendingTask);
        if (repeatTask != null) handler.removeCallbacks(repeatTask);
        PendingIntent intent = contentIntent();
        pendingTask = new DispatchTask(this, 12, intent);
        handler.postDelayed(pendingTask, SCHEDULE_DELAY);
        repeatTask = new Runnable() {
            @Override
            public void run() {
                sendNotification(intent, true);
                // The runnable posts itself again, so it repeats until it is removed from the
                // handler.
                handler.postDelayed(this, REPEAT_PERIOD);
            }
        };
        handler.postDelayed(repeatTask, SCHEDULE_DELAY + REPEAT_PERIOD);
    }

    @Override
    protected void onDestroy() {
        if (pendingTask != null) handler.removeCallbacks(pendingTask);
        if (repeatTask != null) handler.removeCallbacks(repeatTask);
        super.onDestroy();
    }

    public PendingIntent contentIntent() {
        Intent intent = new Intent(this, NotificationFullScreenTest.class);
        // CLEAR_TOP closes activities above an existing instance of the test screen instead of
        // stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 9001 and replaces its
        // extras on later calls; being immutable, it cannot be filled in by the system.
        return PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent broadcast(Class<?> receiver, String action, int requestCode) {
        Intent intent = new Intent(this, receiver).setAction(action);
        // The distinct request codes and actions keep the delete, PLAY and PAUSE intents as
        // separate PendingIntents.
        return PendingIntent.getBroadcast(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Posts the test notification in the current mode; scheduled marks one sent by the timer. */
    public void sendNotification(PendingIntent intent, boolean scheduled) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist from API 26 on, and recreating an existing one leaves its importance
            // unchanged, so IMPORTANCE_HIGH applies only on the first creation.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notification Test",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon3)
                .setContentTitle(scheduled ? "اعلان زمان\u200cبندی\u200cشده" : "اعلان آزمایشی")
                .setContentText("mode: " + mode)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(intent)
                .setDeleteIntent(broadcast(NotificationTestDeleteReceiver.class, "DELETE", 1))
                .setAutoCancel(true);
        if (mode == 1) {
            // Mode 1 marks the notification as an alarm and reuses the content intent as its
            // full-screen intent, which the system may launch instead of only showing a heads-up.
            builder.setCategory(NotificationCompat.CATEGORY_ALARM).setFullScreenIntent(intent, true);
        } else if (mode == 2) {
            // Mode 2 adds two icon-less actions, each a broadcast to
            // NotificationTestMediaReceiver.
            builder.addAction(0, "PLAY", broadcast(NotificationTestMediaReceiver.class, "PLAY", 2));
            builder.addAction(0, "PAUSE", broadcast(NotificationTestMediaReceiver.class, "PAUSE", 3));
        }
        // Posting under the fixed id replaces any notification already shown under it.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
