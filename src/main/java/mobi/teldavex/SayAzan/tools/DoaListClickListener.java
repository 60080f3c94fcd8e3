/*
 * Handles taps for the doa list screen, with the action chosen by the kind fixed at construction.
 * Kind 1 closes the screen with a left-to-right transition. Kind 2 opens another DoaListActivity
 * with DOA_TYPE "TAQIB". Every other kind opens DoaActivity with ALARM_INDEX -1 and a TONE extra.
 * That extra is "tq0", "tq01", "tq02" and "tq1" to "tq4" for kinds 3 to 9, or a name with the
 * weekday appended for kind 0 and the default.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.View;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public final class DoaListClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. A listener's kind never changes after it is built, so each
     * distinct button needs its own instance.
     */
    public final int kind;
    public final DoaListActivity activity;
    public DoaListClickListener(DoaListActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    @Override public void onClick(View v) {
        switch (kind) {
            // The tone is "sound8" with Alarmio.calendar.weekday appended. If weekday is 2, the tone is
            // "sound82".
            case 0: {
                final DoaListActivity activity = this.activity;
                Intent intent = new Intent(activity, DoaActivity.class);
                // Every DoaActivity launch in this listener passes -1 here, and only the TONE
                // extra differs between kinds.
                intent.putExtra("ALARM_INDEX", -1);
                intent.putExtra("TONE", "sound8" + Alarmio.calendar.weekday);
                activity.startActivity(intent);
                return;
            }
            case 1: {
                final DoaListActivity activity = this.activity;
                activity.finish();
                // overridePendingTransition is called right after finish() so the closing screen
                // uses the left-to-right animations instead of the default one.
                activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            }
            case 2: {
                final DoaListActivity activity = this.activity;
                Intent intent = new Intent(activity, DoaListActivity.class);
                // Starts another instance of this same activity class, with the list type carried
                // in DOA_TYPE. The current screen is not finished here.
                intent.putExtra("DOA_TYPE", "TAQIB");
                activity.startActivity(intent);
                return;
            }
            case 3: {
                final DoaListActivity activity = this.activity;
                Intent intent = new Intent(activity, DoaActivity.class);
                intent.putExtra("ALARM_INDEX", -1);
                // Kinds 3 to 9 differ only in this fixed TONE string. Kinds 4 and 5 use the
                // two-digit suffixes "tq01" and "tq02" beside kind 3's "tq0".
                intent.putExtra("TONE", "tq0");
                activity.startActivity(intent);
                return;
            }
            case 4: {
                final DoaListActivity activity = this.activity;
                Intent intent = new Intent(activity, DoaActivity.class);
                intent.putExtra("ALARM_INDEX", -1);
                intent.putExtra("TONE", "tq01");
                activity.startActivity(intent);
                return;
            }
            case 5: {
                final DoaListActivity activity = this.activity;
                Intent intent = new Intent(activity, DoaActivity.class);
                intent.putExtra("ALARM_INDEX", -1);
                intent.putExtra("TONE", "tq02");
                activity.startActivity(intent);
                return;
            }
            case 6: {
                final DoaListActivity activity = this.activity;
                Intent intent = new Intent(activity, DoaActivity.class);
                intent.putExtra("ALARM_INDEX", -1);
                intent.putExtra("TONE", "tq1");
                activity.startActivity(intent);
                return;
            }
            case 7: {
                final DoaListActivity activity = this.activity;
                Intent intent = new Intent(activity, DoaActivity.class);
                intent.putExtra("ALARM_INDEX", -1);
                intent.putExtra("TONE", "tq2");
                activity.startActivity(intent);
                return;
            }
            case 8: {
                final DoaListActivity activity = this.activity;
                Intent intent = new Intent(activity, DoaActivity.class);
                intent.putExtra("ALARM_INDEX", -1);
                intent.putExtra("TONE", "tq3");
                activity.startActivity(intent);
                return;
            }
            case 9: {
                final DoaListActivity activity = this.activity;
                Intent intent = new Intent(activity, DoaActivity.class);
                intent.putExtra("ALARM_INDEX", -1);
                intent.putExtra("TONE", "tq4");
                activity.startActivity(intent);
                return;
            }
            // Any kind outside 0 to 9 ends up here. It opens "sound7" with Alarmio.calendar.weekday
            // appended and does not fail.
            default: {
                final DoaListActivity activity = this.activity;
                Intent intent = new Intent(activity, DoaActivity.class);
                intent.putExtra("ALARM_INDEX", -1);
                intent.putExtra("TONE", "sound7" + Alarmio.calendar.weekday);
                activity.startActivity(intent);
                return;
            }
        }
    }
}
