/*
 * Click handler for NotificationTest's repeat test. Kind 0 starts the test through
 * startRepeatTest. Any other kind cancels it: it removes the activity's pending and repeat
 * runnables from its handler, cancels notification 9001 and shows a short toast.
 */
package app.ui2;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import mobi.teldavex.SayAzan.NotificationTest;

public final class RepeatTouchListener implements View.OnClickListener {

    public final int kind;
    public final NotificationTest activity;

    public RepeatTouchListener(NotificationTest activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind){
            case 0:
                this.activity.startRepeatTest();
                return;
            default:
                Runnable task = this.activity.pendingTask;
                Handler handler = this.activity.handler;
                // Each runnable field is null-checked on its own, since either may be unset when
                // the other is set.
                if (task != null){
                    handler.removeCallbacks(task);
                }
                var task1 = this.activity.repeatTask;
                if (task1 != null){
                    handler.removeCallbacks(task1);
                }
                // Cancelling the notification as well as the callbacks also clears one that was
                // already posted.
                NotificationManager notificationManager = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(9001);
                Toast.makeText(this.activity, "ارسال زمان\u200cبندی\u200cشده لغو شد", Toast.LENGTH_SHORT).show();
        }
    }
}
