/*
 * Handles the positive button of TasbihActivity's dialogs by kind: 0 and the default reset and
 * save the current tasbih, and 1 opens TasbihEditActivity for it. Each branch uses currentTasbih
 * only when it is not null.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.DialogInterface;
import android.content.Intent;

/** Dialog click listener for TasbihActivity. Behavior selected by kind. */
public final class TasbihDialogClickListener implements DialogInterface.OnClickListener {
    public final TasbihActivity activity;
    public final int kind;

    public TasbihDialogClickListener(TasbihActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: // Reset the current Tasbih and refresh
                if (activity.currentTasbih != null) {
                    activity.currentTasbih.reset();
                    activity.refreshView();
                    activity.saveTasbih(activity.currentTasbih);
                }
                // Unlike the default branch, kind 0 refreshes the view a second time, even when
                // there is no current tasbih.
                activity.refreshView();
                break;
            case 1: // Go to edit Zekr
                if (activity.currentTasbih != null) {
                    Intent intent = new Intent(activity, TasbihEditActivity.class);
                    // Carries the id of the current tasbih; the new-tasbih path in
                    // TasbihClickListener uses the same request code 100 but sends no extra.
                    intent.putExtra("tasbihId", activity.currentTasbih.getId());
                    activity.startActivityForResult(intent, 100);
                }
                break;
            default: // Reset the current Tasbih
                if (activity.currentTasbih != null) {
                    activity.currentTasbih.reset();
                    activity.refreshView();
                    activity.saveTasbih(activity.currentTasbih);
                }
                break;
        }
    }
}
