/*
 * Handles two buttons of EstekhareResultActivity: kind 0 opens EstekhareAboutActivity with a
 * right-to-left slide, and every other kind finishes the activity with a left-to-right slide.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.View;

import mobi.teldavex.SayAzan.R;

/**
 * Click listener for EstekhareResultActivity.
 * Behavior selected by 'kind':
 *   0     → open EstekhareAboutActivity
 *   other → close
 */
public final class EstekhareResultClickListener implements View.OnClickListener {

    public final EstekhareResultActivity activity;
    public final int kind;

    public EstekhareResultClickListener(EstekhareResultActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: // About button
                activity.startActivity(new Intent(activity, EstekhareAboutActivity.class));
                // overridePendingTransition must come straight after startActivity or finish to
                // apply to that transition, so each branch calls it right afterward.
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
            default: // Close
                activity.finish();
                activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                break;
        }
    }
}
