package ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.spinner.PersianTypefaceSpan;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.alarmclock.AlarmListActivity;
import mobi.teldavex.alarmclock.AlarmSettingActivity;
import mobi.teldavex.alarmclock.RecordActivity;

/**
 * Click actions of the alarm-clock screens. Action 0: the add button of AlarmListActivity opens
 * AlarmSettingActivity for a new alarm (id -1). Action 2: the stop button of RecordActivity ends
 * the recording and returns RESULT_OK, or RESULT_CANCELED when nothing usable was recorded.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ActionClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                AlarmListActivity activity = (AlarmListActivity) target;
                Intent intent = new Intent(activity, AlarmSettingActivity.class);
                intent.putExtra("ALARM_ID", -1L);
                activity.startActivityForResult(intent, 400);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                return;
            }
            case 2: {
                RecordActivity activity = (RecordActivity) target;
                // stop() throws when the recorder never started, e.g. without the microphone
                // permission.
                try {
                    activity.recorder.stop();
                    activity.recorder.release();
                    PersianTypefaceSpan.showShortToast("ضبط با موفقیت انجام شد");
                    activity.setResult(Activity.RESULT_OK);
                } catch (Exception e) {
                    activity.setResult(Activity.RESULT_CANCELED);
                }
                activity.finish();
                return;
            }
            default:
                return;
        }
    }
}
