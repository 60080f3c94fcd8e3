/*
 * Records a voice clip for an alarm into Alarmio.recPath, named from the "RecFile" extra with a
 * .3gp suffix. Tapping start checks the microphone permission (asking for it if missing),
 * configures a MediaRecorder for AAC in a 3GP container, starts it and runs a one-second timer
 * that shows elapsed time. Tapping stop ends the recording and returns RESULT_OK, or
 * RESULT_CANCELED if stopping throws; back also returns RESULT_CANCELED. onDestroy cancels the
 * timer and releases the recorder.
 */
package mobi.teldavex.alarmclock;

import static android.Manifest.permission.RECORD_AUDIO;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import teldavex.myToast;

public class ActivityRecord extends AppCompatActivity {
    public static final int RequestPermissionCode = 1;
    ImageView imgStartRec, imgStopRec;
    TextView txtTimer, txtRecordHint;
    String AudioSavePathInDevice = null;
    MediaRecorder mediaRecorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_record);
        Bundle extras = getIntent().getExtras();
        // Without extras the buttons are never wired, so the screen does nothing.
        if (extras == null)
            return;
        String recFile = extras.getString("RecFile");
        imgStartRec = findViewById(R.id.imgStartRec);
        imgStopRec = findViewById(R.id.imgStopRec);
        txtTimer = findViewById(R.id.txtTimer);
        txtRecordHint = findViewById(R.id.txtRecordHint);

        imgStartRec.setOnClickListener(view -> {

            // If permission is missing, the tap only requests it; the user must tap start again
            // after granting.
            if (checkPermission()) {

                AudioSavePathInDevice = Alarmio.recPath.getAbsolutePath() + "/" + recFile + ".3gp";
                MediaRecorderReady();
                try {
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                    mediaRecorder.release();
                    mediaRecorder = null;
                    Toast.makeText(ActivityRecord.this, "ضبط انجام نشد", Toast.LENGTH_LONG).show();
                    return;
                }
                // A Long.MAX_VALUE duration makes the timer an open-ended one-second ticker. cnt
                // counts elapsed seconds, so 125 shows "02:05", and minutes wrap after an hour.
                countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                    @Override
                    public void onTick(long l) {
                        cnt++;
                        long sec = cnt;
                        int min = (int) (sec / 60) % 60;
                        txtTimer.setText(String.format("%02d:%02d", min, sec % 60));
                    }

                    @Override
                    public void onFinish() {
                    }
                }.start();
                imgStartRec.setVisibility(View.GONE);
                imgStopRec.setVisibility(View.VISIBLE);
                txtRecordHint.setText("در حال ضبط کردن");
            } else
                requestPermission();
        });

        imgStopRec.setOnClickListener(view -> {
            try {
                // Throws if recording never started (mediaRecorder null) or stop fails; either
                // case returns RESULT_CANCELED. Release is left to onDestroy.
                mediaRecorder.stop();
                myToast.showCustomToast("ضبط با موفقیت انجام شد");
                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
            }
            finish();
        });
    }

    private int cnt;
    private CountDownTimer countDownTimer;

    /**
     * The setters run in the order MediaRecorder requires: source, then output format, then
     * encoder and its settings. AudioSavePathInDevice must be set before this call.
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(128000);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(ActivityRecord.this, new
                String[]{RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    // Only the first result is read, since exactly one permission is requested.
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission)
                        Toast.makeText(ActivityRecord.this, "دسترسی تایید شد", Toast.LENGTH_LONG).show();
                    else {
                        Toast.makeText(ActivityRecord.this, "لطفا اجازه دسترسی را تایید نمایید", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onDestroy() {
        // Ends the ticker and frees the recorder even if the user leaves mid-recording.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
