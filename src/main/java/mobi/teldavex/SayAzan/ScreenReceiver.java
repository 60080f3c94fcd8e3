/*
 * Starts AlarmService on any broadcast it receives, but only when the service's static running
 * flag is explicitly false; if the flag is true or still null, it just logs the intent action.
 * sayPowerBtn reads the day and hour of the last power button announcement from shared preferences
 * and rewrites both once the period chosen in G.valPowerBtnPeriod has passed. cal_diff returns the
 * absolute difference of two longs.
 */
package mobi.teldavex.SayAzan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import teldavex.myLog;

public class ScreenReceiver extends BroadcastReceiver {
    public static Boolean screenOn;
    private long seconds_screenoff;
    private long seconds_screenon;
    private long actual_diff;
    private boolean ON_SCREEN;
    private boolean OFF_SCREEN;
    private boolean sent_msg;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null flag means the service state is unknown, so nothing is started and only a log
        // line is written.
        if(AlarmService.isServiceRunning != null){

            if( !AlarmService.isServiceRunning){
                //راه افتادن سرویس
                context.startService(new Intent(context, AlarmService.class));
            }
            else{
                myLog.appendLog(intent.getAction() + " AlarmService isServiceRunning");
            }

        }else{
            myLog.appendLog(intent.getAction() + " AlarmService.isServiceRunning is null");
        }


    }



    /**
     * Stores the day and hour of the power button announcement when the configured period has passed
     */
    private void sayPowerBtn(){
        Calendar cal =Calendar.getInstance();
        int lastDay=G.preferences.getInt("lastDaySayPowerBtn",-1);
        int lastHour=G.preferences.getInt("lastHourSayPowerBtn",-1);
        int hour= cal.get(Calendar.HOUR_OF_DAY);


        // Since && binds tighter than ||, each period check stands alone, and any change of day
        // also passes. Example: period 2, last hour 9, now 10 on the same day gives |10-9| = 1, so
        // nothing is stored. The -1 defaults make the first call always store.
        if (G.valPowerBtnPeriod==0 ||      //هر بار
                G.myDate.getShamsiD()!=lastDay ||	//هر روز
                G.valPowerBtnPeriod==1 && Math.abs(hour-lastHour)>0  ||	//هر یک ساعت
                G.valPowerBtnPeriod==2 && Math.abs(hour-lastHour)>=2  ||	//هر دو ساعت
                G.valPowerBtnPeriod==3 && Math.abs(hour-lastHour)>=6 ) {	//هر شش ساعت


            // preferences کردن و ذخیره  عوض  مقدار
            SharedPreferences.Editor prefEditor= G.preferences.edit();
            prefEditor.putInt("lastDaySayPowerBtn", G.myDate.getShamsiD());
            prefEditor.putInt("lastHourSayPowerBtn",  hour);
            // commit() writes synchronously on the calling thread.
            prefEditor.commit();
        }

    }




    /**
     * Order of the arguments does not matter: (5, 12) and (12, 5) both give 7.
     */
    private long cal_diff(long seconds_screenon, long seconds_screenoff){
        return (seconds_screenon >= seconds_screenoff) ? seconds_screenon - seconds_screenoff : seconds_screenoff - seconds_screenon;
    }
}
