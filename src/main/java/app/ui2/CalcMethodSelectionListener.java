/*
 * Reacts to a new choice on the calculation-method spinner of SettingsCalcActivity, where the
 * spinner position is itself the method number stored under AZAN_CALC_METHOD (default 6). A
 * selection is ignored while enabledFlags[0] is false or when it equals the stored method. Moving
 * away from method 6 with the skip preference unset opens a warning dialog and leaves the decision
 * to its button and cancel handlers. Any other change is stored and the prayer times are
 * recalculated at once.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import app.async.AlertDialogBuilder;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsCalcActivity;

public final class CalcMethodSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SettingsCalcActivity activity;
    /**
     * One-element array shared with whoever built the listener, so handling can be switched on
     * after the spinner is filled; while element 0 is false every selection is ignored.
     */
    public final boolean[] enabledFlags;
    public final AppCompatSpinner spinner;

    public CalcMethodSelectionListener(SettingsCalcActivity activity, boolean[] enabledFlags, AppCompatSpinner spinner) {
        this.activity = activity;
        this.enabledFlags = enabledFlags;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if (!enabledFlags[0]) {
            return;
        }
        // With no stored value, method 6 counts as the current one.
        final int currentMethod = Alarmio.prefs.getInt("AZAN_CALC_METHOD", 6);
        if (currentMethod == position) {
            return;
        }
        // Leaving method 6 asks for confirmation, unless the user chose to skip the warning.
        if (currentMethod == 6 && position != 6 && !Alarmio.prefs.getBoolean("AZAN_CALC_METHOD_WARNING_SKIP", false)) {
            final Context ctx = activity;
            // 20 dp turned into pixels, so at density 2.0 the box gets 40 px left and right and 20
            // px on top.
            int viewPadding = (int) (20 * ctx.getResources().getDisplayMetrics().density);
            LinearLayout container = new LinearLayout(ctx);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(viewPadding, viewPadding / 2, viewPadding, 0);
            TextView warningText = new TextView(ctx);
            warningText.setText("هشدار! با تغییر روش محاسبه، اوقات شرعی نیز تغییر خواهد کرد.\n" +
                    "فقط در صورتی که از انتخاب خود مطمئن هستید و با روش\u200cهای مختلف محاسبه اوقات شرعی آشنایی دارید این گزینه را تغییر دهید. مسئولیت شرعی این تغییر بر عهده خود شماست.");
            container.addView(warningText);
            View skipView = LayoutInflater.from(ctx).inflate(R.layout.skip_checkbox, container, false);
            final CheckBox skipCheck = (CheckBox) skipView.findViewById(R.id.skip);
            skipCheck.setText("دیگر این پیام را نشان نده");
            container.addView(skipView);
            AlertDialogBuilder builder = new AlertDialogBuilder(activity)
                    .setTitle("تغییر روش محاسبه")
                    .setView(container);
            // Nothing is stored on this path. The chosen position and the skip checkbox go to the
            // confirm handler, and the spinner with the previous method goes to the cancel button
            // and the cancel listener.
            builder.setPositiveButtonText("تأیید", new ConfirmClickListener(this, position, skipCheck, 0));
            builder.setNegativeButtonText("انصراف", new SpinnerDialogClickListener(spinner, currentMethod, 0));
            builder.params.onCancelListener = new SpinnerCancelListener(spinner, currentMethod);
            builder.show2();
            return;
        }
        // Reached when the position differs and no warning is due: either the change does not
        // leave method 6, or the warning was turned off.
        Alarmio.prefs.edit().putInt("AZAN_CALC_METHOD", position).apply();
        SettingsCalcActivity.recalculatePrayerTimes(activity);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
