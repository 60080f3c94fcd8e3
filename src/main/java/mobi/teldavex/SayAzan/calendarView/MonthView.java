/*
 * Shows one Persian (Shamsi) month as a grid, with a header row of weekday names and up to six
 * week rows whose cells hold day numbers. loadMonth builds one MyDay per day of the month, with
 * its Gregorian and lunar dates and its occasions text, and DisplayMonth paints the grid and the
 * detail lines for the selected day from that list. The day cells, the month arrows and the today
 * button all update the shared activeDay and monthDays fields and then repaint. monthDays must be
 * loaded for the month being shown before DisplayMonth runs, because it reads the first entry and
 * indexes entries by day number.
 */
package mobi.teldavex.SayAzan.calendarView;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.cls.CustomDate;
import mobi.teldavex.SayAzan.cls.DateStrings;
import mobi.teldavex.SayAzan.cls.MyDate;
import mobi.teldavex.SayAzan.cls.MyDay;

public class MonthView extends TableLayout {
    /**
     * Cleared to midnight in init so that the Calendar built for each day cell can be compared
     * with it to mark the current day.
     */
    private Calendar today;
    /**
     * init fills only indices 0 to 6 in each dimension; row 0 holds the weekday names and rows 1
     * to 6 the day cells.
     */
    private TextView[][] textviews = new TextView[8][8];
    /**
     * rows[0] is the header row; rows[1] to rows[6] are week rows that DisplayMonth shows or
     * hides.
     */
    private TableRow[] rows = new TableRow[7];
    private TextView txtMonthTitle;
    private Button btnToday;
    /**
     * Entry i is day i+1 of the displayed Shamsi month.
     */
    private ArrayList<MyDay> monthDays = new ArrayList<MyDay>();
    /**
     * Gregorian date of the selected day; the month arrows step from it and getActiveDay exposes
     * it.
     */
    private Calendar activeDay;

    public MonthView(Context ctx) {
        super(ctx);
        // The layout editor preview skips init, so the grid and fields stay empty there.
        if (!isInEditMode())
            init(ctx);
    }

    public MonthView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        if (!isInEditMode())
            init(ctx);

    }

    private void init(Context ctx) {
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // A clone, so that later changes to activeDay never move today.
        activeDay = (Calendar) today.clone();

        // Inflated without a parent and attached by addView below, which also lets findViewById on
        // this view reach the detail text views.
        LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.month_grid, null);
        rows[0] = (TableRow) rootLayout.findViewById(R.id.tr0);
        rows[1] = (TableRow) rootLayout.findViewById(R.id.tr1);
        rows[2] = (TableRow) rootLayout.findViewById(R.id.tr2);
        rows[3] = (TableRow) rootLayout.findViewById(R.id.tr3);
        rows[4] = (TableRow) rootLayout.findViewById(R.id.tr4);
        rows[5] = (TableRow) rootLayout.findViewById(R.id.tr5);
        rows[6] = (TableRow) rootLayout.findViewById(R.id.tr6);


        textviews[0][0] = (TextView) rootLayout.findViewById(R.id.t00);
        textviews[0][1] = (TextView) rootLayout.findViewById(R.id.t01);
        textviews[0][2] = (TextView) rootLayout.findViewById(R.id.t02);
        textviews[0][3] = (TextView) rootLayout.findViewById(R.id.t03);
        textviews[0][4] = (TextView) rootLayout.findViewById(R.id.t04);
        textviews[0][5] = (TextView) rootLayout.findViewById(R.id.t05);
        textviews[0][6] = (TextView) rootLayout.findViewById(R.id.t06);


        textviews[1][0] = (TextView) rootLayout.findViewById(R.id.t10);
        textviews[1][1] = (TextView) rootLayout.findViewById(R.id.t11);
        textviews[1][2] = (TextView) rootLayout.findViewById(R.id.t12);
        textviews[1][3] = (TextView) rootLayout.findViewById(R.id.t13);
        textviews[1][4] = (TextView) rootLayout.findViewById(R.id.t14);
        textviews[1][5] = (TextView) rootLayout.findViewById(R.id.t15);
        textviews[1][6] = (TextView) rootLayout.findViewById(R.id.t16);

        textviews[2][0] = (TextView) rootLayout.findViewById(R.id.t20);
        textviews[2][1] = (TextView) rootLayout.findViewById(R.id.t21);
        textviews[2][2] = (TextView) rootLayout.findViewById(R.id.t22);
        textviews[2][3] = (TextView) rootLayout.findViewById(R.id.t23);
        textviews[2][4] = (TextView) rootLayout.findViewById(R.id.t24);
        textviews[2][5] = (TextView) rootLayout.findViewById(R.id.t25);
        textviews[2][6] = (TextView) rootLayout.findViewById(R.id.t26);

        textviews[3][0] = (TextView) rootLayout.findViewById(R.id.t30);
        textviews[3][1] = (TextView) rootLayout.findViewById(R.id.t31);
        textviews[3][2] = (TextView) rootLayout.findViewById(R.id.t32);
        textviews[3][3] = (TextView) rootLayout.findViewById(R.id.t33);
        textviews[3][4] = (TextView) rootLayout.findViewById(R.id.t34);
        textviews[3][5] = (TextView) rootLayout.findViewById(R.id.t35);
        textviews[3][6] = (TextView) rootLayout.findViewById(R.id.t36);

        textviews[4][0] = (TextView) rootLayout.findViewById(R.id.t40);
        textviews[4][1] = (TextView) rootLayout.findViewById(R.id.t41);
        textviews[4][2] = (TextView) rootLayout.findViewById(R.id.t42);
        textviews[4][3] = (TextView) rootLayout.findViewById(R.id.t43);
        textviews[4][4] = (TextView) rootLayout.findViewById(R.id.t44);
        textviews[4][5] = (TextView) rootLayout.findViewById(R.id.t45);
        textviews[4][6] = (TextView) rootLayout.findViewById(R.id.t46);

        textviews[5][0] = (TextView) rootLayout.findViewById(R.id.t50);
        textviews[5][1] = (TextView) rootLayout.findViewById(R.id.t51);
        textviews[5][2] = (TextView) rootLayout.findViewById(R.id.t52);
        textviews[5][3] = (TextView) rootLayout.findViewById(R.id.t53);
        textviews[5][4] = (TextView) rootLayout.findViewById(R.id.t54);
        textviews[5][5] = (TextView) rootLayout.findViewById(R.id.t55);
        textviews[5][6] = (TextView) rootLayout.findViewById(R.id.t56);

        textviews[6][0] = (TextView) rootLayout.findViewById(R.id.t60);
        textviews[6][1] = (TextView) rootLayout.findViewById(R.id.t61);
        textviews[6][2] = (TextView) rootLayout.findViewById(R.id.t62);
        textviews[6][3] = (TextView) rootLayout.findViewById(R.id.t63);
        textviews[6][4] = (TextView) rootLayout.findViewById(R.id.t64);
        textviews[6][5] = (TextView) rootLayout.findViewById(R.id.t65);
        textviews[6][6] = (TextView) rootLayout.findViewById(R.id.t66);

        txtMonthTitle = (TextView) rootLayout.findViewById(R.id.txtYear);


        btnToday = (Button) rootLayout.findViewById(R.id.btnGoToday);
        btnToday.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                GoToDate(today);
            }
        });

        ImageView btnLeft = (ImageView) rootLayout.findViewById(R.id.imgLeft);
        // The tag picks the direction in ChangeMonthListener: ">" steps to the previous month, any
        // other tag to the next.
        btnLeft.setTag("<");
        btnLeft.setOnClickListener(ChangeMonthListener);
        ImageView btnRight = (ImageView) rootLayout.findViewById(R.id.imgRight);
        btnRight.setTag(">");
        btnRight.setOnClickListener(ChangeMonthListener);

        addView(rootLayout);

        // The header row uses DateStrings.dayofWeekShortName in index order, matching the
        // Saturday-first columns that DisplayMonth uses.
        for (int i = 0; i < 7; i++) {
            textviews[0][i].setTypeface(G.tfBold);
            textviews[0][i].setTextColor(Color.parseColor("#9C9A9D"));
            textviews[0][i].setText(DateStrings.dayofWeekShortName[i]);
            textviews[0][i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textviews[0][i].setGravity(Gravity.CENTER);

        }


        // The first display selects today's day of the Shamsi month.
        CustomDate shamsi = MyDate.miladi2shamsic(activeDay);
        monthDays = loadMonth(shamsi.getYear(), shamsi.getMonth());

        DisplayMonth(shamsi.getDay());


    }


    /**
     * Clones the argument so that the caller's Calendar is not shared, reloads the month that
     * contains it and repaints with its day selected.
     */
    public void GoToDate(Calendar date) {
        activeDay = (Calendar) date.clone();
        CustomDate shamsi = MyDate.miladi2shamsic(activeDay);
        monthDays = loadMonth(shamsi.getYear(), shamsi.getMonth());

        DisplayMonth(shamsi.getDay());
    }


    private View.OnClickListener dayClickedListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the day number that DisplayMonth stored on the cell, so the matching
            // entry sits at index day-1; DisplayMonth then repaints the whole grid with this day
            // selected.
            int selected_day = Integer.parseInt(v.getTag().toString());
            ((TextView) v).setBackgroundResource(R.drawable.cal_selectedgrad);
            activeDay = MyDate.shamsi2miladic(monthDays.get(selected_day - 1).shamsi);
            DisplayMonth(selected_day);

        }

    };

    private View.OnClickListener ChangeMonthListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ImageView clicked = (ImageView) v;
            CustomDate curShamsiTmp = MyDate.miladi2shamsic(activeDay);
            CustomDate newShamsi;

            if (clicked.getTag().equals(">")) {
                // The day used in the new month and for the title comes from the CustomDate
                // returned by prevMonthShamsi or nextMonthShamsi.
                newShamsi = MyDate.prevMonthShamsi(curShamsiTmp);
            } else {
                newShamsi = MyDate.nextMonthShamsi(curShamsiTmp);
            }
            activeDay = MyDate.shamsi2miladic(newShamsi);
            monthDays = loadMonth(newShamsi.getYear(), newShamsi.getMonth());
            DisplayMonth(newShamsi.getDay());

        }

    };

    /**
     * Returns one entry per day in order, so if getMonthCount gives 30 the list has 30 entries and
     * index 0 is day 1. The lunar date is shifted by G.ghamariOffset.
     */
    public ArrayList<MyDay> loadMonth(int year, int month) {
        ArrayList<MyDay> mydates = new ArrayList<MyDay>();
        int monthCount = MyDate.getMonthCount(year, month);

        for (int i = 1; i <= monthCount; i++) {
            CustomDate shamsi = new CustomDate(year, month, i);

            MyDate mydate = new MyDate(MyDate.shamsi2miladic(shamsi), G.ghamariOffset, 0, 0);

            String monasebat = mydate.getMonasebat(",");
            // Only a leading "1$" marks the day as a holiday.
            boolean isHoliday = monasebat.startsWith("1$");
            // replace strips every "1$" and "0$" marker in the text, not just the leading one,
            // leaving plain occasion text or an empty string.
            monasebat = monasebat.replace("1$", "").replace("0$", "");
            CustomDate miladi = new CustomDate(mydate.getMiladiY(), mydate.getMiladiM(), mydate.getMiladiD());
            CustomDate ghamari = new CustomDate(mydate.getGhamariY(), mydate.getGhamariM(), mydate.getGhamariD());

            mydates.add(new MyDay(miladi, shamsi, ghamari, monasebat, isHoliday));
        }

        return mydates;
    }

    /**
     * Needs a non-empty monthDays, and selectedDay must be between 1 and its size for the detail
     * lines to be filled. The button is shown first and hidden again further down only when today
     * is the selected day.
     */
    private void DisplayMonth(int selectedDay) {
        int firstDayOfWeek = 0;
        int lastPrevDay = 1;
        int firstNextDay = 1;

        btnToday.setVisibility(View.VISIBLE);

        CustomDate firstOfMonth = new CustomDate(monthDays.get(0).shamsi.getYear(),
                monthDays.get(0).shamsi.getMonth(),monthDays.get(0).shamsi.getDay());

        Calendar tempCal = MyDate.shamsi2miladic(firstOfMonth);

        // Column of the month's first day, with Saturday as column 0
        firstDayOfWeek = tempCal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so mapping 7 to 0 puts Saturday in column
        // 0 and leaves Friday in column 6. Example: a month starting on Tuesday gives 3, so three
        // leading cells precede day 1.
        if (firstDayOfWeek == 7) firstDayOfWeek = 0;

        CustomDate prevshamsi = MyDate.prevMonthShamsi(firstOfMonth);
        int monthCount = MyDate.getMonthCount(prevshamsi.getYear(), prevshamsi.getMonth());
        // First number shown in the leading cells. Example: a previous month of 31 days and
        // firstDayOfWeek 3 give 29, so the leading cells read 29, 30, 31.
        lastPrevDay = monthCount - firstDayOfWeek + 1;

        txtMonthTitle
                .setText(selectedDay + " " + DateStrings.shamsiMonthName[firstOfMonth.getMonth() - 1] + " " + firstOfMonth.getYear());
        txtMonthTitle.setTypeface(G.tfBold);

        // Next day number of this month to place; it also tells when the month has run out.
        int counter = 1;
        for (int i = 0; i < 6; i++) {
            // The first row that would start after the month's last day is hidden, and the loop
            // stops there.
            if (counter > monthDays.size()){
                rows[i + 1].setVisibility(View.GONE);
                break;
            }

            rows[i + 1].setVisibility(View.VISIBLE);

            for (int j = 0; j < 7; j++) {

                // Each cell is reset first, so cells outside the month keep no listener and show
                // their numbers in transparent text.
                textviews[i + 1][j].setOnClickListener(null);
                textviews[i + 1][j].setBackgroundResource(R.drawable.cal_rectgrad);
                textviews[i + 1][j].setTextColor(Color.TRANSPARENT);

                // Leading cells from the previous month occur only in the first week row, before
                // day 1 has been placed.
                if (j < firstDayOfWeek && counter == 1) {
                    textviews[i + 1][j].setText(String.valueOf(lastPrevDay++));
                } else if (counter > monthDays.size()) {
                    // Trailing cells in the last row are numbered from 1 of the next month.
                    textviews[i + 1][j].setText(String.valueOf(firstNextDay++));
                } else {
                    TextView dayHolder = textviews[i + 1][j];
                    dayHolder.setTag(counter);
                    dayHolder.setOnClickListener(dayClickedListener);



                    // colorPrimary marks holidays and column 6, which is Friday with Saturday in
                    // column 0.
                    int color = ContextCompat.getColor(G.context, R.color.colorPrimary);
                    MyDay mydate = monthDays.get(counter-1);
                    if (selectedDay == counter) {
                        textviews[i + 1][j].setBackgroundResource(R.drawable.cal_selectedgrad);
                        textviews[i + 1][j].setTextColor(mydate.isHoliday || j == 6 ? color : Color.BLACK);
                        // The detail text views are found in the inflated layout, which is a child
                        // of this view.
                        TextView txtMiladi2 = (TextView) findViewById(R.id.txtMiladi2);
                        TextView txtGhamari2 = (TextView) findViewById(R.id.txtGhamari2);
                        TextView txtMonasebat2 = (TextView) findViewById(R.id.txtMonasebat2);
                        txtMonasebat2.setText(mydate.monasebat);
                        // The occasions line is hidden when the day has no occasion text.
                        txtMonasebat2.setVisibility(mydate.monasebat.equals("") ? View.GONE : View.VISIBLE);


                        // Month name arrays are indexed by month number minus one, so month 1
                        // reads index 0.
                        txtMiladi2.setText(mydate.miladi.getDay() + " " + DateStrings.miladiPersianMonthName[mydate.miladi.getMonth() - 1] + " "
                                + mydate.miladi.getYear());
                        txtGhamari2.setText(mydate.ghamari.getDay() + " " + DateStrings.ghamariMonthMane[mydate.ghamari.getMonth() - 1] + " "
                                + mydate.ghamari.getYear());

                    } else {
                        textviews[i + 1][j].setTextColor(mydate.isHoliday || j == 6 ? color : Color.BLACK);
                    }

                    // The current-day style is applied after the selected-day style and overrides
                    // its background and text colour.
                    if (MyDate.shamsi2miladic(mydate.shamsi).equals(today)) {
                        textviews[i + 1][j].setBackgroundResource(R.drawable.cal_current_day);
                        textviews[i + 1][j].setTextColor(Color.WHITE);
                        // The today button is hidden only when today is both shown and selected.
                        if (selectedDay == counter)
                            btnToday.setVisibility(View.GONE);

                    }

                    // The day number is written before counter advances to the next day.
                    textviews[i + 1][j].setText(String.valueOf(counter++));

                }
                textviews[i + 1][j].setPadding(3, 3, 3, 3);
            }
        }

    }

    /**
     * Returns the field itself, so a caller that changes it changes the view's selected date
     * without a repaint.
     */
    public Calendar getActiveDay(){
        return activeDay;
    }
}
