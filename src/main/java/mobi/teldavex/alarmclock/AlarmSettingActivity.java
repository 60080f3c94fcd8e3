/*
 * Lets the user create or edit one alarm. onCreate reads the intent extras, binds every view,
 * builds an Alarm from the current time or loads it from AlarmDatabase, and pushes its values into
 * the controls. saveAlarm reads the form back through fillAlarmFromForm and checks that the next
 * trigger lies ahead. It then inserts or updates the row, moves a temporary recording to the
 * alarm's file name, reschedules alarms and closes the screen. The working alarm lives in alm. Two
 * view tags carry state between methods: the selected date on selectedDateText and the chosen
 * sound URI on alarmToneTitleText. Recordings live in Alarmio.recordDir as Rec-1.3gp (temporary)
 * and Rec{createdAt}.3gp (saved), and the other methods depend on views and alm that onCreate sets
 * first.
 */
package mobi.teldavex.alarmclock;

import alarm.Alarm;
import alarm.AlarmDatabase;

import alarm.ui.AlarmDeleteListener;
import alarm.ui.AlarmSettingClickListener;
import alarm.ui.AlarmSettingSelectListener;
import alarm.ui.SpinnerItemSource;

import app.backup.ProgressUpdater;
import app.clicks.ViewClickDispatcher;
import app.spinner.PersianTypefaceSpan;
import app.spinner.SpinnerAdapter;
import app.spinner.SpinnerOpenListener;
import app.spinner.SpinnerTouchListener;
import app.ui2.DialogClickHandler;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import app.ui2.OptionSelectionListener;
import app.view.CheckedChangeListener;
import app.view.SeekBarChangeListener;
import app.azan.helper.AzanHelper;

import adapter.PlaybackCompletionListener;

import azan.ui.StringArrayProvider;

import androidx.core.content.ContextCompat;

import listener.SwitchListener;

import picker.dialog.DateSelectionListener;

import de.PersianDate;
import de.QuranVerse;
import de.ScheduleEntry;

import provider.IntProvider;

import app.narrator.NarratorController;

import picker.dialog.PersianDatePickerDialog;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import androidx.documentfile.provider.DocumentFile;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import teldavex.NDSpinner;

// صفحه تنظیمات یک یادآور (ایجاد یا ویرایش)
public class AlarmSettingActivity extends FontScaleBaseActivity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Request code for the system ringtone picker; onActivityResult also handles 700 for the
     * recorder and 2 for the audio-file picker, so these codes must stay distinct.
     */
    private static final int REQ_RINGTONE = 1;

    public final Handler handler = new Handler();
    /**
     * Copied into the alarm's ringDurationSeconds by fillAlarmFromForm; onCreate replaces this
     * starting value with the stored one, which must be 0 to 9 because it indexes the ten color
     * buttons.
     */
    public int selectedColorIndex = R.id.b1;

    /**
     * One shared instance is attached to all four type check boxes in onCreate.
     */
    public final CheckedChangeListener checkChangeListener =
        new CheckedChangeListener(this, 4);

    public int unusedCounterA = 0;
    public int unusedCounterB = 0;
    public ImageView playRecImage, imgSelectDate;
    public ImageView recImage, stopPlayRecImage, deleteRecImage;

    /**
     * Panels shown or hidden by updatePanelVisibility according to the four type boxes below.
     */
    public View panNarrator, panRec, panBackSound, panRepeat, panVol, panDoa, panQuran;
    public CheckBox chkTypeVoice, chkTypeTime, chkTypeDoa, chkTypeQuran;

    /**
     * selectedDateText's tag holds the raw date string and alarmToneTitleText's tag holds the
     * chosen sound URI string or null; fillAlarmFromForm saves from these tags, not from the
     * visible text.
     */
    public TextView timeText, selectedDateText, alarmToneTitleText;

    public EditText nameEdit;
    /**
     * -1 means a new alarm is built in onCreate; any other value is loaded from the database.
     */
    public long alarmId = -1;
    public LinearLayout delayPnl, afterRecPanel, beforeRecPanel, backSoundSettingPanel;
    /**
     * Working alarm, created or loaded in onCreate and replaced by saveAlarm; its createdAt is
     * also the key in the saved recording's file name.
     */
    public Alarm alm;
    /**
     * Empty means no date came with the intent; a non-empty value forces exact-date mode in
     * onCreate.
     */
    public String alarmDate = "";
    public AlarmDatabase alarmDb;

    /**
     * doaSpin and spinQuran are bound later in onCreate than the others, after the alarm is
     * loaded.
     */
    public NDSpinner narratorAlm, repeatTypeSpin, repeatSpin,
        delaySpin, doaSpin, spinQuran;

    public SwitchCompat sobhAlarmSwt, incVolSwt, vibrateSwt,
        addCalendarSwt, showAlarmSwt, alwaysSilentSwt;

    /**
     * Index 0 is Saturday, 1 Sunday, through 6 Friday, the order saveAlarm's weekday mapping
     * assumes when it reads alm.days.
     */
    public final CheckBox[] days = new CheckBox[7];
    public CardView btnSaveAlarm, btnDeleteAlarm;

    public AppCompatSeekBar recordSeekBar, seekVolBack, seekVol;

    public ProgressBar recordProgressBar;

    /**
     * -1 means no prayer entry or surah came with the intent; quranId is 0-based and is stored one
     * higher.
     */
    public int doaId = -1;
    public int quranId = -1;

    public final ProgressUpdater tickListener = new ProgressUpdater(this, 1);

    /**
     * @param durationMs مدت زمان صدا به میلی‌ثانیه
     * @return مدت زمان فرمت‌بندی شده
     */
    public static String formatDuration(long durationMs) {
        // Splits the duration into whole hours, minutes and seconds, dropping leftover
        // milliseconds. Only seconds are padded to two digits: 3,725,000 ms gives 1 hour, 125,000
        // ms left, 2 minutes and 5 seconds, so "1:2:05"; 65,000 ms gives "1:05".
        int hours = (int) (durationMs / (3600 * 1000));
        int remaining = (int) (durationMs % (3600 * 1000));
        int minutes = remaining / (60 * 1000);
        remaining = remaining % (60 * 1000);
        int seconds = remaining / 1000;

        // need the hours if > 0
        String result = (hours > 0 ? hours + ":" : "");

        result += minutes + ":";

        if (seconds < 10) {
            result += "0" + seconds;
        } else {
            result += "" + seconds;
        }
        return result;
    }


    // ──────────────────────────────────────────────────────────
    // initRecordControls()
    //
    // آماده‌سازی پخش صدای ضبط شده
    // دو منبع صدا را به ترتیب اولویت بررسی می‌کند:
    //   ۱. Rec{id}.3gp   فایل ضبط ثبت‌شده
    //   ۲. Rec-1.3gp     فایل ضبط موقت
    // ──────────────────────────────────────────────────────────
    public final void initRecordControls() {
        // Resets both progress widgets to a 0 to 100 scale, opens whichever recording file exists
        // in a new MediaPlayer, shows its total and current time, and then wires the three toolbar
        // buttons. It reads alm.createdAt and the record views, so onCreate calls it only after
        // both are set.
        int progressVal = 0;
        String src = "";
        recordSeekBar.setProgress(0);
        recordSeekBar.setMax(100);
        recordProgressBar.setProgress(0);
        recordProgressBar.setMax(100);

        File rec1 = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec-1.3gp");
        File rec2 = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec" + alm.createdAt + ".3gp");

        // The saved recording wins when both files exist; if neither exists src stays empty and
        // that empty path goes to the player.
        if (rec2.exists())
            src = rec2.getAbsolutePath();
        else if (rec1.exists())
            src = rec1.getAbsolutePath();

        player = new MediaPlayer();
        try {
            player.reset();

            player.setDataSource(src);
            player.prepare();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        player.setOnCompletionListener(new PlaybackCompletionListener(this, 4));
        long dur = player.getDuration();
        long cur = player.getCurrentPosition();

        recTotalText.setText(formatDuration(dur));
        recCurrentText.setText(formatDuration(cur));
        progressVal = calcProgressPercent(cur, dur);
        recordSeekBar.setProgress(progressVal);
        // تنظیم progress اولیه
        recordProgressBar.setProgress(progressVal);

        // Toolbar save, delete and back each get their own listener with codes 10, 11 and 12,
        // separate from the card buttons wired in onCreate.
        ImageView imgToolbarSave = (ImageView) findViewById(R.id.imgToolbarSave);
        imgToolbarSave.setOnClickListener(new AlarmSettingClickListener(this, 10));

        ImageView imgToolbarDelete = (ImageView) findViewById(R.id.imgToolbarDelete);
        imgToolbarDelete.setOnClickListener(new AlarmSettingClickListener(this, 11));

        ImageView imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener(new AlarmSettingClickListener(this, 12));
    }

    /**
     * Bound in onCreate before initRecordControls writes the durations into them.
     */
    public TextView recCurrentText, recTotalText;

    // ذخیره یادآور و زمان‌بندی مجدد همه یادآورها
    public final void saveAlarm() {
        // Order matters: the form is copied into alm, defaults are stored, the next trigger is
        // checked, the row is written, the temporary recording is renamed, and only then are
        // alarms rescheduled and the screen closed. Either early return keeps the screen open so
        // the user can correct the form.
        Alarm result = fillAlarmFromForm(alm);
        // null means weekly mode with no day ticked; by then fillAlarmFromForm has only cleared
        // alm.dateText.
        if (result == null) {
            PersianTypefaceSpan.showLongToast("در حالت تکرار روزانه/هفتگی حداقل یک روز را انتخاب نمایید");
            return;
        }
        alm = result;

        // With a createdAt of -1 this name is Rec-1.3gp, the temporary recording, so a new alarm
        // keeps the recorded-voice type when a fresh recording exists; otherwise the type is
        // dropped when no file backs it.
        File customRecord = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec" + alm.createdAt + ".3gp");
        alm.prayerReminder = alm.prayerReminder && customRecord.exists();

        // These defaults are written before the trigger check below, so they persist even when the
        // save stops there.
        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        editor.putInt("DEFAULT_REPEAT", result.repeatCount);
        editor.putInt("DEFAULT_DELAY", result.delayMinutes);
        editor.putInt("DEFAULT_NARRATOR", NotificationHelper.getNarratorIndex(result.narrator));
        editor.apply();

        // A null result is treated as a time in the past, and nothing is written to the database.
        Calendar next = Alarm.computeNextTrigger(alm);
        if (next == null) {
            PersianTypefaceSpan.showLongToast("یادآور برای گذشته نمیتوان تنظیم کرد");
            return;
        }

        Calendar now = NotificationHelper.nowTruncated();
        long delta = next.getTimeInMillis() - now.getTimeInMillis();

        // اگر زمان گذشته است، وقوع بعدی بر اساس نوع تکرار محاسبه می‌شود
        if (delta <= 0) {
            // Moves a trigger that is not in the future by one period of its repeat mode: one day
            // for mode 1 and for any mode without its own case, including 0, one month for 3 and
            // one year for 4.
            switch (alm.repeatMode) {
                case 1:
                    next.add(Calendar.DAY_OF_YEAR, 1);
                    break;
                case 2:
                    // Mode 2 scans the seven days after today, not after next. DAY_OF_WEEK runs
                    // from Sunday=1 to Saturday=7, so remapping 7 to 0 puts Saturday at index 0
                    // and leaves Monday at 2. The first ticked day gets the alarm's hour and
                    // minute; if none is ticked next stays unchanged, a case fillAlarmFromForm has
                    // already rejected.
                    Calendar cal = (Calendar) now.clone();
                    for (int offset = 1; offset <= 7; offset++) {
                        cal.add(Calendar.DAY_OF_YEAR, 1);
                        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
                        if (weekDay == 7) weekDay = 0; // شنبه در اندیس صفر
                        if (alm.days[weekDay]) {
                            next.setTime(cal.getTime());
                            next.set(Calendar.HOUR_OF_DAY, alm.hour);
                            next.set(Calendar.MINUTE, alm.minute);
                            // This break only leaves the for loop; the break after the loop leaves
                            // the switch.
                            break;
                        }
                    }
                    break;
                case 3:
                    next.add(Calendar.MONTH, 1);
                    break;
                case 4:
                    next.add(Calendar.YEAR, 1);
                    break;
                default:
                    next.add(Calendar.DAY_OF_YEAR, 1);
            }
            // Recomputed so the toast reports the time left until the adjusted trigger.
            delta = next.getTimeInMillis() - now.getTimeInMillis();
        }
        PersianTypefaceSpan.showLongToast("یادآور برای " + NotificationHelper.formatDuration(delta) + "دیگر تنظیم شد.");

        File tempRec = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec-1.3gp");
        // A negative createdAt marks an alarm not yet in the database: it is inserted, and the row
        // id that insert returns names the recording, so id 12 gives Rec12.3gp. Otherwise the
        // existing row is updated and the file keeps the createdAt key.
        if (alm.createdAt < 0) {
            AlarmDatabase db = alarmDb;
            SQLiteDatabase rwDb = db.getWritableDatabase();
            ContentValues cv = AlarmDatabase.toValues(alm);
            long id = rwDb.insert("alarm", null, cv);
            if (tempRec.exists()) {
                File named = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec" + id + ".3gp");
                tempRec.renameTo(named);
            }
        } else {
            AlarmDatabase dbM = alarmDb;
            dbM.updateAlarm(alm);
            File named = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec" + alm.createdAt + ".3gp");
            if (tempRec.exists()) tempRec.renameTo(named);
        }
        // Rescheduling runs after the write so it sees the saved row; finish then uses the same
        // left-to-right animation pair as back.
        NotificationHelper.refreshAlarms(this);
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    /**
     * Shows the date in the form the repeat mode needs and stores the raw date string as the
     * label's tag, which fillAlarmFromForm and showDatePicker read later. Modes 0 to 2 show the
     * full date, and a parse failure leaves the label empty. Mode 3 shows only the day, so day 5
     * gives "5 ام هر ماه", and mode 4 shows day and month followed by " هر سال".
     */
    public final void updateRepeatText(int month, String dateStr) {
        String res = "";
        switch (month) {
            case 0:
            case 1:
            case 2:
                try {
                    PersianDate pd = PersianDate.parse(dateStr);
                    res = PersianDate.formatFull(pd);
                } catch (Exception ex) { /* نادیده گرفتن خطا */ }
                selectedDateText.setText(res);
                break;
            case 3:
                // Unlike modes 0 to 2 there is no try here; a null parse result shows only the
                // suffix.
                PersianDate md = PersianDate.parse(dateStr);
                String day = (md != null ? md.day + "" : "");
                res = day + " ام هر ماه";
                selectedDateText.setText(res);
                break;
            case 4:
                res = PersianDate.formatDayMonth(dateStr);
                res += " هر سال";
                selectedDateText.setText(res);
                break;
        }
        // The tag is set for every mode, including values that match no case above and leave the
        // text untouched.
        selectedDateText.setTag(dateStr);
    }

    // نمایش انتخابگر تاریخ شمسی با تاریخ انتخاب‌شده (یا امروز) به عنوان مقدار اولیه
    public final void showDatePicker(boolean yearPick, boolean multiSelect) {
        // The picker opens on today when the label is empty, otherwise on the date stored in its
        // tag. The two flags switch the year and month columns. The chosen date goes back through
        // updateRepeatText with the current repeat type, so label and tag change together. min
        // receives the starting date and is passed as initialDate, while max only supplies the
        // current year.
        PersianCalendar min = new PersianCalendar();
        PersianDate cur;
        if (selectedDateText.getText().equals("")) {
            cur = PersianDate.fromCalendar(Calendar.getInstance());
        } else {
            cur = PersianDate.parse(selectedDateText.getTag().toString());
        }
        PersianCalendar max = new PersianCalendar();
        min.setDate(cur.year, cur.month, cur.day);

        PersianDatePickerDialog dlg = new PersianDatePickerDialog(this);
        dlg.confirmText = "تایید";
        dlg.cancelText = "انصراف";
        dlg.todayText = "امروز";
        dlg.textColor = ContextCompat.getColor(this, R.color.colorAccent);
        dlg.showYearPicker = yearPick;
        dlg.showMonthPicker = multiSelect;
        dlg.showToday = true;
        dlg.cancelable = false;
        dlg.initialDate = min;
        // The year range covers ten years, starting from the year of a freshly constructed
        // PersianCalendar.
        dlg.maxYear = max.year + 10;
        dlg.minYear = max.year;
        // The typeface is a static field, so it applies to every PersianDatePickerDialog, not only
        // this one.
        PersianDatePickerDialog.fontTypeface = Alarmio.vazirTypeface;
        dlg.listener = new DateSelectionListener() {
            @Override
            public void onDateSet(PersianCalendar date) {
                // The picker counts months from 0.
                updateRepeatText(repeatTypeSpin.getSelectedItemPosition(),
                        PersianDate.formatCompact(new PersianDate(date.year, date.month + 1, date.day)));
            }

            // Cancelling changes nothing; the label and its tag keep their earlier values.
            @Override
            public void onCancel() {
            }
        };
        dlg.show();
    }

    // ══════════════════════════════════════════════════════════════
    // fillAlarmFromForm(Alarm)
    //
    // مقادیر فرم UI را در شیء یادآور می‌نویسد.
    // اگر در حالت انتخاب روزها هیچ روزی انتخاب نشده باشد null برمی‌گرداند.
    // ══════════════════════════════════════════════════════════════
    public final Alarm fillAlarmFromForm(Alarm l) {
        // Copies every form control into l and returns the same object, or null. Modes 0, 1, 3 and
        // 4 tick all seven day boxes on screen before they are read, so only mode 2 stores a
        // partial set of days. Modes 1, 3 and 4 take their date from the label's tag, which
        // updateRepeatText sets.
        int hh, mm;

        // ── تاریخ/روزها بر اساس نوع تکرار ───────────────────────
        switch (repeatTypeSpin.getSelectedItemPosition()) {
            case 0:
                l.dateText = "";
                for (int k = 0; k < 7; k++) days[k].setChecked(true);
                break;
            case 1:
                l.dateText = selectedDateText.getTag().toString();
                for (int k = 0; k < 7; k++) days[k].setChecked(true);
                break;
            case 2:
                l.dateText = "";
                boolean anyDay = false;
                for (int k = 0; k < 7; k++) if (days[k].isChecked()) anyDay = true;
                // Returns before anything but dateText has been written, so l keeps all its other
                // earlier values.
                if (!anyDay) return null;
                break;
            case 3:
            case 4:
                l.dateText = selectedDateText.getTag().toString();
                for (int k = 0; k < 7; k++) days[k].setChecked(true);
                break;
        }

        // ── زمان از TextView ──────────────────────────────────────
        String[] timeParts = timeText.getText().toString().split(":");
        // Expects the time label to hold two colon-separated integers: "7:05" gives hour 7 and
        // minute 5, and any other text throws.
        hh = Integer.parseInt(timeParts[0]);
        mm = Integer.parseInt(timeParts[1]);

        // ── صوت زمینه ─────────────────────────────────────────────
        if (alarmToneTitleText.getTag() != null && sobhAlarmSwt.isChecked()) {
            // With the switch off the sound is dropped even when one was chosen. The tag, not
            // alm.ringtoneUri, is what gets saved; onActivityResult and onCreate keep the tag in
            // step with the chosen sound.
            l.ringtoneUri = Uri.parse((String) alarmToneTitleText.getTag());
        } else {
            l.ringtoneUri = null;
        }

        l.minute = mm;
        l.hour = hh;
        l.label = nameEdit.getText().toString().trim();

        for (int k = 0; k < 7; k++) l.days[k] = days[k].isChecked();
        l.enabled = true;
        // Each switch is written to the same field that onCreate reads back into it, so a change
        // on one side needs the matching change in onCreate.
        l.active = vibrateSwt.isChecked();
        l.vibrate = showAlarmSwt.isChecked();
        l.snoozeEnabled = addCalendarSwt.isChecked();
        l.alarmVolume = seekVol.getProgress();
        l.snoozeVolume = seekVolBack.getProgress();
        l.keepScreenOn = alwaysSilentSwt.isChecked();
        l.delayMinutes = delaySpin.getSelectedItemPosition();
        l.repeatCount = repeatSpin.getSelectedItemPosition();
        l.repeatMode = repeatTypeSpin.getSelectedItemPosition();
        l.narrator = NotificationHelper.getNarratorPath(narratorAlm.getSelectedItemPosition());
        l.ringtoneEnabled = incVolSwt.isChecked();
        // The color index, 0 to 9, chosen through the color buttons.
        l.ringDurationSeconds = selectedColorIndex;

        l.prayerReminder = chkTypeVoice.isChecked();
        l.skipNext = chkTypeTime.isChecked();
        l.reminderBefore = chkTypeDoa.isChecked();
        l.autoDismiss = chkTypeQuran.isChecked();

        // narrator ends up holding a narrator path, a prayer entry id or a surah number. These
        // checks run in order, so when both boxes are ticked the surah number wins.
        if (chkTypeDoa.isChecked()) {
            // The list is fetched again and must come back in the same order as the one that
            // filled doaSpin in onCreate, because the spinner position indexes it.
            ArrayList<ScheduleEntry> doas = AzanHelper.getAzanSounds("ALARM", Alarmio.calendar);
            l.narrator = String.valueOf(doas.get(doaSpin.getSelectedItemPosition()).id);
        }
        if (chkTypeQuran.isChecked()) {
            // Spinner positions 0 to 113 are stored as surah numbers 1 to 114; onCreate subtracts
            // one again.
            l.narrator = String.valueOf(spinQuran.getSelectedItemPosition() + 1);
        }
        return l;
    }

    // ──────────────────────────────────────────────────────────
    // updatePanelVisibility()
    //
    // نمایش یا پنهان کردن پنل‌ها بر اساس نوع‌های انتخاب‌شده
    // (صدای ضبط‌شده، اعلام ساعت، دعا، قرآن)
    // ──────────────────────────────────────────────────────────
    public final void updatePanelVisibility() {
        // The prayer and surah types hide the narrator, recording, background-sound and repeat
        // panels whatever else is ticked, and the volume panel shows whenever any type is ticked.
        // With only the recorded-voice type ticked, the recording, background, repeat and volume
        // panels show and the narrator panel hides. With nothing ticked only the background-sound
        // panel shows.
        boolean voice = this.chkTypeVoice.isChecked();
        boolean time = chkTypeTime.isChecked();
        boolean doa = chkTypeDoa.isChecked();
        boolean qrn = chkTypeQuran.isChecked();
        boolean sbji = doa || qrn;

        panNarrator.setVisibility((time && !sbji) ? View.VISIBLE : View.GONE);


        panRec.setVisibility((voice && !sbji) ? View.VISIBLE : View.GONE);

        panBackSound.setVisibility(!sbji ? View.VISIBLE : View.GONE);

        panRepeat.setVisibility(((voice || time) && !sbji) ? View.VISIBLE : View.GONE);
        panVol.setVisibility(((voice || time) || sbji) ? View.VISIBLE : View.GONE);

        panDoa.setVisibility((doa) ? View.VISIBLE : View.GONE);
        panQuran.setVisibility((qrn) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ─── کد ۷۰۰: پایان فعالیت ضبط صدا ───────────────
        if (requestCode == 700) {
            // Either file counts here, the temporary one included, so a fresh recording shows the
            // playback panel before the alarm is saved.
            File f1 = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec-1.3gp");
            File f2 = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec" + alm.createdAt + ".3gp");
            if (f1.exists() || f2.exists()) {
                afterRecPanel.setVisibility(View.VISIBLE);
                beforeRecPanel.setVisibility(View.GONE);
            } else {
                afterRecPanel.setVisibility(View.GONE);
                beforeRecPanel.setVisibility(View.VISIBLE);
            }
        }
        // ─── انتخاب آهنگ زنگ ──────────────────────────────────────
        if (requestCode == REQ_RINGTONE) {
            // alm.ringtoneUri is updated for display, but saving reads the label's tag, which is
            // kept in step below. A cancelled picker leaves both as they were.
            if (resultCode == RESULT_OK) {
                alm.ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (alm.ringtoneUri == null || alm.ringtoneUri.toString().equals("")) {
                    alarmToneTitleText.setText("برای انتخاب صوت زمینه اینجا را لمس کنید");
                    alarmToneTitleText.setTag(null);
                } else {
                    Ringtone rt = RingtoneManager.getRingtone(this, alm.ringtoneUri);
                    alarmToneTitleText.setText(rt.getTitle(this));
                    alarmToneTitleText.setTag(alm.ringtoneUri.toString());
                }
            }
        }
        if (requestCode == 2) { // کد ۲: انتخاب فایل صوتی
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    alm.ringtoneUri = uri;
                    // Only the read and write grants the picker actually gave are made
                    // persistable, so access outlives a restart; a refusal is only logged, and the
                    // file is still shown and kept in the tag.
                    int flags = data.getFlags() &
                        (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    try {
                        getContentResolver().takePersistableUriPermission(uri, flags);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }

                    alarmToneTitleText.setText(NotificationHelper.getFileName(this, uri));
                    alarmToneTitleText.setTag(uri.toString());
                } else {
                    alarmToneTitleText.setText("برای انتخاب صوت زمینه اینجا را لمس کنید");
                    alarmToneTitleText.setTag(null);
                }
            }
        }
    }

    // ─── رفتار بازگشت Back ────────────────────────────────────
    @Override
    public final void onBackPressed() {
        // After the default back handling, the same left-to-right transition as saveAlarm replaces
        // the default animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public final void onCreate(Bundle si) {
        // Setup order matters. Views and listeners are bound first. Then alm is created or loaded
        // and pushed into the controls, and the prayer and surah spinners are filled and selected.
        // Panel visibility, recording controls, repeat panels and color buttons come after that,
        // since they read the values just loaded. Alarms are rescheduled once at the end.
        super.onCreate(si);
        setContentView(R.layout.alarm_setting);
        alarmDb = new AlarmDatabase(this);

        // ─── خواندن مقادیر ورودی ──────────────────────
        alarmDate = "";
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras every id stays -1 and the date empty, so a blank new alarm is built
        // below.
        if (extras != null) {
            alarmId = extras.getLong("ALARM_ID", -1);
            alarmDate = extras.getString("ALARM_DATE", "");
            quranId = extras.getInt("QURAN_ID", -1);
            doaId = extras.getInt("DOA_ID", -1);

        } else alarmId = -1;

        btnSaveAlarm = (CardView) findViewById(R.id.btnSaveAlarm);
        btnDeleteAlarm = (CardView) findViewById(R.id.btnDeleteAlarm);
        selectedDateText = (TextView) findViewById(R.id.txtSelectedDate);
        imgSelectDate = (ImageView) findViewById(R.id.imgSelectDate);

        // The card buttons use codes 0 and 3; the toolbar buttons get their own codes in
        // initRecordControls.
        btnSaveAlarm.setOnClickListener(new AlarmSettingClickListener(this, 0));
        btnDeleteAlarm.setOnClickListener(new AlarmSettingClickListener(this, 3));
        LinearLayout pAutovolseek = (LinearLayout) findViewById(R.id.pAutovolseek);
        delayPnl = (LinearLayout) findViewById(R.id.pDelay);
        afterRecPanel = (LinearLayout) findViewById(R.id.panAfterRec);
        beforeRecPanel = (LinearLayout) findViewById(R.id.panBeforeRec);
        LinearLayout pDaysCheck = (LinearLayout) findViewById(R.id.pDaysCheck);

        backSoundSettingPanel = (LinearLayout) findViewById(R.id.pBackSoundSetting);

        narratorAlm = (NDSpinner) findViewById(R.id.spinNarrator);
        repeatTypeSpin = (NDSpinner) findViewById(R.id.spinRepeatType);
        repeatSpin = (NDSpinner) findViewById(R.id.spinRepeat);
        delaySpin = (NDSpinner) findViewById(R.id.spinDelay);

        sobhAlarmSwt = (SwitchCompat) findViewById(R.id.chkAlarmTone);
        alarmToneTitleText = (TextView) findViewById(R.id.txtAlarmToneTitle);
        alwaysSilentSwt = (SwitchCompat) findViewById(R.id.chkPlayInSilent);
        recImage = (ImageView) findViewById(R.id.imgRec);
        playRecImage = (ImageView) findViewById(R.id.imgPlayRec);
        stopPlayRecImage = (ImageView) findViewById(R.id.imgStopPlayRec);
        deleteRecImage = (ImageView) findViewById(R.id.imgDeleteRec);
        incVolSwt = (SwitchCompat) findViewById(R.id.chkIncVol);
        vibrateSwt = (SwitchCompat) findViewById(R.id.chkVibrate);
        addCalendarSwt = (SwitchCompat) findViewById(R.id.chkShowInCal);
        showAlarmSwt = (SwitchCompat) findViewById(R.id.chkShowInNotif);
        SwitchCompat sbj = (SwitchCompat) findViewById(R.id.chk24Hour);
        chkTypeVoice = (CheckBox) findViewById(R.id.chkTypeVoice);
        chkTypeTime = (CheckBox) findViewById(R.id.chkTypeTime);
        chkTypeDoa = (CheckBox) findViewById(R.id.chkTypeDoa);
        chkTypeQuran = (CheckBox) findViewById(R.id.chkTypeQuran);
        panDoa = (View) findViewById(R.id.panDoa);
        panQuran = (View) findViewById(R.id.panQuran);
        panNarrator = (View) findViewById(R.id.panNarrator);
        panRec = (View) findViewById(R.id.panRec);
        panBackSound = (View) findViewById(R.id.panBackSound);
        panRepeat = (View) findViewById(R.id.panRepeat);
        panVol = (View) findViewById(R.id.panVol);
        chkTypeVoice.setOnCheckedChangeListener(checkChangeListener);
        chkTypeTime.setOnCheckedChangeListener(checkChangeListener);
        chkTypeDoa.setOnCheckedChangeListener(checkChangeListener);
        chkTypeQuran.setOnCheckedChangeListener(checkChangeListener);
        // This first call runs before alm exists and sets panels for the initial box states; it
        // runs again after the saved types are applied.
        updatePanelVisibility();
        sobhAlarmSwt.setOnCheckedChangeListener(new SwitchListener(this, 3));
        recImage.setOnClickListener(new AlarmSettingClickListener(this, 4));
        stopPlayRecImage.setOnClickListener(new AlarmSettingClickListener(this, 5));
        playRecImage.setOnClickListener(new AlarmSettingClickListener(this, 6));
        deleteRecImage.setOnClickListener(new AlarmSettingClickListener(this, 7));

        // The voice seek bar tops out one step below the music stream's maximum and the background
        // one at the maximum: a stream maximum of 15 gives 14 and 15.
        AudioManager am = (AudioManager) AlarmSettingActivity.this.getSystemService(Context.AUDIO_SERVICE);
        seekVol = (AppCompatSeekBar) findViewById(R.id.seekVol);
        seekVol.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 1);
        seekVolBack = (AppCompatSeekBar) findViewById(R.id.seekBackVol);
        seekVolBack.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // The narrator spinner starts from the main narrator saved in preferences, index 0 when
        // none is stored.
        int mainNarr = Alarmio.prefs.getInt("NARRATOR_MAIN", 0);
        narratorAdapter = new NarratorController(this, narratorAlm,
            this.getResources().getStringArray(R.array.NARRATOR), mainNarr, new IntProvider(2));


        // The position in REPEAT_TYPE is the repeat mode used throughout: 0 no date and all days,
        // 1 an exact date, 2 chosen weekdays, 3 a day of each month, 4 a day of each year.
        String[] repeats = this.getResources().getStringArray(R.array.REPEAT_TYPE);
        SpinnerAdapter sa = new SpinnerAdapter(this, repeats);
        repeatTypeSpin.setAdapter(sa);
        repeatTypeSpin.setOnItemSelectedListener(new AlarmSettingSelectListener(this, 1));

        // The position in this list is stored directly as repeatCount; position 0 hides the delay
        // panel in updateRepeatPanels.
        repeats = this.getResources().getStringArray(R.array.Repeat);
        sa = new SpinnerAdapter(this, repeats);
        repeatSpin.setAdapter(sa);
        repeatSpin.setOnItemSelectedListener(new AlarmSettingSelectListener(this, 2));

        // The position in this list is stored directly as delayMinutes.
        repeats = this.getResources().getStringArray(R.array.Deleay);
        sa = new SpinnerAdapter(this, repeats);
        delaySpin.setAdapter(sa);
        delaySpin.setOnItemSelectedListener(new AlarmSettingSelectListener(this, 3));

        nameEdit = (EditText) findViewById(R.id.edtName);



        timeText = (TextView) findViewById(R.id.edtTime);
        timeText.setTypeface(Alarmio.vazirTypeface);
        timeText.setOnClickListener(new AlarmSettingClickListener(this, 8));

        // chkDay0 to chkDay6 fill indices 0 to 6, the order saveAlarm's weekday mapping assumes,
        // with Saturday first.
        this.days[0] = (CheckBox) findViewById(R.id.chkDay0);
        this.days[1] = (CheckBox) findViewById(R.id.chkDay1);
        this.days[2] = (CheckBox) findViewById(R.id.chkDay2);
        this.days[3] = (CheckBox) findViewById(R.id.chkDay3);
        this.days[4] = (CheckBox) findViewById(R.id.chkDay4);
        this.days[5] = (CheckBox) findViewById(R.id.chkDay5);
        this.days[6] = (CheckBox) findViewById(R.id.chkDay6);
        // ─── دکمه انتخاب تاریخ ────────────────────────────────────
        imgSelectDate.setOnClickListener(new AlarmSettingClickListener(this, 9));

        alarmToneTitleText.setOnClickListener(new AlarmSettingClickListener(this, 1));

        CardView btnPlayTest = (CardView) findViewById(R.id.btnPlayTest);
        btnPlayTest.setOnClickListener(new AlarmSettingClickListener(this, 2));
        recordProgressBar = (ProgressBar) findViewById(R.id.prgRecord);
        recordSeekBar = (AppCompatSeekBar) findViewById(R.id.seekRecord);
        recCurrentText = (TextView) findViewById(R.id.txtRecCurrentDuration);
        recTotalText = (TextView) findViewById(R.id.txtRecTotalDuration);

        recordSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 14));

        // ─── ایجاد یا بارگذاری یادآور + پر کردن فرم ───
        if (alarmId == -1) {
            // A new alarm starts at the current hour and minute. A prayer id from the intent
            // selects the prayer type, and a 0-based surah index is stored one higher. If both
            // come, the surah number is assigned last and is what narrator keeps.
            Calendar now = Calendar.getInstance();
            int h = now.get(Calendar.HOUR_OF_DAY);
            int m = now.get(Calendar.MINUTE);

            alm = new Alarm(h, m);

            if (doaId != -1) {
                alm.reminderBefore = true;
                alm.narrator = Integer.toString(doaId);
            }
            if (quranId != -1) {
                alm.autoDismiss = true;
                alm.narrator = Integer.toString(quranId + 1);
            }
        } else {
            alm = alarmDb.getAlarm(alarmId);
        }

        timeText.setText(NotificationHelper.formatTime(alm.hour, alm.minute));
        nameEdit.setText(alm.label);

        // تاریخ ارسال‌شده از بیرون، تکرار را روی حالت تاریخ مشخص می‌گذارد
        if (!alarmDate.equals("")) {
            // A date from the intent overrides the new or loaded alarm: exact-date mode, that
            // date, and the calendar switch turned on.
            alm.repeatMode = 1;
            alm.dateText = alarmDate;
            alm.snoozeEnabled = true;

        }
        int rm = alm.repeatMode;
        String dateStr = alm.dateText;
        // Runs before repeatTypeSpin gets its selection, so the label follows alm.repeatMode
        // rather than the spinner.
        updateRepeatText(rm, dateStr);
        selectedDateText.setOnClickListener(new AlarmSettingClickListener(this, 13));


        for (int i = 0; i < 7; i++) days[i].setChecked(alm.days[i]);


        // Unlike onActivityResult, only the saved recording is checked here; a temporary file
        // alone leaves the record panel showing.
        File rec1 = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec" + alm.createdAt + ".3gp");
        if (rec1.exists()) {
            afterRecPanel.setVisibility(View.VISIBLE);
            beforeRecPanel.setVisibility(View.GONE);
        } else {
            afterRecPanel.setVisibility(View.GONE);
            beforeRecPanel.setVisibility(View.VISIBLE);
        }

        // ─── عنوان صوت زمینه؛ اگر عنوان زنگ در دسترس نبود نام فایل از Uri گرفته می‌شود ───
        if (alm.ringtoneUri == null || alm.ringtoneUri.toString().equals("")) {
            alarmToneTitleText.setText("برای انتخاب صوت زمینه اینجا را لمس کنید");
            alarmToneTitleText.setTag(null);
            sobhAlarmSwt.setChecked(false);
            backSoundSettingPanel.setVisibility(View.GONE);
        } else {
            backSoundSettingPanel.setVisibility(View.VISIBLE);
            sobhAlarmSwt.setChecked(true);

            String titleText = null;

            try {
                // The ringtone title is tried first; blank titles and ones starting with "msf:"
                // are discarded, and any exception counts as no title.
                Ringtone r = RingtoneManager.getRingtone(
                    AlarmSettingActivity.this,
                    alm.ringtoneUri);
                titleText = r.getTitle(AlarmSettingActivity.this);

                if (titleText != null && (titleText.trim().equals("") || titleText.startsWith("msf:"))) {
                    titleText = null;
                }
            } catch (Exception e) {
                titleText = null;
            }

            if (titleText == null || titleText.trim().isEmpty()) {
                String resolvedTitle = null;
                Uri uri = alm.ringtoneUri;

                if (uri != null) {
                    String scheme = uri.getScheme();

                    // For content URIs the fallbacks run in order: DISPLAY_NAME, then DocumentFile, then
                    // the last path segment.
                    if ("content".equalsIgnoreCase(scheme)) {
                        Cursor cursor = null;
                        try {
                            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                if (nameIndex >= 0) {
                                    resolvedTitle = cursor.getString(nameIndex);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The cursor is closed in finally whether the query worked, found
                            // nothing or threw.
                            if (cursor != null) cursor.close();
                        }

                        if (resolvedTitle == null) {
                            try {
                                DocumentFile df = DocumentFile.fromSingleUri(this, uri);
                                resolvedTitle = df.getName();
                            } catch (Exception ignored) {
                            }
                        }
                        if (resolvedTitle == null) {
                            resolvedTitle = uri.getLastPathSegment();
                        }
                    } else if ("file".equalsIgnoreCase(scheme)) {
                        try {
                            resolvedTitle = new File(uri.getPath()).getName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        resolvedTitle = uri.toString();
                    }
                }

                if (resolvedTitle != null) titleText = resolvedTitle;
            }

            // Even when the placeholder is shown, the tag below keeps the URI, so the sound stays
            // selected and is saved.
            if (titleText == null || titleText.trim().isEmpty()) {
                titleText = "برای انتخاب صوت زمینه اینجا را لمس کنید";
            }

            alarmToneTitleText.setText(titleText);
            alarmToneTitleText.setTag(alm.ringtoneUri.toString());
        }

        vibrateSwt.setChecked(alm.active);
        addCalendarSwt.setChecked(alm.snoozeEnabled);   // افزودن به تقویم
        showAlarmSwt.setChecked(alm.vibrate);         // نمایش اعلان
        seekVol.setProgress(alm.alarmVolume);     // میزان صدا
        seekVolBack.setProgress(alm.snoozeVolume);    // صدای زمینه
        alwaysSilentSwt.setChecked(alm.keepScreenOn);  // پخش در سکوت
        delaySpin.setSelection(alm.delayMinutes);  // تأخیر
        repeatSpin.setSelection(alm.repeatCount);  // دفعات تکرار
        repeatTypeSpin.setSelection(alm.repeatMode);    // نوع تکرار
        // The narrator spinner is only moved when the time-announcement type is on; otherwise it
        // keeps the selection the NarratorController gave it.
        if (alm.skipNext)
            narratorAlm.setSelection(NotificationHelper.getNarratorIndex(alm.narrator)); // راوی
        chkTypeVoice.setChecked(alm.prayerReminder);    // صدای ضبط‌شده
        chkTypeTime.setChecked(alm.skipNext);        // اعلام ساعت
        chkTypeDoa.setChecked(alm.reminderBefore);     // دعا
        chkTypeQuran.setChecked(alm.autoDismiss);    // سوره قرآن
        doaSpin = (NDSpinner) findViewById(R.id.spinDoa);
        // Each prayer entry supplies a label, its title plus the clock of times[0], and an id
        // matched against narrator; fillAlarmFromForm reads the same list by position.
        final ArrayList<ScheduleEntry> doas = AzanHelper.getAzanSounds("ALARM", Alarmio.calendar);

        // فهرست دعاها
        ArrayList<String> doaLabels = new ArrayList<String>();
        for (ScheduleEntry doa : doas)
            doaLabels.add(doa.title + " (" + NotificationHelper.formatClock(doa.times[0]) + ")");

        String[] doaArr = doaLabels.toArray(new String[0]);
        SpinnerAdapter doaAdapter = new SpinnerAdapter(AlarmSettingActivity.this, doaArr);
        doaSpin.setAdapter(doaAdapter);

        doaSpin.setOnTouchListener(new SpinnerTouchListener(
            this, doaSpin,
            new SpinnerItemSource(doaLabels),
            new SpinnerItemSource(doas),
            new IntProvider(3)));

        doaSpin.setOnItemSelectedListener(new OptionSelectionListener(this, doas, 3));

        // In this mode narrator holds a prayer id; with no matching id the spinner keeps its
        // current selection.
        if (alm.reminderBefore) {
            for (int i = 0; i < doas.size(); i++)
                if (doas.get(i).id == Integer.parseInt(alm.narrator)) {
                    doaSpin.setSelection(i);
                    break;
                }
        }

        // فهرست سوره‌ها
        String[] suras = new String[114];
        // Surah names fill positions 0 to 113 in order, matching the stored numbers 1 to 114.
        for (int i = 0; i < 114; i++) suras[i] = "سوره " + QuranVerse.surahNames[i];

        SpinnerAdapter suraAdapter = new SpinnerAdapter(AlarmSettingActivity.this, suras);
        spinQuran = (NDSpinner) findViewById(R.id.spinQuran);
        spinQuran.setAdapter(suraAdapter);

        spinQuran.setOnTouchListener(new SpinnerOpenListener(this,
            spinQuran, new StringArrayProvider(suras, 1)));

        if (alm.autoDismiss) {
            // In this mode narrator holds a surah number from 1 to 114; only results below 114 are
            // applied.
            int qIdx = Integer.parseInt(alm.narrator) - 1;
            if (qIdx < 114) spinQuran.setSelection(qIdx);
        }

        spinQuran.setOnItemSelectedListener(new AlarmSettingSelectListener(this, 0));

        updatePanelVisibility();
        incVolSwt.setChecked(alm.ringtoneEnabled);        // افزایش تدریجی صدا
        // Restores the color index that the buttons below use to mark the current choice.
        selectedColorIndex = alm.ringDurationSeconds;                     // رنگ یادآور
        // Needs alm and the record views, both set above.
        initRecordControls();

        updateRepeatPanels();
        final ImageView[] colorBtns = {
            (ImageView) findViewById(R.id.b0),
            (ImageView) findViewById(R.id.b1),
            (ImageView) findViewById(R.id.b2),
            (ImageView) findViewById(R.id.b3),
            (ImageView) findViewById(R.id.b4),
            (ImageView) findViewById(R.id.b5),
            (ImageView) findViewById(R.id.b6),
            (ImageView) findViewById(R.id.b7),
            (ImageView) findViewById(R.id.b8),
            (ImageView) findViewById(R.id.b9)};

        // One dispatcher serves all ten buttons; the loop below gives each button its index 0 to 9
        // as its tag.
        ViewClickDispatcher colorBtnClick = new ViewClickDispatcher(this, 23, colorBtns);

        for (int i = 0; i < 10; i++) {
            ColorDrawable cd = new ColorDrawable(Color.parseColor(NotificationHelper.noteColors[i]));
            colorBtns[i].setBackgroundColor(Color.TRANSPARENT);
            colorBtns[i].setTag(i);
            colorBtns[i].setImageDrawable(cd);
            colorBtns[i].setOnClickListener(colorBtnClick);
        }

        // Marks the stored color with the accent background; a stored index outside 0 to 9 throws
        // here.
        colorBtns[alm.ringDurationSeconds].setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));

        // Rescheduling also runs each time the screen opens, not only on save.
        NotificationHelper.refreshAlarms(this);
    }

    // ─── نمایش پنل‌های تأخیر و تاریخ/روزها بر اساس تکرار ─────────────────
    public final void updateRepeatPanels() {
        // A repeat count of 0 hides the delay panel. Repeat type 2 shows the weekday boxes, types
        // 1, 3 and 4 show the date row, and 0 hides both; any other position leaves them as they
        // were.
        if (repeatSpin.getSelectedItemPosition() == 0) delayPnl.setVisibility(View.GONE);
        else delayPnl.setVisibility(View.VISIBLE);

        switch (repeatTypeSpin.getSelectedItemPosition()) {
            case 0:
                findViewById(R.id.pDaysCheck).setVisibility(View.GONE);
                findViewById(R.id.pExactDate).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.pExactDate).setVisibility(View.GONE);
                findViewById(R.id.pDaysCheck).setVisibility(View.VISIBLE);
                break;
            case 1:
            case 3:
            case 4:
                findViewById(R.id.pDaysCheck).setVisibility(View.GONE);
                findViewById(R.id.pExactDate).setVisibility(View.VISIBLE);
                break;
        }
    }

    // ─── تأیید حذف یادآور ─────────────────
    public final void confirmDelete(final long almId) {
        // The positive button deletes the given id through AlarmDeleteListener and the negative
        // one only closes the dialog. The message view is looked up after show(), once the dialog
        // has built its views.
        AlertDialog.Builder b = new AlertDialog.Builder(AlarmSettingActivity.this);
        AlertDialog dialog = b.create();
        dialog.setMessage("آیا برای حذف مطمئن هستید؟");
        dialog.setTitle("حذف یادآور");
        dialog.setCancelable(true);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "انصراف",
            new DialogClickHandler(13));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "تایید",
            new AlarmDeleteListener(this, almId, 1));
        dialog.show();
        TextView txt = (TextView) dialog.findViewById(android.R.id.message);
        txt.setTypeface(Alarmio.vazirTypeface);
    }

    /**
     * Replaced by a new player on each call to initRecordControls.
     */
    public MediaPlayer player;
    public NarratorController narratorAdapter;

    @Override
    public final void onStop() {
        // Any unsaved temporary recording is discarded when the screen stops to finish; a picker
        // opened on top keeps it. saveAlarm renames it before finish, so a saved recording survives.
        File tmp = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec-1.3gp");
        if (tmp.exists() && isFinishing()) tmp.delete();
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // Releases the narrator controller; the null check covers an onCreate that stopped before
        // creating it.
        if (narratorAdapter != null) narratorAdapter.release();
        super.onDestroy();
    }


    /**
     * Works in whole seconds: 15,400 ms of 60,900 ms gives 15 of 60, so 25. With both at 0 the
     * division is 0/0, which is NaN, and the int cast turns it into 0.
     */
    public final int calcProgressPercent(long cur, long dur) {
        long c = (int) (cur / 1000);
        long d = (int) (dur / 1000);
        double v = ((double) c / (double) d) * 100;
        return (int) v;
    }

}
