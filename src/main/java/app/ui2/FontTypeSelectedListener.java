/*
 * Stores the selected spinner position as a font type for the activity's type, then reapplies
 * styles. Here action 0 writes the translate font and any other action the text font, the reverse
 * of the size listener.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.FontSettingActivity;

public final class FontTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int action; public final FontSettingActivity activity;
    public FontTypeSelectedListener(FontSettingActivity a,int act){activity=a;action=act;}
    /**
     * What gets stored is the list position, so reordering the spinner entries changes which font
     * a saved index means.
     */
    @Override public void onItemSelected(AdapterView<?> p,View v,int pos,long id){ FontSettingActivity a=activity; SharedPreferences.Editor e=Alarmio.prefs.edit(); String key; switch(action){ case 0: key="FONT_TYPE_TRANSLATE_"+a.type; break; default: key="FONT_TYPE_TEXT_"+a.type; break; } e.putInt(key,pos); e.apply(); a.applyStyles(); }
    @Override public void onNothingSelected(AdapterView<?> p){}
}
