/*
 * Deletes one alarm when a confirmation dialog's positive button is pressed, then brings the app
 * up to date. Both paths delete the row from the alarm table by _id, remove the matching recording
 * if present and reschedule through NotificationHelper.refreshAlarms. The list path reuses the
 * list's open database and reloads its adapter; the settings path opens and closes its own
 * AlarmDatabase and then finishes the screen.
 */
package alarm.ui;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

import alarm.AlarmDatabase;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.alarmclock.AlarmListActivity;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

/**
 * Positive button of the delete dialogs: removes the alarm row and its recording Rec<id>.3gp.
 * Kind 0 comes from the list (AlarmListActivity), which is then reloaded; kind 1 from
 * AlarmSettingActivity, which then closes.
 */
public final class AlarmDeleteListener implements DialogInterface.OnClickListener {
    public final Object activity;
    public final long alarmId;
    public final int kind;

    public AlarmDeleteListener(Object activity, long alarmId, int kind) {
        this.activity = activity;
        this.alarmId = alarmId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Built before the switch so both paths remove the same name; id 42 gives Rec42.3gp under
        // recordDir.
        File rec = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec" + alarmId + ".3gp");
        switch (kind) {
            case 0: {
                AlarmListActivity list = (AlarmListActivity) activity;
                // If no row matches the id nothing is deleted, and the list is still reloaded.
                list.database.getWritableDatabase().delete("alarm", "_id = ?", new String[]{String.valueOf(alarmId)});
                if (rec.exists()) rec.delete();
                list.alarmAdapter.items = list.database.getAllAlarms();
                list.alarmAdapter.notifyDataSetChanged();
                // The empty placeholder is visible only when the reloaded list has no items.
                list.emptyLayout.setVisibility(list.alarmAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                NotificationHelper.refreshAlarms(list);
                AlarmListActivity.deleteRecording();
                return;
            }
            // Every kind other than 0 takes this path, not only 1.
            default: {
                AlarmSettingActivity setting = (AlarmSettingActivity) activity;
                AlarmDatabase db = new AlarmDatabase(setting);
                db.getWritableDatabase().delete("alarm", "_id = ?", new String[]{String.valueOf(alarmId)});
                // Closed before the file and alarm steps because this path opened it.
                db.close();
                if (rec.exists()) rec.delete();
                NotificationHelper.refreshAlarms(setting);
                setting.finish();
                setting.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
            }
        }
    }
}
