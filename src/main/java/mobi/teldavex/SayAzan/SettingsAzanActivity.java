/*
 * Shows the azan and reminder settings: switches for playback behavior, eight checkboxes choosing
 * which entries appear in the notification, and eight rows that open per-entry periodic settings.
 * Most controls read a preference, are set, and only then get a listener, so loading values does
 * not reach the listeners. STOP_DURING_CALL is tied to PermissionHelper.checkCallPermission both
 * when the screen is built and in onActivityResult. stopDuringCallSwitch is kept as a field so
 * onActivityResult can redraw it. The reliable-playback switch also decides whether the
 * suppression options block starts visible.
 */
package mobi.teldavex.SayAzan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;


import util.PrefsUtil;

import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import app.ui2.PrefSwitchListener;
import app.ui2.SettingsCheckedListener;
import app.ui2.ToggleSwitchListener;
import app.ui2.ItemActionClickListener;

import adapter.ClickDispatcher;

import listener.SwitchListener;

public class SettingsAzanActivity extends FontScaleBaseActivity {

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Same left-to-right exit as the other settings screens; the transition call has to follow
        // finish.
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_azan);

        SwitchCompat chkPlayInSilent = findViewById(R.id.chkPlayInSilent);
        stopDuringCallSwitch = findViewById(R.id.chkStopDuringCall);

        // Forces STOP_DURING_CALL off before the switch reads it whenever PermissionHelper.checkCallPermission() is false. The
        // switch then cannot start checked in that case.
        if (!PermissionHelper.checkCallPermission()) {
            PrefsUtil.saveBoolean(Alarmio.prefs, "STOP_DURING_CALL", false);
        }

        // Both setChecked calls run before SwitchListener is attached, so neither one reaches it.
        stopDuringCallSwitch.setChecked(false); //Hack!
        stopDuringCallSwitch.setChecked(Alarmio.prefs.getBoolean("STOP_DURING_CALL", false));
        stopDuringCallSwitch.setOnCheckedChangeListener(new SwitchListener(this, 2));

        CheckBox chkO0 = findViewById(R.id.chkO0);
        CheckBox chkO1 = findViewById(R.id.chkO1);
        CheckBox chkO2 = findViewById(R.id.chkO2);
        CheckBox chkO3 = findViewById(R.id.chkO3);
        CheckBox chkO4 = findViewById(R.id.chkO4);
        CheckBox chkO5 = findViewById(R.id.chkO5);
        CheckBox chkO6 = findViewById(R.id.chkO6);
        CheckBox chkO7 = findViewById(R.id.chkO7);
        CheckBox[] checkBoxes = {chkO0, chkO1, chkO2, chkO3, chkO4, chkO5, chkO6, chkO7};
        // The bound 8 must match checkBoxes and the rows of NotificationHelper.defaultDayFlags. Column 3
        // of each row is the default when no value is stored.
        for (int i = 0; i < 8; i++) {
            // entries 0, 2 and 5 are always shown in the notification
            boolean enforced_day = i == 0 || i == 2 || i == 5;
            // Example: with i = 2 the stored value is ignored and the box is checked; with i = 1
            // and nothing stored, the box takes defaultDayFlags[1][3].
            boolean checked = enforced_day || Alarmio.prefs.getBoolean("SHOW_IN_NOTIF_" + i, NotificationHelper.defaultDayFlags[i][3]);

            final CheckBox chk = checkBoxes[i];
            chk.setChecked(checked);
            if (enforced_day) {
                // Writing true back means an enforced entry's preference is true once this screen
                // has been opened, even if false was stored earlier.
                Alarmio.prefs.edit().putBoolean("SHOW_IN_NOTIF_" + i, true).apply();
            }
            // Attached after setChecked, so the initial state does not trigger it; i tells it
            // which entry changed.
            chk.setOnCheckedChangeListener(new SettingsCheckedListener(this, i, 0));
        }


        SwitchCompat chkKeppScreenOn = findViewById(R.id.chkKeppScreenOn);
        chkKeppScreenOn.setChecked(Alarmio.prefs.getBoolean("KEEP_SCREEN_ON", false));
        chkKeppScreenOn.setOnCheckedChangeListener(new PrefSwitchListener(8));

        SwitchCompat chkSwipeButton = findViewById(R.id.chkSwipeButton);
        chkSwipeButton.setChecked(Alarmio.prefs.getBoolean("SWIPE_MODE", true));
        chkSwipeButton.setOnCheckedChangeListener(new PrefSwitchListener(9));

        chkPlayInSilent.setChecked(Alarmio.prefs.getBoolean("PLAY_IN_SILENT", true));
        chkPlayInSilent.setOnCheckedChangeListener(new PrefSwitchListener(10));

        // Its listener is attached only after the options block's visibility has been set from
        // this switch's state.
        SwitchCompat chkReliableAzanPlayback = findViewById(R.id.chkReliableAzanPlayback);
        chkReliableAzanPlayback.setChecked(Alarmio.prefs.getBoolean("USE_RELIABLE_AZAN_PLAYBACK", true));

        SwitchCompat chkSuppressPlaybackActivity = findViewById(R.id.chkSuppressPlaybackActivity);
        chkSuppressPlaybackActivity.setChecked(Alarmio.prefs.getBoolean("SUPPRESS_PLAYBACK_ACTIVITY_WHEN_IN_USE", false));

        final View playbackActivitySuppressionOptions = findViewById(R.id.playbackActivitySuppressionOptions);
        // The suppression options start visible only when reliable playback is checked, and
        // ToggleSwitchListener receives that same block.
        playbackActivitySuppressionOptions.setVisibility(chkReliableAzanPlayback.isChecked() ? View.VISIBLE : View.GONE);

        chkReliableAzanPlayback.setOnCheckedChangeListener(new ToggleSwitchListener(0, playbackActivitySuppressionOptions, SettingsAzanActivity.this));

        chkSuppressPlaybackActivity.setOnCheckedChangeListener(new PrefSwitchListener(11));

        ImageView backButton = findViewById(R.id.imgToolbarBack);
        backButton.setVisibility(View.VISIBLE);
        // The toolbar back arrow is handled by ClickDispatcher with code 7.
        backButton.setOnClickListener(new ClickDispatcher(this, 7));

        TextView titleText = findViewById(R.id.txtToolbarTitle);
        titleText.setText("تنظیمات اذان و یادآور");

        TextView btnPeriodicSettings0 = findViewById(R.id.btnPeriodicSettings0);
        TextView btnPeriodicSettings1 = findViewById(R.id.btnPeriodicSettings1);
        TextView btnPeriodicSettings2 = findViewById(R.id.btnPeriodicSettings2);
        TextView btnPeriodicSettings3 = findViewById(R.id.btnPeriodicSettings3);
        TextView btnPeriodicSettings4 = findViewById(R.id.btnPeriodicSettings4);
        TextView btnPeriodicSettings5 = findViewById(R.id.btnPeriodicSettings5);
        TextView btnPeriodicSettings6 = findViewById(R.id.btnPeriodicSettings6);
        TextView btnPeriodicSettings7 = findViewById(R.id.btnPeriodicSettings7);

        TextView[] items = {
                btnPeriodicSettings0,
                btnPeriodicSettings1,
                btnPeriodicSettings2,
                btnPeriodicSettings3,
                btnPeriodicSettings4,
                btnPeriodicSettings5,
                btnPeriodicSettings6,
                btnPeriodicSettings7
        };
        // Row i passes its index to ItemActionClickListener; items.length is 8, the same count as
        // the checkbox loop above.
        for (int i = 0; i < items.length; i++) {
            items[i].setOnClickListener(new ItemActionClickListener(i, 0, SettingsAzanActivity.this));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 can only turn STOP_DURING_CALL off. Request 2 sets it to whatever PermissionHelper.checkCallPermission() now
        // returns.
        if (requestCode == 1) {
            if (!PermissionHelper.checkCallPermission()) {
                PrefsUtil.saveBoolean(Alarmio.prefs, "STOP_DURING_CALL", false);
            }
        }

        // Request 2 can turn the preference on or off; any other code leaves it as it is before
        // the switch is redrawn.
        if (requestCode == 2) {
            SharedPreferences.Editor editor = Alarmio.prefs.edit();
            editor.putBoolean("STOP_DURING_CALL", PermissionHelper.checkCallPermission());
            editor.apply();
        }
        // The listener is already attached here, so if the stored value differs from the switch,
        // this call reaches SwitchListener.
        stopDuringCallSwitch.setChecked(Alarmio.prefs.getBoolean("STOP_DURING_CALL", false));
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Assigned in onCreate, which runs before any onActivityResult, so the redraw there has a view
     * to update.
     */
    public SwitchCompat stopDuringCallSwitch;
}
