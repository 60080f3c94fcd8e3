/*
 * Runnable holding only a kind: kind 0 calls the static l1_2$b.k(), and any other kind reads a
 * static int from the scheduler broadcast receiver and keeps nothing.
 */
package adapter;

import com.adivery.sdk.l1_2$b;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class SchedulerInitTask implements Runnable {
    public final int kind;

    public SchedulerInitTask(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                l1_2$b.k();
                return;
            default:
                int i = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
        }
    }
}
