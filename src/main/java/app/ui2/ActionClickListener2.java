/*
 * Handles clicks by the action code fixed at construction. Code 0 turns silent mode off, codes 1
 * and 2 do nothing, and any other code shows a fixed long toast.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.view.View;

import app.spinner.PersianTypefaceSpan;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int action;
    public ActionClickListener2(int a){action=a;}
    @Override public void onClick(View v){ switch(action){
        // SILENT_TIME is set to an empty string rather than removed, so the key stays present. The
        // panel is then hidden and the toolbar shows the unmute icon.
        case 0: SharedPreferences.Editor ep=Alarmio.prefs.edit(); ep.putString("SILENT_TIME",""); ep.apply(); MainDayActivity.silentPanel.setVisibility(View.GONE); MainDayActivity.toolbarSilentIcon.setImageResource(R.drawable.toolbar_unmute); break;
        case 1: break;
        case 2: break;
        default: PersianTypefaceSpan.showLongToast("برای صفر شدن شمارنده دکمه را نگه دارید"); break;
    } }
}
