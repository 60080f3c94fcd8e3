/*
 * Handles a click on one option row of the azan settings screen by opening either a days dialog or
 * a minutes picker on the activity, chosen by kind. Each preference key is a prefix plus the
 * activity's alarmIndex, read at click time, so one listener follows later index changes. Kinds 0,
 * 6, 12 to 17 and every unlisted value open showDaysDialog. Kinds 1 to 5 and 7 to 11 open
 * showMinutesPicker, each with its own maximum and title.
 */
package azan.ui;

import android.view.View;
import android.widget.TextView;

import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;

/**
 * Click listener for the option rows of the azan settings screen.
 *
 * <p>{@code kind} selects the preference key and whether a day selection
 * dialog or a minutes picker (with its maximum and title) is opened.</p>
 */
public final class AzanOptionClickListener implements View.OnClickListener {

    /**
     * Fixed at construction. Values outside 0..17, negatives included, go to the default branch.
     */
    public final int kind;
    public final AzanSettingOwghatActivity activity;
    /**
     * Passed unchanged to the dialog or picker as the view it works on.
     */
    public final TextView me;

    public AzanOptionClickListener(AzanSettingOwghatActivity activity, TextView me, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.me = me;
    }

    @Override
    public void onClick(View v) {
        AzanSettingOwghatActivity a = activity;
        TextView m = me;
        // For example, with alarmIndex 3 and kind 2, the picker gets key MAJLESI_START_3 and
        // maximum 180.
        switch (kind) {
            case 0: {
                // NIGHT_PRAY_
                AzanSettingOwghatActivity.showDaysDialog(a, "NIGHT_PRAY_" + a.alarmIndex, m);
                break;
            }
            case 1: {
                // SILENT_AZAN_TIME_
                a.showMinutesPicker(m, "SILENT_AZAN_TIME_" + a.alarmIndex, 60, "سکوت خودکار دستگاه بعد از اذان به مدت (دقیقه)");
                break;
            }
            case 2: {
                // MAJLESI_START_
                a.showMinutesPicker(m, "MAJLESI_START_" + a.alarmIndex, 180, "زمان تلاوت قرآن قبل از اذان (دقیقه)");
                break;
            }
            case 3: {
                // PLAYER_START_
                a.showMinutesPicker(m, "PLAYER_START_" + a.alarmIndex, 180, "زمان یادآور صوتی قبل از اذان (دقیقه)");
                break;
            }
            case 4: {
                // PLAYER_AFTER_START_
                a.showMinutesPicker(m, "PLAYER_AFTER_START_" + a.alarmIndex, 180, "زمان یادآور صوتی بعد از اذان (دقیقه)");
                break;
            }
            case 5: {
                // PLAYER_AFTER2_START_
                a.showMinutesPicker(m, "PLAYER_AFTER2_START_" + a.alarmIndex, 30, "زمان یادآور صوتی بعد از اذان (دقیقه)");
                break;
            }
            case 6: {
                // AZAN_
                AzanSettingOwghatActivity.showDaysDialog(a, "AZAN_" + a.alarmIndex, m);
                break;
            }
            case 7: {
                // PLAYER_START_8 (night prayer, fixed index)
                a.showMinutesPicker(m, "PLAYER_START_8", 180, "زمان یادآوری نماز شب قبل از اذان صبح (دقیقه)");
                break;
            }
            case 8: {
                // MAJOR_START_
                a.showMinutesPicker(m, "MAJOR_START_" + a.alarmIndex, 59, "زمان هشدار کامل(دقیقه)");
                break;
            }
            case 9: {
                // MAJOR_STEP_
                a.showMinutesPicker(m, "MAJOR_STEP_" + a.alarmIndex, 30, "دوره تکرار هشدار کامل(دقیقه)");
                break;
            }
            case 10: {
                // MINOR_START_
                a.showMinutesPicker(m, "MINOR_START_" + a.alarmIndex, 59, "زمان هشدار مختصر(دقیقه)");
                break;
            }
            case 11: {
                // MINOR_STEP_
                a.showMinutesPicker(m, "MINOR_STEP_" + a.alarmIndex, 30, "دوره تکرار هشدار مختصر(دقیقه)");
                break;
            }
            case 12: {
                // MAJOR_ALARM_
                AzanSettingOwghatActivity.showDaysDialog(a, "MAJOR_ALARM_" + a.alarmIndex, m);
                break;
            }
            case 13: {
                // MINOR_ALARM_
                AzanSettingOwghatActivity.showDaysDialog(a, "MINOR_ALARM_" + a.alarmIndex, m);
                break;
            }
            case 14: {
                // MAJLESI_
                AzanSettingOwghatActivity.showDaysDialog(a, "MAJLESI_" + a.alarmIndex, m);
                break;
            }
            case 15: {
                // PLAYER_
                AzanSettingOwghatActivity.showDaysDialog(a, "PLAYER_" + a.alarmIndex, m);
                break;
            }
            case 16: {
                // PLAYER_AFTER_
                AzanSettingOwghatActivity.showDaysDialog(a, "PLAYER_AFTER_" + a.alarmIndex, m);
                break;
            }
            case 17: {
                // PLAYER_AFTER2_
                AzanSettingOwghatActivity.showDaysDialog(a, "PLAYER_AFTER2_" + a.alarmIndex, m);
                break;
            }
            // Also catches any kind not listed above, so an unexpected value opens the
            // PLAYER_SIMUL_ days dialog.
            default: {
                // PLAYER_SIMUL_  (case 18)
                AzanSettingOwghatActivity.showDaysDialog(a, "PLAYER_SIMUL_" + a.alarmIndex, m);
                break;
            }
        }
    }
}
