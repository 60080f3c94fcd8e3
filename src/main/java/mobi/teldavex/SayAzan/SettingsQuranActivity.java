/*
 * Builds the daily Quran settings screen: reading method, reminder switch and time, bookmark
 * confirmation, the weekdays on which reading happens, and the start date, end date and current
 * page of a 604-page reading round. Every choice is stored in Alarmio.prefs. The start and end
 * dates are tied together by findDateAfterPages, which counts 604 reading days. Picking a start
 * recomputes the end, and picking an end recomputes the start. Both paths then refresh the page
 * label through updateSelectedPage. onCreate must run first, because it assigns the date views
 * that the pickers and refresh methods read.
 */
package mobi.teldavex.SayAzan;

import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import app.async.AlertDialogBuilder;
import app.async.AlertParams;
import app.azan.AppUtils;
import app.clicks.ViewClickDispatcher;
import app.spinner.SpinnerAdapter;
import app.ui2.BooleanFlagTask;
import app.ui2.DialogClickHandler2;
import app.ui2.DigitNumberFormatter;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import app.ui2.PrefSwitchListener;
import app.ui2.QuranMethodSpinnerListener;
import app.ui2.SettingsCheckedListener;
import app.ui2.SettingsQuranClickListener;
import app.ui2.ToggleSwitchListener;

import androidx.core.content.ContextCompat;


import de.PersianDate;
import de.QuranVerse;

import mobi.teldavex.SayAzan.tools.AlarmUtils;

import picker.dialog.PersianDatePickerDialog;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.Calendar;

/**
 * The date views are fields because the picker listeners and refresh methods reach them after
 * onCreate has returned.
 */
public class SettingsQuranActivity extends FontScaleBaseActivity {

    public static final int INITIAL_VALUE = 0;

    public TextView startDateText;
    public TextView endDateText;
    public ImageView startDateButton;
    public ImageView endDateButton;

    /**
     * Checks the seven indices 0 to 6 under the same QURAN_READ_DAY_ prefix that the weekday
     * checkboxes in onCreate write. The result ranges from 0 to 7, and callers treat 0 as no
     * reading plan.
     */
    public static int countReadDays() {
        int count = 0;
        for (int day = 0; day < 7; day++) {
            if (g_2.e("QURAN_READ_DAY_", day, Alarmio.prefs, true)) count++;
        }
        return count;
    }

    // Steps day by day until 604 reading days (one per Quran page) have been counted.
    public static Calendar findDateAfterPages(Calendar start, int sign) {
        // Works on a clone so the caller's Calendar is left unchanged. The clock fields are zeroed
        // so that only the date matters when stepping and converting.
        Calendar cal = (Calendar) start.clone();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        int days = 0;
        // The start day counts if it is a reading day, and the last counted day is not stepped
        // past. With all days enabled and sign 1, the result is the start plus 603 days. The loop
        // only ends once reading days are found, so both callers first check that countReadDays is
        // nonzero.
        while (days < 604) {
            if (NotificationHelper.isQuranReadDay(cal)) days++;
            if (days < 604) cal.add(Calendar.DAY_OF_YEAR, sign);
        }
        return cal;
    }

    /**
     * If the string does not parse, nothing changes. Otherwise the label shows the full form,
     * while the tag and the preference keep the compact form that parse accepts again.
     */
    public final void setEndDate(String yyyyMMdd) {
        PersianDate pd = PersianDate.parse(yyyyMMdd);
        if (pd == null) return;
        endDateText.setText(PersianDate.formatFull(pd));
        endDateText.setTag(yyyyMMdd);
        Alarmio.prefs.edit().putString("QURAN_END_DATE", yyyyMMdd).apply();
    }

    public final void refreshEndDate() {
        // Returns early until onCreate has assigned both views.
        if (startDateText == null || endDateText == null) return;
        // With no reading day selected, the end date is cleared from the label, the tag and the
        // preferences instead of being computed.
        if (countReadDays() == 0) {
            endDateText.setText("");
            endDateText.setTag(null);
            Alarmio.prefs.edit().remove("QURAN_END_DATE").apply();
            return;
        }
        // Reads the start from the tag, not the label, because the tag holds the compact form.
        // onCreate always sets this tag before it first calls this method.
        PersianDate startPD = PersianDate.parse(startDateText.getTag().toString());
        if (startPD == null) return;
        Calendar lastDay = findDateAfterPages(PersianDate.toCalendar(startPD), 1);
        setEndDate(PersianDate.formatCompact(PersianDate.fromCalendar(lastDay)));
    }

    public final void showStartDatePicker(boolean daysOfWeek, boolean startFromDayOfCurrentMonth) {
        PersianCalendar dateField = new PersianCalendar();
        PersianDate pd;
        // An empty start label falls back to today. Otherwise the stored compact tag is parsed.
        if(startDateText.getText().equals("")) {
            pd = PersianDate.fromCalendar(Calendar.getInstance());
        } else {
            pd = PersianDate.parse(startDateText.getTag().toString());
        }
        PersianCalendar currentPersianToday = new PersianCalendar();
        dateField.setDate(pd.year, pd.month, pd.day);
        picker.dialog.PersianDatePickerDialog dpd = new picker.dialog.PersianDatePickerDialog(this);

        dpd.confirmText = "تایید";
        dpd.cancelText = "انصراف";
        dpd.todayText = "امروز";
        dpd.textColor = ContextCompat.getColor(this, R.color.colorAccent);
        dpd.cancelable = true;
        dpd.canceledOnTouchOutside = true;
        dpd.showToday = true;

        dpd.initialDate = dateField;
        // The selectable years span ten years either side of the current Persian year.
        dpd.maxYear = currentPersianToday.year + 10;
        dpd.minYear = currentPersianToday.year - 10;

        // The typeface is assigned on the class, not on this dialog, so it applies to every
        // instance.
        picker.dialog.PersianDatePickerDialog.fontTypeface = Alarmio.vazirTypeface;

        dpd.listener = new picker.dialog.DateSelectionListener() {
            @Override
            public void onDateSet(PersianCalendar date) {
                // The picker counts months from 0. The tag keeps the compact form, the text the
                // display form.
                PersianDate chosen = new PersianDate(date.year, date.month + 1, date.day);
                startDateText.setText(PersianDate.formatFull(chosen));
                startDateText.setTag(PersianDate.formatCompact(chosen));
                Alarmio.prefs.edit().putString("QURAN_START_DATE", PersianDate.formatCompact(chosen)).apply();
                // The end date is recomputed forward from the new start before the page label is
                // refreshed.
                refreshEndDate();
                updateSelectedPage();
            }

            @Override
            public void onCancel() {
            }
        };
        dpd.show();
    }

    public final void showEndDatePicker() {
        PersianCalendar dateField = new PersianCalendar();
        // A missing tag becomes an empty string, so parse receives a value. If parse yields null,
        // the picker opens on today.
        String savedEnd = endDateText.getTag() != null ? endDateText.getTag().toString() : "";
        PersianDate pd = PersianDate.parse(savedEnd);
        if (pd == null) pd = PersianDate.fromCalendar(Calendar.getInstance());
        dateField.setDate(pd.year, pd.month, pd.day);

        PersianCalendar currentPersianToday = new PersianCalendar();

        PersianDatePickerDialog dpd = new PersianDatePickerDialog(this);
        dpd.confirmText = "تأیید";
        dpd.cancelText = "انصراف";
        dpd.todayText = "امروز";
        dpd.textColor = ContextCompat.getColor(this, R.color.colorAccent);
        dpd.cancelable = true;
        dpd.canceledOnTouchOutside = true;
        dpd.showToday = true;

        dpd.initialDate = dateField;
        dpd.maxYear = currentPersianToday.year + 10;
        dpd.minYear = currentPersianToday.year - 10;
        PersianDatePickerDialog.fontTypeface = Alarmio.vazirTypeface;
        dpd.listener = new picker.dialog.DateSelectionListener() {
            @Override
            public void onDateSet(PersianCalendar date) {
                PersianDate end = new PersianDate(date.year, date.month + 1, date.day);
                setEndDate(PersianDate.formatCompact(end));
                // The start moves back 604 reading days from the chosen end, and the page follows.
                if (countReadDays() == 0) return;
                // Steps backward with sign -1, so the chosen end counts as the last of the 604
                // reading days.
                PersianDate start = PersianDate.fromCalendar(findDateAfterPages(PersianDate.toCalendar(end), -1));
                startDateText.setText(PersianDate.formatFull(start));
                startDateText.setTag(PersianDate.formatCompact(start));
                Alarmio.prefs.edit().putString("QURAN_START_DATE", PersianDate.formatCompact(start)).apply();
                updateSelectedPage();
            }

            @Override
            public void onCancel() {
            }
        };
        dpd.show();
    }

    public final void showPageDialog() {
        NumberPicker picker = new NumberPicker(this);
        // The range 1 to 604 covers one value per page, and wrapping lets the wheel move from 604
        // straight to 1.
        picker.setMinValue(1);
        picker.setMaxValue(604);
        picker.setWrapSelectorWheel(true);
        picker.setFormatter(new DigitNumberFormatter());
        // Also refreshes the page label, so the label and the wheel agree when the dialog opens.
        int currentPageHit = updateSelectedPage();
        picker.setValue(currentPageHit);
        // Converts 24 dp to pixels. For example, a density of 2.0 gives 48 px of side padding
        // around the wheel.
        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        AlertDialogBuilder builder = new AlertDialogBuilder(this)
                .setTitle("انتخاب صفحه قرآن");
        AlertParams params = builder.params;
        params.view = picker;
        params.viewSpacingSpecified = true;
        params.viewSpacingLeft = margin;
        params.viewSpacingTop = 0;
        params.viewSpacingRight = margin;
        params.viewSpacingBottom = 0;
        builder.setNegativeButtonText("انصراف", null);
        // The picker is passed to the handler so the confirm press can read the chosen value.
        builder.setPositiveButtonText("تأیید", new DialogClickHandler2(this, picker, 2));
        builder.create().show();
    }

    public final int updateSelectedPage() {
        // Subtracting one makes the first counted day map to index 0. For example, a count of 1
        // gives a cycle of 0 and page key 1, and a count of 606 gives a cycle of 1 and page key 2.
        int completedRounds604 = NotificationHelper.countQuranReadDays() - 1;
        int cycle = completedRounds604 % 604;
        int next;
        // Wraps a negative remainder into the range 0..603.
        if (cycle == 0) {
            next = 0;
        } else {
            // XOR with the positive 604 keeps the sign bit of cycle, so the shift gives 0 or -1,
            // and OR 1 turns that into 1 or -1. For a count of 0, the cycle is -1, the sign is -1
            // and next is 603, so page key 604 is used.
            int sign = (cycle ^ 604) >> 31 | 1;
            next = sign > 0 ? cycle : cycle + 604;
        }
        // The key is split on a colon into two integers that select the verse.
        String[] location = AppUtils.getPageKey(next + 1).split(":");
        QuranVerse verse = AlarmUtils.getVerse(this, Integer.parseInt(location[0]), Integer.parseInt(location[1]));
        TextView txtSelectedPage = findViewById(R.id.txtSelectedPage);
        // The label and the return value use the page recorded on the verse, not next + 1.
        int hit = verse.page;
        txtSelectedPage.setText("صفحه‌ی " + AppUtils.toPersianDigits(String.valueOf(hit)));
        return hit;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_quran);

        AppCompatSpinner spinQuranMethod = findViewById(R.id.spinQuranMethod);

        final String[] quranMethodOptions = new String[]{"یک آیه (منتخب)", "یک صفحه (پیوسته)", "میزان دلخواه (نشانک مطالعه)"};
        SpinnerAdapter quranMethodAdapter = new SpinnerAdapter(this, quranMethodOptions);
        spinQuranMethod.setAdapter(quranMethodAdapter);
        int initialQuranMethodHit = Alarmio.prefs.getInt("QURAN_METHOD", INITIAL_VALUE);
        // A stored index outside the three options falls back to the first option, so setSelection
        // never gets an invalid position.
        if (initialQuranMethodHit < 0 || initialQuranMethodHit >= quranMethodOptions.length) {
            initialQuranMethodHit = INITIAL_VALUE;
        }
        spinQuranMethod.setSelection(initialQuranMethodHit);
        TextView TextVitew04 = findViewById(R.id.TextVitew04);
        if (initialQuranMethodHit == 1) {
            TextVitew04.setText("در این حالت، هر روز یک صفحه از قرآن به‌ترتیب پیشنهاد می‌شود و آیهٔ آغازین آن صفحه در بخش «هر روز با قرآن» نمایش داده می‌شود. می‌توانید برنامهٔ قرائت خود را با ختم‌های روزانهٔ مساجد، کانال‌ها و گروه‌ها هماهنگ کنید یا ختم شخصی خود را آغاز کنید.\nتاریخ شروع ختم، صفحهٔ امروز و تاریخ پایان قابل انتخاب‌اند؛ با تغییر هرکدام، دو مورد دیگر متناسب با آن تنظیم می‌شوند. در بخش «روزهای هفته» مشخص کنید چه روزهایی قرآن می‌خوانید. در روزهای غیرفعال، صفحه پیش نمی‌رود و همان صفحهٔ روز قبل نمایش داده می‌شود.");
        } else if (initialQuranMethodHit == 2) {
            TextVitew04.setText("در این حالت، آیه‌ای که نشانک مطالعهٔ قرآن روی آن قرار دارد، در محتوای روزانه و یادآور نمایش داده می‌شود. با ثبت نشانک در محل مطالعه، می‌توانید در دفعات بعد ختم قرآن را از همان‌جا ادامه دهید. این روش برای زمانی مناسب است که هر روز به مقدار دلخواه قرآن می‌خوانید و می‌خواهید در مراجعهٔ بعدی، مطالعه را از محل قبلی پی بگیرید. اگر هنوز نشانکی ثبت نشده باشد، آیهٔ منتخب روز نمایش داده می‌شود. برای تغییر دستی نشانک، از دکمهٔ مخصوص در بالای صفحهٔ اصلی قرآن استفاده کنید.");
        } else {
            TextVitew04.setText("در این حالت، هر روز یک آیهٔ منتخب در محتوای روزانه و یادآور قرآن نمایش داده می‌شود. این آیات از نظر محتوایی برگزیده شده و سعی شده محتوای آیات به گونه ای انتخاب شود که وابسته به آیات قبل و بعد نباشد. این آیه برای هر روز ثابت است و با شروع روز جدید، آیهٔ روز دیگری نمایش داده می‌شود.");
        }

        final View panQuranPage = findViewById(R.id.panQuranPage);

        // The start, end and page controls are shown only for the one-page-per-day method, at
        // index 1.
        panQuranPage.setVisibility(initialQuranMethodHit == 1 ? View.VISIBLE : View.GONE);

        // A one-element array gives the posted task and the spinner listener a shared, mutable
        // flag that starts as false.
        final boolean[] isQuranSpinnerInitialized = {false};
        spinQuranMethod.post(new BooleanFlagTask(isQuranSpinnerInitialized, 2));

        spinQuranMethod.setOnItemSelectedListener(new QuranMethodSpinnerListener(this, panQuranPage, TextVitew04, isQuranSpinnerInitialized));


        SwitchCompat chkNotificationQuran = findViewById(R.id.chkNotificationQuran);
        View panQuranTime = findViewById(R.id.panQuranTime);
        TextView edtTimeQuran = findViewById(R.id.edtTimeQuran);

        // The reminder defaults to on, and the time panel is shown only while it is on.
        boolean initialQuranNotificationHit = Alarmio.prefs.getBoolean("SHOW_NOTI_QURAN", true);
        chkNotificationQuran.setChecked(initialQuranNotificationHit);
        panQuranTime.setVisibility(initialQuranNotificationHit ? View.VISIBLE : View.GONE);

        chkNotificationQuran.setOnCheckedChangeListener(new ToggleSwitchListener(1, panQuranTime, this));

        SwitchCompat chkQuranBookmark = findViewById(R.id.chkQuranBookmark);

        chkQuranBookmark.setChecked(Alarmio.prefs.getBoolean("QURAN_BOOKMARK_CONFIRM", true));
        chkQuranBookmark.setOnCheckedChangeListener(new PrefSwitchListener(14));

        edtTimeQuran.setTypeface(Alarmio.vazirTypeface);

        // With nothing stored, the reminder time defaults to 6:00.
        edtTimeQuran.setText(NotificationHelper.formatTime(Alarmio.prefs.getInt("NOTIF_QURAN_HOUR", 6),
                Alarmio.prefs.getInt("NOTIF_QURAN_MIN", 0)));
        edtTimeQuran.setOnClickListener(new ViewClickDispatcher(this, 5, edtTimeQuran));
        startDateText = findViewById(R.id.txtSelectedDate);
        startDateButton = findViewById(R.id.imgSelectDate);
        String sYMD = Alarmio.prefs.getString("QURAN_START_DATE", "");
        PersianDate pd = PersianDate.parse(sYMD);
        // If the stored start is missing or does not parse, a fixed seed date is displayed and
        // tagged. It is not written to preferences until a date is picked.
        if (pd == null) {
            PersianDate seed = new PersianDate(1404, 12, 12);
            pd = seed;
            sYMD = PersianDate.formatCompact(seed);
        }
        startDateText.setText(PersianDate.formatFull(pd));

        startDateText.setTag(sYMD);
        endDateText = findViewById(R.id.txtSelectedEndDate);
        endDateButton = findViewById(R.id.imgSelectEndDate);
        int[] dayChkIds = {R.id.chkDay0,R.id.chkDay1,R.id.chkDay2,R.id.chkDay3,R.id.chkDay4,R.id.chkDay5,R.id.chkDay6};

        for (int i = 0; i < 7; i++) {
            CheckBox chkDay = findViewById(dayChkIds[i]);
            // Every weekday defaults to enabled, so on a fresh install countReadDays returns 7.
            chkDay.setChecked(Alarmio.prefs.getBoolean("QURAN_READ_DAY_" + i, true));
            chkDay.setOnCheckedChangeListener(new SettingsCheckedListener(this, i, 1));
        }

        // Runs after the start tag and the day checkboxes are set. refreshEndDate comes next
        // because it needs both date views assigned and reads the start tag.
        updateSelectedPage();

        refreshEndDate();
        findViewById(R.id.imgSelectPage).setOnClickListener(new SettingsQuranClickListener(this, 2));
        findViewById(R.id.txtSelectedPage).setOnClickListener(new SettingsQuranClickListener(this, 3));

        startDateText.setOnClickListener(new SettingsQuranClickListener(this, 4));
        startDateButton.setOnClickListener(new SettingsQuranClickListener(this, 5));

        endDateText.setOnClickListener(new SettingsQuranClickListener(this, 6));
        endDateButton.setOnClickListener(new SettingsQuranClickListener(this, 0));


        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);

        imgToolbarBack.setVisibility(View.VISIBLE);

        imgToolbarBack.setOnClickListener(new SettingsQuranClickListener(this, 1));

        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText("تنظیمات قرآن روزانه");
    }

}
