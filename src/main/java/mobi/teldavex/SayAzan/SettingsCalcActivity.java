/*
 * Edits the prayer-time calculation settings through three spinners: calculation method, seasonal
 * clock shift and lunar date offset. It also sets up a link and a back arrow. For the first two
 * spinners, the stored selection is applied first; then a task is posted to the spinner and a
 * listener is attached, and both share a one-element boolean array. recalculatePrayerTimes
 * rebuilds the shared PrayerDay from the current time, saved location and offset, then refreshes
 * the alarms.
 */
package mobi.teldavex.SayAzan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ItemSelectionDispatcher;

import de.PrayerDay;

import app.spinner.SpinnerAdapter;

import java.util.Calendar;

import app.ui2.BooleanFlagTask;
import app.ui2.CalcMethodSelectionListener;
import app.ui2.FontScaleBaseActivity;
import app.ui2.OptionSelectionListener;
import app.ui2.NotificationHelper;
import app.ui2.SettingsCalcClickListener;

public class SettingsCalcActivity extends FontScaleBaseActivity {

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_calc);

        AppCompatSpinner spinAzanCalcMethod = (AppCompatSpinner) findViewById(R.id.spinAzanCalcMethod);
        spinAzanCalcMethod.setAdapter(new SpinnerAdapter(this, getResources().getStringArray(R.array.AZAN_CALC_METHOD)));
        // A one-element array lets BooleanFlagTask and CalcMethodSelectionListener share one
        // mutable flag. The posted task runs on the UI thread after the current pass, so it comes
        // later than this setSelection.
        boolean isLoading[] = {false};
        // Position 6 is used when no method is stored; the value is a position in
        // AZAN_CALC_METHOD.
        spinAzanCalcMethod.setSelection(Alarmio.prefs.getInt("AZAN_CALC_METHOD", 6));
        spinAzanCalcMethod.post(new BooleanFlagTask(isLoading, 0));
        spinAzanCalcMethod.setOnItemSelectedListener(new CalcMethodSelectionListener(this, isLoading, spinAzanCalcMethod));
        TextView linkAzan = (TextView) findViewById(R.id.txtAzanLink);
        linkAzan.setOnClickListener(new SettingsCalcClickListener(this, 0));


        final AppCompatSpinner spinGhamariOffset = (AppCompatSpinner) findViewById(R.id.spinGhamariOffset);
        AppCompatSpinner spinPrayerTimeShift = (AppCompatSpinner) findViewById(R.id.spinPrayerTimeShift);
        String[] items = {
                "بدون تغییر",
                "یک ساعت جلو کشیدن ساعت (ساعت تابستانی)",
                "یک ساعت عقب کشیدن ساعت (ساعت زمستانی)"
        };
        spinPrayerTimeShift.setAdapter(new SpinnerAdapter(this, items));
        // getShiftMode's value is used directly as a position, so 0, 1 and 2 pick the three items
        // in order.
        spinPrayerTimeShift.setSelection(PrayerDay.getShiftMode());
        boolean isLoading2[] = {false};
        spinPrayerTimeShift.post(new BooleanFlagTask(isLoading2, 1));
        spinPrayerTimeShift.setOnItemSelectedListener(new OptionSelectionListener(this, isLoading2, 0));

        spinGhamariOffset.setAdapter(new SpinnerAdapter(this, getResources().getStringArray(R.array.GHAMARI_EDIT)));
        // The position is the offset plus 2: an offset of -2 selects position 0, 0 selects 2, and
        // 2 selects 4. Unlike the other two spinners, this one has no shared loading flag.
        spinGhamariOffset.setSelection(NotificationHelper.spareCounter + 2);
        spinGhamariOffset.setOnItemSelectedListener(new ItemSelectionDispatcher(this, 4));


        ImageView mImgRight = (ImageView) findViewById(R.id.imgToolbarBack);
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setOnClickListener(new SettingsCalcClickListener(this, 1));

        TextView mTxtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        mTxtTitle.setText("تنظیمات محاسبات");
    }

    /**
     * Static and given the activity, which is passed on to refreshAlarms.
     */
    public static void recalculatePrayerTimes(SettingsCalcActivity settingsCalcActivity) {
        Calendar cal = Calendar.getInstance();
        // Built for the current moment from the stored latitude and longitude, with 35.7 and 51.42
        // used when none is saved, and replaced before refreshAlarms is called.
        Alarmio.calendar = new PrayerDay(
                cal, NotificationHelper.spareCounter, Alarmio.prefs.getFloat("LAT", 35.7f), Alarmio.prefs.getFloat("LONG", 51.42f), NotificationHelper.getTimeZoneOffset()
        );

        NotificationHelper.refreshAlarms(settingsCalcActivity);
    }
}
