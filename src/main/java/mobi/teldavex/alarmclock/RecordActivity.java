/*
 * Screen for recording an alarm's voice clip. onCreate takes the target file name from the RecFile
 * extra and wires the start and stop images to click handlers. Back returns RESULT_CANCELED.
 * onDestroy cancels the timer and releases the recorder if the recorder and timer fields are set.
 * A permission result for request 1 shows a toast.
 */
package mobi.teldavex.alarmclock;

import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.clicks.ViewClickDispatcher;
import app.ui2.FontScaleBaseActivity;


import mobi.teldavex.SayAzan.R;

import ui.ActionClickListener;

public class RecordActivity extends FontScaleBaseActivity {
    public String outputPath = null;
    public ImageView startButton;
    public ImageView stopButton;
    public TextView timerView;
    public TextView statusText;
    public MediaRecorder recorder;
    public static final int cancelResult = RESULT_CANCELED;
    public long elapsedSeconds;
    public CountDownTimer timer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_record);
        Bundle extras = getIntent().getExtras();
        // Without extras the activity stays open, but neither button gets a listener.
        if (extras == null) {
            return;
        }
        String recFileName = extras.getString("RecFile");
        this.startButton = findViewById(R.id.imgStartRec);
        this.stopButton = findViewById(R.id.imgStopRec);
        this.timerView = findViewById(R.id.txtTimer);
        this.statusText = findViewById(R.id.txtRecordHint);
        // Start gets code 24 with the target file name; stop gets code 2 and no name.
        this.startButton.setOnClickListener(new ViewClickDispatcher(this, 24, recFileName));
        this.stopButton.setOnClickListener(new ActionClickListener(this, 2));
    }

    @Override
    public final void onBackPressed() {
        this.setResult(cancelResult);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so it fires no ticks after the activity is gone.
        if (this.timer != null) this.timer.cancel();
        if (this.recorder != null) {
            try {
                this.recorder.stop();
            } catch (RuntimeException e) {
                // The recorder was not recording or was already stopped.
            }
            // Release runs whether or not stop threw, and the null field lets a later cleanup skip
            // it.
            this.recorder.release();
            this.recorder = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is read, so when several permissions are requested the toast
        // reflects the first alone.
        if (requestCode == 1 && grantResults.length > 0) {
            // زمانی که وضعیت تایید دسترسی به میکروفون یا فضای ذخیره سازی تغییر یافت
            // حالت و پیام مناسب نمایش داده می شوند
            boolean permissionToMic = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (permissionToMic) {
                Toast.makeText(this, "دسترسی تایید شد", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "لطفا اجازه دسترسی را تایید نمایید", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
