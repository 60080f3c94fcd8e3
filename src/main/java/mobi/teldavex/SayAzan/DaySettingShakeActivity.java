/*
 * Provides the settings screen for shake-triggered announcements. It loads current values from the
 * static fields imported from G, shows them on two switches, four seek bars and four spinners, and
 * writes each change back to those fields and to the shared preferences object imported from
 * Alarmio. Each seek bar and spinner holds a value as progress or position plus a per-setting
 * offset, so a stored value v is shown at v minus that offset. Listeners are attached only after
 * the initial values are set, and the spinner listeners skip their first callback, so opening the
 * screen does not overwrite the stored values with its own setup. A static flag in G is raised
 * between onStart and onStop.
 */
package mobi.teldavex.SayAzan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import teldavex.mySpinnerAdapter;
import teldavex.myToast;

import static mobi.teldavex.SayAzan.Alarmio.preferences;
import static mobi.teldavex.SayAzan.G.*;
import static teldavex.NumberClass.persianNumber;

public class DaySettingShakeActivity extends AppCompatActivity {

    /**
     * Static, so the references outlive this instance; onDestroy sets them back to null only when
     * they still belong to this activity.
     */
    public static AppCompatSpinner spinShakeShamsiCount, spinShakeMiladiCount, spinShakeGhamariCount, spinShakeZekrCount;
    public AppCompatSeekBar sbShakeCountResetTime, sbShakeSlopTime, sbShakeThreshold, sbShakeWait;
    private Crouton crouton;
    public static LinearLayout panShake;
    public static SwitchCompat chkShakeEnable, chkShakeVibrate;
    TextView txtShakeCounterResetTime, txtShakeSlopTime, txtThreshold, txtShakeWait;
    /**
     * Count onItemSelected calls per spinner. The first call after a listener is attached is
     * ignored, and later calls store the user's choice.
     */
    int checkspinShakeShamsiCount = 0, checkspinShakeMiladiCount = 0, checkspinShakeGhamariCount = 0, checkspinShakeZekrCount = 0;
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.day_setting_shake);
        Log.d("shake",""+showCroutonShake);
        // The notice is shown only while the in-memory flag from G is set. Its text says that
        // while this page is open the speaker announces each detected shake, whether or not the
        // service is enabled. It stays up for 30 seconds unless tapped.
        if (showCroutonShake) {
            Crouton.cancelAllCroutons();
            crouton = Crouton.makeText(this, "در هنگام باز بودن این صفحه برای سهولت در انجام تنظیمات تکانها و سنسور شتاب سنج، هر بار تشخیص تکان توسط گوینده اعلام میشود. همچنین فعال یا غیرفعال بودن سرویس، تاثیری بر اعلام در حین باز بودن این صفحه ندارد", new Style.Builder()
                    .setBackgroundColorValue(Color.parseColor("#F57C00"))
                    .setGravity(Gravity.CENTER)
                    .setImageDrawable(getResources().getDrawable(R.drawable.cancel))
                    .build())
                    .setConfiguration(new Configuration.Builder()
                            .setDuration(30000)
                            .build());
            crouton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Crouton.hide(crouton);
                    // Tapping clears the flag only in memory; nothing is written to preferences,
                    // so the notice stays hidden only until the flag is set again elsewhere.
                    showCroutonShake = false;
                }
            });
            crouton.show();
        }

        spinShakeShamsiCount = (AppCompatSpinner) findViewById(R.id.spinShakeShamsiCount);
        spinShakeMiladiCount = (AppCompatSpinner) findViewById(R.id.spinShakeMiladiCount);
        spinShakeGhamariCount = (AppCompatSpinner) findViewById(R.id.spinShakeGhamariCount);
        spinShakeZekrCount = (AppCompatSpinner) findViewById(R.id.spinShakeZekrCount);

        sbShakeCountResetTime = (AppCompatSeekBar) findViewById(R.id.sbShakeCountResetTime);
        sbShakeSlopTime = (AppCompatSeekBar) findViewById(R.id.sbShakeSlopTime);
        sbShakeThreshold = (AppCompatSeekBar) findViewById(R.id.sbShakeThreshold);
        sbShakeWait = (AppCompatSeekBar) findViewById(R.id.sbShakeWait);

        panShake = (LinearLayout) findViewById(R.id.panShake);

        chkShakeEnable = (SwitchCompat) findViewById(R.id.chkShakeEnable);
        chkShakeVibrate = (SwitchCompat) findViewById(R.id.chkShakeVibrate);

        txtShakeCounterResetTime = (TextView) findViewById(R.id.txtShakeCounterResetTime);
        txtShakeSlopTime = (TextView) findViewById(R.id.txtShakeSlopTime);
        txtThreshold = (TextView) findViewById(R.id.txtThreshold);
        txtShakeWait = (TextView) findViewById(R.id.txtShakeWait);

        txtShakeWait.setText("" + (valShakeWait * 100));

        // Restores the defaults: both switches on, counts 2, 3, 4 and 5, threshold 25, wait 10,
        // slop time 2 and reset time 10. Widgets are positioned by subtracting each offset, and
        // the same values are written straight to the fields and to preferences.
        Button btnResetShake = (Button) findViewById(R.id.btnResetSettings);
        btnResetShake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkShakeEnable.setChecked(true);
                chkShakeVibrate.setChecked(true);
                // These selections reach the spinner listeners, which have already skipped their
                // first call, so each stores pos + offsetShakeCount. That gives back the same
                // default count, for example (5 - offset) + offset = 5.
                spinShakeZekrCount.setSelection(5 - offsetShakeCount);
                spinShakeGhamariCount.setSelection(4 - offsetShakeCount);
                spinShakeShamsiCount.setSelection(2 - offsetShakeCount);
                spinShakeMiladiCount.setSelection(3 - offsetShakeCount);
                spinShakeZekrCount.setSelection(5 - offsetShakeCount);

                isShakeEnable = true;
                valShakeShamsiCount = 2;
                valShakeMiladiCount = 3;
                valShakeGhamariCount = 4;
                valShakeZekrCount = 5;
                isShakeEnable = true;
                valShakeThreshold = 25;
                valShakeWait = 10;
                valShakeSlopTime = 2;
                valShakeCountResetTime = 10;
                // If the progress changes, setProgress calls that seek bar's listener. The
                // listener recomputes the value as progress + offset and calls setShakeValue. For
                // the threshold, 25 - offset comes back as 25.
                sbShakeThreshold.setProgress(25 - offsetShakeThreshold);
                sbShakeWait.setProgress(10 - offsetShakeWait);
                sbShakeSlopTime.setProgress(2 - offsetShakeSlopTime);
                sbShakeCountResetTime.setProgress(10 - offsetShakeCountResetTime);

                // This write also covers the enable and vibrate flags, which setShakeValue does
                // not save.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isShakeEnable", isShakeEnable);
                editor.putBoolean("SHAKE_VIBRATE", true);
                editor.putInt("valShakeShamsiCount", valShakeShamsiCount);
                editor.putInt("valShakeGhamariCount", valShakeGhamariCount);
                editor.putInt("valShakeMiladiCount", valShakeMiladiCount);
                editor.putInt("valShakeZekrCount", valShakeZekrCount);
                editor.putInt("valShakeCountResetTime", valShakeCountResetTime);
                editor.putInt("valShakeThreshold", valShakeThreshold);
                editor.putInt("valShakeWait", valShakeWait);
                editor.putInt("valShakeSlopTime", valShakeSlopTime);
                editor.apply();
            }
        });

        // The switch is set before its listener is attached, so loading the stored state does not
        // trigger a write.
        chkShakeEnable.setChecked(isShakeEnable);
        chkShakeEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isShakeEnable = b;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isShakeEnable", b);
                editor.apply();
            }
        });

        // Progress is the stored value minus its offset. No seek bar listener exists yet, so these
        // calls write nothing.
        sbShakeCountResetTime.setProgress(valShakeCountResetTime - offsetShakeCountResetTime);

        sbShakeSlopTime.setProgress( valShakeSlopTime - offsetShakeSlopTime);

        sbShakeThreshold.setProgress(valShakeThreshold - offsetShakeThreshold);

        sbShakeWait.setProgress(valShakeWait - offsetShakeWait);


        // Both time values are displayed multiplied by 100 and converted with persianNumber. A
        // stored reset time of 10 shows as 1000, and a slop time of 2 shows as 200. The threshold
        // is shown as stored.
        txtShakeCounterResetTime.setText(persianNumber("" + valShakeCountResetTime * 100));
        txtShakeSlopTime.setText(persianNumber("" + valShakeSlopTime * 100));
        txtThreshold.setText(persianNumber("" + valShakeThreshold));
        txtShakeWait.setText("" + valShakeWait * 100);

        sbShakeCountResetTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each change is applied at once, both while dragging and from setProgress calls
                // in code. The field is updated, the label refreshed, and all values saved.
                valShakeCountResetTime = i + offsetShakeCountResetTime;
                txtShakeCounterResetTime.setText(persianNumber("" + valShakeCountResetTime * 100));
                setShakeValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbShakeSlopTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                valShakeSlopTime = i + offsetShakeSlopTime;
                txtShakeSlopTime.setText(persianNumber("" + valShakeSlopTime * 100));
                setShakeValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbShakeThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                valShakeThreshold = i + offsetShakeThreshold;
                txtThreshold.setText(persianNumber("" + valShakeThreshold));
                setShakeValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbShakeWait.setProgress(valShakeWait - offsetShakeWait);

        sbShakeWait.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                valShakeWait = i + offsetShakeWait;
                txtShakeWait.setText("" + valShakeWait * 100);
                setShakeValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // One adapter built from the TIMES_WITH_NONE string array is shared by all four count
        // spinners, so position p always means count p + offsetShakeCount.
        mySpinnerAdapter times = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.TIMES_WITH_NONE));
        spinShakeShamsiCount.setAdapter(times);
        spinShakeShamsiCount.setSelection(valShakeShamsiCount - offsetShakeCount);
        spinShakeShamsiCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The spinner's initial selection, applied from the stored count just above,
                // arrives here as the first callback and is skipped. Only later selections change
                // and save the count.
                checkspinShakeShamsiCount++;
                if (checkspinShakeShamsiCount > 1) {
                    valShakeShamsiCount = pos + offsetShakeCount;
                    setShakeValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinShakeMiladiCount.setAdapter(times);
        spinShakeMiladiCount.setSelection(valShakeMiladiCount - offsetShakeCount);
        spinShakeMiladiCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                checkspinShakeMiladiCount++;
                if (checkspinShakeMiladiCount > 1) {
                    valShakeMiladiCount = pos + offsetShakeCount;
                    setShakeValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinShakeGhamariCount.setAdapter(times);
        spinShakeGhamariCount.setSelection(valShakeGhamariCount - offsetShakeCount);
        spinShakeGhamariCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                checkspinShakeGhamariCount++;
                if (checkspinShakeGhamariCount > 1) {
                    valShakeGhamariCount = pos + offsetShakeCount;
                    setShakeValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinShakeZekrCount.setAdapter(times);
        spinShakeZekrCount.setSelection(valShakeZekrCount - offsetShakeCount);
        spinShakeZekrCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                checkspinShakeZekrCount++;
                if (checkspinShakeZekrCount > 1) {
                    valShakeZekrCount = pos + offsetShakeCount;
                    setShakeValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Unlike the other settings, the vibrate flag is read directly from preferences, with true
        // as the default, and is not mirrored into a field.
        chkShakeVibrate.setChecked(preferences.getBoolean("SHAKE_VIBRATE",true));
        chkShakeVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("SHAKE_VIBRATE", b);
                editor.apply();
            }
        });

        // Saves the loaded values once at startup, which also shows the warning in setShakeValue
        // if the stored reset time is below the slop time.
        setShakeValue();

        ImageView imgToolbarBack= (ImageView)findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setVisibility(View.VISIBLE);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }
        });
        TextView txtToolbarTitle=(TextView)findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("تنظیمات اعلام با تکان");
    }
    /**
     * Writes all eight numeric shake settings from the shared fields to preferences; the two
     * switches are saved by their own listeners. When the reset time is less than the slop time, a
     * toast tells the user that the minimum time cannot exceed the maximum. The values are still
     * saved unchanged, with no clamping.
     */
    public void setShakeValue() {
        if (valShakeCountResetTime < valShakeSlopTime)
            myToast.showCustomToast("حداقل زمان نمیتواند بیشتر از حداکثر زمان باشد");

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("valShakeShamsiCount", valShakeShamsiCount);
        editor.putInt("valShakeGhamariCount", valShakeGhamariCount);
        editor.putInt("valShakeMiladiCount", valShakeMiladiCount);
        editor.putInt("valShakeZekrCount", valShakeZekrCount);
        editor.putInt("valShakeCountResetTime", valShakeCountResetTime);
        editor.putInt("valShakeThreshold", valShakeThreshold);
        editor.putInt("valShakeSlopTime", valShakeSlopTime);
        editor.putInt("valShakeWait", valShakeWait);
        editor.apply();
    }
    @Override
    public void onBackPressed() {
        // Uses the same exit animation as the toolbar back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }
    @Override
    public void onStart() {
        super.onStart();
        // The flag is true only while this screen is started. The notice above ties this period to
        // announcing every detected shake.
        G.isShakeActivity = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isShakeActivity = false;
    }

    @Override
    protected void onDestroy() {
        Crouton.clearCroutonsForActivity(this);
        // Clears the shared references only if the static switch still points at this activity's
        // view. If another instance has since replaced them, its references are left alone.
        if (chkShakeEnable == findViewById(R.id.chkShakeEnable)) {
            chkShakeEnable = null;
            chkShakeVibrate = null;
            spinShakeShamsiCount = null;
            spinShakeMiladiCount = null;
            spinShakeGhamariCount = null;
            spinShakeZekrCount = null;
            panShake = null;
        }
        super.onDestroy();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, so views inflated by this activity go through its
        // inflation hooks.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
