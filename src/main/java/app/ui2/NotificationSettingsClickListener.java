/*
 * Dispatches clicks on the notification settings screen by action code. Code 0 resets the
 * notification preferences, 1 closes the screen and 2 opens the help screen. Codes 3, 4 and any
 * other code open a color picker for the background, text or complementary color. Each picker
 * starts from the saved color, or from a color resource when none is saved.
 */
package app.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsNotificationActivity;
import mobi.teldavex.SayAzan.support.HelpNotificationActivity;

public final class NotificationSettingsClickListener implements View.OnClickListener {
    public final int action; public final SettingsNotificationActivity activity;
    public NotificationSettingsClickListener(SettingsNotificationActivity a,int act){action=act;activity=a;}
    @Override public void onClick(View v){ SettingsNotificationActivity a=activity; switch(action){
        // Removing the keys lets every later read fall back to its own default. The loop also
        // clears SHOW_IN_NOTIF_0 through SHOW_IN_NOTIF_7. apply updates the in-memory preferences
        // at once, so bindSettingsViews already sees the removals before the alarms are refreshed.
        case 0: SharedPreferences.Editor e=Alarmio.prefs.edit(); e.remove("SHOW_NOTI_ALARM"); e.remove("SHOW_NOTI_OWGHAT"); e.remove("SHOW_NOTI_TAGHVIM"); e.remove("SHOW_NOTI_ICON"); e.remove("SHOW_NOTI_QURAN"); e.remove("SHOW_NOTI_MONASEBAT"); e.remove("SHOW_NOTI_ZEKR"); e.remove("NOTIF_QURAN_MIN"); e.remove("NOTIF_QURAN_HOUR"); e.remove("SHOW_NOTI_HADITH"); e.remove("NOTIF_HADITH_MIN"); e.remove("NOTIF_HADITH_HOUR"); e.remove("SHOW_NOTI_EVENT"); e.remove("NOTIF_EVENT_MIN"); e.remove("NOTIF_EVENT_HOUR"); e.remove("NOTIF_FONT_REMAIN"); e.remove("NOTIF_FONT_OWGHAT"); e.remove("NOTIF_FONT_TAGHVIM"); e.remove("NOTIF_FONT_MONASEBAT"); e.remove("NOTIF_FONT_ALARM"); e.remove("NOTIFICATION_COLOR_TEXT_OWGHAT"); e.remove("NOTIFICATION_COLOR_COMPLEMENTARY_OWGHAT"); e.remove("NOTIFICATION_COLOR_BACKGROUND_OWGHAT"); e.remove("NOTIFICATION_MODE"); for(int i=0;i<8;i++) e.remove("SHOW_IN_NOTIF_"+i); e.apply(); a.bindSettingsViews(); NotificationHelper.refreshAlarms(a); break;
        // Finishing plays the left-to-right animation pair, the mirror of the right-to-left pair
        // used when opening help.
        case 1: a.finish(); a.overridePendingTransition(R.anim.anim_ltr_in,R.anim.anim_ltr_out); break;
        // Help starts for a result under request code 1000, which comes back with that screen's
        // result.
        case 2: a.startActivityForResult(new Intent(a,HelpNotificationActivity.class),1000); a.overridePendingTransition(R.anim.anim_rtl_in,R.anim.anim_rtl_out); break;
        // Background color picker with dialog id 1, defaulting to colorNotificationBackground.
        // Unlike the other two pickers, it does not turn on the alpha slider.
        case 3: { com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder b=com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder(); b.setDialogType(1); b.setAllowPresets(true); b.setAllowCustom(true); b.setDialogId(1); b.setColor(Alarmio.prefs.getInt("NOTIFICATION_COLOR_BACKGROUND_OWGHAT", androidx.core.content.ContextCompat.getColor(a,R.color.colorNotificationBackground))); b.setDialogTitle(R.string.color_dialog_title); b.setCustomButtonText(R.string.color_dialog_custom); b.setPresetsButtonText(R.string.color_dialog_preset); b.setSelectedButtonText(R.string.color_dialog_ok); b.setShowColorShades(true); b.show(a); break; }
        // Text color picker with dialog id 2 and the alpha slider, defaulting to
        // colorPrimaryDarkText.
        case 4: { com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder c=com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder(); c.setDialogType(1); c.setAllowPresets(true); c.setAllowCustom(true); c.setDialogId(2); c.setColor(Alarmio.prefs.getInt("NOTIFICATION_COLOR_TEXT_OWGHAT", androidx.core.content.ContextCompat.getColor(a,R.color.colorPrimaryDarkText))); c.setShowAlphaSlider(true); c.setDialogTitle(R.string.color_dialog_title); c.setCustomButtonText(R.string.color_dialog_custom); c.setPresetsButtonText(R.string.color_dialog_preset); c.setSelectedButtonText(R.string.color_dialog_ok); c.setShowColorShades(true); c.show(a); break; }
        // Handles every code above 4, and negatives, as the complementary color picker. It uses
        // dialog id 3 and defaults to colorAccent; dialog ids on this screen start at 1.
        default: { com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder d=com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder(); d.setDialogType(1); d.setAllowPresets(true); d.setAllowCustom(true); d.setDialogId(3); d.setColor(Alarmio.prefs.getInt("NOTIFICATION_COLOR_COMPLEMENTARY_OWGHAT", androidx.core.content.ContextCompat.getColor(a,R.color.colorAccent))); d.setShowAlphaSlider(true); d.setDialogTitle(R.string.color_dialog_title); d.setCustomButtonText(R.string.color_dialog_custom); d.setPresetsButtonText(R.string.color_dialog_preset); d.setSelectedButtonText(R.string.color_dialog_ok); d.setShowColorShades(true); d.show(a); break; }
    } }
}
