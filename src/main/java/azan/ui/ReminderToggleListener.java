package azan.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;

/**
 * Reminder toggle listener (major / minor section).
 *
 * <p>Stores {@code MAJOR_ALARM_<idx>} or {@code MINOR_ALARM_<idx>}, shows or
 * hides the section's views, shows the narrator panel only when
 * {@code enabled}, {@code AUTO_VOL} and one of the two reminders are on, and
 * refreshes the repeat-days label.</p>
 *
 * <p>Kind:
 * <ul>
 *   <li>0 — major reminder: panReminderMajor2, panReminderMajor,
 *       txtMajorDays, txtGotoSetting2.</li>
 *   <li>1 — minor reminder: panReminderMinor, panReminderMinor2,
 *       txtMinorDays, txtGotoSetting2.</li>
 * </ul>
 * </p>
 */
public final class ReminderToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final AzanSettingOwghatActivity activity;
    public final boolean enabled;
    public final TextView label;

    /**
     * @param activity the settings activity; supplies the alarm index.
     * @param enabled  gate for the narrator panel visibility.
     * @param label    repeat-days label to refresh.
     * @param kind     0 for the major, 1 for the minor reminder.
     */
    public ReminderToggleListener(AzanSettingOwghatActivity activity, boolean enabled,
                                  TextView label, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.enabled = enabled;
        this.label = label;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AzanSettingOwghatActivity a = activity;
        SharedPreferences.Editor editor;
        View view;
        switch (kind) {
            case 0: {
                // major reminder
                editor = Alarmio.prefs.edit();
                editor.putBoolean("MAJOR_ALARM_" + a.alarmIndex, isChecked);
                editor.apply();
                a.findViewById(R.id.panReminderMajor2).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.panReminderMajor).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.txtMajorDays).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // txtGotoSetting2 is shared by both kinds, so it stays visible while either
                // reminder is still on.
                a.findViewById(R.id.txtGotoSetting2).setVisibility((Alarmio.prefs.getBoolean("MAJOR_ALARM_" + a.alarmIndex, NotificationHelper.defaultDayFlags[a.alarmIndex][1]) || Alarmio.prefs.getBoolean("MINOR_ALARM_" + a.alarmIndex, NotificationHelper.defaultDayFlags[a.alarmIndex][2])) ? View.VISIBLE : View.GONE);
                view = a.findViewById(R.id.panNarrator);
                // Both flags are read after apply(), so the value just written counts. The other
                // reminder falls back to defaultDayFlags column 1 (major) or 2 (minor), so
                // alarmIndex must be a row of that table. AUTO_VOL counts as on when unset.
                view.setVisibility((enabled && Alarmio.prefs.getBoolean("AUTO_VOL", true) && (Alarmio.prefs.getBoolean("MAJOR_ALARM_" + a.alarmIndex, NotificationHelper.defaultDayFlags[a.alarmIndex][1]) || Alarmio.prefs.getBoolean("MINOR_ALARM_" + a.alarmIndex, NotificationHelper.defaultDayFlags[a.alarmIndex][2]))) ? View.VISIBLE : View.GONE);
                // The label is refreshed from per-day keys under this prefix, e.g.
                // "MAJOR_ALARM_1_DAY_" for alarm 1.
                NotificationHelper.bindRepeatDaysText(label, "MAJOR_ALARM_" + a.alarmIndex + "_DAY_");
                break;
            }
            // Any kind other than 0 is treated as the minor reminder.
            default: {
                // minor reminder (case 1)
                editor = Alarmio.prefs.edit();
                editor.putBoolean("MINOR_ALARM_" + a.alarmIndex, isChecked);
                editor.apply();
                a.findViewById(R.id.panReminderMinor).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.panReminderMinor2).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.txtMinorDays).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                a.findViewById(R.id.txtGotoSetting2).setVisibility((Alarmio.prefs.getBoolean("MAJOR_ALARM_" + a.alarmIndex, NotificationHelper.defaultDayFlags[a.alarmIndex][1]) || Alarmio.prefs.getBoolean("MINOR_ALARM_" + a.alarmIndex, NotificationHelper.defaultDayFlags[a.alarmIndex][2])) ? View.VISIBLE : View.GONE);
                view = a.findViewById(R.id.panNarrator);
                // This is the same rule as in the major case. Keep the two identical so the panel
                // agrees whichever switch changed.
                view.setVisibility((enabled && Alarmio.prefs.getBoolean("AUTO_VOL", true) && (Alarmio.prefs.getBoolean("MAJOR_ALARM_" + a.alarmIndex, NotificationHelper.defaultDayFlags[a.alarmIndex][1]) || Alarmio.prefs.getBoolean("MINOR_ALARM_" + a.alarmIndex, NotificationHelper.defaultDayFlags[a.alarmIndex][2]))) ? View.VISIBLE : View.GONE);
                NotificationHelper.bindRepeatDaysText(label, "MINOR_ALARM_" + a.alarmIndex + "_DAY_");
                break;
            }
        }
    }
}
