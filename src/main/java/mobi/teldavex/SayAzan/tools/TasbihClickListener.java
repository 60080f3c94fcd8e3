/*
 * Dispatches TasbihActivity's buttons by kind: 0 counts down one step, 1 opens settings with
 * request code 300, 2 asks before resetting, 3 opens the editor for a new tasbih with request code
 * 100, and 4 starts or stops auto-counting. Kind 5 and every other kind call countTap. Dialog
 * buttons go to TasbihDialogClickListener. The activity's canCount and autoMode fields are shared
 * with TasbihActivityRunnable, which sets canCount back to true and resumes auto play.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.View;

import app.async.AlertDialogBuilder;
import mobi.teldavex.SayAzan.R;

/** Click listener for TasbihActivity. Behavior selected by kind. */
public final class TasbihClickListener implements View.OnClickListener {
    public final TasbihActivity activity;
    public final int kind;

    public TasbihClickListener(TasbihActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: // counter decrement
                // canCount is cleared before the decrement, so further clicks do nothing until
                // something sets it true again, such as TasbihActivityRunnable with a nonzero
                // kind.
                if (activity.canCount) {
                    activity.canCount = false;
                    activity.currentTasbih.decrementCounter(activity);
                    activity.saveTasbih(activity.currentTasbih);
                    if(activity.autoMode){
                        activity.stopPlayback();
                    }
                    activity.refreshView();
                }
                break;
            case 1: // settings
                activity.startActivityForResult(new Intent(activity, TasbihSettingActivity.class), 300);
                break;
            case 2: // confirm reset
                AlertDialogBuilder b = new AlertDialogBuilder(activity)
                    .setTitle("تایید بازنشانی");
                b.params.message = "شمارنده این ذکر صفر می\u200cشود، آیا مطمئن هستید؟";
                // Kind 2 of TasbihDialogClickListener reaches its default branch, which resets and
                // saves the current tasbih.
                b.setPositiveButtonText("تایید", new TasbihDialogClickListener(activity, 2));
                b.setNegativeButtonText("انصراف", null);
                b.show2();
                break;
            case 3: // Open TasbihEditActivity for a new Tasbih
                activity.startActivityForResult(new Intent(activity, TasbihEditActivity.class), 100);
                break;
            case 4: // Auto button — Start/Stop auto-count
                Zekr z = activity.currentTasbih != null ? activity.currentTasbih.getCurrentZekr() : null;
                // Auto mode cannot start without a current zekr that has a sound URI, so the user
                // is offered the editor instead, through TasbihDialogClickListener kind 1.
                if (z == null || z.getSoundResourceUri() == null) {
                    AlertDialogBuilder f = new AlertDialogBuilder(activity)
                            .setTitle("صوت ذکر موجود نیست");
                    f.params.message = "برای این ذکر صوتی ضبط/انتخاب نشده است. آیا می\u200cخواهید به بخش ویرایش ذکر بروید؟";
                    f.setPositiveButtonText("ویرایش ذکر", new TasbihDialogClickListener(activity, 1));
                    f.setNegativeButtonText("انصراف", null);
                    f.show2();
                } else {
                    if (activity.autoMode) {
                        activity.stopPlayback();
                    } else {
                        // Check whether counting of this tasbih has already finished
                        int curTotal = activity.currentTasbih != null ? activity.currentTasbih.getCurrentTotalCount() : 0;
                        int maxTotal = activity.currentTasbih != null ? activity.currentTasbih.getTotalAzkarCount() : 0;
                        
                        if (activity.currentTasbih == null || activity.currentTasbih.getCurrentZekr() == null || activity.currentTasbih.getCurrentZekr().getSoundResourceUri() == null) {
                            app.spinner.PersianTypefaceSpan.showShortToast("این ذکر صوت ندارد؛ حالت خودکار فقط برای ذکرهای دارای صوت است.");
                        } else if (curTotal >= maxTotal) {
                            app.spinner.PersianTypefaceSpan.showShortToast("شمارش این تسبیح به پایان رسیده است.");
                        } else {
                            activity.autoMode = true;
                            activity.canCount = false; // Lock manual taps
                            if (activity.autoButton != null) {
                                activity.autoButton.setImageResource(R.drawable.ic_pause);
                            }
                            activity.continueAutoPlay();
                        }
                    }
                }
                break;
            // Kind 5 and every unlisted kind both end in countTap.
            case 5: // counting tap
                activity.countTap();
                break;
            default: // counting tap
                activity.countTap();
                break;
        }
    }
}
