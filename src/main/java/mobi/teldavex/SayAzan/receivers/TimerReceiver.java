/*
 * Runs when a timer elapses. It looks up the entry by EXTRA_TIMER_ID (default 0), cancels its
 * alarm, removes it from alarmio.timers and renumbers the entries after it. It then stores the new
 * count under TIMER_LENGTH and opens AlarmActivity with the removed entry attached.
 */
package mobi.teldavex.SayAzan.receivers;

import errors.ErrorThrower;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

import data.TimerEntry;
import data.AzanRepository;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.alarmclock.AlarmActivity;

public class TimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Alarmio alarmio = (Alarmio) context.getApplicationContext();
        TimerEntry entry = alarmio.timers.get(intent.getIntExtra("mobi.teldavex.EXTRA_TIMER_ID", 0));
        entry.cancelAlarm(alarmio);
        int i = alarmio.timers.indexOf(entry);
        alarmio.timers.remove(i);

        // Entries after the removed one shift down by one and are given their new positions. For
        // example, removing index 1 of 4 renumbers the old entries 2 and 3 to 1 and 2.
        for (; i < alarmio.timers.size(); i++)
            alarmio.timers.get(i).updateIndex(i, alarmio);

        // The stored length is updated after renumbering, so it equals the list size.
        AzanRepository.TIMER_LENGTH.setValue(alarmio, alarmio.timers.size());

        // Any registered listener ends in an error
        Iterator iterator = alarmio.notifications.iterator();
        if (iterator.hasNext()) {
            ErrorThrower.fail(iterator.next());
            throw null;
        }

        Intent intent1 = new Intent(context, AlarmActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's non-activity
        // context.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.putExtra("mobi.teldavex.AlarmActivity.EXTRA_TIMER", entry);
        context.startActivity(intent1);
    }

}
