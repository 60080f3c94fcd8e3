/*
 * Maps each clickable row of SettingsQuranActivity, by kind, to an action. Kind 0 and any value
 * not listed show the end-date picker, and 1 closes the screen with the anim_ltr_in and
 * anim_ltr_out transition. Kinds 2 and 3 show the page dialog, and 4 and 5 open the start-date
 * picker with both flags true.
 */
package app.ui2;

import android.view.View;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsQuranActivity;

public final class SettingsQuranClickListener implements View.OnClickListener {

    public final int kind;
    public final SettingsQuranActivity activity;

    public SettingsQuranClickListener(SettingsQuranActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind){
            case 0:
                this.activity.showEndDatePicker();
                return;
            case 1:
                // overridePendingTransition is called right after finish so that this exit uses
                // these animations in place of the default ones.
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            case 2:
                this.activity.showPageDialog();
                return;
            case 3:
                this.activity.showPageDialog();
                return;
            case 4:
                this.activity.showStartDatePicker(true, true);
                return;
            case 5:
                this.activity.showStartDatePicker(true, true);
                return;
            default:
                this.activity.showEndDatePicker();
        }
    }
}
