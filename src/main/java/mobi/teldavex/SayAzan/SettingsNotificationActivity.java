/*
 * Restores notification settings from Alarmio.prefs into switches, spinners, seek bars and color
 * buttons, and hands each control to a listener object with its own mode number. onCreate binds
 * the views, then registers preferenceListener on the shared preferences and posts previewTask to
 * draw a preview. onDestroy unregisters that same listener instance. Color picks arrive in
 * onColorSelected, which tints the matching button, saves the color under the key
 * bindSettingsViews reads, and asks NotificationHelper to refresh alarms. Several panels are shown
 * or hidden from the same preference values the controls start with, and some choices depend on
 * the Android version.
 */
package mobi.teldavex.SayAzan;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationFontSeekListener;
import app.ui2.NotificationHelper;
import app.ui2.NotificationSettingsClickListener;
import app.ui2.NotifToggleListener;
import app.ui2.PreviewRefreshListener;
import app.ui2.SpinnerSelectionListener;
import app.ui2.TimePickerClickListener;

import androidx.core.content.ContextCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

/**
 * Notification settings screen. It restores every notification preference into its view, attaches
 * the toggle, seek and click handlers, and receives results from the color picker through
 * ColorPickerDialogListener.
 */
public class SettingsNotificationActivity
        extends FontScaleBaseActivity
        implements ColorPickerDialogListener {

    /**
     * The minute used for the event, Quran and hadith times when no minute is stored.
     */
    public static final int DEFAULT_MINUTE = 0;

    /**
     * The three color buttons are fields because onColorSelected tints them after a pick.
     * bindSettingsViews assigns them, so it must run before any color result arrives.
     */
    public ImageView colorBackgroundButton;

    public ImageView colorTextButton;

    public ImageView colorComplementaryButton;

    /**
     * Kept as a final field so the exact instance registered in onCreate can be unregistered in
     * onDestroy. SharedPreferences holds change listeners weakly, so this reference also keeps the
     * listener from being garbage-collected.
     */
    public final PreviewRefreshListener preferenceListener =
            new PreviewRefreshListener(this);

    /** Builds the prayer notification with the current settings and shows it in the preview container. */
    public final Runnable previewTask = () -> {
        NotificationHelper.showPrayerNotification(this);
        android.view.ViewGroup container = findViewById(R.id.notificationPreviewContainer);
        // Clearing the container first keeps repeated runs from stacking several previews in it.
        container.removeAllViews();
        // When previewViews is null, the container is left empty.
        if (NotificationHelper.previewViews != null) {
            container.addView(NotificationHelper.previewViews.apply(getApplicationContext(), container));
        }
    };

    // ---------------------------------------------------------
    // Back
    // ---------------------------------------------------------

    @Override
    public final void onBackPressed() {

        super.onBackPressed();

        finish();

        // Set after finish so the closing screen uses the left-to-right animations.
        overridePendingTransition(
                R.anim.anim_ltr_in,
                R.anim.anim_ltr_out
        );
    }

    // ---------------------------------------------------------
    // Create
    // ---------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_notification);

        // Assigns the color button fields that onColorSelected tints, along with every other
        // control's restored state.
        bindSettingsViews();

        // From here until onDestroy, every write to Alarmio.prefs reaches preferenceListener,
        // including the writes made in onColorSelected.
        Alarmio.prefs.registerOnSharedPreferenceChangeListener(
                preferenceListener
        );

        View previewContainer =
                findViewById(R.id.notificationPreviewContainer);

        // The first preview is drawn 120 ms later rather than during onCreate, and only when the
        // layout has the container, because previewTask uses the container without a null check.
        if (previewContainer != null)
            previewContainer.postDelayed(
                    previewTask,
                    120L
            );

        Button defaultSettingsButton =
                findViewById(R.id.btnDefaultSetting);

        defaultSettingsButton.setOnClickListener(
                new NotificationSettingsClickListener(this, 0)
        );

        ImageView toolbarBackButton =
                findViewById(R.id.imgToolbarBack);

        toolbarBackButton.setVisibility(View.VISIBLE);

        toolbarBackButton.setOnClickListener(
                new NotificationSettingsClickListener(this, 1)
        );

        TextView toolbarTitle =
                findViewById(R.id.txtToolbarTitle);

        toolbarTitle.setText("تنظیمات اعلان ها");
    }

    // ---------------------------------------------------------
    // Destroy
    // ---------------------------------------------------------

    @Override
    public final void onDestroy() {

        // Unregisters the same instance that onCreate registered, so the listener no longer refers
        // to this finished activity.
        Alarmio.prefs.unregisterOnSharedPreferenceChangeListener(
                preferenceListener
        );

        super.onDestroy();
    }

    // ---------------------------------------------------------
    // Bind Views
    // ---------------------------------------------------------

    public final void bindSettingsViews() {

        // NOTIFICATION_MODE defaults to 1, so this flag is true until another mode is stored.
        boolean notificationModeEnabled =
                Alarmio.prefs.getInt("NOTIFICATION_MODE", 1) == 1;

        SwitchCompat alarmSwitch =
                findViewById(R.id.chkNotificationAlarm);

        alarmSwitch.setChecked(
                Alarmio.prefs.getBoolean("SHOW_NOTI_ALARM", true)
        );

        findViewById(R.id.pNotifFontAlarm)
                .setVisibility(
                        Alarmio.prefs.getBoolean("SHOW_NOTI_ALARM", true)
                                ? View.VISIBLE
                                : View.GONE
                );

        alarmSwitch.setOnCheckedChangeListener(
                new NotifToggleListener(this, 0)
        );

        AppCompatSpinner notificationModeSpinner =
                findViewById(R.id.spinNotificationMode);

        // The stored mode is used directly as the spinner position, so mode 1 selects the second
        // entry.
        notificationModeSpinner.setSelection(
                Alarmio.prefs.getInt("NOTIFICATION_MODE", 1)
        );

        findViewById(R.id.pNotifFontRemain)
                .setVisibility(
                        notificationModeEnabled
                                && Alarmio.prefs.getBoolean("SHOW_NOTI_OWGHAT", true)
                                ? View.VISIBLE
                                : View.GONE
                );

        notificationModeSpinner.setOnItemSelectedListener(
                new SpinnerSelectionListener(this, 0)
        );

        AppCompatSpinner smallIconSpinner =
                findViewById(R.id.spinSmallIcon);

        smallIconSpinner.setSelection(
                Alarmio.prefs.getInt("SMALL_ICON", 0)
        );

        smallIconSpinner.setOnItemSelectedListener(
                new SpinnerSelectionListener(this, 1)
        );

        SwitchCompat owghatSwitch =
                findViewById(R.id.chkNotificationOwghat);

        SwitchCompat taghvimSwitch =
                findViewById(R.id.chkNotificationTaghvim);

        SwitchCompat iconSwitch =
                findViewById(R.id.chkNotificationIcon);

        boolean owghatEnabled =
                Alarmio.prefs.getBoolean("SHOW_NOTI_OWGHAT", true);

        boolean taghvimEnabled =
                Alarmio.prefs.getBoolean("SHOW_NOTI_TAGHVIM", true);

        // With no stored value, the icon switch starts on below Android 12 (API level S) and off
        // from Android 12 upward.
        boolean iconEnabled =
                Alarmio.prefs.getBoolean(
                        "SHOW_NOTI_ICON",
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                );

        // The color panel and the small-icon panel follow
        // NotificationHelper.areNotificationsEnabled rather than a preference, so they reflect
        // that check each time the views are bound.
        findViewById(R.id.panNotificationColor)
                .setVisibility(
                        NotificationHelper.areNotificationsEnabled()
                                ? View.VISIBLE
                                : View.GONE
                );

        // Shown only when the mode is 1 and the owghat switch is on. In any other mode it stays
        // hidden, whatever SHOW_NOTI_OWGHAT holds.
        findViewById(R.id.pNotifFontRemain)
                .setVisibility(
                        Alarmio.prefs.getInt("NOTIFICATION_MODE", 1) == 1
                                && owghatEnabled
                                ? View.VISIBLE
                                : View.GONE
                );

        findViewById(R.id.pNotifFontOwghat)
                .setVisibility(
                        owghatEnabled
                                ? View.VISIBLE
                                : View.GONE
                );

        // The icon row depends on the owghat switch, just like the owghat font row above it.
        findViewById(R.id.pNotifIcon)
                .setVisibility(
                        owghatEnabled
                                ? View.VISIBLE
                                : View.GONE
                );

        findViewById(R.id.panSmallIcon)
                .setVisibility(
                        NotificationHelper.areNotificationsEnabled()
                                ? View.VISIBLE
                                : View.GONE
                );

        owghatSwitch.setChecked(owghatEnabled);

        owghatSwitch.setOnCheckedChangeListener(
                new NotifToggleListener(this, 4)
        );

        iconSwitch.setChecked(iconEnabled);

        iconSwitch.setOnCheckedChangeListener(
                new NotifToggleListener(this, 5)
        );

        taghvimSwitch.setChecked(taghvimEnabled);

        findViewById(R.id.pNotifSubTaghvim)
                .setVisibility(
                        taghvimEnabled
                                ? View.VISIBLE
                                : View.GONE
                );

        taghvimSwitch.setOnCheckedChangeListener(
                new NotifToggleListener(this, 6)
        );

        AppCompatSeekBar remainFontSeek =
                findViewById(R.id.spinNotifFontRemain);

        // All five font seek bars start at 6 when nothing is stored, and each gets its own
        // listener index from 0 to 4.
        remainFontSeek.setProgress(
                Alarmio.prefs.getInt("NOTIF_FONT_REMAIN", 6)
        );

        remainFontSeek.setOnSeekBarChangeListener(
                new NotificationFontSeekListener(this, 0)
        );

        AppCompatSeekBar owghatFontSeek =
                findViewById(R.id.spinNotifFontOwghat);

        owghatFontSeek.setProgress(
                Alarmio.prefs.getInt("NOTIF_FONT_OWGHAT", 6)
        );

        owghatFontSeek.setOnSeekBarChangeListener(
                new NotificationFontSeekListener(this, 1)
        );

        AppCompatSeekBar taghvimFontSeek =
                findViewById(R.id.spinNotifFontTaghvim);

        taghvimFontSeek.setProgress(
                Alarmio.prefs.getInt("NOTIF_FONT_TAGHVIM", 6)
        );

        taghvimFontSeek.setOnSeekBarChangeListener(
                new NotificationFontSeekListener(this, 2)
        );

        AppCompatSeekBar alarmFontSeek =
                findViewById(R.id.spinNotifFontAlarm);

        alarmFontSeek.setProgress(
                Alarmio.prefs.getInt("NOTIF_FONT_ALARM", 6)
        );

        alarmFontSeek.setOnSeekBarChangeListener(
                new NotificationFontSeekListener(this, 3)
        );

        AppCompatSeekBar monasebatFontSeek =
                findViewById(R.id.spinNotifFontMonasebat);

        monasebatFontSeek.setProgress(
                Alarmio.prefs.getInt("NOTIF_FONT_MONASEBAT", 6)
        );

        monasebatFontSeek.setOnSeekBarChangeListener(
                new NotificationFontSeekListener(this, 4)
        );

        colorBackgroundButton =
                findViewById(R.id.btnColorBackground);

        // The background color label and button are shown only below Android 12.
        findViewById(R.id.txtColorBackground)
                .setVisibility(
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                                ? View.VISIBLE
                                : View.GONE
                );

        colorBackgroundButton.setVisibility(
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                        ? View.VISIBLE
                        : View.GONE
        );

        // Each color button is tinted with its stored color, or with a resource color by default.
        // The keys are the same ones that onColorSelected writes.
        colorBackgroundButton.setColorFilter(
                Alarmio.prefs.getInt(
                        "NOTIFICATION_COLOR_BACKGROUND_OWGHAT",
                        ContextCompat.getColor(this, R.color.colorNotificationBackground)
                )
        );

        colorBackgroundButton.setOnClickListener(
                new NotificationSettingsClickListener(this, 3)
        );

        colorTextButton =
                findViewById(R.id.btnColorText);

        colorTextButton.setColorFilter(
                Alarmio.prefs.getInt(
                        "NOTIFICATION_COLOR_TEXT_OWGHAT",
                        ContextCompat.getColor(this, R.color.colorPrimaryDarkText)
                )
        );

        colorTextButton.setOnClickListener(
                new NotificationSettingsClickListener(this, 4)
        );

        colorComplementaryButton =
                findViewById(R.id.btnColorComplementary);

        colorComplementaryButton.setColorFilter(
                Alarmio.prefs.getInt(
                        "NOTIFICATION_COLOR_COMPLEMENTARY_OWGHAT",
                        ContextCompat.getColor(this, R.color.colorAccent)
                )
        );

        colorComplementaryButton.setOnClickListener(
                new NotificationSettingsClickListener(this, 5)
        );

        SwitchCompat zekrSwitch =
                findViewById(R.id.chkNotificationZekr);

        zekrSwitch.setChecked(
                Alarmio.prefs.getBoolean("SHOW_NOTI_ZEKR", false)
        );

        zekrSwitch.setOnCheckedChangeListener(
                new NotifToggleListener(this, 7)
        );

        SwitchCompat monasebatSwitch =
                findViewById(R.id.chkNotificationMonasebat);

        monasebatSwitch.setChecked(
                Alarmio.prefs.getBoolean("SHOW_NOTI_MONASEBAT", true)
        );

        // The monasebat font label and seek bar both follow SHOW_NOTI_MONASEBAT with the same
        // default of true that the switch uses.
        findViewById(R.id.labelNotifFontMonasebat)
                .setVisibility(
                        Alarmio.prefs.getBoolean("SHOW_NOTI_MONASEBAT", true)
                                ? View.VISIBLE
                                : View.GONE
                );

        findViewById(R.id.spinNotifFontMonasebat)
                .setVisibility(
                        Alarmio.prefs.getBoolean("SHOW_NOTI_MONASEBAT", true)
                                ? View.VISIBLE
                                : View.GONE
                );

        monasebatSwitch.setOnCheckedChangeListener(
                new NotifToggleListener(this, 8)
        );

        SwitchCompat refreshSwitch =
                findViewById(R.id.chkRefresh);

        refreshSwitch.setChecked(
                Alarmio.prefs.getBoolean("SHOW_NOTI_RERESH", false)
        );

        refreshSwitch.setOnCheckedChangeListener(
                new NotifToggleListener(this, 9)
        );

        SwitchCompat eventSwitch =
                findViewById(R.id.chkNotificationEvent);

        eventSwitch.setChecked(
                Alarmio.prefs.getBoolean("SHOW_NOTI_EVENT", false)
        );

        // The event, Quran and hadith time panels each follow their switch's preference, using the
        // same default as that switch.
        findViewById(R.id.panEventTime)
                .setVisibility(
                        Alarmio.prefs.getBoolean("SHOW_NOTI_EVENT", false)
                                ? View.VISIBLE
                                : View.GONE
                );

        eventSwitch.setOnCheckedChangeListener(
                new NotifToggleListener(this, 1)
        );

        TextView eventTimeText =
                findViewById(R.id.edtTimeEvent);

        // By default the event time is hour 7, the Quran time hour 6 and the hadith time hour 8,
        // each with DEFAULT_MINUTE.
        eventTimeText.setText(
                NotificationHelper.formatTime(
                        Alarmio.prefs.getInt("NOTIF_EVENT_HOUR", 7),
                        Alarmio.prefs.getInt("NOTIF_EVENT_MIN", DEFAULT_MINUTE)
                )
        );

        eventTimeText.setTypeface(
                Alarmio.vazirTypeface
        );

        // Each time field gets its own TimePickerClickListener index: 0 for event, 1 for Quran, 2
        // for hadith.
        eventTimeText.setOnClickListener(
                new TimePickerClickListener(this, eventTimeText, 0)
        );

        SwitchCompat quranSwitch =
                findViewById(R.id.chkNotificationQuran);

        quranSwitch.setChecked(
                Alarmio.prefs.getBoolean("SHOW_NOTI_QURAN", true)
        );

        findViewById(R.id.panQuranTime)
                .setVisibility(
                        Alarmio.prefs.getBoolean("SHOW_NOTI_QURAN", true)
                                ? View.VISIBLE
                                : View.GONE
                );

        quranSwitch.setOnCheckedChangeListener(
                new NotifToggleListener(this, 2)
        );

        TextView quranTimeText =
                findViewById(R.id.edtTimeQuran);

        quranTimeText.setText(
                NotificationHelper.formatTime(
                        Alarmio.prefs.getInt("NOTIF_QURAN_HOUR", 6),
                        Alarmio.prefs.getInt("NOTIF_QURAN_MIN", DEFAULT_MINUTE)
                )
        );

        quranTimeText.setTypeface(
                Alarmio.vazirTypeface
        );

        quranTimeText.setOnClickListener(
                new TimePickerClickListener(this, quranTimeText, 1)
        );

        SwitchCompat hadithSwitch =
                findViewById(R.id.chkNotificationHadith);

        hadithSwitch.setChecked(
                Alarmio.prefs.getBoolean("SHOW_NOTI_HADITH", false)
        );

        findViewById(R.id.panHadithTime)
                .setVisibility(
                        Alarmio.prefs.getBoolean("SHOW_NOTI_HADITH", false)
                                ? View.VISIBLE
                                : View.GONE
                );

        hadithSwitch.setOnCheckedChangeListener(
                new NotifToggleListener(this, 3)
        );

        TextView hadithTimeText =
                findViewById(R.id.edtTimeHadith);

        hadithTimeText.setText(
                NotificationHelper.formatTime(
                        Alarmio.prefs.getInt("NOTIF_HADITH_HOUR", 8),
                        Alarmio.prefs.getInt("NOTIF_HADITH_MIN", DEFAULT_MINUTE)
                )
        );

        hadithTimeText.setTypeface(
                Alarmio.vazirTypeface
        );

        hadithTimeText.setOnClickListener(
                new TimePickerClickListener(this, hadithTimeText, 2)
        );

        Button helpNotificationButton =
                findViewById(R.id.btnHelpNotification);

        helpNotificationButton.setOnClickListener(
                new NotificationSettingsClickListener(this, 2)
        );
    }

    // ---------------------------------------------------------
    // Color Picker
    // ---------------------------------------------------------

    @Override
    public final void onColorSelected(int id, int color) {

        // One editor collects the color write. apply updates the in-memory preferences at once and
        // writes to disk in the background.
        SharedPreferences.Editor editor =
                Alarmio.prefs.edit();

        // The dialog id picks the target: 1 for background, 2 for text, 3 for complementary. For
        // example, id 2 tints colorTextButton and stores the color under
        // NOTIFICATION_COLOR_TEXT_OWGHAT. Any other id writes nothing, yet apply and refreshAlarms
        // still run.
        switch (id) {

            case 1:

                colorBackgroundButton.setColorFilter(color);

                editor.putInt(
                        "NOTIFICATION_COLOR_BACKGROUND_OWGHAT",
                        color
                );

                break;

            case 2:

                colorTextButton.setColorFilter(color);

                editor.putInt(
                        "NOTIFICATION_COLOR_TEXT_OWGHAT",
                        color
                );

                break;

            case 3:

                colorComplementaryButton.setColorFilter(color);

                editor.putInt(
                        "NOTIFICATION_COLOR_COMPLEMENTARY_OWGHAT",
                        color
                );

                break;
        }

        editor.apply();

        // Runs after apply, when the new color can already be read from Alarmio.prefs.
        NotificationHelper.refreshAlarms(this);
    }

    /**
     * Dismissing the picker without a choice needs no action here; the method is present because
     * ColorPickerDialogListener declares it.
     */
    @Override
    public final void onDialogDismissed(int dialogId) {
    }
}
