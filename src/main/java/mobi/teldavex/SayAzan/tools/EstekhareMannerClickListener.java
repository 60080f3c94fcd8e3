/*
 * Handles taps on the estekhare manner screen. Kind 0 opens EstekhareAboutActivity with a
 * right-to-left slide, and any other kind finishes the screen with a left-to-right slide.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.View;

import mobi.teldavex.SayAzan.R;

public final class EstekhareMannerClickListener implements View.OnClickListener {
    public final int kind;
    public final EstekhareMannerActivity activity;
    public EstekhareMannerClickListener(EstekhareMannerActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    @Override public void onClick(View v) {
        switch (kind) {
            case 0: {
                final EstekhareMannerActivity activity = this.activity;
                activity.startActivity(new Intent(activity, EstekhareAboutActivity.class));
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                return;
            }
            default: {
                final EstekhareMannerActivity activity = this.activity;
                // The transition is set after finish() so the closing screen uses the
                // left-to-right animations.
                activity.finish();
                activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            }
        }
    }
}
