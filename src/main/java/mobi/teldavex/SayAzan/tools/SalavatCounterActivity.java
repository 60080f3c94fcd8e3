/*
 * Runs a tap counter for a repeated phrase. Taps on the counter area or the volume-up key call
 * incrementCounter, which raises the number in counterView, can vibrate or speak the last three
 * digits, and saves the text to shared preferences. The on-screen text is the working value:
 * onStart loads it from SALAVAT_COUNTER, and each increment parses it back, adds one and stores it
 * again. The phrase comes from SALAVAT_STRING and falls back to defaultPhrase, and showEditDialog
 * offers a dialog for replacing it. The screen is kept on between onStart and onStop.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.async.AlertDialogBuilder;
import app.azan.AppUtils;
import app.spinner.LabeledValue;
import app.ui2.ActionClickListener2;
import app.ui2.DialogClickHandler;
import app.ui2.DialogClickHandler2;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import azan.ui.ToggleClickListener;
import playback.AlarmScheduler;
import provider.IntProvider;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import teldavex.myVibrate;

public class SalavatCounterActivity extends FontScaleBaseActivity {

    public TextView counterView;
    public TextView phraseView;

    public static final int defaultCount = 0;
    public final String defaultPhrase = "\u0627\u0644\u0651\u0644\u0647\u064f\u0645\u064e\u0651 \u0635\u064e\u0644\u0650\u0651 \u0639\u064e\u0644\u064e\u06cc \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064d \u0648\u064e \u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064d \u0648 \u0639\u064e\u062c\u0651\u0644 \u0641\u064e\u0631\u064e\u062c\u064e\u0647\u0645";
    /**
     * Kept in a field and attached to the phrase view in onCreate; the reset area gets its own
     * instance.
     */
    public final SalavatCounterLongClickListener longClickListener = new SalavatCounterLongClickListener(this,1);

    @Override
    public final void onBackPressed() {
        // Closes the screen with the anim_ltr_in and anim_ltr_out transition pair instead of the
        // default animation.
        super.onBackPressed();
        this.finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.salavat_counter);
        counterView = (TextView) this.findViewById(R.id.mCounter_text);
        final TextView counterFadeView = this.findViewById(R.id.mCounter_text_fade);
        phraseView = (TextView) this.findViewById(R.id.txtZerkString);
        String txt = Alarmio.prefs.getString("SALAVAT_STRING", defaultPhrase);
        phraseView.setText(txt);

        ImageView btnEdit = findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new SalavatCounterClickListener(this,0));
        phraseView.setOnLongClickListener(longClickListener);

        LinearLayout mLayout_counter = findViewById(R.id.mLayout_counter);

        ImageView imgToolbarTick = findViewById(R.id.imgToolbarTick);
        imgToolbarTick.setVisibility(View.VISIBLE);

        // The sound and vibration icons show their stored flags once, at creation; later changes
        // are handled by ToggleClickListener, which receives the icon view.
        if (Alarmio.prefs.getBoolean("SALAVAT_TICK", false))
            imgToolbarTick.setImageResource(R.drawable.toolbar_unmute);
        else
            imgToolbarTick.setImageResource(R.drawable.toolbar_mute);
        imgToolbarTick.setOnClickListener(new ToggleClickListener(imgToolbarTick,3));

        ImageView imgToolbarVibrate = findViewById(R.id.imgToolbarVibrate);
        imgToolbarVibrate.setVisibility(View.VISIBLE);
        if (Alarmio.prefs.getBoolean("SALAVAT_VIBRATE", false))
            imgToolbarVibrate.setImageResource(R.drawable.toolbar_vibration_on);
        else
            imgToolbarVibrate.setImageResource(R.drawable.toolbar_vibration_off);
        imgToolbarVibrate.setOnClickListener(new ToggleClickListener(imgToolbarVibrate,4));

        // The counter area takes a touch listener that wraps a click listener, rather than a plain
        // click listener.
        mLayout_counter.setOnTouchListener(new RepeatTouchListener(2000, 100, new SalavatCounterClickListener(this,1)));

        LinearLayout mLayout_reset = findViewById(R.id.mLayout_reset);
        mLayout_reset.setOnClickListener(new ActionClickListener2(3));
        mLayout_reset.setOnLongClickListener(new SalavatCounterLongClickListener(this,0));
        ImageView imgToolbarHelp = findViewById(R.id.imgToolbarHelp);
        imgToolbarHelp.setVisibility(View.VISIBLE);
        imgToolbarHelp.setOnClickListener(new SalavatCounterClickListener(this,2));

        TextView txtToolbarTitle = this.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("ذکرشمار صوتی");
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Returning true consumes the volume-up press, so the stream volume does not
                // change while counting. Every other key, volume-down included, reaches the
                // default handler.
                incrementCounter();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reading the stored value here, rather than in onCreate, refreshes the count each time
        // the screen returns to the foreground, so any value saved under that key in the meantime
        // is shown.
        String counter = Alarmio.prefs.getString("SALAVAT_COUNTER", "0");
        counterView.setText(counter);
    }

    @Override
    public final void onStop() {
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    public final void showEditDialog() {

        AlertDialogBuilder alert = new AlertDialogBuilder(this);

        final EditText input = new EditText(this);

        alert.setTitle("عبارت ذکر را وارد نمایید");

        String txt = Alarmio.prefs.getString("SALAVAT_STRING", defaultPhrase);
        input.setText(txt);
        input.setTypeface(Alarmio.vazirBoldTypeface);

        // Margins set through LayoutParams are in pixels, so the field gets ten pixels on each
        // side.
        int padding = 10;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding, padding, padding, padding);
        input.setLayoutParams(lp);

        input.setMinLines(4);
        // The field starts filled with the stored phrase, so this hint shows only once the user
        // empties it.
        input.setHint(defaultPhrase);
        alert.setView(input);

        alert.setPositiveButtonText("ثبت", new DialogClickHandler2(this, input,6));
        alert.setNegativeButtonText("انصراف", new DialogClickHandler(8));

        alert.show2();
    }

    public final void incrementCounter() {
        // Works from the on-screen text, so counterView must already hold a number, as onStart
        // sets it.
        int counter = Integer.valueOf(counterView.getText().toString());
        // The count wraps at 99999: it becomes 0 here, and the increment below then shows 1.
        if (counter == 99999) {
            counter = 0;
        }

        boolean vibrate = Alarmio.prefs.getBoolean("SALAVAT_VIBRATE", false);
        if (vibrate) {
            myVibrate.vibrate();
        }

        // Example: with 1234 shown, counter becomes 1235 and digits keeps the last three digits,
        // 235. The split below then gives h=2, t=3, u=5.
        int digits = ++counter;

        digits = digits % 1000;
        counterView.setText(String.valueOf(counter));

        boolean tick = Alarmio.prefs.getBoolean("SALAVAT_TICK", false);
        if (tick) {
            int h = digits / 100;
            int t = ((digits / 10) % 10);
            int u = (digits % 10);

            try {
                // Any audio still held in the shared Alarmio.mediaPlayer is stopped and released
                // first, so the earlier sound does not keep playing. Errors during this cleanup
                // are ignored.
                if (Alarmio.mediaPlayer != null) {
                    if (Alarmio.mediaPlayer.isPlaying())
                        Alarmio.mediaPlayer.stop();
                    Alarmio.mediaPlayer.release();
                    Alarmio.mediaPlayer = null;
                }
            } catch (Exception e) {
            }
            Alarmio.audioLoaded = false;

            // The three digits become a semicolon-separated list of sound names. Each name is
            // prefixed with the narrator path chosen by NARRATOR_TASBIH and the letter r, forming
            // one key for AlarmScheduler.
            String files = AppUtils.formatThreeDigits(h, t, u);
            String[] sounds = files.split(";");

            ArrayList<LabeledValue> mFiles = new ArrayList<>();

            for (String sound : sounds) {
                int tafsirIndex = Alarmio.prefs.getInt("NARRATOR_TASBIH", 0);
                String key = NotificationHelper.getNarratorPath(tafsirIndex) + "r" + sound;
                mFiles.add(new LabeledValue(key, -1));
            }

            AudioManager audiomanager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            // Playback uses the current music stream volume rather than a stored level.
            int volume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

            AlarmScheduler task = new AlarmScheduler(mFiles, volume);
            task.callback = new IntProvider(29);
            Alarmio.audioLoaded = false;
            task.start();
        }

        // The value saved is the text just shown, so after a wrap the stored count is 1.
        SharedPreferences.Editor connectionRef = Alarmio.prefs.edit();
        connectionRef.putString("SALAVAT_COUNTER", counterView.getText().toString());
        connectionRef.apply();
    }

}
