/*
 * Copies a seek bar's progress into a text view and saves it under SCROLL_SPEED_ plus the
 * activity's type on every change. Unlike the font listeners, it does not ask the activity to
 * reapply styles.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.FontSettingActivity;

public final class ScrollSpeedListener implements SeekBar.OnSeekBarChangeListener {
    public final FontSettingActivity activity; public final TextView valueText;
    public ScrollSpeedListener(FontSettingActivity a, TextView v){activity=a;valueText=v;}
    /**
     * The fromUser flag is ignored, so progress set from code is saved too.
     */
    @Override public void onProgressChanged(SeekBar s,int p,boolean u){ valueText.setText(String.valueOf(p)); SharedPreferences.Editor e=Alarmio.prefs.edit(); e.putInt("SCROLL_SPEED_"+activity.type,p); e.apply(); }
    @Override public void onStartTrackingTouch(SeekBar s){}
    @Override public void onStopTrackingTouch(SeekBar s){}
}
