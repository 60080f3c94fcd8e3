/*
 * Shows and wires the narrator settings screen. onCreate restores switch states from
 * Alarmio.prefs, fills the prayer-time spinner, and sets up the date and minute pickers from the
 * current Persian date and the clock. Each view is handed to a listener object together with a
 * mode number. The selected date lives in dateText's tag as a compact string, which getCurrentDate
 * parses back or creates when it is absent. daysInMonth bounds the day picker, updateNarratorPanel
 * and updateDatePanelVisibility toggle panels from the current selections, and onDestroy releases
 * the NarratorController built in onCreate.
 */
package mobi.teldavex.SayAzan;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.travijuu.numberpicker.library.NumberPicker;

import adapter.ClickDispatcher;
import app.clicks.ViewClickDispatcher;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NarratorSaveListener;
import app.ui2.NarratorSwitchListener;
import app.ui2.NotificationHelper;
import app.ui2.OptionSelectionListener;
import app.ui2.PrefSwitchListener;
import app.view.CheckedChangeListener;
import app.work.PickerChangeListener;
import de.CalendarNames;
import de.PersianDate;
import app.narrator.NarratorController;
import actions.ActionCallback;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.Calendar;

public class SettingsNarratorActivity
        extends FontScaleBaseActivity {

    // =========================
    // Constants
    // =========================
    public static final int IDS = 0;



    // =========================
    // Fields
    // =========================
    public LinearLayout dateLayout;

    /**
     * The tag holds the selected date in the compact form that getCurrentDate parses, while the
     * text holds the readable form; both are written in onCreate and getCurrentDate.
     */
    public TextView dateText; // تاریخ انتخاب‌شده

    /**
     * The three calendar checkboxes share one listener, and updateDatePanelVisibility reads all
     * three, so they must be assigned before it runs.
     */
    public CheckBox shamsiCheckBox;

    public CheckBox ghamariCheckBox;

    public CheckBox miladiCheckBox;

    /**
     * Kept to the range 0..59 and started from the minute of the current time shown in txtTime.
     */
    public NumberPicker minutePicker;

    /**
     * Written only by updateNarratorPanel; it is true exactly while panNewNarrator is visible.
     */
    public boolean narratorEnabled;

    /**
     * Holds the controller for the narrator spinner; it is created partway through onCreate.
     */
    public NarratorController narratorController;

    public SwitchCompat taSwitch;

    /**
     * Returns the day count for a Persian month numbered 1 to 12: 31 for months 1 to 6, 30 for
     * months 7 to 11, and 29 or 30 for month 12. For month 12 the loop finds the largest table
     * entry not above year, and the year's offset from that entry, taken mod 33 and then mod 4,
     * decides the result. Example: year 1403 stops at entry 1635 with previousBreak 1210; 1403 -
     * 1210 + 1 = 194, 194 % 33 = 29 and 29 % 4 = 1, so the result is 30.
     */
    public static int daysInMonth(
            int year,
            int month
    ) {

        if (month <= 6) {
            return 31;
        }

        if (month <= 11) {
            return 30;
        }

        // Last month: leap check against the break-year table
        int[] breaks = {
                -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181,
                1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178
        };

        int jump = 0;

        // Starts at the first entry, so a year below the second entry is measured from the first.
        int previousBreak = breaks[0];

        // Stops at the first entry greater than year. If year reaches the last entry, the loop
        // runs out and previousBreak keeps that last entry.
        for (int i = 1; i < 20; i++) {

            int breakYear = breaks[i];

            jump = breakYear - breaks[i - 1];

            if (year < breakYear) {
                break;
            }

            previousBreak = breakYear;

        }

        // The offset counts from the break year at or below year, so it is not negative here.
        return ((year - previousBreak + 1) % 33 % 4 == 1) ? 30 : 29;

    }

    // =========================
    // Narrator
    // =========================
    public final void updateNarratorPanel(int selection) {

        // The panel is shown only when NotificationHelper.getWeekGroup maps the selection to a
        // value other than IDS. onCreate calls this with the stored NARRATOR_MAIN index so the
        // panel matches the restored narrator.
        narratorEnabled = NotificationHelper.getWeekGroup(selection)
                != IDS;

        findViewById(R.id.panNewNarrator)
                .setVisibility(
                        narratorEnabled
                                ? View.VISIBLE
                                : View.GONE
                );

    }

    // =========================
    // Back
    // =========================
    @Override
    public final void onBackPressed() {

        super.onBackPressed();

        finish();

        // Called after finish so the closing screen uses the left-to-right enter and exit
        // animations instead of the default transition.
        overridePendingTransition(
                R.anim.anim_ltr_in,
                R.anim.anim_ltr_out
        );

    }

    // =========================
    // Create
    // =========================
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_narrator);

        NumberPicker nowMinutePicker =
                findViewById(R.id.numberPickerNowMinute);

        // This lookup is repeated below. The panel starts hidden, and updateDatePanelVisibility
        // shows it again if a calendar checkbox is checked.
        dateLayout = (LinearLayout)
                findViewById(R.id.panSelectDate);

        dateLayout.setVisibility(View.GONE);

        Spinner nearestPrayerSpinner =
                findViewById(R.id.spinnerNearestPray);

        CardView cardViewSettings =
                findViewById(R.id.linearLayoutSettings);

        String[] timeLabels = {
                "بدون وقت شرعی",
                "اذان صبح",
                "طلوع آفتاب",
                "اذان ظهر",
                "فضیلت عصر",
                "غروب آفتاب",
                "اذان مغرب",
                "فضیلت عشاء",
                "نیمه\u200e شب شرعی"
        };

        ArrayAdapter<String> timeAdapter =
                new ArrayAdapter<>(
                        this,
                        android.R.layout.simple_spinner_item,
                        timeLabels
                );

        timeAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );

        nearestPrayerSpinner.setAdapter(timeAdapter);

        // Starts on the second of the nine labels rather than the first.
        nearestPrayerSpinner.setSelection(1);

        LinearLayout timePanel =
                findViewById(R.id.panAzanTime);

        nearestPrayerSpinner.setOnItemSelectedListener(
                new OptionSelectionListener(
                        this,
                        timePanel,
                        1
                )
        );

        AppCompatSpinner narratorSpinner =
                findViewById(R.id.spinNarrator);

        SwitchCompat autoVolumeSwitch =
                findViewById(R.id.chkAutoVol);

        SwitchCompat narratorSwitch =
                findViewById(R.id.chkNarrator);

        taSwitch =
                findViewById(R.id.chkTA);

        SwitchCompat mandeSwitch =
                findViewById(R.id.chkMANDE);

        // Each switch is set from its preference before its listener is attached, so restoring the
        // saved state does not fire the listener.
        autoVolumeSwitch.setChecked(
                Alarmio.prefs.getBoolean(
                        "AUTO_VOL",
                        true
                )
        );

        autoVolumeSwitch.setOnCheckedChangeListener(
                new PrefSwitchListener(
                        12
                )
        );

        // Both narrator panels read NARRATOR_AZAN with the same default of true that the narrator
        // switch uses below, so their visibility matches its restored state.
        findViewById(R.id.panNarrator)
                .setVisibility(
                        Alarmio.prefs.getBoolean(
                                "NARRATOR_AZAN",
                                true
                        )
                                ? View.VISIBLE
                                : View.GONE
                );

        findViewById(R.id.panNarratorAutoVol)
                .setVisibility(
                        Alarmio.prefs.getBoolean(
                                "NARRATOR_AZAN",
                                true
                        )
                                ? View.VISIBLE
                                : View.GONE
                );

        narratorSwitch.setChecked(
                Alarmio.prefs.getBoolean(
                        "NARRATOR_AZAN",
                        true
                )
        );

        narratorSwitch.setOnCheckedChangeListener(
                new NarratorSwitchListener(
                        this,
                        IDS
                )
        );

        CheckBox periodicDayTimeCheckbox =
                findViewById(R.id.chkPeriodicDayTime);

        CheckBox periodicTimeCheckbox =
                findViewById(R.id.chkPeriodicTime);

        shamsiCheckBox =
                findViewById(R.id.chkPeriodicShamsi);

        ghamariCheckBox =
                findViewById(R.id.chkPeriodicGhamari);

        miladiCheckBox =
                findViewById(R.id.chkPeriodicMiladi);

        dateLayout =
                findViewById(R.id.panSelectDate);

        // A single listener instance serves all three calendar checkboxes, so they all share the
        // mode IDS + 1, which is 1.
        NarratorSwitchListener dateTypeListener =
                new NarratorSwitchListener(
                        this,
                        IDS + 1
                );

        shamsiCheckBox.setOnCheckedChangeListener(
                dateTypeListener
        );

        miladiCheckBox.setOnCheckedChangeListener(
                dateTypeListener
        );

        ghamariCheckBox.setOnCheckedChangeListener(
                dateTypeListener
        );

        // Reads the three checkboxes and dateLayout directly, so it must come after they are
        // assigned above.
        updateDatePanelVisibility();

        periodicTimeCheckbox.setOnCheckedChangeListener(
                new CheckedChangeListener(
                        this,
                        3
                )
        );

        // The same NARRATOR_MAIN value sets the controller's starting selection and, just below,
        // the new-narrator panel's visibility. The two defaults, IDS and 0, are equal.
        int narratorIndex = Alarmio.prefs.getInt(
                "NARRATOR_MAIN",
                IDS
        );

        narratorController =
                new NarratorController(
                        this,
                        narratorSpinner,
                        getResources().getStringArray(R.array.NARRATOR),
                        narratorIndex,
                        new ActionCallback(this, 4)
                );

        updateNarratorPanel(
                Alarmio.prefs.getInt(
                        "NARRATOR_MAIN",
                        0
                )
        );

        taSwitch.setChecked(
                Alarmio.prefs.getBoolean(
                        "CHK_TA",
                        false
                )
        );

        taSwitch.setOnCheckedChangeListener(
                new PrefSwitchListener(
                        13
                )
        );

        ImageView clockImage =
                findViewById(R.id.imgSelectTime);

        TextView timeText =
                findViewById(R.id.txtTime);

        clockImage.setOnClickListener(
                new ViewClickDispatcher(
                        this,
                        3,
                        timeText
                )
        );

        dateText =
                findViewById(R.id.txtDate);

        NumberPicker dateNumberPicker =
                findViewById(R.id.numberPickerDate);

        // dateText must be assigned before this call because getCurrentDate reads its tag. When no
        // tag is set, the call stores today's Persian date in it.
        PersianDate persianDate = getCurrentDate();

        // Caps the day picker at the length of that month; for month 7 the picker runs from 1 to
        // 30.
        int maxDays = daysInMonth(
                persianDate.year,
                persianDate.month
        );

        dateNumberPicker.setMin(1);

        dateNumberPicker.setMax(maxDays);

        dateNumberPicker.setValue(
                persianDate.day
        );

        dateNumberPicker.setValueChangedListener(
                new PickerChangeListener(
                        this,
                        27,
                        dateNumberPicker
                )
        );

        PersianCalendar dateFields =
                new PersianCalendar();

        int year =
                dateFields.year;

        // The month is shifted up by one from PersianCalendar and back down for monthNames, which is
        // indexed from 0. For example, dateFields.month 0 becomes month 1 and reads monthNames[0].
        int month =
                dateFields.month + 1;

        int day =
                dateFields.day;

        // Overwrites the text and tag that getCurrentDate may have just set, using today's date
        // from a fresh PersianCalendar.
        dateText.setText(
                day + " "
                        + CalendarNames.persianMonthNames[month - 1]
                        + " "
                        + year
        );

        // The tag joins year with the twoDigits forms of month and day, which is the string
        // PersianDate.parse reads back in getCurrentDate.
        dateText.setTag(
                year + PersianDate.twoDigits(month) + PersianDate.twoDigits(day)
        );

        Calendar calendar = Calendar.getInstance();

        timeText.setText(
                NotificationHelper.formatTime(
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE)
                )
        );

        minutePicker =
                findViewById(R.id.numberPickerTime);

        minutePicker.setMin(IDS);

        minutePicker.setMax(59);

        // Expects formatTime to put the minute after the first colon: for text like "07:05",
        // parts[1] is "05" and the picker starts at 5. Text without a colon has no parts[1], and
        // this line throws.
        String[] parts =
                timeText.getText()
                        .toString()
                        .split(":");

        minutePicker.setValue(
                Integer.parseInt(parts[1])
        );

        minutePicker.setValueChangedListener(
                new PickerChangeListener(
                        this,
                        28,
                        timeText
                )
        );

        ImageView imgSelectDate =
                findViewById(R.id.imgSelectDate);

        imgSelectDate.setOnClickListener(
                new ViewClickDispatcher(
                        this,
                        4,
                        dateNumberPicker
                )
        );

        ImageView playImage =
                findViewById(R.id.imgNarratorPlay);

        // The play button's listener receives the settings card, both periodic checkboxes, both
        // number pickers, the prayer spinner and the time text.
        playImage.setOnClickListener(
                new NarratorSaveListener(
                        this,
                        cardViewSettings,
                        periodicDayTimeCheckbox,
                        periodicTimeCheckbox,
                        nowMinutePicker,
                        dateNumberPicker,
                        nearestPrayerSpinner,
                        timeText
                )
        );

        ImageView toolbarBackButton =
                findViewById(R.id.imgToolbarBack);

        toolbarBackButton.setVisibility(
                View.VISIBLE
        );

        toolbarBackButton.setOnClickListener(
                new ClickDispatcher(
                        this,
                        8
                )
        );

        TextView toolbarTitle =
                findViewById(R.id.txtToolbarTitle);

        toolbarTitle.setText(
                "تنظیمات گوینده"
        );

    }

    // =========================
    // Destroy
    // =========================
    @Override
    public final void onDestroy() {

        // narratorController is null if onCreate ended before building it, so release is called
        // only on a controller that exists.
        if (
                narratorController != null
        ) {

            narratorController.release();

        }

        super.onDestroy();

    }

    // =========================
    // Date
    // =========================
    public final PersianDate getCurrentDate() {

        // A stored tag takes priority over today's date, so a date already written keeps being
        // used.
        if (
                dateText.getTag() != null
        ) {

            return PersianDate.parse(
                    dateText.getTag().toString()
            );

        }

        PersianCalendar dateFields =
                new PersianCalendar();

        // PersianCalendar's month is shifted up by one here as well, matching the value that
        // onCreate shows.
        PersianDate persianDate =
                new PersianDate(
                        dateFields.year,
                        dateFields.month + 1,
                        dateFields.day
                );

        // Stores both the compact tag and the readable text, so the next call takes the parse path
        // above.
        dateText.setTag(
                PersianDate.formatCompact(persianDate)
        );

        dateText.setText(
                PersianDate.formatFull(persianDate)
        );

        return persianDate;

    }

    // =========================
    // Panel
    // =========================
    public final void updateDatePanelVisibility() {

        // One checked calendar is enough to show the date panel. With none checked, the panel is
        // set to GONE and takes no layout space.
        boolean visible =
                shamsiCheckBox.isChecked()
                        || miladiCheckBox.isChecked()
                        || ghamariCheckBox.isChecked();

        dateLayout.setVisibility(
                visible
                        ? View.VISIBLE
                        : View.GONE
        );

    }

}
