/*
 * Handles taps on the estekhare screen by kind. Kinds 0 and 1 open the saved-results and manner
 * screens with a right-to-left slide. Kind 2 asks for a page number in a dialog. Any other kind
 * closes the screen with a left-to-right slide.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.concurrent.DispatchTask;
import app.ui2.DialogClickHandler2;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public final class EstekhareClickListener implements View.OnClickListener {
    public final int kind;
    public final EstekhareActivity activity;
    public EstekhareClickListener(EstekhareActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    @Override public void onClick(View v) {
        switch (kind) {
            case 0: {
                final EstekhareActivity activity = this.activity;
                activity.startActivity(new Intent(activity, SavedEstekhareActivity.class));
                // The transition is set right after startActivity so the new screen slides in from
                // the right instead of using the default animation.
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                return;
            }
            case 1: {
                final EstekhareActivity activity = this.activity;
                activity.startActivity(new Intent(activity, EstekhareMannerActivity.class));
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                return;
            }
            case 2: {
                    final EstekhareActivity activity = this.activity;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle("استخاره دستی با مصحف");
                    dialog.setMessage("شماره صفحه سمت راست (عدد فرد بین ۱ تا ۶۰۴) را وارد کنید:");
                    EditText text = new EditText(activity);
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The margins are 60
                    // px on the sides and 20 px on the top and bottom.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    lp.setMargins(60, 20, 60, 20);
                    text.setLayoutParams(lp);
                    // 17 is Gravity.CENTER and input type 2 is InputType.TYPE_CLASS_NUMBER, so the
                    // field is centred and opens a numeric keyboard.
                    text.setGravity(17);
                    text.setInputType(2);
                    text.setTypeface(Alarmio.vazirTypeface);
                    dialog.setView(text);
                    // The confirm handler is given the EditText and kind 4. Cancel has a null
                    // listener, so it only dismisses the dialog.
                    dialog.setPositiveButton("تایید", new DialogClickHandler2(activity, text, 4));
                    dialog.setNegativeButton("انصراف", null);
                    dialog.create().show();
                    text.requestFocus();
                    // Scheduled on the field's own message queue 200 ms after show() and
                    // requestFocus(), so it runs once the dialog is up and the field holds focus.
                    text.postDelayed(new DispatchTask(activity, 19, text), 200L);
                    return;
                }
            default: {
                final EstekhareActivity activity = this.activity;
                activity.finish();
                activity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                return;
            }
        }
    }
}
