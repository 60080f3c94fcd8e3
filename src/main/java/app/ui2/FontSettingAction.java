/*
 * Dispatches clicks on the font settings screen by action code. Code 0 closes the screen and code
 * 1 resets the colors and settings of the activity's type. Codes 2 to 4, and any other code, open
 * a color picker for one of four colors. Each default color comes from
 * NotificationHelper.themeColorIds: the row is the one getSectionIndex returns for the type, and
 * the column runs 0 to 3 for text, translate, text highlight and translate highlight. Every
 * preference key ends with the type, so each type keeps separate settings. Each picker gets a
 * distinct dialog id from 0 to 3, in the same order as the columns.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.view.View;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.FontSettingActivity;
import mobi.teldavex.SayAzan.R;

public final class FontSettingAction implements View.OnClickListener {
    public final FontSettingActivity activity; public final int action;
    public FontSettingAction(FontSettingActivity a,int act){activity=a;action=act;}
    @Override public void onClick(View v){ FontSettingActivity a=activity; switch(action){
        // Closing saves nothing here. Sizes, font types and scroll speed are already written by
        // their own listeners on each change, so they survive closing.
        case 0: a.finish(); break;
        // restore the default colors and drop the saved font settings of this type
        case 1: a.textColorButton.setColorFilter(androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][0])); a.translateColorButton.setColorFilter(androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][1])); a.textHighlightButton.setColorFilter(androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][2])); a.translateHighlightButton.setColorFilter(androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][3])); SharedPreferences.Editor e=Alarmio.prefs.edit(); e.remove("SCROLL_SPEED_"+a.type); e.remove("FONT_SIZE_TEXT_"+a.type); e.remove("FONT_SIZE_TRANSLATE_"+a.type); e.remove("FONT_TYPE_TRANSLATE_"+a.type); e.remove("FONT_TYPE_TEXT_"+a.type); e.remove("TEXT_COLOR_"+a.type); e.remove("TRANSLATE_COLOR_"+a.type); e.remove("TEXT_COLOR_HIGHLIGHT_"+a.type); e.remove("TRANSLATE_COLOR_HIGHLIGHT_"+a.type); e.apply(); a.setupControls(); break;
        // Opens the text color picker. It starts from the saved TEXT_COLOR_ value, or the column 0
        // theme color when none is saved. Presets, custom colors, the alpha slider and shades are
        // all enabled, and the pick is tagged with dialog id 0.
        case 2: { com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder builder=com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder(); builder.setDialogType(1); builder.setAllowPresets(true); builder.setAllowCustom(true); builder.setDialogId(0); builder.setColor(Alarmio.prefs.getInt("TEXT_COLOR_"+a.type, androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][0]))); builder.setShowAlphaSlider(true); builder.setDialogTitle(R.string.color_dialog_title); builder.setCustomButtonText(R.string.color_dialog_custom); builder.setPresetsButtonText(R.string.color_dialog_preset); builder.setSelectedButtonText(R.string.color_dialog_ok); builder.setShowColorShades(true); builder.show(a); break; }
        // Same setup as the text picker, but for the translate color. It reads TRANSLATE_COLOR_,
        // falls back to column 1 and uses dialog id 1.
        case 3: { com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder b=com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder(); b.setDialogType(1); b.setAllowPresets(true); b.setAllowCustom(true); b.setDialogId(1); b.setColor(Alarmio.prefs.getInt("TRANSLATE_COLOR_"+a.type, androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][1]))); b.setShowAlphaSlider(true); b.setDialogTitle(R.string.color_dialog_title); b.setCustomButtonText(R.string.color_dialog_custom); b.setPresetsButtonText(R.string.color_dialog_preset); b.setSelectedButtonText(R.string.color_dialog_ok); b.setShowColorShades(true); b.show(a); break; }
        // Text highlight picker. It reads TEXT_COLOR_HIGHLIGHT_, falls back to column 2 and uses
        // dialog id 2.
        case 4: { com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder c=com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder(); c.setDialogType(1); c.setAllowPresets(true); c.setAllowCustom(true); c.setDialogId(2); c.setColor(Alarmio.prefs.getInt("TEXT_COLOR_HIGHLIGHT_"+a.type, androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][2]))); c.setShowAlphaSlider(true); c.setDialogTitle(R.string.color_dialog_title); c.setCustomButtonText(R.string.color_dialog_custom); c.setPresetsButtonText(R.string.color_dialog_preset); c.setSelectedButtonText(R.string.color_dialog_ok); c.setShowColorShades(true); c.show(a); break; }
        // Handles every code outside 0 to 4, including negatives, as the translate highlight
        // picker. It reads TRANSLATE_COLOR_HIGHLIGHT_, falls back to column 3 and uses dialog id
        // 3.
        default: { com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder d=com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder(); d.setDialogType(1); d.setAllowPresets(true); d.setAllowCustom(true); d.setDialogId(3); d.setColor(Alarmio.prefs.getInt("TRANSLATE_COLOR_HIGHLIGHT_"+a.type, androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][3]))); d.setShowAlphaSlider(true); d.setDialogTitle(R.string.color_dialog_title); d.setCustomButtonText(R.string.color_dialog_custom); d.setPresetsButtonText(R.string.color_dialog_preset); d.setSelectedButtonText(R.string.color_dialog_ok); d.setShowColorShades(true); d.show(a); break; }
    } }
}
