/*
 * Handles long presses on the counter screen using a fixed action code. Code 0 resets the counter
 * to zero and stores it in shared preferences. Any other code opens the edit dialog.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.SharedPreferences;
import android.view.View;

import mobi.teldavex.SayAzan.Alarmio;

// OnLongClickListener برای دکمه‌های طولانی
public final class SalavatCounterLongClickListener implements View.OnLongClickListener {
    public final int action;
    public final SalavatCounterActivity activity;

    public SalavatCounterLongClickListener(SalavatCounterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (action) {
            // The counter is stored as the view's text string, so "0" is what a later read of
            // SALAVAT_COUNTER gets back.
            case 0: // صفر کردن شمارنده
                activity.counterView.setText("0");
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putString("SALAVAT_COUNTER", activity.counterView.getText().toString());
                editor.apply();
                // Returning true marks the long press as consumed.
                return true;
            default:
                activity.showEditDialog();
                // Returning false leaves the long press unconsumed even though the dialog has
                // already been shown.
                return false;
        }
    }
}
