/*
 * Lists the saved alarms through an adapter over AlarmDatabase. On the first run with an empty
 * database, tracked by the AlarmSample counter in prefs, onCreate inserts a 9:00 sample alarm.
 * onCreate also deletes Rec-1.3gp and asks NotificationHelper to refresh alarms. onResume rebuilds
 * the adapter from the database each time, so changes made elsewhere show when the screen returns.
 */
package mobi.teldavex.alarmclock;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;

import alarm.Alarm;
import alarm.AlarmDatabase;

import java.io.File;
import java.util.ArrayList;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import ui.ActionClickListener;
import alarm.ui.AlarmListAdapter;

public class AlarmListActivity extends FontScaleBaseActivity {
    public final AlarmDatabase database = new AlarmDatabase(this);
    public AlarmListAdapter alarmAdapter;
    public LinearLayout emptyLayout;
    public static final int defaultMode = RESULT_CANCELED;

    /**
     * Rec-1.3gp follows the Rec<alarmId>.3gp pattern the alarm screen plays, with id -1.
     */
    public static void deleteRecording() {
        File rec = new File(Alarmio.recordDir.getAbsolutePath()
                + "/Rec-1.3gp");
        if (rec.exists()) {
            rec.delete();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_list);
        LinearLayout mainLay = findViewById(R.id.pLayout);
        // Raised on every onCreate; the stored value plus one is 1 only when nothing was stored
        // before.
        int sample = Alarmio.prefs.getInt(
                "AlarmSample",
                0) + 1;
        ArrayList<Alarm> list = database.getAllAlarms();
        // list was read before the insert, so the adapter built below lacks the sample until
        // onResume, which always follows onCreate, reads the database again.
        if ((list.isEmpty()) && (sample == 1)) {
            Alarm alarmM = new Alarm(
                    9, 0);
            alarmM.label = "";
            alarmM.ringDurationSeconds = 0;
            if (alarmM.createdAt < 0) {
                SQLiteDatabase db = database.getWritableDatabase();
                db.insert("alarm", null,
                        AlarmDatabase.toValues(alarmM));
            }
            NotificationHelper.refreshAlarms(this);
        }
        alarmAdapter = new AlarmListAdapter(this, list);

        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        editor.putInt("AlarmSample", sample);
        editor.apply();

        AppCompatImageView btnAdd = findViewById(R.id.btnAddAlarm);
        btnAdd.setOnClickListener(new ActionClickListener(this, 0));

        emptyLayout = findViewById(R.id.pNoAlarm);
        TextView txtNoAlarm = findViewById(R.id.txtNoAlarm);
        if (alarmAdapter.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else emptyLayout.setVisibility(View.GONE);
        ListView listView = findViewById(R.id.lstAlarms);
        listView.setAdapter(alarmAdapter);

        AlarmListActivity.deleteRecording();
        NotificationHelper.refreshAlarms(this);
    }

    @Override
    public final void onResume() {
        // A fresh adapter on each resume; emptyLayout was assigned in onCreate, which always runs
        // first.
        alarmAdapter = new AlarmListAdapter(this, database.getAllAlarms());
        ListView listView = findViewById(R.id.lstAlarms);
        listView.setAdapter(alarmAdapter);
        if (alarmAdapter.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else emptyLayout.setVisibility(View.GONE);
        super.onResume();
    }
}
