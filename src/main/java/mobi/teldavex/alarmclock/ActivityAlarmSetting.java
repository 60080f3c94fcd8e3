/*
 * Lets the user create or edit one alarm. onCreate binds every view and listener. loadDetail then
 * fills the form into the shared alarmDetails model, from the stored row or from the current time
 * for a new alarm. saveAlarm reads the form back through updateModelFromLayout and writes it with
 * DBHelper. Four type checkboxes decide which option panels show, and the repeat-type spinner
 * decides whether a date row or a weekday row appears. A voice recording lives in a file named
 * from the alarm id, with a temporary file used until the first save, while a MediaPlayer and a
 * Handler-posted runnable play it and drive the seek and progress bars.
 */
package mobi.teldavex.alarmclock;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDateDistanceDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.M;
import mobi.teldavex.SayAzan.NarratorSelector;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.cls.CustomDate;
import mobi.teldavex.SayAzan.cls.DoaTitle;
import mobi.teldavex.SayAzan.cls.QuranModel;
import mobi.teldavex.SayAzan.tools.DoaRepository;
import mobi.teldavex.alarmclock.cls.AlarmModel;
import mobi.teldavex.alarmclock.cls.DBHelper;

import teldavex.NDSpinner;
import teldavex.mySpinnerAdapter;
import teldavex.myToast;

public class ActivityAlarmSetting extends AppCompatActivity {

    public Button btnSaveAlarm;

    public Button btnDeleteAlarm;

    public AppCompatSeekBar seekRecord;

    public ProgressBar prgRecord;

    public TextView txtRecCurrentDuration;

    public TextView txtRecTotalDuration;
    /**
     * Position 0 hides the delay row in changeState and any other position shows it; the position
     * itself is saved as the model's repeat value.
     */
    public NDSpinner spinRepeat;

    public NDSpinner spinDelay;

    public NDSpinner spinNarrator;

    /**
     * The position is stored as repeatType. 0 shows no date row, 2 shows the weekday checkboxes,
     * and 1, 3 and 4 show a date row. When the time has passed, saveAlarm advances type 3 by a
     * month and type 4 by a year.
     */
    public NDSpinner spinRepeatType;

    public NDSpinner spinDoa;

    public NDSpinner spinQuran;

    /**
     * The text shows the chosen date in readable form, while the tag holds the raw date string
     * that showDatePicker and updateModelFromLayout read back.
     */
    public TextView txtSelectDate;
    /**
     * Created on the thread that builds the activity, so mUpdateTimeTask runs on the UI thread and
     * may touch views directly.
     */
    private final Handler mHandler = new Handler();
    public LinearLayout pDaysCheck;
    public LinearLayout pAutovolseek;

    public LinearLayout pDelay;

    /**
     * Holds the play, stop and delete controls and is shown when a recording file exists;
     * panBeforeRec is its opposite, and the two are always toggled together.
     */
    public LinearLayout panAfterRec;

    public LinearLayout panBeforeRec;

    public LinearLayout pBackSoundSetting;

    /**
     * Its tag carries the chosen sound URI as a string, or null for none; updateModelFromLayout
     * turns the tag back into a Uri only when chkAlarmTone is on.
     */
    public TextView txtAlarmToneTitle;

    public SwitchCompat chkAlarmTone;

    public SwitchCompat chkVibrate;

    public SwitchCompat chkShowInCal;

    public SwitchCompat chkShowInNotif;

    public SwitchCompat chk24Hour;

    public SwitchCompat chkPlayInSilent;

    public AppCompatSeekBar seekVol;

    public AppCompatSeekBar seekBackVol;

    public SwitchCompat chkIncVol;

    public CheckBox chkTypeVoice;

    public CheckBox chkTypeTime;

    public CheckBox chkTypeDoa;

    public CheckBox chkTypeQuran;

    View panDoa;

    View panQuran;

    View panNarrator;

    View panRec;

    View panBackSound;

    View panRepeat;

    View panVol;
    /**
     * Holds a swatch index 0..9 taken from the clicked view's tag. This initial value is replaced
     * by the stored colour in loadDetail before any save can read it.
     */
    public int alarmColor = R.id.b1;

    NarratorSelector narratorSelector;

    private EditText edtName;

    private TextView edtTime;

    private DBHelper dbHelper;

    /**
     * Index i matches the day index passed to AlarmModel.getRepeatingDay and setRepeatingDay.
     */
    CheckBox[] chkDays = new CheckBox[7];

    ImageView imgSelectDate;

    /**
     * Null until loadDetail runs near the end of onCreate; the click handlers that read its id
     * only fire after that.
     */
    private AlarmModel alarmDetails;

    /**
     * Non-null from prepareRecPlayer until a stop click. mUpdateTimeTask dereferences it, so the
     * runnable must be removed before this is set to null.
     */
    private MediaPlayer recPlayer;

    /**
     * -1 marks a new alarm; otherwise it is the ALARM_ID extra, used by loadDetail and by both
     * delete buttons.
     */
    long currentId = -1;

    /**
     * Non-empty only when the ALARM_DATE extra is given; loadDetail then forces repeat type 1 with
     * this date and turns calendar display on.
     */
    String currentDateParam = "";
    /**
     * Keeps doa and quran exclusive of every other type, while voice and time may be on together.
     * Each setChecked(false) here re-enters this listener with isChecked false, which only
     * refreshes the panels. Example: with voice and time on, checking doa clears quran, voice and
     * time, and the final refresh leaves only the doa and volume panels.
     */
    private final CompoundButton.OnCheckedChangeListener
            onTypeChanged =
            (buttonView, isChecked) -> {


                if (buttonView == chkTypeDoa && isChecked) {
                    chkTypeQuran.setChecked(false);
                    chkTypeVoice.setChecked(false);
                    chkTypeTime.setChecked(false);
                }
                if (buttonView == chkTypeQuran && isChecked) {
                    chkTypeDoa.setChecked(false);
                    chkTypeVoice.setChecked(false);
                    chkTypeTime.setChecked(false);
                }


                // Turning voice or time on clears doa and quran; the isChecked guards avoid
                // re-entering the listener when those boxes are already off.
                if (
                        (buttonView == chkTypeVoice
                                ||
                                buttonView == chkTypeTime
                        ) && isChecked) {
                    if (chkTypeDoa.isChecked()) {
                        chkTypeDoa.setChecked(false);
                    }
                    if (chkTypeQuran.isChecked()) {
                        chkTypeQuran.setChecked(false);
                    }
                }

                updatePanelsVisibility();

            };
    ImageView imgStopPlayRec, imgPlayRec, imgRecord, imgDeleteRec;

    /**
     * Recomputes the delay row and the date or weekday rows from the two spinners' current
     * positions. It is called after loadDetail, after a date is picked and when spinRepeat
     * changes. Unlike the repeat-type listener it never opens the date picker, so it is the route
     * used when the form is filled by code.
     */
    public void changeState() {

        if (spinRepeat.getSelectedItemPosition() == 0) {
            pDelay.setVisibility(View.GONE);
        } else {
            pDelay.setVisibility(View.VISIBLE);
        }
        switch (spinRepeatType.getSelectedItemPosition()) {
            case 0:
                findViewById(R.id.pDaysCheck).setVisibility(View.GONE);
                findViewById(R.id.pExactDate).setVisibility(View.GONE);
                break;
            case 1:
            case 3:
            case 4:
                findViewById(R.id.pDaysCheck).setVisibility(View.GONE);
                findViewById(R.id.pExactDate).setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.pExactDate).setVisibility(View.GONE);
                findViewById(R.id.pDaysCheck).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_setting);
        dbHelper = new DBHelper(this);
        currentDateParam = "";
        // A missing extras bundle counts as a new alarm. QURAN_ID and DOA_ID stay -1 unless given,
        // and loadDetail only uses them for new alarms.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            currentId = extras.getLong("ALARM_ID", -1);
            currentDateParam = extras.getString("ALARM_DATE", "");
            quranIdExtra = extras.getInt("QURAN_ID", -1);
            doaIdExtra = extras.getInt("DOA_ID", -1);
        } else {
            currentId = -1;
        }
        btnSaveAlarm = findViewById(R.id.btnSaveAlarm);
        btnDeleteAlarm = findViewById(R.id.btnDeleteAlarm);
        txtSelectDate = findViewById(R.id.txtSelectedDate);
        imgSelectDate = findViewById(R.id.imgSelectDate);
        // Save and delete are bound here, and again on the toolbar icons inside prepareRecPlayer.
        btnSaveAlarm.setOnClickListener(view -> saveAlarm());
        btnDeleteAlarm.setOnClickListener(view -> deleteAlarm(currentId));
        pAutovolseek = findViewById(R.id.pAutovolseek);
        pDelay = findViewById(R.id.pDelay);
        panAfterRec = findViewById(R.id.panAfterRec);
        panBeforeRec = findViewById(R.id.panBeforeRec);
        pDaysCheck = findViewById(R.id.pDaysCheck);
        pBackSoundSetting = findViewById(R.id.pBackSoundSetting);
        spinNarrator = findViewById(R.id.spinNarrator);
        spinRepeatType = findViewById(R.id.spinRepeatType);
        spinRepeat = findViewById(R.id.spinRepeat);
        spinDelay = findViewById(R.id.spinDelay);
        chkAlarmTone = findViewById(R.id.chkAlarmTone);
        txtAlarmToneTitle = findViewById(R.id.txtAlarmToneTitle);
        chkPlayInSilent = findViewById(R.id.chkPlayInSilent);
        imgRecord = findViewById(R.id.imgRec);
        imgPlayRec = findViewById(R.id.imgPlayRec);
        imgStopPlayRec = findViewById(R.id.imgStopPlayRec);
        imgDeleteRec = findViewById(R.id.imgDeleteRec);
        chkIncVol = findViewById(R.id.chkIncVol);
        chkVibrate = findViewById(R.id.chkVibrate);
        chkShowInCal = findViewById(R.id.chkShowInCal);
        chkShowInNotif = findViewById(R.id.chkShowInNotif);
        chk24Hour = findViewById(R.id.chk24Hour);
        chkTypeVoice = findViewById(R.id.chkTypeVoice);
        chkTypeTime = findViewById(R.id.chkTypeTime);
        chkTypeDoa = findViewById(R.id.chkTypeDoa);
        chkTypeQuran = findViewById(R.id.chkTypeQuran);
        panDoa = findViewById(R.id.panDoa);
        panQuran = findViewById(R.id.panQuran);
        panNarrator = findViewById(R.id.panNarrator);
        panRec = findViewById(R.id.panRec);
        panBackSound = findViewById(R.id.panBackSound);
        panRepeat = findViewById(R.id.panRepeat);
        panVol = findViewById(R.id.panVol);
        // One listener serves all four type boxes. The call right after sets the starting panel
        // layout before loadDetail ticks any box.
        chkTypeVoice.setOnCheckedChangeListener(onTypeChanged);
        chkTypeTime.setOnCheckedChangeListener(onTypeChanged);
        chkTypeDoa.setOnCheckedChangeListener(onTypeChanged);
        chkTypeQuran.setOnCheckedChangeListener(onTypeChanged);
        updatePanelsVisibility();
        // The background-sound settings row follows the switch; loadDetail sets the same row
        // directly when it restores the tone.
        chkAlarmTone.setOnCheckedChangeListener((buttonView, isChecked) -> pBackSoundSetting.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        // The recorder screen gets the file name Rec<id> as RecFile. Its return arrives in
        // onActivityResult with request code 700, which checks both that file and the temporary
        // Rec-1.3gp.
        imgRecord.setOnClickListener(v -> {
            Intent recIntent = new Intent(ActivityAlarmSetting.this, ActivityRecord.class);
            recIntent.putExtra("RecFile", "Rec" + alarmDetails.id);
            startActivityForResult(recIntent, 700);
        });
        // Removes the update runnable before releasing the player, since the runnable reads
        // recPlayer and would fail once it is null.
        imgStopPlayRec.setOnClickListener(v -> {
            if (recPlayer != null) {
                if (recPlayer.isPlaying()) {
                    recPlayer.stop();
                }
                mHandler.removeCallbacks(mUpdateTimeTask);
                recPlayer.release();
                recPlayer = null;
            }
            imgPlayRec.setVisibility(View.VISIBLE);
            imgStopPlayRec.setVisibility(View.GONE);
        });

        // Each play click builds a fresh player through prepareRecPlayer, so playback always
        // starts from the beginning of whichever recording file exists.
        imgPlayRec.setOnClickListener(v -> {
            prepareRecPlayer();
            imgPlayRec.setVisibility(View.GONE);
            imgStopPlayRec.setVisibility(View.VISIBLE);
            recPlayer.start();
            updateProgressBar();
        });
        // The confirmed action only touches Rec<id>.3gp, and the panels flip back only when that
        // file existed.
        imgDeleteRec.setOnClickListener(v -> {
            AlertDialog alertDialog = new AlertDialog.Builder(ActivityAlarmSetting.this).create();
            alertDialog.setMessage("آیا برای حذف مطمئن هستید؟");
            alertDialog.setTitle("حذف یادآور صوتی");
            alertDialog.setCancelable(true);
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "انصراف", (dialog, which) -> {

            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "تایید", (dialog, which) -> {
                File myRec = new File(Alarmio.recPath.getAbsolutePath() + "/Rec" + alarmDetails.id + ".3gp");
                if (myRec.exists()) {
                    myRec.delete();
                    panAfterRec.setVisibility(View.GONE);
                    panBeforeRec.setVisibility(View.VISIBLE);
                }
            });
            alertDialog.show();
            // The message view is looked up after show() because the dialog creates its views only
            // then; the typeface is applied to it.
            int alertTitle = android.R.id.message;
            TextView alertText = alertDialog.findViewById(alertTitle);
            alertText.setTypeface(Alarmio.tfRegular);
        });
        // seekVol's range stops one below the music stream maximum, while seekBackVol reaches it.
        // With a stream maximum of 15, seekVol runs 0..14 and seekBackVol 0..15.
        AudioManager audioManager = (AudioManager) ActivityAlarmSetting.this.getSystemService(Context.AUDIO_SERVICE);
        seekVol = findViewById(R.id.seekVol);
        seekVol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 1);
        seekBackVol = findViewById(R.id.seekBackVol);
        seekBackVol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // NarratorSelector starts from the NARRATOR_MAIN preference, and its callback writes each
        // newly chosen index back under the same key.
        int prefNari = Alarmio.preferences.getInt("NARRATOR_MAIN", 0);
        narratorSelector = new NarratorSelector(this, spinNarrator, getResources().getStringArray(R.array.NARRATOR), prefNari, (i, text) -> {
            SharedPreferences.Editor edit = Alarmio.preferences.edit();
            edit.putInt("NARRATOR_MAIN", i);
            edit.apply();
        });
        mySpinnerAdapter dataAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.REPEAT_TYPE));
        spinRepeatType.setAdapter(dataAdapter);
        spinRepeatType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This counter skips the first delivered callback, so filling the form does not
                // pop up the date picker; changeState at the end of loadDetail sets the rows
                // instead. Later choices of 1, 3 or 4 open the picker with the same year and month
                // flags as the imgSelectDate handler.
                checkspinRepeatType++;
                if (checkspinRepeatType > 1) {
                    switch (i) {
                        case 0:
                            findViewById(R.id.pDaysCheck).setVisibility(View.GONE);
                            findViewById(R.id.pExactDate).setVisibility(View.GONE);
                            break;
                        case 1:
                            findViewById(R.id.pDaysCheck).setVisibility(View.GONE);
                            findViewById(R.id.pExactDate).setVisibility(View.VISIBLE);
                            showDatePicker(true, true);
                            break;
                        case 3:
                            findViewById(R.id.pDaysCheck).setVisibility(View.GONE);
                            findViewById(R.id.pExactDate).setVisibility(View.VISIBLE);
                            showDatePicker(false, false);
                            break;
                        case 4:
                            findViewById(R.id.pDaysCheck).setVisibility(View.GONE);
                            findViewById(R.id.pExactDate).setVisibility(View.VISIBLE);
                            showDatePicker(false, true);
                            break;
                        case 2:
                            findViewById(R.id.pExactDate).setVisibility(View.GONE);
                            findViewById(R.id.pDaysCheck).setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        dataAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.Repeat));
        spinRepeat.setAdapter(dataAdapter);
        spinRepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // As with the repeat-type spinner, the first delivered selection is ignored and
                // later ones refresh the rows through changeState.
                checkspinRepeat++;
                if (checkspinRepeat > 1) {
                    changeState();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        dataAdapter = new mySpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.Deleay));
        spinDelay.setAdapter(dataAdapter);
        spinDelay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkspinDelay++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        edtName = findViewById(R.id.edtName);
        edtTime = findViewById(R.id.edtTime);
        edtTime.setTypeface(Alarmio.tfRegular);
        // The time text must be two integers joined by a colon, as written by the setText calls
        // here and in loadDetail; anything else makes parseInt throw.
        edtTime.setOnClickListener(view -> {

            String[] mySplit = edtTime.getText().toString().split(":");
            final int hour = Integer.parseInt(mySplit[0]);
            final int minute = Integer.parseInt(mySplit[1]);

            // The dialog opens in 24-hour mode on the hour and minute currently shown, and the
            // picked values are written back through G.getClockText.
            TimePickerDialog mTimePicker = new TimePickerDialog(ActivityAlarmSetting.this, new TimePickerDialog.OnTimeSetListener() {


                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    edtTime.setText(G.getClockText(selectedHour, selectedMinute));
                }
            }, hour, minute, true);
            mTimePicker.setTitle("انتخاب زمان");
            mTimePicker.show();
        });
        // The seven day boxes are bound in index order so chkDays[i] lines up with the model's day
        // index i.
        chkDays[0] = findViewById(R.id.chkDay0);
        chkDays[1] = findViewById(R.id.chkDay1);
        chkDays[2] = findViewById(R.id.chkDay2);
        chkDays[3] = findViewById(R.id.chkDay3);
        chkDays[4] = findViewById(R.id.chkDay4);
        chkDays[5] = findViewById(R.id.chkDay5);
        chkDays[6] = findViewById(R.id.chkDay6);
        // Repeat type 3 hides the year and month, type 4 hides only the year, and every other
        // position, including 0 and 2, shows the full picker.
        imgSelectDate.setOnClickListener(v -> {
            switch (spinRepeatType.getSelectedItemPosition()) {
                case 1:
                    showDatePicker(true, true);
                    break;
                case 3:
                    showDatePicker(false, false);
                    break;
                case 4:
                    showDatePicker(false, true);
                    break;
                default:
                    showDatePicker(true, true);
                    break;
            }
        });
        txtAlarmToneTitle.setOnClickListener(view -> G.showSoundSelectionDialog(this, 4, 1, 2));
        Button btnPlayTest = findViewById(R.id.btnPlayTest);
        // Builds a throwaway model with the same id, so testing leaves alarmDetails as it was.
        // updateModelFromLayout still ticks every day box for non-weekly types, and it returns
        // null for a weekly alarm with no day ticked.
        btnPlayTest.setOnClickListener(v -> {
            Intent i = new Intent(ActivityAlarmSetting.this, ActivityAlarmScreen.class);
            AlarmModel myModel = updateModelFromLayout(new AlarmModel(alarmDetails.id));
            if (myModel == null) {
                myToast.showCustomToast("در حالت تکرار روزانه/هفتگی حداقل یک روز را انتخاب نمایید");
                return;
            }
            i = G.putExtraFromModel(i, myModel);
            // For doa, the list entry's id is passed rather than the spinner position; for quran,
            // the position plus one is passed, so the first sura becomes 1. This matches how
            // updateModelFromLayout fills narrator.
            if (chkTypeDoa.isChecked()) {
                ArrayList<DoaTitle> myDoas = DoaRepository.getDoaList("ALARM", Alarmio.mydate);
                M.playPlayer(this, i, myDoas.get(spinDoa.getSelectedItemPosition()).id, 5);
            } else if (chkTypeQuran.isChecked()) {
                M.playPlayer(this, i, spinQuran.getSelectedItemPosition() + 1, 6);
            } else {
                startActivity(i);
            }

        });
        prgRecord = findViewById(R.id.prgRecord);
        seekRecord = findViewById(R.id.seekRecord);
        txtRecCurrentDuration = findViewById(R.id.txtRecCurrentDuration);
        txtRecTotalDuration = findViewById(R.id.txtRecTotalDuration);
        seekRecord.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * When user starts moving the progress handler
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            /**
             * When user stops moving the progress handler
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Updates are held off while seeking. The bar's 0..100 progress is turned into
                // milliseconds by progressToTimer before seekTo, and updates resume afterwards.
                mHandler.removeCallbacks(mUpdateTimeTask);
                // A stopped recording has no player to seek.
                if (recPlayer == null) return;
                int totalDuration = recPlayer.getDuration();
                int currentPosition = progressToTimer(seekBar.getProgress(), totalDuration);

                // forward or backward to certain seconds
                recPlayer.seekTo(currentPosition);

                // update timer progress again
                updateProgressBar();
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

            }
        });
        // Must run after every view above is bound, because it fills them and the listeners react
        // to its setSelection and setChecked calls. It also creates alarmDetails, which the swatch
        // highlight below reads.
        loadDetail();
        ImageView[] allColors = new ImageView[10];
        allColors[0] = findViewById(R.id.b0);
        allColors[1] = findViewById(R.id.b1);
        allColors[2] = findViewById(R.id.b2);
        allColors[3] = findViewById(R.id.b3);
        allColors[4] = findViewById(R.id.b4);
        allColors[5] = findViewById(R.id.b5);
        allColors[6] = findViewById(R.id.b6);
        allColors[7] = findViewById(R.id.b7);
        allColors[8] = findViewById(R.id.b8);
        allColors[9] = findViewById(R.id.b9);
        // Clears the highlight on all ten swatches, marks the clicked one and takes its tag, the
        // index set in the loop below, as the colour.
        final View.OnClickListener mClicker = v -> {
            int h;
            for (h = 0; h < 10; h++) {
                allColors[h].setBackgroundColor(Color.TRANSPARENT);
            }
            v.setBackgroundColor(ContextCompat.getColor(Alarmio.context, R.color.colorPrimary));
            alarmColor = (int) v.getTag();
        };
        // Each swatch shows G.colors[j] as its image and carries j as its tag; the background
        // serves only as the selection highlight.
        for (int j = 0; j < 10; j++) {
            ColorDrawable myBg = new ColorDrawable(Color.parseColor(G.colors[j]));
            allColors[j].setBackgroundColor(Color.TRANSPARENT);
            allColors[j].setTag(j);
            allColors[j].setImageDrawable(myBg);
            allColors[j].setOnClickListener(mClicker);
        }
        // The stored colour is used directly as an array index, so it has to be between 0 and 9.
        allColors[alarmDetails.color].setBackgroundColor(ContextCompat.getColor(Alarmio.context, R.color.colorPrimary));
        G.refreshNotif_Widget(this);
    }

    /**
     * Opens the Persian date dialog on the date already in txtSelectDate's tag, or on today when
     * the text is empty, limited to the current Persian year through ten years on. The two flags
     * go straight to showYear and showMonth, so type 3 asks only for a day and type 4 for a day
     * and month. The pick is turned into CustomDate's string form and stored by setSelectData,
     * then changeState refreshes the rows.
     */
    private void showDatePicker(boolean bShowYear, boolean bShowMonth) {
        PersianCalendar initDate = new PersianCalendar();
        CustomDate mCD;
        if (txtSelectDate.getText().equals("")) {
            mCD = CustomDate.miladi2shamsic(Calendar.getInstance());
        } else {
            mCD = CustomDate.String2CustomDate(txtSelectDate.getTag().toString());
        }
        // Used only as today's date for the year bounds, not as a maximum date itself.
        PersianCalendar maxDate = new PersianCalendar();
        initDate.setPersianDate(mCD.getYear(), mCD.getMonth(), mCD.getDay());
        PersianDateDistanceDialog distanceDateDialog = new PersianDateDistanceDialog(this);
        distanceDateDialog.setPositiveButtonString("تایید")
                .setNegativeButton("انصراف")
                .setTodayButton("امروز")
                .showYear(bShowYear)
                .showMonth(bShowMonth)
                .setTodayButtonVisible(true)
                .setCancelable(false)
                .setInitDate(initDate)
                .setMaxYear(maxDate.getPersianYear() + 10)
                .setMinYear(maxDate.getPersianYear())
                .setTypeFace(Alarmio.tfRegular)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        CustomDate tempSelectedDate = new CustomDate(persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
                        // The label format follows the repeat type selected at the moment of
                        // picking.
                        setSelectData(CustomDate.convertToString(tempSelectedDate), spinRepeatType.getSelectedItemPosition());
                        changeState();
                    }

                    @Override
                    public void onDismissed() {

                    }
                }).
                show();
    }

    /**
     * Points a new MediaPlayer at Rec<id>.3gp if it exists, otherwise at the temporary Rec-1.3gp.
     * It prepares the player synchronously and shows its length with progress at zero. It also
     * binds the toolbar save, delete and back icons, so those icons only respond once loadDetail
     * has called it.
     */
    private void prepareRecPlayer() {
        // Both bars work in percent, 0..100, as produced by getProgressPercentage.
        seekRecord.setProgress(0);
        seekRecord.setMax(100);
        prgRecord.setProgress(0);
        prgRecord.setMax(100);
        // The temporary name is what the per-alarm pattern "Rec" + id + ".3gp" gives for an id of
        // -1.
        File tempPlayFile = new File(Alarmio.recPath.getAbsolutePath() + "/Rec-1.3gp");
        File myCloudRec = new File(Alarmio.recPath.getAbsolutePath() + "/Rec" + alarmDetails.id + ".3gp");
        String plyFileMime = "";
        if (myCloudRec.exists()) {
            plyFileMime = myCloudRec.getAbsolutePath();
        } else if (tempPlayFile.exists()) {
            plyFileMime = tempPlayFile.getAbsolutePath();
        }
        recPlayer = new MediaPlayer();
        // A failure to open or prepare the file is only printed; the player object is still kept.
        try {
            recPlayer.reset();
            recPlayer.setDataSource(plyFileMime);
            recPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When playback ends, the periodic update stops and the play and stop icons swap back,
        // matching the stop click.
        recPlayer.setOnCompletionListener(mp -> {
            //stop looping on finish
            mHandler.removeCallbacks(mUpdateTimeTask);
            prgRecord.setProgress(0);
            imgPlayRec.setVisibility(View.VISIBLE);
            imgStopPlayRec.setVisibility(View.GONE);
        });
        long totalDuration = recPlayer.getDuration();
        long currentDuration = recPlayer.getCurrentPosition();

        // Displaying Total Duration time
        txtRecTotalDuration.setText(milliSecondsToTimer(totalDuration));
        // Displaying time completed playing
        txtRecCurrentDuration.setText(milliSecondsToTimer(currentDuration));
        int progress = getProgressPercentage(currentDuration, totalDuration);
        seekRecord.setProgress(progress);
        prgRecord.setProgress(progress);
        // Toolbar listeners are rebound on every call; each rebinding replaces the earlier one, so
        // repeated play clicks keep one handler per icon.
        ImageView imgSave = findViewById(R.id.imgToolbarSave);
        imgSave.setOnClickListener(view -> saveAlarm());
        ImageView imgDelete = findViewById(R.id.imgToolbarDelete);
        imgDelete.setOnClickListener(view -> {
            deleteAlarm(currentId);
            overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
        });
        ImageView imgCancel = findViewById(R.id.imgToolbarBack);
        imgCancel.setOnClickListener(view -> finish());

    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours appear only when non-zero,
     * minutes are not padded, and seconds are padded to two digits. Example: 3,725,000 ms is 1
     * hour with 125,000 ms left, so 2 minutes and 5 seconds, printed as 1:2:05; 65,000 ms prints
     * as 1:05.
     */
    public String milliSecondsToTimer(long millisyeconfkdns) {
        int ms;
        String finalTimerString = "";
        int hours = (int) (millisyeconfkdns / (1000 * 60 * 60));
        int minutes = (int) (millisyeconfkdns % (1000 * 60 * 60)) / (1000 * 60);
        ms = (int) ((millisyeconfkdns % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        finalTimerString = finalTimerString + minutes + ":";
        String secondsString1 = "";
        if (ms < 10) {
            secondsString1 = "0" + ms;
        } else {
            secondsString1 = "" + ms;
        }
        finalTimerString = finalTimerString + secondsString1;
        return finalTimerString;
    }

    /**
     * Works in whole seconds, so the percentage moves in steps. Example: 30,500 ms of 125,400 ms
     * becomes 30 of 125 seconds, which is 24. When the total is under one second the divisor is
     * zero: a zero position gives NaN, which intValue turns into 0, and a later position gives
     * infinity, which becomes Integer.MAX_VALUE.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        percentage = (((double) currentSeconds) / totalSeconds) * 100;
        return percentage.intValue();
    }

    /**
     * Reverses the percentage, also in whole seconds. Example: progress 50 with 125,400 ms gives
     * 125 s, and 62.5 is truncated to 62, returned as 62,000 ms.
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double) progress) / 100) * totalDuration);
        return currentDuration * 1000;
    }

    /**
     * Schedules only the first tick, 100 ms ahead; the runnable then keeps reposting itself until
     * removeCallbacks is called.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * These three counters track selection callbacks so that the spinner listeners can skip the
     * first one.
     */
    int checkspinRepeat = 0;
    int checkspinRepeatType = 0;
    int checkspinDelay = 0;
    /**
     * Set from the DOA_ID and QURAN_ID extras; -1 means the extra was absent.
     */
    int doaIdExtra = -1;
    int quranIdExtra = -1;
    /**
     * Refreshes both time labels and both bars from recPlayer, then reposts itself every 100 ms.
     * The stop click, playback completion and both seek callbacks remove it.
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = recPlayer.getDuration();
            long currentDuration = recPlayer.getCurrentPosition();

            // Displaying Total Duration time
            txtRecTotalDuration.setText(milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            txtRecCurrentDuration.setText(milliSecondsToTimer(currentDuration));
            // Updating progress bar
            int progress = (getProgressPercentage(currentDuration, totalDuration));
            seekRecord.setProgress(progress);
            prgRecord.setProgress(progress);
            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Handles three request codes: 700 when the recorder returns, 1 for a ringtone picker result
     * and 2 for a document picker result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either recording file counts, because a new alarm's recording stays in the temporary
        // file until saveAlarm renames it.
        if (requestCode == 700) {
            File tempPlayFile = new File(Alarmio.recPath.getAbsolutePath() + "/Rec-1.3gp");
            File myCloudRec = new File(Alarmio.recPath.getAbsolutePath() + "/Rec" + alarmDetails.id + ".3gp");
            if (tempPlayFile.exists() || myCloudRec.exists()) {
                panAfterRec.setVisibility(View.VISIBLE);
                panBeforeRec.setVisibility(View.GONE);
            } else {
                panAfterRec.setVisibility(View.GONE);
                panBeforeRec.setVisibility(View.VISIBLE);
            }
        }

        if (requestCode == 1) {

            // A cancelled pick leaves the earlier sound and label in place.
            if (resultCode != RESULT_OK) {
                return;
            }
            alarmDetails.alarmTone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A null picked URI is the picker's silent choice; it resets the label and clears the
            // tag so nothing is saved.
            if (alarmDetails.alarmTone != null && !alarmDetails.alarmTone.toString().equals("")) {
                Ringtone alarmRingtone = RingtoneManager.getRingtone(this, alarmDetails.alarmTone);
                txtAlarmToneTitle.setText(alarmRingtone.getTitle(this));
                txtAlarmToneTitle.setTag(alarmDetails.alarmTone.toString());
            } else {
                txtAlarmToneTitle.setText("برای انتخاب صوت زمینه اینجا را لمس کنید");
                txtAlarmToneTitle.setTag(null);
            }


        }

        if (requestCode == 2) {
            // Only a successful result that carries data replaces the sound; any other result
            // leaves label and tag unchanged.
            if (resultCode == RESULT_OK && data != null) {

                Uri uri = data.getData();

                if (uri != null) {
                    alarmDetails.alarmTone = uri;

                    // takePersistableUriPermission accepts only the read and write grant bits, so
                    // all other flags are masked off. Persisting the grant keeps the URI readable
                    // when the alarm plays later.
                    int takeFlags = (
                            data.getFlags()
                                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    );

                    try {
                        // A SecurityException is thrown when no persistable grant was offered; the
                        // URI is stored regardless.
                        getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }

                    String fileName = G.getFileName(this, uri);
                    txtAlarmToneTitle.setText(fileName);
                    txtAlarmToneTitle.setTag(uri.toString());

                } else {
                    txtAlarmToneTitle.setText("برای انتخاب صوت زمینه اینجا را لمس کنید");
                    txtAlarmToneTitle.setTag(null);
                }
            }
        }
    }

    /**
     * Validates the form and copies it into alarmDetails, then refuses alarms that cannot fire and
     * reports the time left. It then writes the row, moves the temporary recording to its final
     * name and closes the screen.
     */
    private void saveAlarm() {
        AlarmModel myModel = updateModelFromLayout(alarmDetails);
        if (myModel == null) {
            myToast.showCustomToast("در حالت تکرار روزانه/هفتگی حداقل یک روز را انتخاب نمایید");
            return;
        }
        alarmDetails = myModel;
        File myCloudRec = new File(Alarmio.recPath.getAbsolutePath() + "/Rec" + alarmDetails.id + ".3gp");
        // Voice playback stays on only if Rec<id>.3gp already exists at this point.
        alarmDetails.playVoice = alarmDetails.playVoice && myCloudRec.exists();
        // These defaults are written before the date check, so even a save that is then refused
        // updates them.
        SharedPreferences.Editor editor = Alarmio.preferences.edit();
        editor.putInt("DEFAULT_REPEAT", myModel.repeat);
        editor.putInt("DEFAULT_DELAY", myModel.delay);
        editor.putInt("DEFAULT_NARRATOR", G.getNarratorId(myModel.narrator));
        editor.apply();
        // A null from getNearest means the alarm has no future time; nothing is stored and the
        // screen stays open.
        Calendar nearestDate = AlarmModel.getNearest(alarmDetails);
        if (nearestDate == null) {
            myToast.showCustomToast("یادآور برای گذشته نمیتوان تنظیم کرد");
            return;
        }
        Calendar now = G.getNow();
        long diff = nearestDate.getTimeInMillis() - now.getTimeInMillis();

        // A nearest time that is not in the future is pushed one period ahead. That is a day for
        // types 0, 1 and any unknown type, a month for type 3 and a year for type 4.
        if (diff <= 0) {
            switch (alarmDetails.repeatType) {
                case 0:
                default:
                    nearestDate.add(Calendar.DAY_OF_YEAR, 1);
                    break;
                case 1:
                    nearestDate.add(Calendar.DAY_OF_YEAR, 1);
                    break;
                case 2:
                    // Weekly alarms scan the next seven days starting tomorrow and take the first
                    // day whose flag is set, at the alarm's hour and minute. Only hour and minute
                    // are overwritten, so seconds and milliseconds come from now. Example: it is
                    // Friday and only Saturday is flagged; at i = 1 Saturday matches and the loop
                    // stops.
                    Calendar time_temp = (Calendar) now.clone();
                    for (int i = 1; i <= 7; i++) {
                        time_temp.add(Calendar.DAY_OF_YEAR, 1);
                        int mW = time_temp.get(Calendar.DAY_OF_WEEK);
                        int myDow = G.myDayofWeek(mW);
                        if (alarmDetails.getRepeatingDay(myDow)) {
                            nearestDate.setTime(time_temp.getTime());
                            nearestDate.set(Calendar.HOUR_OF_DAY, alarmDetails.timeHour);
                            nearestDate.set(Calendar.MINUTE, alarmDetails.timeMinute);
                            break;
                        }
                    }
                    break;
                case 3:
                    nearestDate.add(Calendar.MONTH, 1);
                    break;
                case 4:
                    nearestDate.add(Calendar.YEAR, 1);
                    break;
            }
            // The difference is recomputed so the message reports the advanced time.
            diff = nearestDate.getTimeInMillis() - now.getTimeInMillis();
        }

        myToast.showCustomToast("یادآور برای " + G.milisecToString(diff) + "دیگر تنظیم شد.");
        File myRec = new File(Alarmio.recPath.getAbsolutePath() + "/Rec-1.3gp");
        // A negative id means the row is new. The id returned by createAlarm names the recording,
        // so the temporary file is renamed after the insert.
        if (alarmDetails.id < 0) {
            long newId = dbHelper.createAlarm(alarmDetails);
            if (myRec.exists()) {
                File myRenameRec = new File(Alarmio.recPath.getAbsolutePath() + "/Rec" + newId + ".3gp");
                myRec.renameTo(myRenameRec);
            }
        } else {
            dbHelper.updateAlarm(alarmDetails);
            if (myRec.exists()) {
                File myRenameRec = new File(Alarmio.recPath.getAbsolutePath() + "/Rec" + alarmDetails.id + ".3gp");
                myRec.renameTo(myRenameRec);
            }
        }
        G.refreshNotif_Widget(this);
        finish();
        ActivityAlarmSetting.this.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    /**
     * Picks the model: a fresh one at the current hour and minute when currentId is -1, otherwise
     * the stored row. It then writes every field into the views. The order of the type setChecked
     * calls matters, because each fires onTypeChanged. If a stored model had both voice and doa
     * on, checking doa last clears voice.
     */
    private void loadDetail() {
        if (currentId == -1) {
            Calendar cal = Calendar.getInstance();
            int cur_h = cal.get(Calendar.HOUR_OF_DAY);
            int cur_m = cal.get(Calendar.MINUTE);
            alarmDetails = new AlarmModel(cur_h, cur_m);
            // For a new alarm opened with a doa or quran extra, narrator carries the doa id or the
            // one-based sura number. When both are given, the quran value is set second and wins.
            if (doaIdExtra != -1) {
                alarmDetails.playDoa = true;
                alarmDetails.narrator = Integer.toString(doaIdExtra);
            }
            if (quranIdExtra != -1) {
                alarmDetails.playQuran = true;
                alarmDetails.narrator = Integer.toString(1 + quranIdExtra);
            }
        } else {
            alarmDetails = dbHelper.getAlarm(currentId);
        }
        edtTime.setText(G.getClockText(alarmDetails.timeHour, alarmDetails.timeMinute));
        edtName.setText(alarmDetails.name);
        // A date passed by the caller overrides the loaded values: type 1, that date, and calendar
        // display on.
        if (!currentDateParam.equals("")) {
            alarmDetails.repeatType = 1;
            alarmDetails.alarmDate = currentDateParam;
            alarmDetails.showInCal = true;
        }
        // Sets both the label and the raw tag before any picker or save reads them.
        setSelectData(alarmDetails.alarmDate, alarmDetails.repeatType);
        txtSelectDate.setOnClickListener(view -> {
            switch (spinRepeatType.getSelectedItemPosition()) {
                case 1:
                    showDatePicker(true, true);
                    break;
                case 3:
                    showDatePicker(false, false);
                    break;
                case 4:
                    showDatePicker(false, true);
                    break;
                default:
                    showDatePicker(true, true);
                    break;
            }
        });
        for (int i = 0; i < 7; i++) {
            chkDays[i].setChecked(alarmDetails.getRepeatingDay(i));
        }
        // Only the per-alarm file is checked here, not the temporary one.
        File myCloudRec = new File(Alarmio.recPath.getAbsolutePath() + "/Rec" + alarmDetails.id + ".3gp");
        if (myCloudRec.exists()) {
            panAfterRec.setVisibility(View.VISIBLE);
            panBeforeRec.setVisibility(View.GONE);
        } else {
            panAfterRec.setVisibility(View.GONE);
            panBeforeRec.setVisibility(View.VISIBLE);
        }

        String title = "برای انتخاب صوت زمینه اینجا را لمس کنید";
        // The title is tried from the ringtone first, then from the URI's file name, and falls
        // back to the placeholder text; the tag keeps the URI either way.
        if (alarmDetails.alarmTone != null && !alarmDetails.alarmTone.toString().equals("")) {
            pBackSoundSetting.setVisibility(View.VISIBLE);
            chkAlarmTone.setChecked(true);
            Uri myTone = alarmDetails.alarmTone;
            String realTitle = null;
            try {
                Ringtone r = RingtoneManager.getRingtone(this, myTone);
                if (r != null) {
                    String ringtoneTitle = r.getTitle(this);
                    // titles of document-provider uris ("msf:...") are not readable names
                    if (ringtoneTitle != null && !ringtoneTitle.trim().equals("") && !ringtoneTitle.startsWith("msf:")) {
                        realTitle = ringtoneTitle;
                    }
                }
            } catch (Exception e) {
                realTitle = null;
            }
            // A title that is rejected or empty falls back to getFileNameFromUri.
            if (realTitle == null || realTitle.trim().isEmpty()) {
                realTitle = getFileNameFromUri(myTone);
            }
            title = (realTitle != null && !realTitle.trim().isEmpty()) ? realTitle : title;
            txtAlarmToneTitle.setText(title);
            txtAlarmToneTitle.setTag(alarmDetails.alarmTone.toString());
        } else {
            txtAlarmToneTitle.setText("برای انتخاب صوت زمینه اینجا را لمس کنید");
            txtAlarmToneTitle.setTag(null);
            chkAlarmTone.setChecked(false);
            pBackSoundSetting.setVisibility(View.GONE);
        }
        chkVibrate.setChecked(alarmDetails.vibrate);
        chkShowInCal.setChecked(alarmDetails.showInCal);
        chkShowInNotif.setChecked(alarmDetails.showInNotif);
        seekVol.setProgress(alarmDetails.vol);
        seekBackVol.setProgress(alarmDetails.backVol);
        chkPlayInSilent.setChecked(alarmDetails.playInSilent);
        // These setSelection calls set off the spinner listeners, whose first callbacks the
        // counters skip.
        spinDelay.setSelection(alarmDetails.delay);
        spinRepeat.setSelection(alarmDetails.repeat);
        spinRepeatType.setSelection(alarmDetails.repeatType);
        // The narrator spinner is set only for spoken-time alarms; for doa and quran alarms
        // narrator holds an id rather than a narrator value.
        if (alarmDetails.sayTime) {
            spinNarrator.setSelection(G.getNarratorId(alarmDetails.narrator));
        }
        chkTypeVoice.setChecked(alarmDetails.playVoice);
        chkTypeTime.setChecked(alarmDetails.sayTime);
        chkTypeDoa.setChecked(alarmDetails.playDoa);
        chkTypeQuran.setChecked(alarmDetails.playQuran);
        // spinDoa and spinQuran are bound here rather than in onCreate, so nothing may use them
        // before loadDetail runs.
        spinDoa = findViewById(R.id.spinDoa);
        ArrayList<DoaTitle> myDoas = DoaRepository.getDoaList("ALARM", Alarmio.mydate);
        ArrayList<String> doaTitles = new ArrayList<>();
        for (DoaTitle d : myDoas) {
            // Each label is the doa title followed by its first time value, passed through
            // G.convertSecondsToHMmSs, in brackets.
            doaTitles.add(d.title + " (" + G.convertSecondsToHMmSs(d.time[0]) + ")");
        }
        mySpinnerAdapter dataAdapter = new mySpinnerAdapter(getApplicationContext(), doaTitles.toArray(new String[]{}));
        spinDoa.setAdapter(dataAdapter);
        // Every selection, the first one included, passes the doa id and this spinner to
        // G.checkDownloaded.
        spinDoa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DoaTitle mDoa = myDoas.get(i);
                G.checkDownloaded(ActivityAlarmSetting.this, mDoa.id, spinDoa, "sound");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        // narrator is parsed as a doa id and matched against the list; when no entry matches, the
        // spinner keeps its first item.
        if (alarmDetails.playDoa) {
            for (int c = 0; c < myDoas.size(); c++) {
                if (myDoas.get(c).id == Integer.parseInt(alarmDetails.narrator)) {
                    spinDoa.setSelection(c);
                    break;
                }
            }
        }
        // Labels follow QuranModel.Sure's order, so position p stands for sura number p + 1.
        String[] mySure = new String[QuranModel.Sure.length];
        for (int c = 0; c < QuranModel.Sure.length; c++) {
            mySure[c] = "سوره " + QuranModel.Sure[c];
        }
        dataAdapter = new mySpinnerAdapter(getApplicationContext(), mySure);
        spinQuran = findViewById(R.id.spinQuran);
        spinQuran.setAdapter(dataAdapter);
        if (alarmDetails.playQuran) {
            // narrator holds the one-based sura number, so 1 maps to position 0; numbers past the
            // list are ignored.
            int posQuran = Integer.parseInt(alarmDetails.narrator) - 1;
            if (posQuran < QuranModel.Sure.length) {
                spinQuran.setSelection(posQuran);
            }
        }
        spinQuran.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                G.checkDownloaded(ActivityAlarmSetting.this, i + 1, spinQuran, "quran");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        // Run again because the setChecked calls above may have changed which type boxes are on.
        updatePanelsVisibility();
        chkIncVol.setChecked(alarmDetails.incVol);
        alarmColor = alarmDetails.color;
        // prepareRecPlayer also binds the toolbar buttons, and changeState then shows the date or
        // day rows for the restored repeat type.
        prepareRecPlayer();
        changeState();
    }

    /**
     * Types 0, 1 and 2 show the full date, type 3 only the day of the month and type 4 the day and
     * month; other types leave the text unchanged. The raw string always goes into the tag, which
     * is what later reads use.
     */
    private void setSelectData(String inputDate, int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
                txtSelectDate.setText(CustomDate.convertToShamsiString(inputDate));
                break;
            case 3:
                txtSelectDate.setText(CustomDate.getShamsiDay(inputDate) + " ام هر ماه");
                break;
            case 4:
                txtSelectDate.setText(CustomDate.getShamsiDayMonth(inputDate) + " هر سال");
                break;
        }
        txtSelectDate.setTag(inputDate);
    }

    @Override
    protected void onStop() {
        // The temporary recording is dropped when the screen stops to finish; the recorder or a
        // picker opened on top of it keeps it.
        File myRec = new File(Alarmio.recPath.getAbsolutePath() + "/Rec-1.3gp");
        if (myRec.exists() && isFinishing()) {
            myRec.delete();
        }
        super.onStop();
    }

    /**
     * Asks for confirmation first. On confirm it deletes the row and the Rec<id>.3gp recording,
     * calls G.refreshNotif_Widget and closes the screen; cancelling changes nothing.
     */
    public void deleteAlarm(final long alarmId) {

        AlertDialog alertDialog = new AlertDialog.Builder(ActivityAlarmSetting.this).create();
        alertDialog.setMessage("آیا برای حذف مطمئن هستید؟");
        alertDialog.setTitle("حذف یادآور");
        alertDialog.setCancelable(true);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "انصراف", (dialogInterface, i) -> {

        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "تایید", (dialogInterface, i) -> {
            dbHelper.deleteAlarm(alarmId);
            File myRec = new File(Alarmio.recPath.getAbsolutePath() + "/Rec" + alarmId + ".3gp");
            if (myRec.exists()) {
                myRec.delete();
            }
            G.refreshNotif_Widget(ActivityAlarmSetting.this);
            finish();
            ActivityAlarmSetting.this.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
        });
        alertDialog.show();
        int alertTitle = android.R.id.message;
        TextView alertText = alertDialog.findViewById(alertTitle);
        alertText.setTypeface(Alarmio.tfRegular);
    }

    /**
     * Copies the form into the given model and returns that same object, or null for a weekly
     * alarm with no day ticked. Non-weekly types tick every day box, so the saved day flags are
     * all true. Types 1, 3 and 4 take the date from txtSelectDate's tag, while 0 and 2 clear it.
     */
    private AlarmModel updateModelFromLayout(AlarmModel myModel) {
        switch (spinRepeatType.getSelectedItemPosition()) {
            case 0:
                myModel.alarmDate = "";
                for (int i = 0; i < 7; i++) {
                    chkDays[i].setChecked(true);
                }
                break;
            case 1:
                // The tag must be non-null here; setSelectData in loadDetail always sets it before
                // any save.
                myModel.alarmDate = txtSelectDate.getTag().toString();
                for (int i = 0; i < 7; i++) {
                    chkDays[i].setChecked(true);
                }
                break;
            case 3:
                myModel.alarmDate = txtSelectDate.getTag().toString();
                for (int i = 0; i < 7; i++) {
                    chkDays[i].setChecked(true);
                }
                break;
            case 4:
                myModel.alarmDate = txtSelectDate.getTag().toString();
                for (int i = 0; i < 7; i++) {
                    chkDays[i].setChecked(true);
                }
                break;
            case 2:
                myModel.alarmDate = "";
                boolean hasDay = false;
                for (int i = 0; i < 7; i++) {
                    if (chkDays[i].isChecked()) {
                        hasDay = true;
                    }
                }
                if (!hasDay) {
                    return null;
                }
                break;
        }
        // Same precondition as the time click handler: the text must be two integers joined by a
        // colon.
        String[] tempSplit = edtTime.getText().toString().split(":");
        int mHour = Integer.parseInt(tempSplit[0]);
        int mMinute = Integer.parseInt(tempSplit[1]);
        // The sound is kept only when one was chosen and the switch is on; otherwise it is
        // cleared.
        if (txtAlarmToneTitle.getTag() != null && chkAlarmTone.isChecked()) {
            myModel.alarmTone = Uri.parse((String) txtAlarmToneTitle.getTag());
        } else {
            myModel.alarmTone = null;
        }
        myModel.timeMinute = mMinute;
        myModel.timeHour = mHour;
        myModel.name = edtName.getText().toString().trim();
        for (int i = 0; i < 7; i++)
            myModel.setRepeatingDay(i, chkDays[i].isChecked());
        // Saving always enables the alarm.
        myModel.isEnabled = true;
        myModel.vibrate = chkVibrate.isChecked();
        myModel.showInNotif = chkShowInNotif.isChecked();
        myModel.showInCal = chkShowInCal.isChecked();
        myModel.vol = seekVol.getProgress();
        myModel.backVol = seekBackVol.getProgress();
        myModel.playInSilent = chkPlayInSilent.isChecked();
        myModel.delay = spinDelay.getSelectedItemPosition();
        myModel.repeat = spinRepeat.getSelectedItemPosition();
        myModel.repeatType = spinRepeatType.getSelectedItemPosition();
        // narrator starts as the narrator spinner's value. It is overwritten by the doa id or the
        // one-based sura number when those types are on, and quran wins if both are ticked.
        myModel.narrator = G.getNarratorString(spinNarrator.getSelectedItemPosition());
        myModel.incVol = chkIncVol.isChecked();
        myModel.color = alarmColor;
        myModel.playVoice = chkTypeVoice.isChecked();
        myModel.sayTime = chkTypeTime.isChecked();
        myModel.playDoa = chkTypeDoa.isChecked();
        myModel.playQuran = chkTypeQuran.isChecked();
        if (chkTypeDoa.isChecked()) {
            ArrayList<DoaTitle> myDoas = DoaRepository.getDoaList("ALARM", Alarmio.mydate);
            myModel.narrator = String.valueOf(myDoas.get(spinDoa.getSelectedItemPosition()).id);
        }
        if (chkTypeQuran.isChecked()) {
            myModel.narrator = String.valueOf(1 + spinQuran.getSelectedItemPosition());
        }
        return myModel;
    }

    /**
     * Finds a readable name. For content URIs it tries the DISPLAY_NAME column, then
     * DocumentFile's name, then the last path segment. For file URIs it takes the path's last
     * part, and for any other scheme the whole URI text. A null URI, or no name found, gives an
     * empty string.
     */
    private String getFileNameFromUri(Uri uri) {
        if (uri == null) return "";
        String fileName = null;

        // اگر اسکیم content:// باشد از ContentResolver بخوانیم
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(
                        uri,
                        new String[]{ OpenableColumns.DISPLAY_NAME },
                        null, null, null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (idx >= 0) {
                        fileName = cursor.getString(idx);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in finally, so a failed query does not leave it open.
                if (cursor != null) cursor.close();
            }

            // فالبک با DocumentFile
            if (fileName == null) {
                try {
                    DocumentFile documentFile =
                            DocumentFile.fromSingleUri(this, uri);
                    if (documentFile != null) {
                        fileName = documentFile.getName();
                    }
                } catch (Exception ignored) { }
            }

            // اگه باز هم null بود، fallback به آخرین segment
            if (fileName == null) {
                fileName = uri.getLastPathSegment();
            }

        }
        // اگر مسیر فایل محلی بود
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            try {
                fileName = new File(uri.getPath()).getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // در نهایت، کل Uri رو برگردونیم
        else {
            fileName = uri.toString();
        }

        return fileName != null ? fileName : "";
    }

    /**
     * Doa or quran hides the narrator, recording, background-sound and repeat panels. Example:
     * time alone shows narrator, background sound, repeat and volume, and doa alone shows the doa
     * panel and volume. With no type on, only the background-sound panel stays.
     */
    private void updatePanelsVisibility() {
        boolean isVoice = chkTypeVoice.isChecked();
        boolean isTime = chkTypeTime.isChecked();
        boolean isDoa = chkTypeDoa.isChecked();
        boolean isQuran = chkTypeQuran.isChecked();
        boolean hasBack = isDoa || isQuran;

        panNarrator.setVisibility(isTime && !hasBack ? View.VISIBLE : View.GONE);
        panRec.setVisibility(isVoice && !hasBack ? View.VISIBLE : View.GONE);
        panBackSound.setVisibility(!hasBack ? View.VISIBLE : View.GONE);
        panRepeat.setVisibility((isVoice || isTime) && !hasBack ? View.VISIBLE : View.GONE);
        panVol.setVisibility(isVoice || isTime || hasBack ? View.VISIBLE : View.GONE);

        panDoa.setVisibility(isDoa ? View.VISIBLE : View.GONE);
        panQuran.setVisibility(isQuran ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The slide-out transition is applied as the screen closes, the same one save and delete
        // use.
        super.onBackPressed();
        finish();
        ActivityAlarmSetting.this.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to the views
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        // The narrator selector is released before the activity is torn down; it stays null if
        // onCreate never reached its construction.
        if (narratorSelector != null) {
            narratorSelector.release();
        }
        super.onDestroy();
    }
}
