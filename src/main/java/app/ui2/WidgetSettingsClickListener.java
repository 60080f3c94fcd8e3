/*
 * Handles clicks on the widget settings screen by an action code fixed at construction. Code 0
 * opens widget help, and other codes above 4 or below 0 close the screen, each with a slide
 * animation. Code 1 asks the launcher to pin the digital widget, records a pending-pin flag and
 * schedules a delayed DispatchTask. Codes 2 to 4 open a color picker for the background, text or
 * complementary color, each preloaded from preferences.
 */
package app.ui2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import app.concurrent.DispatchTask;
import androidx.core.content.ContextCompat;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsWidgetActivity;
import mobi.teldavex.SayAzan.WidgetProviderDigital;
import mobi.teldavex.SayAzan.support.HelpWidgetActivity;

// This class implements the click listener for widget settings
public final class WidgetSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsWidgetActivity activity;

    public WidgetSettingsClickListener(SettingsWidgetActivity settingsWidgetActivity, int i) {
        action = i;
        activity = settingsWidgetActivity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // Navigate to help page
                activity.startActivityForResult(new Intent(
                        activity, HelpWidgetActivity.class), 1000);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
            case 1:
                // Ask the launcher to pin the digital widget
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // isRequestPinAppWidgetSupported and requestPinAppWidget exist only from API
                    // 26, so on older devices this case does nothing visible.
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
                    // Some launchers can't pin widgets, and then nothing happens and no message is
                    // shown, unlike the refused-request path below.
                    if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                    // The launcher sends this broadcast to WidgetProviderDigital with the
                    // WIDGET_PINNED action once the widget is pinned. Request code 0 with
                    // FLAG_UPDATE_CURRENT makes repeated requests reuse and refresh one
                    // PendingIntent.
                    PendingIntent callbackIntent = PendingIntent.getBroadcast(activity, 0,
                            new Intent(activity, WidgetProviderDigital.class)
                                    .setAction("mobi.teldavex.SayAzan.WIDGET_PINNED"),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    ? PendingIntent.FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_IMMUTABLE
                                    : PendingIntent.FLAG_UPDATE_CURRENT);
                    ComponentName widgetProvider = new ComponentName(activity, WidgetProviderDigital.class);
                    // Request the widget to be pinned
                    boolean accepted = appWidgetManager.requestPinAppWidget(widgetProvider, null, callbackIntent);

                    // A true result only means the launcher took the request, not that the user
                    // placed the widget. So a pending flag is saved, and a DispatchTask holding
                    // the activity and preferences is posted to the main looper to run 5000 ms
                    // later.
                    if (accepted) {
                        SharedPreferences prefs = Alarmio.prefs;
                        // Store a flag indicating that a pin request was sent
                        prefs.edit().putBoolean("WIDGET_PIN_REQUEST_PENDING", true).apply();

                        // Run a follow-up task after five seconds
                        new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(
                                activity, 13, prefs), 5000);
                    } else {
                        // Shown only when the launcher rejects the request, as a long toast.
                        Toast.makeText(activity,
                                "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0641\u0632\u0648\u062f\u0646 \u0648\u06cc\u062c\u062a \u067e\u0630\u06cc\u0631\u0641\u062a\u0647 \u0646\u0634\u062f. \u0645\u062c\u0648\u0632 \u00ab\u0645\u06cc\u0627\u0646\u0628\u0631\u0647\u0627\u06cc \u0635\u0641\u062d\u0647 \u0627\u0635\u0644\u06cc\u00bb \u0627\u0630\u0627\u0646\u06af\u0648 \u0631\u0627 \u062f\u0631 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u06af\u0648\u0634\u06cc \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f."
                                , Toast.LENGTH_LONG).show();
                    }
                }
                }
                break;
            case 2:
                // Open background color picker
                ColorPickerDialog.Builder backgroundPicker = ColorPickerDialog.newBuilder();
                // The three pickers are configured the same way; only the dialog id, the
                // preference key and the default color differ.
                backgroundPicker.setDialogType(1);
                backgroundPicker.setAllowPresets(true);
                backgroundPicker.setShowColorShades(true);
                // The color picker library passes this dialog id back to the activity's color
                // listener, so ids 7, 8 and 9 must stay distinct to tell the three pickers apart.
                backgroundPicker.setDialogId(7);
                // The picker starts at the saved WIDGET_COLOR_BACKGROUND value, falling back to
                // the widget_background resource color when nothing is saved yet.
                backgroundPicker.setColor(Alarmio.prefs.getInt(
                        "WIDGET_COLOR_BACKGROUND",
                        ContextCompat.getColor(activity, R.color.widget_background)));
                backgroundPicker.setShowAlphaSlider(true);
                backgroundPicker.setDialogTitle(R.string.color_dialog_title);
                backgroundPicker.setCustomButtonText(R.string.color_dialog_custom);
                backgroundPicker.setPresetsButtonText(R.string.color_dialog_preset);
                backgroundPicker.setSelectedButtonText(R.string.color_dialog_ok);
                backgroundPicker.setAllowCustom(true);
                // show needs the activity as the dialog host; the dialog appears on its own, and
                // onClick returns at once.
                backgroundPicker.show(activity);
                break;
            case 3:
                // Open text color picker
                ColorPickerDialog.Builder textPicker = ColorPickerDialog.newBuilder();
                textPicker.setDialogType(1);
                textPicker.setAllowPresets(true);
                textPicker.setShowColorShades(true);
                // Id 8 identifies the text picker in the color callback.
                textPicker.setDialogId(8);
                // Falls back to colorMainTextLight when no WIDGET_COLOR_TEXT value is saved.
                textPicker.setColor(Alarmio.prefs.getInt(
                        "WIDGET_COLOR_TEXT",
                        ContextCompat.getColor(activity, R.color.colorMainTextLight)));
                textPicker.setShowAlphaSlider(true);
                textPicker.setDialogTitle(R.string.color_dialog_title);
                textPicker.setCustomButtonText(R.string.color_dialog_custom);
                textPicker.setPresetsButtonText(R.string.color_dialog_preset);
                textPicker.setSelectedButtonText(R.string.color_dialog_ok);
                textPicker.setAllowCustom(true);
                textPicker.show(activity);
                break;
            case 4:
                // Open complementary color picker
                ColorPickerDialog.Builder complementaryPicker = ColorPickerDialog.newBuilder();
                complementaryPicker.setDialogType(1);
                complementaryPicker.setAllowPresets(true);
                complementaryPicker.setShowColorShades(true);
                complementaryPicker.setDialogId(9);
                // Falls back to widget_comp until a WIDGET_COLOR_COMPLEMENTARY value is saved.
                complementaryPicker.setColor(Alarmio.prefs.getInt(
                        "WIDGET_COLOR_COMPLEMENTARY",
                        ContextCompat.getColor(activity, R.color.widget_comp)));
                complementaryPicker.setShowAlphaSlider(true);
                complementaryPicker.setDialogTitle(R.string.color_dialog_title);
                complementaryPicker.setCustomButtonText(R.string.color_dialog_custom);
                complementaryPicker.setPresetsButtonText(R.string.color_dialog_preset);
                complementaryPicker.setSelectedButtonText(R.string.color_dialog_ok);
                complementaryPicker.setAllowCustom(true);
                complementaryPicker.show(activity);
                break;
            default:
                // Close the screen
                activity.finish();
                // The left-to-right animation mirrors the forward slide used when the help screen
                // opens.
                activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
        }
    }
}
