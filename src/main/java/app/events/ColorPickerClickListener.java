/*
 * One click listener class serves the five buttons of the event display settings screen, chosen by
 * the action passed in. Action 0 restores defaults: it tints the four color buttons with theme
 * colors, removes every stored display preference, and asks the activity to rebuild its views. The
 * other actions open a color picker for one of four colors. Each picker starts from the stored
 * preference, or from the theme color when nothing is stored. Theme colors come from
 * NotificationHelper.themeColorIds, using the row returned by getSectionIndex(activity.type) and
 * the column that matches the dialog id.
 */
package app.events;

import android.content.SharedPreferences;
import android.view.View;

import androidx.core.content.ContextCompat;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.calander.MonasebatSettingActivity;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import app.ui2.NotificationHelper;

public final class ColorPickerClickListener implements View.OnClickListener {
    /**
     * Action 1 is event text, 2 event background, 3 ghamar text; any other value, such as 4 or -1,
     * falls to the default branch and edits ghamar background.
     */
    public final int action;
    public final MonasebatSettingActivity settingsActivity;

    public ColorPickerClickListener(MonasebatSettingActivity target, int action) {
        this.action = action;
        this.settingsActivity = target;
    }

    @Override
    public final void onClick(View view) {
        MonasebatSettingActivity activity;
        switch (this.action) {
            case 0:
                // Reset the event display settings to their defaults
                MonasebatSettingActivity activity2 = this.settingsActivity;
                // The column order 0 to 3 here (event text, event background, ghamar text, ghamar
                // background) must stay the same as the fallback columns used by the four picker
                // branches below.
                activity2.eventColorButton.setColorFilter(ContextCompat.getColor(activity2, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity2.type)][0]));
                activity2.eventBackgroundButton.setColorFilter(ContextCompat.getColor(activity2, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity2.type)][1]));
                activity2.ghamarColorButton.setColorFilter(ContextCompat.getColor(activity2, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity2.type)][2]));
                activity2.ghamarBackgroundButton.setColorFilter(ContextCompat.getColor(activity2, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity2.type)][3]));
                // Removing the keys instead of writing values makes every later read fall back to
                // its in-code default, so one list of removals restores all fonts, colors and
                // visibility flags.
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.remove("FONT_SIZE_TEXT_MONASEBAT");
                editor.remove("FONT_TYPE_TEXT_MONASEBAT");
                editor.remove("TEXT_COLOR_EVENT");
                editor.remove("BACKGROUND_COLOR_EVENT");
                editor.remove("TEXT_COLOR_GHAMAR");
                editor.remove("BACKGROUND_COLOR_GHAMAR");
                editor.remove("SHOW_EVENT");
                editor.remove("SHOW_GHAMAR");
                editor.remove("SHOW_SHAMSI");
                editor.remove("SHOW_GHAMARI");
                editor.remove("SHOW_MILADI");
                editor.remove("SHOW_BASTANI");
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // initViews below already sees the removed keys.
                editor.apply();
                // Called only after the editor is applied, so the rebuilt views read the cleared
                // values rather than the old ones.
                activity2.initViews();
                return;
            case 1:
                activity = this.settingsActivity;
                // The result is unused; the call only throws NullPointerException early if the
                // activity reference is null.
                activity.getClass();
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                builder.setDialogType(1);
                builder.setAllowPresets(true);
                builder.setAllowCustom(true);
                // The dialog id tells the picker which color is being edited. It matches the
                // themeColorIds column used for the default.
                builder.setDialogId(0);
                // A stored color wins; when the key is absent, for example right after a reset,
                // the picker opens on theme column 0.
                builder.setColor(Alarmio.prefs.getInt("TEXT_COLOR_EVENT", ContextCompat.getColor(activity, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity.type)][0])));
                builder.setShowColorShades(true);
                builder.setDialogTitle(R.string.color_dialog_title);
                builder.setCustomButtonText(R.string.color_dialog_custom);
                builder.setPresetsButtonText(R.string.color_dialog_preset);
                builder.setSelectedButtonText(R.string.color_dialog_ok);
    			// Alpha is enabled, so the saved color can carry transparency as well as RGB.
    			builder.setShowAlphaSlider(true);
                builder.show(activity);
                return;
            case 2:
                activity = this.settingsActivity;
                activity.getClass();
                ColorPickerDialog.Builder builder1 = ColorPickerDialog.newBuilder();
                builder1.setDialogType(1);
                builder1.setAllowPresets(true);
                builder1.setAllowCustom(true);
                builder1.setDialogId(1);
                // Same pattern as action 1, with dialog id 1 paired with the
                // BACKGROUND_COLOR_EVENT key and theme column 1.
                builder1.setColor(Alarmio.prefs.getInt("BACKGROUND_COLOR_EVENT", ContextCompat.getColor(activity, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity.type)][1])));
                builder1.setShowColorShades(true);
                builder1.setDialogTitle(R.string.color_dialog_title);
                builder1.setCustomButtonText(R.string.color_dialog_custom);
                builder1.setPresetsButtonText(R.string.color_dialog_preset);
                builder1.setSelectedButtonText(R.string.color_dialog_ok);
    			builder1.setShowAlphaSlider(true);
                builder1.show(activity);
                return;
            case 3:
                activity = this.settingsActivity;
                activity.getClass();
                ColorPickerDialog.Builder builder2 = ColorPickerDialog.newBuilder();
                builder2.setDialogType(1);
    			builder2.setAllowPresets(true);
                builder2.setAllowCustom(true);
                builder2.setDialogId(2);
                // Dialog id 2 is paired with TEXT_COLOR_GHAMAR and theme column 2.
                builder2.setColor(Alarmio.prefs.getInt("TEXT_COLOR_GHAMAR", ContextCompat.getColor(activity, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity.type)][2])));
                builder2.setShowColorShades(true);
                builder2.setDialogTitle(R.string.color_dialog_title);
                builder2.setCustomButtonText(R.string.color_dialog_custom);
                builder2.setPresetsButtonText(R.string.color_dialog_preset);
                builder2.setSelectedButtonText(R.string.color_dialog_ok);
    			builder2.setShowAlphaSlider(true);
                builder2.show(activity);
                return;
            default:
                activity = this.settingsActivity;
                activity.getClass();
                ColorPickerDialog.Builder builder3 = ColorPickerDialog.newBuilder();
                builder3.setDialogType(1);
                builder3.setAllowPresets(true);
                builder3.setAllowCustom(true);
                builder3.setDialogId(3);
                // Dialog id 3 is paired with BACKGROUND_COLOR_GHAMAR and theme column 3.
                builder3.setColor(Alarmio.prefs.getInt("BACKGROUND_COLOR_GHAMAR", ContextCompat.getColor(activity, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity.type)][3])));
                builder3.setShowColorShades(true);
    			builder3.setShowAlphaSlider(true);
    			builder3.setDialogTitle(R.string.color_dialog_title);
                builder3.setCustomButtonText(R.string.color_dialog_custom);
                builder3.setPresetsButtonText(R.string.color_dialog_preset);
                builder3.setSelectedButtonText(R.string.color_dialog_ok);
                builder3.show(activity);
        }
    }
}
