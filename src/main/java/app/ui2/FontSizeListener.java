/*
 * Saves a seek bar's progress as a font size for the activity's type, then has the activity
 * reapply its styles. Action 0 writes the text size; any other action writes the translate size.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.FontSettingActivity;

public final class FontSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final FontSettingActivity activity; public final int action;
    public FontSizeListener(FontSettingActivity a, int act){activity=a;action=act;}
    /**
     * The fromUser flag is ignored, so progress set from code is saved as well.
     */
    @Override public void onProgressChanged(SeekBar s,int p,boolean u){ SharedPreferences.Editor e=Alarmio.prefs.edit(); String key; switch(action){ case 0: key="FONT_SIZE_TEXT_"+activity.type; break; default: key="FONT_SIZE_TRANSLATE_"+activity.type; break; } e.putInt(key,p); e.apply(); activity.applyStyles(); }
    @Override public void onStartTrackingTouch(SeekBar s){}
    @Override public void onStopTrackingTouch(SeekBar s){}
}
