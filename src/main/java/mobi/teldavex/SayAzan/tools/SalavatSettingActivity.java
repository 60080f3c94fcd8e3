/*
 * Settings screen for periodic zekr and salavat playback. It maps a row of `zekrTable` to the
 * "ZEKRGOO_URI" preference through `selectZekr`, and maps it back through `currentZekrIndex`.
 * `onCreate` loads every related preference into its view and then attaches listener objects that
 * receive this activity. `onActivityResult` handles a file picked from device storage. The static
 * `zekrSpinner` and `otherZekrText` are shared with the static `selectZekr` and with code holding
 * the activity, and `onDestroy` clears them only when they still belong to this instance.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import java.io.File;

import calendar.persian.AudioDownloader;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import app.spinner.SpinnerAdapter;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import app.ui2.SettingsCheckedListener;
import provider.IntProvider;
import app.view.SeekBarChangeListener;

import teldavex.NDSpinner;

public class SalavatSettingActivity extends FontScaleBaseActivity {

    /** Each row: {title, duration, file stem, zekr text, weekday note}. */
    public final static String zekrTable[][] = {

            {"ذکر ایام هفته (خودکار)" , " 00:00" , "auto" , "صلوات" , ""} ,
            {"ذکر ایام هفته (خودکار) - گوینده" , " 00:00" , "auto2" , "صلوات" , ""} ,

            /* ZEKRGOO */
            {"لا اله الا اللّه" , " 00:04" , "n213" , "لا اله الا اللّه" , ""} ,
            {"سبحان اللّه" , " 00:04" , "n211" , "سبحان اللّه" , ""} ,
            {"لا حول و لا قوه الا باللّه العلی العظیم" , " 00:09" , "n200" , "لا حول و لا قوه الا باللّه العلی العظیم" , ""},
            {"یا رب العالمین(1)" , " 00:04" , "n222" , "یا رب العالمین" , "ذکر روز شنبه"} ,
            {"یا رب العالمین(2)" , " 00:05" , "n223" , "یا رب العالمین" , "ذکر روز شنبه"} ,
            {"یا ذاالجلال و الاکرام(1)" , " 00:04" , "n220" , "یا ذاالجلال و الاکرام" , "ذکر روز یکشنبه"} ,
            {"یا ذاالجلال و الاکرام(2)" , " 00:05" , "n221" , "یا ذاالجلال و الاکرام" , "ذکر روز یکشنبه"} ,
            {"یا قاضی الحاجات(1)" , " 00:04" , "n224" , "یا قاضی الحاجات" , "ذکر روز دوشنبه"} ,
            {"یا قاضی الحاجات(2)" , " 00:04" , "n225" , "یا قاضی الحاجات" , "ذکر روز دوشنبه"} ,
            {"یا ارحم الراحمین(1)" , " 00:05" , "n216" , "یا ارحم الراحمین" , "ذکر روز سه شنبه"} ,
            {"یا ارحم الراحمین(2)" , " 00:06" , "n217" , "یا ارحم الراحمین" , "ذکر روز سه شنبه"} ,
            {"یا حی یا قیوم(1)" , " 00:04" , "n218" , "یا حی یا قیوم" , "ذکر روز چهارشنبه"} ,
            {"یا حی یا قیوم(2)" ,  " 00:04" , "n219" , "یا حی یا قیوم" ,"ذکر روز چهارشنبه"} ,
            {"لا اله الا اللّه الملک الحق المبین", " 00:08" , "n212" , "لا اله الا اللّه الملک الحق المبین"  , "ذکر روز پنج شنبه"},
            {"اللّهم صل علی محمّد و آل محمّد و عجل فرجهم(1)", " 00:14" , "n226" , "اللّهم صل علی محمّد و آل محمّد و عجل فرجهم" , "ذکر روز جمعه"} ,
            {"اللّهم صل علی محمّد و آل محمّد و عجل فرجهم(2)", " 00:14" , "n227" , "اللّهم صل علی محمّد و آل محمّد و عجل فرجهم" , "ذکر روز جمعه"} ,

            /* Salavat */
            { "اللّهم صل علي محمّد و آل محمّد(1)" , " 00:10" , "sm13" , "صلوات" , "" } ,
            { "اللّهم صل علي محمّد و آل محمّد(2)" , " 00:10" , "sm15" , "صلوات" , "" } ,
            { "اللّهم صل علي محمّد و آل محمّد(3)" , " 00:10" , "sm20" , "صلوات" , "" } ,
            { "اللّهم صل علي محمّد و آل محمّد(4)" , " 00:11" , "sm25" , "صلوات" , "" } ,
            { "اللّهم صل علي محمّد و آل محمّد(5)" , " 00:07" , "sm3"  , "صلوات" , "" } ,
            { "اللّهم صل علي محمّد و آل محمّد(6)" , " 00:11" , "sm26" , "صلوات" , "" } ,
            { "یا رب صل علی محمّد و آله" , " 00:06" , "sm0" , "صلوات" , "" } ,
            { "اللّهم صل علي محمّد و آله(1)" , " 00:07" , "sm1" , "صلوات" , "" } ,
            { "اللّهم صل علي محمّد و آله(2)" , " 00:08" , "sm6" , "صلوات" , "" } ,
            { "اللّهم صلي علي النبي و آله الطهار" , " 00:09" , "sm9" , "صلوات" , "" } ,

            { "یا رب" , " 00:06" , "n86" , "یا رب" , "" } ,
            { "اللّه اللّه(1)" , " 00:05" , "n209" , "اللّه اللّه" , "" } ,
            { "اللّه اللّه(2)" , " 00:05" , "n205" , "اللّه اللّه" , "" } ,
            { "اللّه اللّه(3)" , " 00:09" , "n206" , "اللّه اللّه" , "" } ,
            { "الهی الهی الهی" , " 00:12" , "n125" , "الهی" , "" } ,
            { "الهی یا رب  یا اللّه" , " 00:09" , "n107" , "الهی یا رب" , "" } ,
            { "لبیک اللّهم لبیک" , " 00:11" , "n215" , "لبیک" , "" } ,
            { "لا اله الا اللّه محمّد رسول اللّه علی ولی اللّه و الحمدلله" , " 00:10" , "n201" , "لا اله الا اللّه محمّد رسول اللّه علی ولی اللّه و الحمدلله" , ""} ,
            { "و لله الحمد" , " 00:05" , "n203" , "و لله الحمد" , ""} ,

            { "انتخاب از حافظه دستگاه"  , " 00:05" , "memory" , "-"  , ""}
    };

    /**
     * Box i shows preference "DAY_ZEKR" + i, which defaults to checked. Each box gets a
     * `SettingsCheckedListener` built with its own index i and the constant 4.
     */
    public final CheckBox dayCheckBoxes[] = new CheckBox[7];

    /**
     * Static, so it outlives the activity that set it. `onDestroy` nulls it only if it is still
     * this instance's view.
     */
    public static NDSpinner zekrSpinner;

    /**
     * Shows the stored path of a user-picked file. It is hidden whenever `selectZekr` stores a
     * table row.
     */
    public static TextView otherZekrText;

    /**
     * Hold the text of START_TIME_ZEKR and STOP_TIME_ZEKR, which default to "07:00" and "22:00".
     */
    public EditText startTimeEdit, stopTimeEdit;

    /**
     * Its selected position is read from PERIOD_ZEKR, which defaults to position 9 of the
     * PeriodStep array.
     */
    public AppCompatSpinner periodSpinner;

    /**
     * `periodicSwitch` mirrors ENABLE_ZEKR and controls whether panZekrSetting is shown.
     * `autoVolSwitch` mirrors AUTO_VOL_ZEKR.
     */
    public SwitchCompat periodicSwitch, autoVolSwitch;

    /**
     * Ranges from 0 to the device's maximum STREAM_MUSIC volume, as set in `onCreate`.
     */
    public AppCompatSeekBar volumeSeekBar;

    /**
     * `selectZekr` reads its target directory and name resolver to decide whether a downloaded
     * copy of an entry exists.
     */
    public AudioDownloader zekrDownloader;

    public int pendingIndex = 0;

    /**
     * Raised only around the programmatic spinner reset in `onActivityResult`, and lowered right
     * after it.
     */
    public boolean selectionSuppressed = false;

    /** Row index of the currently selected entry. */
    public int selectedIndex = 0;

    /**
     * The last row, whose stem is "memory". With the 38 rows above, this is 37. `currentZekrIndex`
     * also falls back to it for any stored stem that matches no row.
     */
    public final int customIndex = (zekrTable.length - 1);

    /** Stores the chosen entry, preferring a downloaded file over the bundled raw resource. */
    public static void selectZekr(SalavatSettingActivity activity, int index) {
        // Column 2 holds the file stem. For example, index 4 gives "n200".
        final String stem = zekrTable[index][2];
        final IntProvider nameResolver = (IntProvider) activity.zekrDownloader.nameResolver;
        // Without a resolver the name is just stem + ".mp3", so "n200" becomes "n200.mp3".
        final String fileName = (nameResolver != null) ? nameResolver.getFileName(stem) : (stem + ".mp3");
        final File file = new File(activity.zekrDownloader.getTargetDir(), fileName);
        final SharedPreferences.Editor editor = Alarmio.prefs.edit();
        if (file.exists())
            editor.putString("ZEKRGOO_URI", file.getAbsolutePath());
        else
            editor.putString("ZEKRGOO_URI", "android.resource://" + activity.getPackageName() + "/raw/" + stem);
        // `apply` writes asynchronously, so a read of the preference right after still sees the
        // new value in memory.
        editor.apply();
        otherZekrText.setVisibility(View.GONE);
        // Only the field changes here. Moving the spinner is left to the caller.
        activity.selectedIndex = index;
    }

    public final int currentZekrIndex() {
        // With nothing stored, the default resolves to stem "auto", which is row 0.
        final String uriValue = Alarmio.prefs.getString("ZEKRGOO_URI", "android.resource://" + getPackageName() + "/raw/auto");
        String currentStem;
        if (uriValue.contains(getPackageName() + "/raw/"))
            currentStem = uriValue.replace("android.resource://" + getPackageName() + "/raw/", "");
        else {
            // A file path is reduced to its name without ".mp3". For example, ".../zekr/n212.mp3"
            // gives "n212", which matches row 15. A picked "song.mp3" gives "song", which matches
            // nothing and returns `customIndex`.
            currentStem = new File(uriValue).getName();
            if (currentStem.endsWith(".mp3"))
                currentStem = currentStem.substring(0, currentStem.length() - ".mp3".length());
        }
        // The scan goes in table order, so the first row with an equal stem wins.
        for (int i = 0; i < zekrTable.length; i++) {
            if (zekrTable[i][2].equals(currentStem))
                return i;
        }
        return customIndex;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful pick stores the path that `NotificationHelper` derives from the returned
        // URI. It also copies the content to "custom_zekr.mp3", shows the path, and marks the
        // custom row as selected without calling `selectZekr`.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            final String filePath = NotificationHelper.getFileName(this, data.getData());
            final SharedPreferences.Editor editor = Alarmio.prefs.edit();
            editor.putString("ZEKRGOO_URI", filePath);
            editor.apply();
            NotificationHelper.copyUriToFile(this, data.getData(), "custom_zekr.mp3");
            otherZekrText.setText(filePath);
            otherZekrText.setVisibility(View.VISIBLE);
            selectedIndex = customIndex;
        }
        else {
            // On cancel or a missing URI, the spinner goes back to the row matching the stored
            // preference. Passing false to `setSelection` skips the animation, and the flag marks
            // the change as programmatic.
            selectionSuppressed = true;
            zekrSpinner.setSelection(currentZekrIndex(), false);
            selectionSuppressed = false;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Applies the left-to-right animation pair to the exit transition.
        finish(); overridePendingTransition(R.anim.anim_ltr_in , R.anim.anim_ltr_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zekr_setting);

        // The zip URL is the MEDIA_URL preference, or the built-in default, with "zekr.zip"
        // appended.
        zekrDownloader = new AudioDownloader(
                getApplicationContext(),
                Alarmio.prefs.getString("MEDIA_URL", "https://media.example/download/") + "zekr.zip",
                "zekr",
                "zekr.zip",
                "n200.mp3",
                new IntProvider(0));


        final TextView zekrTitleTxt = findViewById(R.id.txtZekrTitle);
        // The header shows the weekday name from `Alarmio.calendar`, and the two views below show
        // its dua and greeting.
        zekrTitleTxt.setText("ذکر روز " + Alarmio.calendar.getWeekdayName());

        final TextView zekrTxt = findViewById(R.id.txtZekr);
        final TextView zekrTranslateTxt = findViewById(R.id.txtZekrTranslate);
        zekrTxt.setText(Alarmio.calendar.getDua());
        zekrTranslateTxt.setText(Alarmio.calendar.getWeekdayGreeting());

        startTimeEdit = findViewById(R.id.edtPeriodicStart);
        stopTimeEdit = findViewById(R.id.edtPeriodicStop);
        startTimeEdit.setTypeface(Alarmio.vazirTypeface);
        stopTimeEdit.setTypeface(Alarmio.vazirTypeface);
        periodSpinner = findViewById(R.id.spinPeriodicSingle);
        periodicSwitch = findViewById(R.id.chkPeriodicZekrEnable);
        autoVolSwitch = findViewById(R.id.chkAutoVol);

        dayCheckBoxes[0] = findViewById(R.id.chkDay0);
        dayCheckBoxes[1] = findViewById(R.id.chkDay1);
        dayCheckBoxes[2] = findViewById(R.id.chkDay2);
        dayCheckBoxes[3] = findViewById(R.id.chkDay3);
        dayCheckBoxes[4] = findViewById(R.id.chkDay4);
        dayCheckBoxes[5] = findViewById(R.id.chkDay5);
        dayCheckBoxes[6] = findViewById(R.id.chkDay6);

        // The default of true means every day is enabled until the user unchecks one.
        for (int i = 0; i < 7; i++) {
            dayCheckBoxes[i].setChecked(Alarmio.prefs.getBoolean("DAY_ZEKR" + i, true));
            dayCheckBoxes[i].setOnCheckedChangeListener(new SettingsCheckedListener(this , i , 4));
        }

        zekrSpinner = findViewById(R.id.spinZekr);
        otherZekrText = findViewById(R.id.txtOtherZekr);
        otherZekrText.setVisibility(View.GONE);

        // Titles come from column 0 in table order, so a spinner position is always the same
        // number as a table row.
        final String zekrTitles[] = new String[zekrTable.length];
        for (int i = 0; i < zekrTitles.length; i++)
            zekrTitles[i] = zekrTable[i][0];

        final SpinnerAdapter zekrAdapter = new SpinnerAdapter(this , zekrTitles);
        zekrSpinner.setAdapter(zekrAdapter);

        // The saved choice is restored before any item-selected listener is registered on the
        // spinner.
        selectedIndex = currentZekrIndex();
        zekrSpinner.setSelection(selectedIndex);
        // For a custom file the stored value is a plain path, so removing the raw prefix leaves it
        // unchanged and the full path is shown.
        if (selectedIndex == customIndex) {
            otherZekrText.setVisibility(View.VISIBLE);
            otherZekrText.setText(Alarmio.prefs.getString("ZEKRGOO_URI",
                    "android.resource://" + getPackageName() + "/raw/auto").replace("android.resource://" + getPackageName() + "/raw/", ""));
        } else
            otherZekrText.setVisibility(View.GONE);

        zekrSpinner.setOnItemSelectedListener(new SalavatItemSelectedListener(this , 0));

        final ImageView playSampleImage = findViewById(R.id.imgPlaySample);
        playSampleImage.setOnClickListener(new SalavatSettingClickListener(this , 0));

        // Defaults to off, which keeps the settings panel hidden on first run.
        final boolean isZekrEnable = Alarmio.prefs.getBoolean("ENABLE_ZEKR" , false);

        periodicSwitch.setChecked(isZekrEnable);
        findViewById(R.id.panZekrSetting).setVisibility(isZekrEnable ? View.VISIBLE : View.GONE);
        periodicSwitch.setOnCheckedChangeListener(new SalavatSettingCheckListener(this, 0));

        final SpinnerAdapter minuteSpinnerAdapter = new SpinnerAdapter(this , getResources().getStringArray(R.array.PeriodStep));
        periodSpinner.setAdapter(minuteSpinnerAdapter);
        periodSpinner.setSelection(Alarmio.prefs.getInt("PERIOD_ZEKR", 9));
        periodSpinner.setOnItemSelectedListener(new SalavatItemSelectedListener(this , 1));

        startTimeEdit.setText(Alarmio.prefs.getString("START_TIME_ZEKR" , "07:00"));
        startTimeEdit.setOnClickListener(new SalavatSettingClickListener(this , 1));

        stopTimeEdit.setText(Alarmio.prefs.getString("STOP_TIME_ZEKR" , "22:00"));
        stopTimeEdit.setOnClickListener(new SalavatSettingClickListener(this , 2));


        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeSeekBar = findViewById(R.id.seekVol);
        // The progress is set before `setMax`, and the default is three quarters of the stream
        // maximum by integer division. For example, a maximum of 15 gives 45 / 4 = 11.
        volumeSeekBar.setProgress(Alarmio.prefs.getInt("VOL_LEVEL_ZEKR", (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3) / 4));
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 13));

        autoVolSwitch.setChecked(Alarmio.prefs.getBoolean("AUTO_VOL_ZEKR", true));
        // The seek bar's enabled state follows the same AUTO_VOL_ZEKR value as the switch, which
        // defaults to true.
        volumeSeekBar.setEnabled(Alarmio.prefs.getBoolean("AUTO_VOL_ZEKR", true));
        autoVolSwitch.setOnCheckedChangeListener(new SalavatSettingCheckListener(this, 1));

        final ImageView helpImage = findViewById(R.id.imgToolbarHelp);
        helpImage.setVisibility(View.VISIBLE);
        // The help icon is made visible on this screen and wired to the click listener with code
        // 3.
        helpImage.setOnClickListener(new SalavatSettingClickListener(this , 3));

        final TextView toolbarTitle = findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("تنظیمات ذکرگو");
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The static views are dropped only if they still belong to this instance.
        if (zekrSpinner != null && zekrSpinner == findViewById(R.id.spinZekr))
            zekrSpinner = null;
        if (otherZekrText != null && otherZekrText == findViewById(R.id.txtOtherZekr))
            otherZekrText = null;
        super.onDestroy();
    }
}
