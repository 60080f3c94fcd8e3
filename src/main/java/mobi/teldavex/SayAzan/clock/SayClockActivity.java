/*
 * Renders the periodic clock-announcement screen, one card for each of ten schedule slots, from
 * values read out of Alarmio.prefs. onCreate binds each slot's views into arrays indexed by slot
 * number, and refreshSchedules then rebuilds every card's title, summary and status icon and hides
 * unused slots. The card backgrounds, status icons, more icons and remaining labels sit in static
 * arrays shared by every instance, so onDestroy clears them only when they still point at this
 * activity's views. refreshSchedules runs on every resume and after any started activity returns a
 * result.
 */
package mobi.teldavex.SayAzan.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import androidx.cardview.widget.CardView;

import alarm.Alarm;
import app.azan.AppUtils;

import clock.listeners.ClockCardClickListener;
import clock.listeners.ClockHelpClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import app.ui2.FontScaleBaseActivity;

public class SayClockActivity extends FontScaleBaseActivity {

    /**
     * Per-slot title views. This array is per instance and is filled in onCreate, which must run
     * before refreshSchedules writes titles into it.
     */
    public final TextView[] periodicSettingButtons = new TextView[10];
    public FloatingActionButton addButton;

    /**
     * Static arrays keep one view per slot, indexed 0 to 9. Each instance's onCreate overwrites
     * them, so they always hold the views of the most recently created instance.
     */
    public static final CardView[] toolBackgrounds = new CardView[10];
    public static final ImageView[] statusIcons = new ImageView[10];
    public static final ImageView[] moreIcons = new ImageView[10];
    public static final TextView[] remainingLabels = new TextView[10];






    /**
     * Runs after any activity started from here returns, so the cards pick up changed preferences
     * whatever the request or result code.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshSchedules();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sayclock_main);




        // Slot i's views must go to index i in every array, because refreshSchedules and the click
        // listeners use the same index for one slot.
        toolBackgrounds[0] = findViewById(R.id.btnToolBg0);
        toolBackgrounds[1] = findViewById(R.id.btnToolBg1);
        toolBackgrounds[2] = findViewById(R.id.btnToolBg2);
        toolBackgrounds[3] = findViewById(R.id.btnToolBg3);
        toolBackgrounds[4] = findViewById(R.id.btnToolBg4);
        toolBackgrounds[5] = findViewById(R.id.btnToolBg5);
        toolBackgrounds[6] = findViewById(R.id.btnToolBg6);
        toolBackgrounds[7] = findViewById(R.id.btnToolBg7);
        toolBackgrounds[8] = findViewById(R.id.btnToolBg8);
        toolBackgrounds[9] = findViewById(R.id.btnToolBg9);

        statusIcons[0] = findViewById(R.id.imgStat0);
        statusIcons[1] = findViewById(R.id.imgStat1);
        statusIcons[2] = findViewById(R.id.imgStat2);
        statusIcons[3] = findViewById(R.id.imgStat3);
        statusIcons[4] = findViewById(R.id.imgStat4);
        statusIcons[5] = findViewById(R.id.imgStat5);
        statusIcons[6] = findViewById(R.id.imgStat6);
        statusIcons[7] = findViewById(R.id.imgStat7);
        statusIcons[8] = findViewById(R.id.imgStat8);
        statusIcons[9] = findViewById(R.id.imgStat9);

        moreIcons[0] = findViewById(R.id.imgMore0);
        moreIcons[1] = findViewById(R.id.imgMore1);
        moreIcons[2] = findViewById(R.id.imgMore2);
        moreIcons[3] = findViewById(R.id.imgMore3);
        moreIcons[4] = findViewById(R.id.imgMore4);
        moreIcons[5] = findViewById(R.id.imgMore5);
        moreIcons[6] = findViewById(R.id.imgMore6);
        moreIcons[7] = findViewById(R.id.imgMore7);
        moreIcons[8] = findViewById(R.id.imgMore8);
        moreIcons[9] = findViewById(R.id.imgMore9);

        remainingLabels[0] = findViewById(R.id.txtRemain0);
        remainingLabels[1] = findViewById(R.id.txtRemain1);
        remainingLabels[2] = findViewById(R.id.txtRemain2);
        remainingLabels[3] = findViewById(R.id.txtRemain3);
        remainingLabels[4] = findViewById(R.id.txtRemain4);
        remainingLabels[5] = findViewById(R.id.txtRemain5);
        remainingLabels[6] = findViewById(R.id.txtRemain6);
        remainingLabels[7] = findViewById(R.id.txtRemain7);
        remainingLabels[8] = findViewById(R.id.txtRemain8);
        remainingLabels[9] = findViewById(R.id.txtRemain9);

        periodicSettingButtons[0] = findViewById(R.id.btnPeriodicSettings0);
        periodicSettingButtons[1] = findViewById(R.id.btnPeriodicSettings1);
        periodicSettingButtons[2] = findViewById(R.id.btnPeriodicSettings2);
        periodicSettingButtons[3] = findViewById(R.id.btnPeriodicSettings3);
        periodicSettingButtons[4] = findViewById(R.id.btnPeriodicSettings4);
        periodicSettingButtons[5] = findViewById(R.id.btnPeriodicSettings5);
        periodicSettingButtons[6] = findViewById(R.id.btnPeriodicSettings6);
        periodicSettingButtons[7] = findViewById(R.id.btnPeriodicSettings7);
        periodicSettingButtons[8] = findViewById(R.id.btnPeriodicSettings8);
        periodicSettingButtons[9] = findViewById(R.id.btnPeriodicSettings9);

        // Each card gets two listeners for the same slot index: the card background passes 0 and
        // the more icon passes 1 as the last argument.
        for (int i = 0; i < 10; i++) {
            toolBackgrounds[i].setOnClickListener(new ClockCardClickListener(this, i, 0));
            moreIcons[i].setOnClickListener(new ClockCardClickListener(this, i, 1));
        }

        // The help icon and the floating add button share one listener class and are told apart by
        // the second argument, 0 or 1.
        final ImageView shd = findViewById(R.id.imgToolbarHelp);
        shd.setVisibility(View.VISIBLE);
        shd.setOnClickListener(new ClockHelpClickListener(this, 0));
        addButton = findViewById(R.id.fabAddNew);
        addButton.setOnClickListener(new ClockHelpClickListener(this ,1));
        ((TextView)findViewById(R.id.txtToolbarTitle)).setText("زمانـگو");

    }


    /**
     * The cards are refreshed before the superclass resume, so the screen is up to date on first
     * show and on every later return.
     */
    @Override
    public final void onResume() {
        refreshSchedules();
        super.onResume();
    }

    /**
     * The static arrays would otherwise keep destroyed views reachable. Checking slot 0 against
     * this activity's own view stops an older instance, destroyed after a newer one was created,
     * from wiping the newer instance's references.
     */
    @Override
    public void onDestroy() {
        // Only clear the shared arrays when they still hold this instance's views.
        if (toolBackgrounds[0] != null && toolBackgrounds[0] == findViewById(R.id.btnToolBg0)) {
            Arrays.fill(toolBackgrounds, null);
            Arrays.fill(statusIcons, null);
            Arrays.fill(moreIcons, null);
            Arrays.fill(remainingLabels, null);
        }
        super.onDestroy();
    }

    /**
     * Fills every card from preferences and depends on onCreate having bound all five view arrays.
     * Visibility is decided by the highest enabled slot, not slot by slot.
     */
    public final void refreshSchedules() {
        // Starts at 0, so slot 0 stays visible even when no slot is enabled. Example: only slots 2
        // and 5 enabled gives 5, so cards 0 to 5 show, disabled ones included.
        int highestUsedLot = 0;
        for (int slot = 0; slot < 10; slot++) {
            if (Alarmio.prefs.getBoolean("PERIODIC_ALARM_" + slot, false))
                highestUsedLot = slot;
        }


        // The add button hides only once slot 9 is enabled, because no free slot is left above the
        // highest used one.
        if (highestUsedLot < 9) {
            addButton.show();
        } else {
            addButton.hide();
        }
        for (int slot = 0; slot < 10; slot++) {

            // Show cards only up to the highest enabled slot.
            if (slot <= highestUsedLot) {

                //## TITLE

                String titleString = Alarmio.prefs.getString("PERIODIC_TITLE_" + slot, "");

                //##EndTITLE


                //## TIME STEP

                String stepString = "دوره زمانی هر ";

                // A missing value falls back to 9, the one-hour step. A stored value outside 0 to
                // 9 matches no case and leaves only the prefix text.
                switch (Alarmio.prefs.getInt("PERIOD_STEPING_" + slot, 9)) {
                    case 0:
                        stepString += "یک دقیقه";
                        break;
                    case 1:
                        stepString += "دو دقیقه";
                        break;
                    case 2:
                        stepString += "سه دقیقه";
                        break;
                    case 3:
                        stepString += "چهار دقیقه";
                        break;
                    case 4:
                        stepString += "پنج دقیقه";
                        break;
                    case 5:
                        stepString += "ده دقیقه";
                        break;
                    case 6:
                        stepString += "پانزده دقیقه";
                        break;
                    case 7:
                        stepString += "بیست دقیقه";
                        break;
                    case 8:
                        stepString += "نیم ساعت";
                        break;
                    case 9:
                        stepString += "یک ساعت";
                        break;
                }

                // The step text becomes the first line of the summary. It is kept out of the digit
                // conversion below because it is prefixed after that conversion.
                stepString += "\n";

                //##End TIME STEP


                //## START - STOP

                String startTime = Alarmio.prefs.getString("START_TIME_" + slot, "08:00");
                // Times are compared as strings, which orders them correctly for zero-padded
                // "HH:mm" values such as the defaults.
                String stopTime = Alarmio.prefs.getString("STOP_TIME_" + slot, "21:00");

                // Equal start and stop times produce the whole-day label instead of a range.
                String startStopString = startTime.equals(stopTime) ? "تمام طول روز" : "از " + startTime + " تا " + stopTime;

                // A start later than the stop means the window crosses midnight. Example: "22:00"
                // against "06:00" gives compareTo > 0, so the next-day suffix is appended.
                startStopString += startTime.compareTo(stopTime) > 0 ? " روز بعد" : "";

                startStopString += "، ";

                //##End START - STOP


                //## DAYS

                String daysString = "";

                // minI becomes the first enabled weekday and maxI the last. The loop below
                // overwrites maxI's initial 6 when at least one day is enabled.
                int minI = -1;
                int maxI = 6;

                boolean areAllGotIt = true;

                // A missing day key counts as enabled. The loop builds a comma-separated list of
                // enabled day names and clears areAllGotIt on any disabled day.
                for (int i = 0; i < 7; i++) {
                    if (Alarmio.prefs.getBoolean("DAY" + i + "_" + slot, true)) {
                        if (minI == -1)
                            minI = i;
                        daysString += Alarm.weekdayNames[i] + "، ";
                        maxI = i;
                    } else {
                        areAllGotIt = false;
                    }
                }

                // Checks that every day from minI to maxI is enabled. Example: days 1, 2 and 3
                // pass, while days 1 and 3 fail at day 2.
                boolean isInSeries = true;
                for (int i = minI; i <= maxI; i++) {
                    if (!Alarmio.prefs.getBoolean("DAY" + i + "_" + slot, true)) {
                        isInSeries = false;
                        break;
                    }
                }
                // Drops the trailing two-character separator that the list loop appends after the
                // last name.
                if (daysString.length() > 0)
                    daysString = daysString.substring(0, daysString.length() - 2);

                // The label checks that follow run in order, each later match overwriting the
                // earlier one: a range, then a single day, then two adjacent days, then all days,
                // then the two alternating patterns.
                if (isInSeries) {
                    daysString = "از " + Alarm.weekdayNames[minI] + " تا " + Alarm.weekdayNames[maxI];
                }

                // A single enabled day makes minI equal maxI, so the day name with a plural suffix
                // replaces the range "from X to X".
                if (minI == maxI) {
                    daysString = Alarm.weekdayNames[minI] + "\u200cها";
                }

                // A span of exactly one means two adjacent days. Example: days 2 and 3 give "2 and
                // 3" instead of a range.
                if (maxI - minI == 1) {
                    daysString = Alarm.weekdayNames[minI] + " و " + Alarm.weekdayNames[maxI];
                }

                // All seven days enabled overrides every label above.
                if (areAllGotIt)
                    daysString = "همه روزه";

                // Exactly days 0, 2 and 4 enabled gets its own fixed label, whatever the comma
                // list said.
                if (Alarmio.prefs.getBoolean("DAY0_" + slot, true) &&
                        !Alarmio.prefs.getBoolean("DAY1_" + slot, true) &&
                        Alarmio.prefs.getBoolean("DAY2_" + slot, true) &&
                        !Alarmio.prefs.getBoolean("DAY3_" + slot, true) &&
                        Alarmio.prefs.getBoolean("DAY4_" + slot, true) &&
                        !Alarmio.prefs.getBoolean("DAY5_" + slot, true) &&
                        !Alarmio.prefs.getBoolean("DAY6_" + slot, true)) {
                    daysString = "روزهای زوج";
                }

                // Exactly days 1, 3 and 5 enabled gets the other fixed label.
                if (!Alarmio.prefs.getBoolean("DAY0_" + slot, true) &&
                        Alarmio.prefs.getBoolean("DAY1_" + slot, true) &&
                        !Alarmio.prefs.getBoolean("DAY2_" + slot, true) &&
                        Alarmio.prefs.getBoolean("DAY3_" + slot, true) &&
                        !Alarmio.prefs.getBoolean("DAY4_" + slot, true) &&
                        Alarmio.prefs.getBoolean("DAY5_" + slot, true) &&
                        !Alarmio.prefs.getBoolean("DAY6_" + slot, true)) {
                    daysString = "روزهای فرد";
                }






                //##End DAYS


                //## ALERTS

                String alertsString = startStopString + daysString;

                // Time announcement defaults to on and date announcement defaults to off. Date
                // counts as on when any of the three calendar flags is set.
                if (Alarmio.prefs.getBoolean("PERIODIC_TIME_" + slot, true)) {
                    alertsString += "\nاعلام دوره ای ساعت";
                } else {
                    alertsString += "\nبدون اعلام ساعت";
                }

                if (Alarmio.prefs.getBoolean("PERIODIC_SHMSI_" + slot, false) ||
                        Alarmio.prefs.getBoolean("PERIODIC_GHAMARI_" + slot, false) ||
                        Alarmio.prefs.getBoolean("PERIODIC_MILADI_" + slot, false)) {
                    alertsString += "، اعلام دوره ای تاریخ";
                } else {
                    alertsString += "، بدون اعلام تاریخ";
                }

                // Only the first matching status suffix is added: the global pause switch first,
                // then a disabled slot, then a current day outside the slot's active days as
                // AppUtils decides.
                if (!Alarmio.prefs.getBoolean("PERIODIC_ALARM_ENABLE", true)) {
                    alertsString += "\n (توقف موقت سرویس)";
                } else if (!Alarmio.prefs.getBoolean("PERIODIC_ALARM_" + slot, false)) {
                    alertsString += " (غیرفعال)";
                } else if (!AppUtils.isDayEnabledNow(slot)) {
                    alertsString += " (خارج از محدوده فعالیت)";
                }
                //##EndALERTS

                //## SUMMAY STRING

                alertsString = stepString + AppUtils.toPersianDigits(alertsString);

                //##EndSUMMAY STRING

                periodicSettingButtons[slot].setText(
                        titleString.equals("") ? (" برنامه " + AppUtils.toPersianDigits("(" + (slot + 1) + ")")) : titleString
                );
                // The fallback title numbers slots from 1, so slot 0 shows as program (1), in
                // Persian digits.
                remainingLabels[slot].setText(alertsString);

                // The on icon needs both the slot flag and the global enable flag, so pausing the
                // service turns off every card's icon while each slot keeps its own setting.
                if (Alarmio.prefs.getBoolean("PERIODIC_ALARM_" + slot, false) &&
                        Alarmio.prefs.getBoolean("PERIODIC_ALARM_ENABLE", true)) {
                    statusIcons[slot].setImageResource(R.drawable.ic_stat_on);
                } else {
                    statusIcons[slot].setImageResource(R.drawable.ic_stat_off);
                }

                // Cards above the highest enabled slot are set to GONE, so they take no layout
                // space until a higher slot is enabled.
                toolBackgrounds[slot].setVisibility(View.VISIBLE);
            } else {
                // Lot is Free so Hide it
                toolBackgrounds[slot].setVisibility(View.GONE);
            }

        }

    }
}
