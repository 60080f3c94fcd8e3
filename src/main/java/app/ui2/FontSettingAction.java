package app.ui2;

import android.content.SharedPreferences;
import android.view.View;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.FontSettingActivity;
import mobi.teldavex.SayAzan.R;

/**
 * One listener serves every button of the font settings screen. Action 0 closes the screen, 1
 * resets, and 2, 3, 4 or any other value opens a color dialog for one of four color slots.
 */
public final class FontSettingAction implements View.OnClickListener {
    public final FontSettingActivity activity; public final int action;
    public FontSettingAction(FontSettingActivity a,int act){activity=a;action=act;}
    /**
     * Every preference key ends with activity.type, so each type keeps its own settings, and a
     * reset clears only that type.
     */
    @Override public void onClick(View v){ FontSettingActivity a=activity; switch(action){
        case 0: a.finish(); break;
        // restore the default colors and drop the saved font settings of this type
        case 1: a.textColorButton.setColorFilter(androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][0])); a.translateColorButton.setColorFilter(androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][1])); a.textHighlightButton.setColorFilter(androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][2])); a.translateHighlightButton.setColorFilter(androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][3])); SharedPreferences.Editor e=Alarmio.prefs.edit(); e.remove("SCROLL_SPEED_"+a.type); e.remove("FONT_SIZE_TEXT_"+a.type); e.remove("FONT_SIZE_TRANSLATE_"+a.type); e.remove("FONT_TYPE_TRANSLATE_"+a.type); e.remove("FONT_TYPE_TEXT_"+a.type); e.remove("TEXT_COLOR_"+a.type); e.remove("TRANSLATE_COLOR_"+a.type); e.remove("TEXT_COLOR_HIGHLIGHT_"+a.type); e.remove("TRANSLATE_COLOR_HIGHLIGHT_"+a.type); e.apply(); a.setupControls(); break;
        // The fallback for getInt uses themeColorIds column 0, the same column the reset paints on
        // this button. A key removed by the reset therefore opens the dialog on the color the
        // button already shows.
        case 2: { int[] colors=wa.j_2.c1; wa.i_2 builder=new wa.i_2(); builder.e=1; builder.j=true; builder.k=true; builder.h=0; builder.g=Alarmio.prefs.getInt("TEXT_COLOR_"+a.type, androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][0])); builder.i=true; builder.a=R.string.color_dialog_title; builder.c=R.string.color_dialog_custom; builder.b=R.string.color_dialog_preset; builder.d=R.string.color_dialog_ok; builder.l=true; builder.b(a); break; }
        // Same as the text color dialog, but with column 1 and h=1 for the translation color.
        case 3: { int[] colors=wa.j_2.c1; wa.i_2 b=new wa.i_2(); b.e=1; b.j=true; b.k=true; b.h=1; b.g=Alarmio.prefs.getInt("TRANSLATE_COLOR_"+a.type, androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][1])); b.i=true; b.a=R.string.color_dialog_title; b.c=R.string.color_dialog_custom; b.b=R.string.color_dialog_preset; b.d=R.string.color_dialog_ok; b.l=true; b.b(a); break; }
        case 4: { int[] colors=wa.j_2.c1; wa.i_2 c=new wa.i_2(); c.e=1; c.j=true; c.k=true; c.h=2; c.g=Alarmio.prefs.getInt("TEXT_COLOR_HIGHLIGHT_"+a.type, androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][2])); c.i=true; c.a=R.string.color_dialog_title; c.c=R.string.color_dialog_custom; c.b=R.string.color_dialog_preset; c.d=R.string.color_dialog_ok; c.l=true; c.b(a); break; }
        // Any action above 4 lands here and opens the translation highlight dialog (column 3,
        // h=3).
        default: { int[] colors=wa.j_2.c1; wa.i_2 d=new wa.i_2(); d.e=1; d.j=true; d.k=true; d.h=3; d.g=Alarmio.prefs.getInt("TRANSLATE_COLOR_HIGHLIGHT_"+a.type, androidx.core.content.ContextCompat.getColor(a, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(a.type)][3])); d.i=true; d.a=R.string.color_dialog_title; d.c=R.string.color_dialog_custom; d.b=R.string.color_dialog_preset; d.d=R.string.color_dialog_ok; d.l=true; d.b(a); break; }
    } }
}
