/*
 * Shows the stored alarms in a list, with a panel that appears when there are none. From the list
 * the user can add an alarm on the settings screen, switch alarms on or off, and delete them after
 * confirmation. Each change is written through DBHelper and followed by G.refreshNotif_Widget.
 * onCreate seeds a sample alarm on the first start and clears the temporary recording. onResume
 * reloads the list so edits made on the settings screen show up on return. onCreate assigns
 * pNoAlarm, and onResume uses it, which relies on onCreate running first.
 */
package mobi.teldavex.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.alarmclock.cls.AlarmModel;
import mobi.teldavex.alarmclock.cls.DBHelper;

import teldavex.myToast;

public class ActivityAlarmMain extends AppCompatActivity {

    private final DBHelper dbHelper = new DBHelper(this);
    private AlarmListAdapter mAdapter;
    LinearLayout pNoAlarm, pLayout;
    TextView txtNoAlarm;
    ListView lst;

    @Override
    protected void onResume() {
        // A new adapter is built from a fresh database read on every resume, so the list never
        // shows stale rows.
        mAdapter = new AlarmListAdapter(this, dbHelper.getAlarms());
        ((ListView) findViewById(R.id.lstAlarms)).setAdapter(mAdapter);
        if (mAdapter.isEmpty()) pNoAlarm.setVisibility(View.VISIBLE);
        else pNoAlarm.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_list);
        pLayout = findViewById(R.id.pLayout);

        // a sample alarm is created only on the first start when no alarms exist
        int matchCount = Alarmio.preferences.getInt("AlarmSample", 0);
        // The counter goes up and is saved on every onCreate. A stored 0 becomes 1 and allows the
        // sample, while a stored 1 becomes 2 and blocks it, even if the list is still empty.
        List<AlarmModel> alrms = dbHelper.getAlarms();
        matchCount++;
        if ((alrms == null || alrms.isEmpty()) && matchCount == 1) saveSampleAlarm();
        // This adapter uses the list read before the sample was saved, so the sample first appears
        // when onResume reloads the list.
        mAdapter = new AlarmListAdapter(this, alrms);

        SharedPreferences.Editor editor = Alarmio.preferences.edit();
        editor.putInt("AlarmSample", matchCount);
        editor.apply();

        ((AppCompatImageView) findViewById(R.id.btnAddAlarm)).setOnClickListener(view -> {
            Intent i = new Intent(ActivityAlarmMain.this, ActivityAlarmSetting.class);
            i.putExtra("ALARM_ID", -1);
            startActivityForResult(i, 400);
            overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
        });
        pNoAlarm = findViewById(R.id.pNoAlarm);
        txtNoAlarm = findViewById(R.id.txtNoAlarm);

        if (mAdapter.isEmpty()) pNoAlarm.setVisibility(View.VISIBLE);
        else pNoAlarm.setVisibility(View.GONE);

        lst = findViewById(R.id.lstAlarms);
        lst.setAdapter(mAdapter);

        removeTempRec();
        G.refreshNotif_Widget(this);

    }


    /**
     * Builds a 9:00 alarm with an empty name and color 0. It is stored only while its id is
     * negative, meaning it has no database row yet.
     */
    private void saveSampleAlarm() {
        AlarmModel alarm = new AlarmModel(9, 0);
        alarm.name = "";
        alarm.color = 0;
        if (alarm.id < 0) dbHelper.createAlarm(alarm);
        G.refreshNotif_Widget(this);
    }

    public void removeTempRec() {
        File fl = new File(Alarmio.recPath.getAbsolutePath() + "/Rec-1.3gp");
        if (fl.exists()) fl.delete();
    }
    /**
     * Enabling an alarm looks up its next trigger time with getNearest. A repeatType 1 alarm with
     * no future time is refused: the method shows a toast and returns false without saving.
     * Otherwise the method shows the time remaining in a toast. Disabling skips all checks, and
     * both successful paths save the alarm and return true.
     */
    public boolean setAlarmEnabled(long id, boolean isEnabled) {
        AlarmModel alarm = dbHelper.getAlarm(id);
        alarm.isEnabled = isEnabled;
        if (alarm != null && isEnabled) {
            Calendar time = AlarmModel.getNearest(alarm);
            if (alarm.repeatType == 1 && time == null) {
                alarm.isEnabled = false;
                myToast.showCustomToast("تاریخ این هشدار گذشته است و نمیتواند فعال شود");
                return false;
            } else {
                if (time != null) {
                    Calendar now = G.getNow();
                    // The remaining time is the trigger time minus G.getNow() in milliseconds,
                    // formatted by G.milisecToString.
                    myToast.showCustomToast("هشدار برای " + G.milisecToString(time.getTimeInMillis() - now.getTimeInMillis()) + "دیگر فعال شد.");
                } else
                    myToast.showCustomToast("فعال نشد.");
            }
        }
        dbHelper.updateAlarm(alarm);
        G.refreshNotif_Widget(this);
        return true;
    }

    /**
     * The cancel button does nothing. Confirming deletes the row, reloads the adapter, updates the
     * empty panel and deletes the alarm's recording, for example Rec5.3gp for id 5.
     */
    public void deleteAlarm(long id) {
        AlertDialog alert = new AlertDialog.Builder(ActivityAlarmMain.this).create();
        alert.setMessage("آیا برای حذف مطمئن هستید؟");
        alert.setTitle("حذف هشدار");
        alert.setCancelable(true);
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "انصراف", (dialogInterface, i) -> {
        });

        alert.setButton(AlertDialog.BUTTON_POSITIVE, "تایید", (dialogInterface, i) -> {
            dbHelper.deleteAlarm(id);
            mAdapter.setAlarms(dbHelper.getAlarms());
            mAdapter.notifyDataSetChanged();
            if (mAdapter.isEmpty()) pNoAlarm.setVisibility(View.VISIBLE);
            else pNoAlarm.setVisibility(View.GONE);
            File fl = new File(Alarmio.recPath.getAbsolutePath() + "/Rec" + id + ".3gp");
            if (fl.exists()) fl.delete();
            G.refreshNotif_Widget(this);
            removeTempRec();
        });
        // show() must run before the typeface line below, because the dialog's message view exists
        // only once the dialog has been shown.
        alert.show();
        ((TextView) alert.findViewById(android.R.id.message)).setTypeface(Alarmio.tfRegular);
    }

    /**
     * Wraps the base context with ViewPump so that every view this activity inflates passes
     * through ViewPump's inflation interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
