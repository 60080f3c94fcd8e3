/*
 * Opens the settings screen of a tapped alarm row. The row view's tag must hold a Long id; a tag
 * of another type throws ClassCastException.
 */
package alarm.ui;

import android.content.Intent;
import android.view.View;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

/**
 * Row click of AlarmListAdapter: opens AlarmSettingActivity for the alarm whose id (createdAt) is
 * the row's tag.
 */
public final class RowClickListener implements View.OnClickListener {
    public final AlarmListAdapter adapter;
    public final int kind;

    public RowClickListener(AlarmListAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // kind is never read. The result returns to the adapter's activity under request code 401.
        Intent intent = new Intent(adapter.activity, AlarmSettingActivity.class);
        intent.putExtra("ALARM_ID", (Long) view.getTag());
        adapter.activity.startActivityForResult(intent, 401);
        adapter.activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
    }
}
