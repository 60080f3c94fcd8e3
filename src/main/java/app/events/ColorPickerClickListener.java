package app.events;

import android.content.SharedPreferences;
import android.view.View;

import resources.ColorResolver;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.calander.MonasebatSettingActivity;

import colorpicker.ColorPalette;
import colorpicker.ColorPickerBuilder;

import app.ui2.NotificationHelper;

/**
 * Action 0 resets event display settings. Actions 1, 2 and 3, and any other value, open a color
 * picker for event text, event background, GHAMAR text or GHAMAR background.
 */
public final class ColorPickerClickListener implements View.OnClickListener {
    public final int action;
    public final MonasebatSettingActivity settingsActivity;

    public ColorPickerClickListener(MonasebatSettingActivity target, int action) {
        this.action = action;
        this.settingsActivity = target;
    }

    @Override
    public final void onClick(View view) {
        int slot;
        MonasebatSettingActivity activity;
        switch (this.action) {
            case 0:
                // Reset the event display settings to their defaults
                MonasebatSettingActivity activity2 = this.settingsActivity;
                // Button tints go back to the theme defaults for the current channel. Columns 0–3
                // of themeColorIds match the four color slots.
                activity2.eventColorButton.setColorFilter(ColorResolver.getColor(activity2, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity2.type)][0]));
                activity2.eventBackgroundButton.setColorFilter(ColorResolver.getColor(activity2, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity2.type)][1]));
                activity2.ghamarColorButton.setColorFilter(ColorResolver.getColor(activity2, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity2.type)][2]));
                activity2.ghamarBackgroundButton.setColorFilter(ColorResolver.getColor(activity2, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity2.type)][3]));
                // Keys are removed rather than overwritten, so each reader falls back to its own
                // default, such as font size 14 and font type 1 in EventsAdapter.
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
                // apply() updates the in-memory preferences immediately, so initViews already
                // reads the defaults.
                editor.apply();
                activity2.initViews();
                return;
            case 1:
                slot = MonasebatSettingActivity.NONE;
                activity = this.settingsActivity;
                // getClass() throws NullPointerException if the activity is null. Its result is
                // not used.
                activity.getClass();
                int[] PRESET_COLORS = ColorPalette.presetColors;
                ColorPickerBuilder builder = new ColorPickerBuilder();
                builder.dialogType = 1;
                builder.showPresets = true;
                builder.showCustom = true;
                // slotIndex tells the picker which color is being edited. It matches the
                // themeColorIds column used for the default.
                builder.slotIndex = 0;
                // Starts from the saved color, or from the theme default when none is saved.
                builder.initialColor = Alarmio.prefs.getInt("TEXT_COLOR_EVENT", ColorResolver.getColor(activity, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity.type)][0]));
                builder.showPreview = true;
                builder.titleRes = R.string.color_dialog_title;
                builder.customRes= R.string.color_dialog_custom;
                builder.presetRes= R.string.color_dialog_preset;
                builder.okRes = R.string.color_dialog_ok;
    			builder.allowAlpha = true;
                builder.show(activity);
                return;
            case 2:
                slot = MonasebatSettingActivity.NONE;
                activity = this.settingsActivity;
                activity.getClass();
                int[] PRESET_COLORS1 = ColorPalette.presetColors;
                ColorPickerBuilder builder1 = new ColorPickerBuilder();
                builder1.dialogType = 1;
                builder1.showPresets = true;
                builder1.showCustom = true;
                builder1.slotIndex = 1;
                builder1.initialColor = Alarmio.prefs.getInt("BACKGROUND_COLOR_EVENT", ColorResolver.getColor(activity, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity.type)][1]));
                builder1.showPreview = true;
                builder1.titleRes = R.string.color_dialog_title;
                builder1.customRes= R.string.color_dialog_custom;
                builder1.presetRes= R.string.color_dialog_preset;
                builder1.okRes = R.string.color_dialog_ok;
    			builder1.allowAlpha = true;
                builder1.show(activity);
                return;
            case 3:
                slot = MonasebatSettingActivity.NONE;
                activity = this.settingsActivity;
                activity.getClass();
                int[] PRESET_COLORS2 = ColorPalette.presetColors;
                ColorPickerBuilder builder2 = new ColorPickerBuilder();
                builder2.dialogType = 1;
    			builder2.showPresets = true;
                builder2.showCustom = true;
                builder2.slotIndex = 2;
                builder2.initialColor = Alarmio.prefs.getInt("TEXT_COLOR_GHAMAR", ColorResolver.getColor(activity, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity.type)][2]));
                builder2.showPreview = true;
                builder2.titleRes = R.string.color_dialog_title;
                builder2.customRes= R.string.color_dialog_custom;
                builder2.presetRes= R.string.color_dialog_preset;
                builder2.okRes = R.string.color_dialog_ok;
    			builder2.allowAlpha = true;
                builder2.show(activity);
                return;
            // Every action above 2, not only 3, opens the GHAMAR background picker.
            default:
                slot = MonasebatSettingActivity.NONE;
                activity = this.settingsActivity;
                activity.getClass();
                int[] PRESET_COLORS3 = ColorPalette.presetColors;
                ColorPickerBuilder builder3 = new ColorPickerBuilder();
                builder3.dialogType = 1;
                builder3.showPresets = true;
                builder3.showCustom = true;
                builder3.slotIndex = 3;
                builder3.initialColor = Alarmio.prefs.getInt("BACKGROUND_COLOR_GHAMAR", ColorResolver.getColor(activity, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(activity.type)][3]));
                builder3.showPreview = true;
    			builder3.allowAlpha = true;
    			builder3.titleRes = R.string.color_dialog_title;
                builder3.customRes= R.string.color_dialog_custom;
                builder3.presetRes= R.string.color_dialog_preset;
                builder3.okRes = R.string.color_dialog_ok;
                builder3.show(activity);
        }
    }
}
