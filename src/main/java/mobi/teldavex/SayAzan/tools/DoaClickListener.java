/*
 * Click handler for DoaActivity whose behaviour is chosen by mode. Mode 0 toggles the activity's
 * auto scroller, stopping it while it scrolls and starting it otherwise. Every other mode opens
 * FontSettingActivity for a result, with TYPE set to DOA.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.View;

import mobi.teldavex.SayAzan.FontSettingActivity;

public final class DoaClickListener implements View.OnClickListener {
    public final int mode;
    public final DoaActivity activity;

    public DoaClickListener(DoaActivity a, int mode) {
        this.mode = mode;
        activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                if (activity.autoScroller.isScrolling()) {
                    activity.autoScroller.stop();
                } else {
                    activity.autoScroller.start();
                }
                break;
            default:
                Intent fontIntent = new Intent(activity, FontSettingActivity.class);
                fontIntent.putExtra("TYPE", "DOA");
                // 600 is the request code that comes back with the font screen's result.
                activity.startActivityForResult(fontIntent, 600);
                break;
        }
    }
}
