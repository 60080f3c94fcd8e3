/*
 * Handles long presses on the main day screen by action code. Code 0 reads the saved location,
 * falling back to 35.7 and 51.42 when none is set, then shows a toast and opens that point on a
 * map. Any other code reads a day number from the view's tag. It then shows a dialog with two menu
 * entries, and item clicks go to DayChoiceItemListener along with that day.
 */
package app.ui2;

import android.view.View;
import android.widget.ListView;

import app.spinner.PersianTypefaceSpan;
import app.async.AlertDialog2;
import app.async.AlertDialogBuilder;
import app.async.MenuAdapter;
import mobi.teldavex.SayAzan.cls.ItemIcon;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;

public final class MainDayLongClickListener implements View.OnLongClickListener {
    public final int action; public final MainDayActivity activity;
    public MainDayLongClickListener(MainDayActivity a,int act){activity=a;action=act;}
    /**
     * Every path except code 0 returns true, even when the tag is missing or not a number; in that
     * case the press just ends without a dialog.
     */
    @Override public boolean onLongClick(View v){ MainDayActivity a=activity; switch(action){
        // Returning false leaves the long press unconsumed, so a click listener on the same view
        // may also run.
        case 0: String latitude=String.valueOf(Alarmio.prefs.getFloat("LAT",35.7f)); String longitude=String.valueOf(Alarmio.prefs.getFloat("LONG",51.42f)); PersianTypefaceSpan.showLongToast("موقعیت فعال روی نقشه"); NotificationHelper.openMap(a,latitude,longitude); return false;
        // the tag of a day cell holds its day number
        default: Object t=v.getTag(); if(t==null) break; int day; try{day=Integer.parseInt(t.toString());}catch(NumberFormatException ex){break;} ItemIcon[] items={new ItemIcon("رویداد شخصی/یادداشت",R.drawable.writing),new ItemIcon("ثبت یادآور جدید",R.drawable.alarm_clock)}; View dialogView=a.getLayoutInflater().inflate(R.layout.dialog_day_actions,null); ListView listView=(ListView)dialogView.findViewById(R.id.listActions); listView.setAdapter(new MenuAdapter(a,items)); AlertDialog2 dialog=new AlertDialogBuilder(a).setView(dialogView).create(); listView.setOnItemClickListener(new DayChoiceItemListener(a,dialog,day)); dialog.show(); break;
    } return true; }
}
