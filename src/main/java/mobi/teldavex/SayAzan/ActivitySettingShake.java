/*
 * Lets the user tune shake-triggered announcements: an on/off switch, a vibrate switch, four
 * per-type shake counts picked from spinners and four timing or sensitivity values set with seek
 * bars. Every numeric value lives in static fields of G and is written to G.preferences as soon as
 * a control changes. Seek bars and spinners hold the value minus an offset from G, and their
 * listeners add the offset back. Between onStart and onStop the screen raises G.isShakeActivity. A
 * reset button restores fixed defaults through the same listeners.
 */
package mobi.teldavex.SayAzan;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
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

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import teldavex.NumberClass;
import teldavex.myFontUtils;
import teldavex.mySpinnerAdapter;
import teldavex.myToast;

public class ActivitySettingShake extends AppCompatActivity {
    // spinner callbacks are counted so the first one, fired by the initial selection, is ignored
    int checkspinShakeShamsiCount = 0, checkspinShakeMiladiCount = 0, checkspinShakeGhamariCount = 0,checkspinShakeZekrCount=0;
    public AppCompatSeekBar sbShakeCountResetTime,sbShakeSlopTime,sbShakeThreshold,sbShakeWait;
    TextView txtShakeCounterResetTime,txtShakeSlopTime,txtThreshold,txtShakeWait;
    /**
     * Static, so these views outlive the activity unless onDestroy clears them; a later instance's
     * onCreate overwrites them with its own views.
     */
    public static AppCompatSpinner spinShakeMiladiCount, spinShakeShamsiCount, spinShakeGhamariCount,spinShakeZekrCount;
   public static LinearLayout panShake;
    public static SwitchCompat chkShakeEnable,chkShakeVibrate;
    /**
     * Held in a field so the click listener can hide this exact crouton.
     */
    private Crouton crouton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_shake);
        myFontUtils.overrideFonts(findViewById(android.R.id.content));
        Log.d("shake",""+G.showCroutonShake);

        // The hint banner appears only while G.showCroutonShake is true; tapping it clears the
        // flag, so later openings skip it until the flag is set again.
        if(G.showCroutonShake){
            // Drops any croutons still queued, so the hint is not shown behind them.
            Crouton.cancelAllCroutons();
            // 1000 * 30 ms keeps the banner up for 30 seconds unless it is tapped.
            Configuration configuration = new Configuration.Builder()
                    .setDuration(1000 * 30)
                    .build();
            Style croutonStyle = new Style.Builder()
                    .setBackgroundColorValue(Color.parseColor("#F57C00"))
                    .setGravity(Gravity.CENTER)
                    .setImageDrawable(getResources().getDrawable(R.drawable.cancel))
                    .build();
            crouton = Crouton.makeText(this, "در هنگام باز بودن این صفحه برای سهولت در انجام تنظیمات تکانها و سنسور شتاب سنج، هر بار تشخیص تکان توسط گوینده اعلام میشود. همچنین فعال یا غیرفعال بودن سرویس، تاثیری بر اعلام در حین باز بودن این صفحه ندارد", croutonStyle).setConfiguration(configuration);
            crouton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Crouton.hide(crouton);
                    G.showCroutonShake=false;
                }
            });
            crouton.show();
        }

        spinShakeShamsiCount = (AppCompatSpinner) findViewById(R.id.spinShakeShamsiCount);
        spinShakeMiladiCount = (AppCompatSpinner) findViewById(R.id.spinShakeMiladiCount);
        spinShakeGhamariCount = (AppCompatSpinner) findViewById(R.id.spinShakeGhamariCount);
        spinShakeZekrCount = (AppCompatSpinner) findViewById(R.id.spinShakeZekrCount);

        sbShakeCountResetTime = (AppCompatSeekBar)findViewById(R.id.sbShakeCountResetTime);
        sbShakeSlopTime = (AppCompatSeekBar)findViewById(R.id.sbShakeSlopTime);
        sbShakeThreshold = (AppCompatSeekBar)findViewById(R.id.sbShakeThreshold);
        sbShakeWait = (AppCompatSeekBar)findViewById(R.id.sbShakeWait);
        panShake = (LinearLayout) findViewById(R.id.panShake);
        chkShakeEnable = (SwitchCompat) findViewById(R.id.chkShakeEnable);
        chkShakeVibrate= (SwitchCompat) findViewById(R.id.chkShakeVibrate);
        txtShakeCounterResetTime =(TextView)findViewById(R.id.txtShakeCounterResetTime);
        txtShakeSlopTime = (TextView)findViewById(R.id.txtShakeSlopTime);
        txtThreshold = (TextView)findViewById(R.id.txtThreshold);
        txtShakeWait=(TextView)findViewById(R.id.txtShakeWait);
        txtShakeWait.setText(""+(G.valShakeWait*100));
        Button btnReset = (Button)findViewById(R.id.btnResetSettings);
        // Restores fixed defaults to both the controls and G, then writes them all to preferences.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the switch fires its listener only if the state actually changes, which
                // also saves isShakeEnable.
                chkShakeEnable.setChecked(true);
                chkShakeVibrate.setChecked(true);
                // Spinner indexes are the default minus G.offsetShakeCount; with an offset of 1,
                // the Zekr default 5 selects index 4. The spinner listeners, already past their
                // first callback, then store offset plus index, which gives the same default back.
                spinShakeZekrCount.setSelection(5-G.offsetShakeCount);
                spinShakeGhamariCount.setSelection(4 - G.offsetShakeCount);
                spinShakeShamsiCount.setSelection(2 - G.offsetShakeCount);
                spinShakeMiladiCount.setSelection(3 - G.offsetShakeCount);
                spinShakeZekrCount.setSelection(5 - G.offsetShakeCount);
                // The G fields are assigned before the seek bars move, so each onProgressChanged
                // recomputes the same value from progress plus offset and saves it through
                // setShakeValue.
                G.isShakeEnable=true;
                G.valShakeShamsiCount=2;
                G.valShakeMiladiCount=3;
                G.valShakeGhamariCount=4;
                G.valShakeZekrCount=5;
                G.isShakeEnable=true;
                G.valShakeThreshold=25;
                G.valShakeWait=10;
                G.valShakeSlopTime=5;
                G.valShakeCountResetTime=10;
                // Progress is the default minus the offset; with an offset of 5, threshold 25
                // becomes progress 20. setProgress fires onProgressChanged only when the progress
                // differs from the current one.
                sbShakeThreshold.setProgress(25-G.offsetShakeThreshold);
                sbShakeWait.setProgress(10-G.offsetShakeWait);
                sbShakeSlopTime.setProgress(5-G.offsetShakeSlopTime);
                sbShakeCountResetTime.setProgress(10-G.offsetShakeCountResetTime);
                // Writes every default in one commit, including SHAKE_VIBRATE, which has no G
                // field and is read directly from preferences when the switch is set up.
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("isShakeEnable", G.isShakeEnable);
                editor.putBoolean("SHAKE_VIBRATE",true );
                editor.putInt("valShakeShamsiCount", G.valShakeShamsiCount);
                editor.putInt("valShakeGhamariCount", G.valShakeGhamariCount);
                editor.putInt("valShakeMiladiCount", G.valShakeMiladiCount);
                editor.putInt("valShakeZekrCount", G.valShakeZekrCount);
                editor.putInt("valShakeCountResetTime", G.valShakeCountResetTime);
                editor.putInt("valShakeThreshold", G.valShakeThreshold);
                editor.putInt("valShakeWait", G.valShakeWait);
                editor.putInt("valShakeSlopTime", G.valShakeSlopTime);
                editor.commit();
            }
        });
        // The saved state is applied before the listener is attached, so loading it does not write
        // it back.
        chkShakeEnable.setChecked(G.isShakeEnable);
        chkShakeEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                G.isShakeEnable=isChecked;
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("isShakeEnable", isChecked);
                editor.commit();
            }
        });
        // Positions are restored from G before any seek bar listener exists, so setup saves
        // nothing; value 10 with offset 2 gives progress 8.
        sbShakeCountResetTime.setProgress(G.valShakeCountResetTime-G.offsetShakeCountResetTime);
        sbShakeSlopTime.setProgress(G.valShakeSlopTime-G.offsetShakeSlopTime);
        sbShakeThreshold.setProgress(G.valShakeThreshold-G.offsetShakeThreshold);
        sbShakeWait.setProgress(G.valShakeWait-G.offsetShakeWait);
        // Both time labels show the stored value times 100 (10 shows as 1000) with digits
        // converted by NumberClass.persianNumber; the threshold label shows the value unscaled.
        txtShakeCounterResetTime.setText(NumberClass.persianNumber(""+(G.valShakeCountResetTime*100)));
        txtShakeSlopTime.setText(NumberClass.persianNumber("" + (G.valShakeSlopTime * 100)));
        txtThreshold.setText(NumberClass.persianNumber(""+G.valShakeThreshold));
        txtShakeWait.setText(""+(G.valShakeWait*100));
       sbShakeCountResetTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
           @Override
           public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               // Inverse of the setup mapping: progress plus offset. Every change, whether from
               // the user or from setProgress, is persisted at once through setShakeValue.
               G.valShakeCountResetTime=progress+G.offsetShakeCountResetTime;
               txtShakeCounterResetTime.setText(NumberClass.persianNumber(""+(G.valShakeCountResetTime*100)));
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Slop time is compared with reset time inside setShakeValue, which warns when
                // reset time falls below it.
                G.valShakeSlopTime=progress+G.offsetShakeSlopTime;
                txtShakeSlopTime.setText(NumberClass.persianNumber(""+(G.valShakeSlopTime*100)));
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the time labels, the threshold label is not multiplied by 100.
                G.valShakeThreshold=progress+G.offsetShakeThreshold;
                txtThreshold.setText(NumberClass.persianNumber("" + (G.valShakeThreshold)));
                setShakeValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same progress as set during setup; the listener is attached only afterwards, so nothing
        // is saved here.
        sbShakeWait.setProgress(G.valShakeWait-G.offsetShakeWait);
        sbShakeWait.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The wait label is scaled by 100 but its digits are not passed through
                // persianNumber.
                G.valShakeWait=progress+G.offsetShakeWait;
                txtShakeWait.setText(""+(G.valShakeWait*100));
                setShakeValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // One adapter over R.array.TIMES_WITH_NONE serves all four spinners, so index i means a
        // count of offset plus i for each of them.
        final mySpinnerAdapter spinnerAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.TIMES_WITH_NONE));
        spinShakeShamsiCount.setAdapter(spinnerAdapter);
        // Selection index is value minus offset. Setting it before attaching the listener does not
        // suppress the initial onItemSelected; that callback arrives later and is the one the
        // counter swallows.
        spinShakeShamsiCount.setSelection(G.valShakeShamsiCount - G.offsetShakeCount);
        spinShakeShamsiCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                checkspinShakeShamsiCount++;
                if (checkspinShakeShamsiCount > 1) {
                    // Only the second and later callbacks store anything; the stored count is
                    // offset plus the chosen index.
                    G.valShakeShamsiCount = G.offsetShakeCount + pos;
                    setShakeValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinShakeMiladiCount.setAdapter(spinnerAdapter);
        spinShakeMiladiCount.setSelection(G.valShakeMiladiCount - G.offsetShakeCount);
        spinShakeMiladiCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                checkspinShakeMiladiCount++;
                if (checkspinShakeMiladiCount > 1) {
                    // Same skip-the-first rule as the Shamsi spinner, applied to the Miladi count.
                    G.valShakeMiladiCount = G.offsetShakeCount + pos;
                    setShakeValue();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinShakeGhamariCount.setAdapter(spinnerAdapter);
        spinShakeGhamariCount.setSelection(G.valShakeGhamariCount - G.offsetShakeCount);
        spinShakeGhamariCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                checkspinShakeGhamariCount++;
                if (checkspinShakeGhamariCount > 1) {
                    // Same skip-the-first rule, applied to the Ghamari count.
                    G.valShakeGhamariCount = G.offsetShakeCount + pos;
                    setShakeValue();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinShakeZekrCount.setAdapter(spinnerAdapter);
        spinShakeZekrCount.setSelection(G.valShakeZekrCount - G.offsetShakeCount);
        spinShakeZekrCount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                checkspinShakeZekrCount++;
                if (checkspinShakeZekrCount > 1) {
                    // Same skip-the-first rule, applied to the Zekr count.
                    G.valShakeZekrCount = G.offsetShakeCount + pos;
                    setShakeValue();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Falls back to true when the key has never been written, matching the value the reset
        // button stores.
        chkShakeVibrate.setChecked(G.preferences.getBoolean("SHAKE_VIBRATE", true));
        chkShakeVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Vibration is kept only in preferences; no G field is updated here.
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("SHAKE_VIBRATE", isChecked);
                editor.commit();
            }
        });
        // Saves the loaded values once, so every numeric key exists in preferences even if the
        // user changes nothing.
        setShakeValue();
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen with the left-to-right slide also used for the hardware back
                // button.
                finish();
                overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }
        });

        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        // Title is set in code rather than through the action bar, since the layout supplies its
        // own toolbar views.
        txtToolbarTitle.setText("تنظیمات اعلام با تکان");
    }

    /**
     * Persists all eight numeric settings from G in one synchronous commit whose result is
     * ignored. When reset time is below slop time it shows a warning toast but still saves, so
     * that order can be stored. The enable and vibrate flags are saved by their own listeners, not
     * here.
     */
    public void setShakeValue() {
        if(G.valShakeCountResetTime<G.valShakeSlopTime){
            myToast.showCustomToast("حداقل زمان نمیتواند بیشتر از حداکثر زمان باشد");
        }

        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("valShakeShamsiCount", G.valShakeShamsiCount);
        editor.putInt("valShakeGhamariCount", G.valShakeGhamariCount);
        editor.putInt("valShakeMiladiCount", G.valShakeMiladiCount);
        editor.putInt("valShakeZekrCount", G.valShakeZekrCount);
        editor.putInt("valShakeCountResetTime", G.valShakeCountResetTime);
        editor.putInt("valShakeThreshold", G.valShakeThreshold);
        editor.putInt("valShakeSlopTime", G.valShakeSlopTime);
        editor.putInt("valShakeWait", G.valShakeWait);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // Leaves with the same left-to-right transition as the toolbar back arrow.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Raised only while the screen is visible and lowered in onStop, so the flag tracks
        // visibility rather than whether the activity exists.
        G.isShakeActivity = true;

    }

    @Override
    public void onStop() {
        super.onStop();
        G.isShakeActivity = false;


    }

    @Override
    protected void onDestroy() {
        // Removes croutons still queued or shown for this activity so none is displayed against a
        // destroyed activity.
        Crouton.clearCroutonsForActivity(this);
        // A newer instance's onCreate may already have replaced the static views; the identity
        // check keeps an older instance being destroyed from clearing views the newer one still
        // uses.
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
}
