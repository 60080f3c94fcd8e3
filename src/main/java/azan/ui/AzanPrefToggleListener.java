package azan.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import app.spinner.PersianTypefaceSpan;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;

/**
 * Checked-change listener that stores a boolean preference of the azan
 * settings screen.
 *
 * <p>Kind:
 * <ul>
 *   <li>0 — silent after azan: checked toggles {@code SILENT_AZAN_<idx>} if the
 *       ringer mode may be changed, otherwise shows a message and asks for the
 *       permission; unchecked stores false. Then shows or hides the silent time
 *       panel.</li>
 *   <li>1 — {@code INC_VOL}</li>
 *   <li>2 — {@code INC_VOL_SIMUL}</li>
 *   <li>3 — {@code INC_VOL_MAJLESI}</li>
 *   <li>4 — {@code INC_VOL_PLAYER}</li>
 *   <li>5 — {@code INC_VOL_PLAYER_AFTER2}</li>
 * </ul>
 * </p>
 */
public final class AzanPrefToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final AzanSettingOwghatActivity activity;

    /**
     * @param activity the settings activity; supplies the alarm index.
     * @param kind     which preference to store (0..5).
     */
    public AzanPrefToggleListener(AzanSettingOwghatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AzanSettingOwghatActivity a = activity;
        switch (kind) {
            case 0: {
                // silent after azan
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                if (isChecked) {
                    // The stored value is read before any write. Checking the box stores its
                    // negation rather than isChecked, so the result depends on what was stored
                    // before.
                    boolean silentEnabled = Alarmio.prefs.getBoolean("SILENT_AZAN_" + a.alarmIndex, false);
                    // Without ringer-mode access nothing is written; the message is shown and the
                    // policy request starts. The switch can then show checked while the stored
                    // value is unchanged.
                    if (NotificationHelper.canChangeRingerMode())
                        editor.putBoolean("SILENT_AZAN_" + a.alarmIndex, !silentEnabled);
                    else {
                        PersianTypefaceSpan.showLongToast("دسترسی برای تغییر تنظیمات صوتی دستگاه داده نشده است، باید ابتدا مجوز را تایید نمایید.");
                        NotificationHelper.checkNotificationPolicy(a);
                    }
                } else
                    editor.putBoolean("SILENT_AZAN_" + a.alarmIndex, false);
                editor.apply();
                // apply() updates the in-memory values at once, so this read sees the write above.
                // The panel follows the stored value, not isChecked.
                a.findViewById(R.id.panSilentTime).setVisibility(Alarmio.prefs.getBoolean("SILENT_AZAN_" + a.alarmIndex, false) ? View.VISIBLE : View.GONE);
                break;
            }
            case 1: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                // Keys for kinds 1 to 5 have no underscore before the index, e.g. "INC_VOL2" for
                // alarm 2.
                editor.putBoolean("INC_VOL" + a.alarmIndex, isChecked);
                editor.apply();
                break;
            }
            case 2: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putBoolean("INC_VOL_SIMUL" + a.alarmIndex, isChecked);
                editor.apply();
                break;
            }
            case 3: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putBoolean("INC_VOL_MAJLESI" + a.alarmIndex, isChecked);
                editor.apply();
                break;
            }
            case 4: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putBoolean("INC_VOL_PLAYER" + a.alarmIndex, isChecked);
                editor.apply();
                break;
            }
            // Any kind above 4 writes INC_VOL_PLAYER_AFTER2.
            default: {
                // case 5
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putBoolean("INC_VOL_PLAYER_AFTER2" + a.alarmIndex, isChecked);
                editor.apply();
                break;
            }
        }
    }
}
