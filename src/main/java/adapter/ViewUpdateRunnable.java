/*
 * Applies one boolean captured at construction to a target whose type depends on the action. The
 * three branches are a static t0_2 call, a ringtone listener change and the pause/play icon on a
 * full-screen player.
 */
package adapter;

import android.widget.ImageView;

import com.adivery.sdk.t0_2;
import com.google.android.gms.internal.measurement.o3_2;

import app.delegate.RingtoneClickListener;
import app.ui2.ShomarClickListener;
import download.QuranDownloadListener;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;

public final class ViewUpdateRunnable implements Runnable {
    public final int action;
    public final boolean flag;
    public final Object target;

    public ViewUpdateRunnable(int i, Object obj, boolean z) {
        this.action = i;
        this.target = obj;
        this.flag = z;
    }

    /**
     * Fixes the action at 0, so the target must be a t0_2; the argument order differs from the
     * general constructor, which takes the action first and the flag last.
     */
    public ViewUpdateRunnable(boolean flag, t0_2 target) {
        this.action = 0;
        this.flag = flag;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean value = this.flag;
        Object target = this.target;
        switch (this.action) {
            case 0:
                t0_2.a(value, (t0_2) target);
                return;
            case 1:
                // The target must be an o3_2 whose field c holds a RingtoneClickListener, and the
                // flag is handed to its onChanged.
                RingtoneClickListener listener = (RingtoneClickListener) ((o3_2) target).c;
                int downloadDefault = QuranDownloadListener.DEFAULT_VALUE;
                listener.onChanged(value);
                return;
            default:
                ((ImageView) ((PlayerFullScreenActivity) ((ShomarClickListener) target).activity).findViewById(R.id.btnPause)).setImageResource(value ? R.drawable.icons_pause : R.drawable.icons_play);
                return;
        }
    }
}
