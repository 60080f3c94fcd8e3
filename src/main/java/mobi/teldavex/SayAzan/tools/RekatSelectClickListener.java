package mobi.teldavex.SayAzan.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mobi.teldavex.SayAzan.R;

/**
 * Click listener for RekatSelectActivity.
 * <ul>
 *   <li><b>kind 0</b> → list item selection</li>
 *   <li><b>other kinds</b> → close with the left-to-right transition</li>
 * </ul>
 */
public final class RekatSelectClickListener implements View.OnClickListener {

    public final RekatSelectActivity activity;
    public final int kind;

    public RekatSelectClickListener(RekatSelectActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: // List item selection — return selected index
                Intent resultIntent = new Intent();
                // The tag must be an Integer set on each list item; a tag of any other type throws
                // ClassCastException here.
                resultIntent.putExtra("SELECTED", (Integer) v.getTag());
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
                break;
            default: // Close — finish without a result
                activity.finish();
                // Set right after finish() so this left-to-right animation replaces the default
                // closing transition.
                activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                break;
        }
    }
}
