/*
 * Runnable whose work depends on the action code. Action 0 refreshes the player screen from a
 * playback position and duration in milliseconds, while 1 and any other code pass both numbers to
 * scheduleRepeat on an AlarmActivity or an AlarmFullScreenActivity. target must be the type its
 * action expects. For the player, the highlighted row index is shared with RecitationRowAdapter
 * through NotificationHelper.savedIndex.
 */
package azan.ui;

import java.util.ArrayList;

import app.ui2.ShomarClickListener;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import de.TimedEntry;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;
import mobi.teldavex.alarmclock.AlarmActivity;
import mobi.teldavex.alarmclock.AlarmFullScreenActivity;

public final class UiUpdateRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final int position;
    public final int duration;

    public UiUpdateRunnable(Object target, int position, int duration, int action) {
        this.action = action;
        this.target = target;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                ShomarClickListener conn = (ShomarClickListener) target;
                FontScaleBaseActivity activity = (FontScaleBaseActivity) conn.activity;
                // Any exception in this block is swallowed, so an update that cannot be applied
                // leaves the screen as it was.
                try {
                    // Integer division truncates to whole seconds for the clock texts, e.g. 65400
                    // ms becomes 65. The seek bar below keeps milliseconds, with negatives clamped
                    // to 0.
                    int currentTimeFromPlayer = position / 1000;
                    int totalTimeFromPlayer = duration / 1000;
                    ((PlayerFullScreenActivity) activity).timePosText.setText(NotificationHelper.formatClock(currentTimeFromPlayer));
                    ((PlayerFullScreenActivity) activity).timeTotalText.setText(NotificationHelper.formatClock(totalTimeFromPlayer));
                    ((PlayerFullScreenActivity) activity).seekBar.setMax(Math.max(duration, 0));
                    ((PlayerFullScreenActivity) activity).seekBar.setProgress(Math.max(position, 0));
                    ArrayList items = ((PlayerFullScreenActivity) activity).doaItems;
                    int newIndex = -1;
                    // Scans from the end for the highest index whose start second times[0] is at
                    // or before the current second. With starts 0, 10 and 25 and current second
                    // 12, index 1 is chosen; if none qualifies, newIndex stays -1 and nothing
                    // changes.
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (((TimedEntry) items.get(i)).times[0] <= currentTimeFromPlayer) {
                            newIndex = i;
                            break;
                        }
                    }

                    // Only a change of row triggers work. The stored index is updated,
                    // invalidateViews rebuilds the rows so the new savedIndex gets highlight
                    // colors, and that row is scrolled to the top.
                    if (newIndex != -1 && ((PlayerFullScreenActivity) activity).currentIndex != newIndex) {
                        ((PlayerFullScreenActivity) activity).currentIndex = newIndex;
                        NotificationHelper.savedIndex = newIndex;
                        ((PlayerFullScreenActivity) activity).doaList.invalidateViews();
                        ((PlayerFullScreenActivity) activity).doaList.smoothScrollToPositionFromTop(newIndex, 0);
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            case 1: {
                AlarmActivity alarmActivity = (AlarmActivity) target;
                // position and duration pass through unchanged as the arguments of scheduleRepeat.
                alarmActivity.scheduleRepeat(position, duration);
                break;
            }
            default: {
                AlarmFullScreenActivity alarmFullScreenActivity = (AlarmFullScreenActivity) target;
                alarmFullScreenActivity.scheduleRepeat(position, duration);
                break;
            }
        }
    }
}
