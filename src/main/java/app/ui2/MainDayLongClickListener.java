package app.ui2;

import android.view.View;
import android.widget.ListView;

import app.spinner.PersianTypefaceSpan;
import menu.MenuItem2;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;

public final class MainDayLongClickListener implements View.OnLongClickListener {
    public final int action; public final MainDayActivity activity;
    public MainDayLongClickListener(MainDayActivity a,int act){activity=a;action=act;}
    /**
     * Action 0 falls back to 35.7, 51.42 when no location is saved. It returns false, leaving the
     * long press unconsumed. Other actions need a numeric tag; a null or non-numeric tag shows no
     * dialog but still returns true.
     */
    @Override public boolean onLongClick(View v){ MainDayActivity a=activity; switch(action){
        case 0: String latitude=String.valueOf(Alarmio.prefs.getFloat("LAT",35.7f)); String longitude=String.valueOf(Alarmio.prefs.getFloat("LONG",51.42f)); PersianTypefaceSpan.showLongToast("موقعیت فعال روی نقشه"); AppUtils.openMap(a,latitude,longitude); return false;
        // the tag of a day cell holds its day number
        default: Object t=v.getTag(); if(t==null) break; int day; try{day=Integer.parseInt(t.toString());}catch(NumberFormatException ex){break;} MenuItem2[] items={new MenuItem2("رویداد شخصی/یادداشت",R.drawable.writing),new MenuItem2("ثبت یادآور جدید",R.drawable.alarm_clock)}; View dialogView=a.getLayoutInflater().inflate(R.layout.dialog_day_actions,null); ListView listView=(ListView)dialogView.findViewById(R.id.listActions); listView.setAdapter(new f.e_2(a,items)); f.l_2 dialog=new f.k_2(a).setView(dialogView).create(); listView.setOnItemClickListener(new DayActionClickListener(a,dialog,day)); dialog.show(); break;
    } return true; }
}
