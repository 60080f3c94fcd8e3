/*
 * Runs the app's main screen: a Persian-calendar month grid with a detail panel for the selected
 * day, eight prayer-time rows with alarm status icons, daily Quran, hadith, zekr and sofre cards,
 * permission warning cards, and zip backup export and import. A chosen date goes through setDate
 * or updateDate into buildMonthEvents, which fills monthEvents with one DayInfo per day.
 * renderCalendar then paints the grid and the selected day's details from that list. Static view
 * arrays filled in onCreate are shared with the static refreshStatusViews, so that method needs
 * onCreate to have run first. onActivityResult dispatches on request codes to restyle text, jump
 * to a picked date, write or read a backup, or redraw after other screens return.
 */
package mobi.teldavex.SayAzan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.media.session.f_2;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import fonts.FontLoader;

import de.CalendarNames;
import de.DayInfo;
import de.FontStyleSpan;
import calendar.GregorianDate;
import de.PersianDate;
import de.PrayerDay;
import de.StyledText;
import de.QuranVerse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;
import mobi.teldavex.SayAzan.tools.AlarmUtils;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

import org.json.JSONObject;

import alarm.Alarm;
import alarm.AlarmDatabase;

import app.backup.BackupManager;
import app.backup.BackupSelection;
import app.backup.OperationStatus;

import messaging.TopicSubscribeListener;

import app.delegate.DelegatingHandler;

import picker.ColorSwatchClickListener;

import showcase.ShowcaseConfig;
import showcase.ShowcaseGuide;

import tasks.TaskResult;

import app.text.LinkTouchMovement;

import app.ui2.ActionClickListener;
import app.ui2.ActionClickListener2;
import app.ui2.ShomarClickListener;
import app.ui2.AlarmLinkSpan;
import app.ui2.DateTextToggleListener;
import app.ui2.DateTextToggleListener2;
import app.ui2.DayActivityClickListener;
import app.ui2.DialogClickHandler;
import app.ui2.DialogClickHandler2;
import app.ui2.FontScaleBaseActivity;
import app.ui2.LastActiveLongClickListener;
import app.ui2.MainDayClickListener2;
import app.ui2.MainDayClickListener3;
import app.ui2.MainDayDelayedTask;
import app.ui2.MainDayLongClickListener;
import app.ui2.MainDayMenuListener;
import app.ui2.NotificationHelper2;
import app.ui2.PrefRemoveListener;
import app.ui2.NotificationHelper;
import app.ui2.SkipVersionClickListener;
import app.ui2.MainDayClickListener;
import app.ui2.TextPrefSaveListener;

import update.ConfigProvider;

import app.azan.AppUtils;

import app.spinner.PersianTypefaceSpan;

import ads.AdsManager;

/**
 * Keeps view references and shared state in fields because handlers built with this activity and a
 * numeric code (ActionClickListener, MainDayClickListener3 and others) receive the activity
 * itself. The state most methods read or change is selectedDate, monthEvents and the Alarmio
 * preferences.
 */
public class MainDayActivity extends FontScaleBaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Built from this activity when the instance is constructed. The export path writes its alarms
     * and their audio, and the import path restores alarms into it.
     */
    public final AlarmDatabase alarmStore = new AlarmDatabase(this);
    public final TextView[] prayerTimeTexts = new TextView[8];
    public final TextView[] prayerTitleTexts = new TextView[8];
    /**
     * Row 0 holds the weekday header and rows 1 to 6 hold the day numbers. renderCalendar fills
     * columns 0 to 6 and treats column 6 as the holiday column.
     */
    public final TextView[][] calendarCells = new TextView[8][8];
    /**
     * Index 0 is the header row. renderCalendar shows or hides indexes 1 to 6, one per week.
     */
    public final TableRow[] calendarRows = new TableRow[7];

    /**
     * Parallel to expandArrows: index i of both lists belongs to one permission card. toggleExpand
     * walks the two lists together, so both must grow in the same order and stay the same size.
     */
    public final ArrayList<View> expandPanels = new ArrayList<>();
    public final ArrayList<ImageView> expandArrows = new ArrayList<>();

    public final Handler handler = new Handler();
    /**
     * Reset to local midnight in onCreate and at the start of every renderCalendar call, so a day
     * that changes while the screen stays open is picked up on the next redraw.
     */
    public Calendar todayDate = Calendar.getInstance();
    /**
     * The day that the grid and detail panel show. setDate stores a clone into it, and
     * showPersonalEventDialog and the date-picker result also replace it.
     */
    public Calendar selectedDate = Calendar.getInstance();
    public int counter = 0;
    public final MainDayDelayedTask firstDelayedTask = new MainDayDelayedTask(this, 0);
    public final MainDayDelayedTask secondDelayedTask = new MainDayDelayedTask(this, 1);

    /**
     * These five arrays are static so the static refreshStatusViews can reach them without an
     * instance. Each onCreate overwrites all eight slots with the views of the newest activity.
     */
    public static final ImageView[] statusIcons = new ImageView[8];
    public static final ImageView[] moreIcons = new ImageView[8];
    public static final TextView[] periodicButtons = new TextView[8];
    public static final TextView[] remainTexts = new TextView[8];
    public static final CardView[] periodicBackgrounds = new CardView[8];

    public ConfigProvider appConfig;
    public CardView sofrePanel, zekrPanel;
    public TextView quranText, quranTranslateText, quranSanadText;
    public TextView hadithText, hadithTranslateText, hadithSanadText, sofreText;
    public ImageView sofreImage, zekrImage;
    public ShomarClickListener updateServiceConnection;
    public AdsManager adManager;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public ImageView drawerButton, appLogo;
    /**
     * Set by the first back press when RATED is true. A back press while it is still set leaves
     * the activity.
     */
    public boolean exitPending = false;
    public AppCompatImageButton themeToggleButton;
    /**
     * Null until setupPermissionButtons runs. updatePermissionCards checks for null and changes
     * nothing until then.
     */
    public PermissionHelper permissionChecker;
    public ProgressDialog locationDialog;

    public static TextView toolbarCityText;
    public static TextView silentStatusText;
    public static LinearLayout silentPanel;
    public static ImageView toolbarSilentIcon;

    public ImageView settingsButton;
    public TextView miladiDate1Text, ghamariDate1Text, dayOfWeekText, dayOfMonthText, monthText;
    public TextView miladiDate2Text, ghamariDate2Text, monasebatText;
    public TextView yearText;
    public CardView monasebatCard;
    /**
     * refreshStatusViews recomputes this value from the per-prayer flags on every call.
     */
    public static boolean anyAlarmEnabled;
    /**
     * After a build, index d - 1 holds day d of that month. renderCalendar reads index 0 first, so
     * the list must not be empty when it draws.
     */
    public ArrayList<DayInfo> monthEvents = new ArrayList<>();

    /**
     * All day cells share this listener and dayLongClickListener. Each cell's tag holds its day
     * number, so one listener can serve every cell.
     */
    public final ActionClickListener dayClickListener = new ActionClickListener(this, 28);
    /**
     * While true, onBackPressed returns at once and does nothing.
     */
    public boolean suppressBack = false;
    public final MainDayLongClickListener dayLongClickListener = new MainDayLongClickListener(this, 1);

    public final ActionClickListener navArrowListener = new ActionClickListener(this, 29);
    public final MainDayClickListener3 dayArrowListener = new MainDayClickListener3(this, 0);
    /**
     * Read and cleared when request 701 returns, so each export choice is used at most once. A
     * null or empty selection produces the invalid-settings toast.
     */
    public BackupSelection pendingExport;

    /**
     * Repaints the silent banner, the toolbar city and the eight prayer buttons from preferences
     * and Alarmio.calendar, then asks the digital widget to redraw. Until onCreate has filled the
     * static view fields and arrays, those fields are still null.
     */
    public static void refreshStatusViews(Context context) {
        String silentTime = Alarmio.prefs.getString("SILENT_TIME", "");
        // An empty SILENT_TIME means no temporary mute is set. Any other value is shown as the end
        // time in the banner, and the toolbar shows the mute icon.
        if (silentTime.equals("")) {
            silentPanel.setVisibility(View.GONE);
            toolbarSilentIcon.setImageResource(R.drawable.toolbar_unmute);
        } else {
            silentStatusText.setText("فعالیت اذانگو به صورت موقت تا ساعت " + silentTime + " غیرفعال است.");
            silentPanel.setVisibility(View.VISIBLE);
            toolbarSilentIcon.setImageResource(R.drawable.toolbar_mute);
        }

        toolbarCityText.setText(PrayerDay.getCityName());
        anyAlarmEnabled = false;

        // Each of the eight rows shows the prayer name with its time on a second line, a highlight
        // for the current row, and an on or off status icon.
        for (int i = 0; i < 8; i++) {
            SpannableString prayerName = new SpannableString(PrayerDay.getPrayerName(i));
            SpannableString prayerTime = new SpannableString(Alarmio.calendar.formatPrayerTime(i));

            int mainTextLight = ContextCompat.getColor(context, R.color.colorMainTextLight);
            prayerTime.setSpan(new ForegroundColorSpan(mainTextLight), 0, prayerTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The time is drawn one and a half times the size of the name, in the light text
            // colour. The 0.8 line-spacing multiplier below pulls the two lines closer together.
            prayerTime.setSpan(new RelativeSizeSpan(1.5f), 0, prayerTime.length(), 0);
            periodicButtons[i].setTypeface(Alarmio.vazirTypeface);
            periodicButtons[i].setText(TextUtils.concat(prayerName, "\n", prayerTime));
            periodicButtons[i].setLineSpacing(1, 0.8f);

            // getPrayerIndex(false) names the row to highlight. A result of 8, one past the last
            // row, highlights row 0 instead. Only the highlighted row shows its remaining-time
            // text; the others keep its space but hide it.
            int nextPrayerIndex = Alarmio.calendar.getPrayerIndex(false);
            if (i == nextPrayerIndex || (i == 0 && Alarmio.calendar.getPrayerIndex(false) == 8)) {
                periodicBackgrounds[i].setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimarySemiDark));
                remainTexts[i].setVisibility(View.VISIBLE);
                remainTexts[i].setText(Alarmio.calendar.getTimeUntilText(false));
            } else {
                periodicBackgrounds[i].setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                remainTexts[i].setVisibility(View.INVISIBLE);
            }

            // These reads use the following columns of defaultDayFlags[i]: 0 PLAY_AZAN, 1
            // MAJOR_ALARM, 2 MINOR_ALARM, 4 ENABLE_PLAYER, 6 PLAY_SIMUL, 7 ENABLE_MAJLESI and 8
            // ENABLE_PLAYER_AFTER2. Column 3 is SHOW_IN_NOTIF, which renderCalendar reads. Each
            // preference falls back to its default when unset.
            Boolean[][] defaultDayFlags = NotificationHelper.defaultDayFlags;
            boolean azanAfter2 = Alarmio.prefs.getBoolean(f_2.a("ENABLE_PLAYER_AFTER2_", i), defaultDayFlags[i][8]);
            boolean playerEnabled = Alarmio.prefs.getBoolean(f_2.a("ENABLE_PLAYER_", i), defaultDayFlags[i][4]);
            boolean majlesi = Alarmio.prefs.getBoolean(f_2.a("ENABLE_MAJLESI_", i), defaultDayFlags[i][7]);
            boolean majorAlarm = Alarmio.prefs.getBoolean(f_2.a("MAJOR_ALARM_", i), defaultDayFlags[i][1]);
            boolean minorAlarm = Alarmio.prefs.getBoolean(f_2.a("MINOR_ALARM_", i), defaultDayFlags[i][2]);
            boolean playAzan = Alarmio.prefs.getBoolean(f_2.a("PLAY_AZAN_", i), defaultDayFlags[i][0]);
            boolean simulatedPrayer = Alarmio.prefs.getBoolean(f_2.a("PLAY_SIMUL_", i), defaultDayFlags[i][6]);

            // Major/minor alarms only affect the status icon, not the global flag
            anyAlarmEnabled = anyAlarmEnabled || playAzan || playerEnabled || simulatedPrayer || azanAfter2 || majlesi;

            // The icon counts all seven flags. A row can therefore show as on while
            // anyAlarmEnabled stays false, when only its major or minor alarm is set.
            if (majorAlarm || minorAlarm || playAzan || playerEnabled || simulatedPrayer || azanAfter2 || majlesi) {
                statusIcons[i].setImageResource(R.drawable.ic_stat_on);
            } else {
                statusIcons[i].setImageResource(R.drawable.ic_stat_off);
            }
        }

        // The broadcast is addressed explicitly to WidgetProviderDigital with the custom
        // WIDGET_UPDATE action, so the widget redraws after each status refresh.
        Intent widgetIntent = new Intent(context, WidgetProviderDigital.class);
        widgetIntent.setAction("mobi.teldavex.SayAzan.WIDGET_UPDATE");
        context.sendBroadcast(widgetIntent);
    }

    /** A drawer item: DelegatingHandler holds what each item opens. */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return new DelegatingHandler(this, 0).onMenuItemSelected(null, menuItem);
    }

    /**
     * Replaces the item's title with a SpannableString covered by a FontStyleSpan over
     * vazirTypeface. INCLUSIVE_INCLUSIVE also covers any text later inserted at either end of the
     * title.
     */
    public static void applyMenuFont(MenuItem menuItem) {
        SpannableString s = new SpannableString(menuItem.getTitle());
        FontStyleSpan font = new FontStyleSpan(Alarmio.vazirTypeface);
        s.setSpan(font, 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(s);
    }

    /**
     * Asks the user to confirm a permission choice. The positive button passes permissionKey to
     * DialogClickHandler2 with code 1, and the negative button goes to DialogClickHandler with
     * code 3. Because setCancelable(false) is set, only these two buttons close the dialog.
     */
    public final void showPermissionDialog(final String permissionKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle("تذکر");
        dialog.setCancelable(false);
        dialog.setMessage("در صورتی که این مجوز به درستی تایید نشده باشد، در عملکرد کامل برنامه اختلال ایجاد میشود. آیا مطمئن هستید؟");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "تایید", new DialogClickHandler2(this, permissionKey, 1));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "انصراف", new DialogClickHandler(3));
        dialog.show();
        // The message view exists only once the dialog is shown, so the lookup comes after show().
        // Unit 2 in setTextSize is TypedValue.COMPLEX_UNIT_SP, so the message is set to 12 sp.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setTextSize(2, 12);
            messageView.setTypeface(Alarmio.vazirTypeface);
        }
    }

    /**
     * Starts ad loading, binds the update-check service, creates permissionChecker and wires each
     * permission card's buttons and expand arrow, then ends with updatePermissionCards. Every call
     * adds to expandPanels and expandArrows and binds the service again, so the method expects one
     * call per activity.
     */
    public final void setupPermissionButtons() {
        adManager.startLoading();

        Log.i("UpdateCheck", "initService()");
        updateServiceConnection = new ShomarClickListener(this, 0);
        // The service is bound by explicit action and package, and the boolean result is only
        // logged. The connection is kept in updateServiceConnection so onDestroy can unbind it.
        Intent serviceIntent = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND");
        serviceIntent.setPackage("com.farsitel.bazaar");
        Log.e("UpdateCheck", "initService() bound value: " + bindService(serviceIntent, updateServiceConnection, Context.BIND_AUTO_CREATE));

        permissionChecker = new PermissionHelper(this);
        // Each card has three buttons passed to MainDayClickListener3: the main button (codes 6
        // and 12 to 15), a fix button (16 to 20) and an ignore button (7 to 11).
        findViewById(R.id.btnBattery).setOnClickListener(new MainDayClickListener3(this, 6));
        findViewById(R.id.btnOverlay).setOnClickListener(new MainDayClickListener3(this, 12));
        findViewById(R.id.btnNotification).setOnClickListener(new MainDayClickListener3(this, 13));
        findViewById(R.id.btnAutostart).setOnClickListener(new MainDayClickListener3(this, 14));
        findViewById(R.id.btnLockScreen).setOnClickListener(new MainDayClickListener3(this, 15));
        findViewById(R.id.btnBatteryFix).setOnClickListener(new MainDayClickListener3(this, 16));
        findViewById(R.id.btnOverlayFix).setOnClickListener(new MainDayClickListener3(this, 17));
        findViewById(R.id.btnNotifFix).setOnClickListener(new MainDayClickListener3(this, 18));
        findViewById(R.id.btnAutoFix).setOnClickListener(new MainDayClickListener3(this, 19));
        findViewById(R.id.btnLockFix).setOnClickListener(new MainDayClickListener3(this, 20));
        findViewById(R.id.btnBatteryIgnore).setOnClickListener(new MainDayClickListener3(this, 7));
        findViewById(R.id.btnOverlayIgnore).setOnClickListener(new MainDayClickListener3(this, 8));
        findViewById(R.id.btnNotifIgnore).setOnClickListener(new MainDayClickListener3(this, 9));
        findViewById(R.id.btnAutoIgnore).setOnClickListener(new MainDayClickListener3(this, 10));
        findViewById(R.id.btnLockIgnore).setOnClickListener(new MainDayClickListener3(this, 11));

        ImageView autostartHelp = findViewById(R.id.imgAutoHelp);
        // Chooses one of two help images from BrandDetector's two checks. On other devices the
        // image set in the layout stays.
        if (BrandDetector.isXiaomiLike()) {
            autostartHelp.setImageResource(R.drawable.help_autostart);
        } else if (BrandDetector.isHuaweiLike()) {
            autostartHelp.setImageResource(R.drawable.help_autostart2);
        }

        // The extra autostart description is visible only when the autostart state is UNKNOWN.
        findViewById(R.id.txtAutoDescUnknown).setVisibility(permissionChecker.getAutostartState() == PermissionHelper.PermissionState.UNKNOWN ? View.VISIBLE : View.GONE);

        View batteryExpanded = findViewById(R.id.layoutBatteryExpanded);
        ImageView batteryArrow = findViewById(R.id.imgBatteryExpand);
        batteryArrow.setClickable(true);
        batteryArrow.setFocusable(true);
        // Each arrow passes its panel, itself and an index from 0 to 4 to
        // DayActivityClickListener.
        batteryArrow.setOnClickListener(new DayActivityClickListener(this, batteryExpanded, batteryArrow, 0));
        View overlayExpanded = findViewById(R.id.layoutOverlayExpanded);
        ImageView overlayArrow = findViewById(R.id.imgOverlayExpand);
        overlayArrow.setClickable(true);
        overlayArrow.setFocusable(true);
        overlayArrow.setOnClickListener(new DayActivityClickListener(this, overlayExpanded, overlayArrow, 1));
        View notifExpanded = findViewById(R.id.layoutNotifExpanded);
        ImageView notifArrow = findViewById(R.id.imgNotifExpand);
        notifArrow.setClickable(true);
        notifArrow.setFocusable(true);
        notifArrow.setOnClickListener(new DayActivityClickListener(this, notifExpanded, notifArrow, 2));
        View autoExpanded = findViewById(R.id.layoutAutoExpanded);
        ImageView autoArrow = findViewById(R.id.imgAutoExpand);
        autoArrow.setClickable(true);
        autoArrow.setFocusable(true);
        autoArrow.setOnClickListener(new DayActivityClickListener(this, autoExpanded, autoArrow, 3));
        View lockExpanded = findViewById(R.id.layoutLockExpanded);
        ImageView lockArrow = findViewById(R.id.imgLockExpand);
        lockArrow.setClickable(true);
        lockArrow.setFocusable(true);
        lockArrow.setOnClickListener(new DayActivityClickListener(this, lockExpanded, lockArrow, 4));

        // The panels and the arrows are added in the same order, so index i of each list refers to
        // one card when toggleExpand walks them.
        expandPanels.add(batteryExpanded);
        expandPanels.add(overlayExpanded);
        expandPanels.add(notifExpanded);
        expandPanels.add(autoExpanded);
        expandPanels.add(lockExpanded);
        expandArrows.add(batteryArrow);
        expandArrows.add(overlayArrow);
        expandArrows.add(notifArrow);
        expandArrows.add(autoArrow);
        expandArrows.add(lockArrow);
        updatePermissionCards();
    }

    /**
     * Returns one DayInfo per day of the Persian month, in order, so day d sits at index d - 1.
     * renderCalendar, showPersonalEventDialog and openAlarmSettings all rely on that index. Each
     * entry carries the matching Gregorian and lunar dates, the day's description, shift symbol
     * and weekday name, and the enabled alarms that fall on that day. A month with zero days gives
     * an empty list.
     */
    public final ArrayList<DayInfo> buildMonthEvents(int persianYearValue, int persianMonthValue) {
        ArrayList<DayInfo> events = new ArrayList<>();
        int totalDays = PrayerDay.daysInMonth(persianYearValue, persianMonthValue);

        for (int day = 1; day <= totalDays; day++) {
            PersianDate persianDate = new PersianDate(persianYearValue, persianMonthValue, day);
            Calendar calendar = PersianDate.toCalendar(persianDate);
            // The lunar offset comes from ghamariOffset, with NotificationHelper.spareCounter as
            // the default. Coordinates and time zone are passed as zero; from this PrayerDay only
            // the date fields, description, shift symbol and weekday name are read.
            int offset = Alarmio.prefs.getInt("ghamariOffset", NotificationHelper.spareCounter);
            PrayerDay prayerDay = new PrayerDay(calendar, offset, 0.0f, 0.0f, 0.0);
            // PersianDate also serves here as a plain year, month and day holder for the Gregorian
            // and lunar dates.
            PersianDate gregorianDate = new PersianDate(prayerDay.gregorianYear, prayerDay.gregorianMonth, prayerDay.gregorianDay);
            PersianDate lunarDate = new PersianDate(prayerDay.lunarYear, prayerDay.lunarMonth, prayerDay.lunarDay);

            // For each day, all alarms are read through a fresh AlarmDatabase, and those that fall
            // on the day are kept in dayAlarms.
            ArrayList<Alarm> allAlarms = new AlarmDatabase(this).getAllAlarms();
            ArrayList<Alarm> dayAlarms = new ArrayList<>();

            // The weekday index is Saturday 0, Sunday 1 … Friday 6. Alarm.days is indexed the
            // same way.
            int weekday = PersianDate.toCalendar(persianDate).get(Calendar.DAY_OF_WEEK);
            // For example, a Tuesday gives DAY_OF_WEEK 3 and keeps index 3, while Saturday's 7
            // becomes 0.
            if (weekday == Calendar.SATURDAY) {
                weekday = 0;
            }

            for (Alarm a : allAlarms) {
                // Disabled alarms are skipped. Repeat modes other than 1 to 4 never match a day.
                if (!a.enabled) continue;
                switch (a.repeatMode) {
                // Mode 1 is a single date: dateText must equal this day's compact date string
                // exactly.
                case 1: {
                    String dateStr = PersianDate.formatCompact(persianDate);
                    if (a.dateText.equals(dateStr)) {
                        dayAlarms.add(a);
                    }
                }
                    break;
                // Mode 2 repeats weekly on each day whose flag is set in a.days.
                case 2:
                    if (a.days[weekday]) {
                        dayAlarms.add(a);
                    }
                    break;
                // Mode 3 repeats monthly and compares only the day number of dateText. An alarm
                // dated on the 5th matches the 5th of every month, while one dated on the 31st
                // matches only in months that reach 31 days.
                case 3:
                    if (persianDate.day == PersianDate.parse(a.dateText).day) {
                        dayAlarms.add(a);
                    }
                    break;
                // Mode 4 repeats yearly: day and month must both match, and the year is ignored.
                case 4: {
                    PersianDate ad2 = PersianDate.parse(a.dateText);
                    if (persianDate.day == ad2.day && persianDate.month == ad2.month) {
                        dayAlarms.add(a);
                    }
                }
                    break;
                }
            }

            // The day's description items are joined with " - " between them.
            StyledText description = prayerDay.buildDayDescription(this, " - ");
            String shift = prayerDay.getShiftSymbol();
            String weekdayName = prayerDay.getWeekdayName();

            events.add(new DayInfo(gregorianDate, persianDate, lunarDate, description, 0, shift, weekdayName, dayAlarms));
        }
        return events;
    }

    /**
     * Shows or hides each of the eight home cards from its SHOW_PAN_* preference. Every card
     * defaults to visible when its preference is unset.
     */
    public final void applyPanelVisibility() {
        findViewById(R.id.panOwghat).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_OWGHAT", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panMonasebat).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_MONASEBAT", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panQuran).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_QURAN", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panOwhghatBtn).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_OWGHAT_BTN", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panHadith).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_HADITH", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panNotice).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_NOTICE", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panZekr).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_ZEKR", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panSofre).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_SOFRE", true) ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the per-prayer settings screen with the prayer index as ALARM_INDEX. Request 1000 has
     * no case of its own in onActivityResult, so its return falls through to the final redraw of
     * the date, panels and alarms.
     */
    public final void openAzanSettings(int prayerId) {
        Intent prayerSettings = new Intent(this, AzanSettingOwghatActivity.class);
        prayerSettings.putExtra("ALARM_INDEX", prayerId);
        startActivityForResult(prayerSettings, 1000);
        this.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
    }

    /**
     * Applies size, typeface, colour and translation visibility for one section, chosen by a
     * substring match on themeKey, so one key could hit more than one branch. Sizes are the
     * preference minus an offset. With the default 14, the Quran and hadith texts and translations
     * get 12 sp, the Quran source 10 sp, the hadith source 8 sp and the four notes 10 sp.
     */
    public final void applyFontSettings(String themeKey) {
        if (themeKey.contains("QURAN")) {
            quranText.setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TEXT_" + themeKey, 14) - 2);
            quranTranslateText.setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + themeKey, 14) - 2);
            quranSanadText.setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + themeKey, 14) - 4);
            quranTranslateText.setVisibility(Alarmio.prefs.getBoolean("SHOW_TRANSLATE_" + themeKey, true) ? View.VISIBLE : View.GONE);
            // The FONT_TYPE_* preferences index NotificationHelper.fontPresets. The default is 1
            // for the main text and 0 for translations and sources.
            quranText.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TEXT_" + themeKey, 1)], Alarmio.appContext));
            quranTranslateText.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TRANSLATE_" + themeKey, 0)], Alarmio.appContext));
            quranSanadText.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TRANSLATE_" + themeKey, 0)], Alarmio.appContext));
            // Colours default to the section's row of themeColorIds, chosen by getSectionIndex.
            // Column 0 is used for the main text, and column 1 for the translation and the source.
            quranText.setTextColor(Alarmio.prefs.getInt("TEXT_COLOR_" + themeKey, ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(themeKey)][0])));
            quranTranslateText.setTextColor(Alarmio.prefs.getInt("TRANSLATE_COLOR_" + themeKey, ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(themeKey)][1])));
            quranSanadText.setTextColor(Alarmio.prefs.getInt("TRANSLATE_COLOR_" + themeKey, ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(themeKey)][1])));
        }
        if (themeKey.contains("HADITH")) {
            hadithText.setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TEXT_" + themeKey, 14) - 2);
            hadithTranslateText.setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + themeKey, 14) - 2);
            int translateSize = Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + themeKey, 14) - 4;
            hadithSanadText.setTextSize(2, translateSize - 2);
            hadithTranslateText.setVisibility(Alarmio.prefs.getBoolean("SHOW_TRANSLATE_" + themeKey, true) ? View.VISIBLE : View.GONE);
            hadithText.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TEXT_" + themeKey, 1)], Alarmio.appContext));
            hadithTranslateText.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TRANSLATE_" + themeKey, 0)], Alarmio.appContext));
            hadithSanadText.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TRANSLATE_" + themeKey, 0)], Alarmio.appContext));
            hadithText.setTextColor(Alarmio.prefs.getInt("TEXT_COLOR_" + themeKey, ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(themeKey)][0])));
            hadithTranslateText.setTextColor(Alarmio.prefs.getInt("TRANSLATE_COLOR_" + themeKey, ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(themeKey)][1])));
            hadithSanadText.setTextColor(Alarmio.prefs.getInt("TRANSLATE_COLOR_" + themeKey, ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(themeKey)][1])));
            // The sofre text follows the hadith translation settings for size, face and colour.
            sofreText.setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + themeKey, 14) - 2);
            sofreText.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TRANSLATE_" + themeKey, 0)], Alarmio.appContext));
            sofreText.setTextColor(Alarmio.prefs.getInt("TRANSLATE_COLOR_" + themeKey, ContextCompat.getColor(this, NotificationHelper.themeColorIds[NotificationHelper.getSectionIndex(themeKey)][1])));
            sofreText.setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + themeKey, 14) - 2);
            ((TextView) findViewById(R.id.txtNote1)).setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + themeKey, 14) - 4);
            ((TextView) findViewById(R.id.txtNote2)).setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + themeKey, 14) - 4);
            ((TextView) findViewById(R.id.txtNote3)).setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + themeKey, 14) - 4);
            ((TextView) findViewById(R.id.txtNote4)).setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TRANSLATE_" + themeKey, 14) - 4);
        }
        // DATE settings affect the grid fonts, so the month of selectedDate is rebuilt and redrawn
        // with its day selected.
        if (themeKey.contains("DATE")) {
            PersianDate pd = PersianDate.fromCalendar(selectedDate);
            monthEvents = buildMonthEvents(pd.year, pd.month);
            renderCalendar(pd.day);
        }
        themeKey.contains("MONASEBAT");
    }

    /**
     * Opens an editor for the personal note and colour stored under the tapped day's compact date
     * key. tappedDay is 1-based into monthEvents, and the method also moves selectedDate to that
     * day. TextPrefSaveListener handles saving and PrefRemoveListener handles removal; both
     * receive the key, the date and the day.
     */
    public final void showPersonalEventDialog(final int tappedDay) {
        // A one-element array, so the swatch listeners can change the chosen colour and the save
        // listener can read the latest choice.
        final String[] selectedColor = new String[1];
        PersianDate pd = monthEvents.get(tappedDay - 1).persian;
        selectedDate = PersianDate.toCalendar(pd);
        String dateKey = PersianDate.formatCompact(pd);

        // The default colour is BACKGROUND_COLOR_EVENT, or else column 1 of themeColorIds row 6,
        // formatted as #AARRGGBB. For example, the int 0xFF336699 becomes "#FF336699".
        String defaultColor = String.format("#%08X", 0xFFFFFFFF & (Alarmio.prefs.getInt("BACKGROUND_COLOR_EVENT", ContextCompat.getColor(this, NotificationHelper.themeColorIds[6][1]))));
        String stored = Alarmio.prefs.getString(dateKey, "");
        // splitColorTag receives the stored value and the default colour. It returns the note text
        // at index 0 and the colour at index 1.
        String[] parsed = NotificationHelper.splitColorTag(stored, defaultColor);
        String noteText = parsed[0];
        selectedColor[0] = parsed[1];

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(30, 20, 30, 10);

        final EditText editText = new EditText(this);
        editText.setText(noteText);
        editText.setTypeface(Alarmio.vazirBoldTypeface);
        editText.setMinLines(4);
        layout.addView(editText);

        LinearLayout colorRow = new LinearLayout(this);
        colorRow.setOrientation(LinearLayout.HORIZONTAL);
        colorRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        colorRow.setGravity(Gravity.CENTER);
        colorRow.setPadding(0, 20, 0, 10);

        // The sizes are dp values scaled by screen density. At density 2.0, the ring is 76 px and
        // the dot 28 px.
        int swatchSize = (int) (getResources().getDisplayMetrics().density * 38);
        int dotSize = (int) (getResources().getDisplayMetrics().density * 14);
        // The first swatch is the default colour; the other five carry an alpha of A0.
        String[] palette = new String[]{defaultColor, "#A08e44ad", "#A033b6e5", "#A099cc00", "#A0e67e22", "#A0c0392b"};
        for (final String paletteColor : palette) {
            FrameLayout swatchContainer = new FrameLayout(this);
            swatchContainer.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));

            FrameLayout colorRing = new FrameLayout(this);
            FrameLayout.LayoutParams ringParams = new FrameLayout.LayoutParams(swatchSize, swatchSize);
            ringParams.gravity = Gravity.CENTER;
            colorRing.setLayoutParams(ringParams);
            GradientDrawable ringBg = new GradientDrawable();
            ringBg.setShape(GradientDrawable.OVAL);
            ringBg.setColor(Color.parseColor(paletteColor));
            colorRing.setBackground(ringBg);

            View checkDot = new View(this);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize);
            dotParams.gravity = Gravity.CENTER;
            checkDot.setLayoutParams(dotParams);
            GradientDrawable dotBg = new GradientDrawable();
            dotBg.setShape(GradientDrawable.OVAL);
            dotBg.setColor(Color.WHITE);
            checkDot.setBackground(dotBg);
            // The white dot marks the swatch whose colour matches the current choice, compared
            // without regard to case.
            checkDot.setVisibility(paletteColor.equalsIgnoreCase(selectedColor[0]) ? View.VISIBLE : View.GONE);

            colorRing.addView(checkDot);
            // ColorSwatchClickListener receives the shared array, this swatch's colour, the whole
            // row and code 2.
            swatchContainer.setOnClickListener(new ColorSwatchClickListener(selectedColor, paletteColor, colorRow, 2));
            swatchContainer.addView(colorRing);
            colorRow.addView(swatchContainer);
        }

        layout.addView(colorRow);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The month-name array is indexed from 0, hence month - 1.
        dialog.setTitle("رویداد شخصی/یادداشت " + pd.day + " " + CalendarNames.persianMonthNames[pd.month - 1]);
        dialog.setView(layout);
        dialog.setPositiveButton("ثبت", new TextPrefSaveListener(this, editText, dateKey, selectedColor, pd, tappedDay));
        dialog.setNegativeButton("انصراف", new DialogClickHandler(0));
        PrefRemoveListener removeClick = new PrefRemoveListener(this, dateKey, pd, tappedDay);
        dialog.setNeutralButton("حذف", removeClick);
        dialog.show();
    }

    /**
     * Opens the alarm editor for a new alarm (ALARM_ID -1) on the given 1-based day of
     * monthEvents, passing that day's compact date. Request 400 has no case of its own, so on
     * return onActivityResult redraws the calendar, panels and alarms at its end.
     */
    public final void openAlarmSettings(int day) {
        PersianDate pd = monthEvents.get(day - 1).persian;
        Intent si = new Intent(this, AlarmSettingActivity.class);
        si.putExtra("ALARM_ID", -1);
        si.putExtra("ALARM_DATE", PersianDate.formatCompact(pd));
        startActivityForResult(si, 400);
        this.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
    }

    /**
     * Rebuilds the month around providedDate and fills the single-day view: lunar and Gregorian
     * date lines, day number, month name, weekday, and the Quran, hadith, zekr and sofre cards.
     * Latitude and longitude default to 35.7 and 51.42. It reads NotificationHelper.currentVerse
     * and shareParts, and it does not change selectedDate.
     */
    public final void updateDate(Calendar providedDate) {
        int offset = Alarmio.prefs.getInt("ghamariOffset", NotificationHelper.spareCounter);
        float latitude = Alarmio.prefs.getFloat("LAT", 35.7f);
        float longitude = Alarmio.prefs.getFloat("LONG", 51.42f);
        PrayerDay prayerDay = new PrayerDay(providedDate, offset, latitude, longitude, NotificationHelper.getTimeZoneOffset());
        monthEvents = buildMonthEvents(prayerDay.persianYear, prayerDay.persianMonth);
        int day = prayerDay.persianDay;
        renderCalendar(day);

        // The text already shown decides the format. Text that contains "/" is rewritten in
        // numeric year/month/day form; otherwise it becomes day, month name and year.
        // DateTextToggleListener2 handles taps on the line.
        if (!ghamariDate1Text.getText().toString().contains("/")) {
            ghamariDate1Text.setText(prayerDay.lunarDay + " " + prayerDay.getLunarMonthName() + " " + prayerDay.lunarYear);
        } else {
            ghamariDate1Text.setText(prayerDay.lunarYear + "/" + prayerDay.lunarMonth + "/" + prayerDay.lunarDay);
        }
        ghamariDate1Text.setOnClickListener(new DateTextToggleListener2(this, prayerDay, 0));

        if (!miladiDate1Text.getText().toString().contains("/")) {
            miladiDate1Text.setText(prayerDay.gregorianDay + " " + CalendarNames.gregorianMonthNames[prayerDay.gregorianMonth - 1] + " " + prayerDay.gregorianYear);
        } else {
            miladiDate1Text.setText(prayerDay.gregorianYear + "/" + prayerDay.gregorianMonth + "/" + prayerDay.gregorianDay);
        }
        miladiDate1Text.setOnClickListener(new DateTextToggleListener2(this, prayerDay, 1));

        miladiDate1Text.setTypeface(Alarmio.vazirTypeface);
        dayOfMonthText.setText(AppUtils.toPersianDigits("" + day));
        dayOfMonthText.setTypeface(Alarmio.vazirBoldTypeface);
        // The tag carries the day number for the long-click listener that the grid cells also use.
        dayOfMonthText.setTag(day);
        dayOfMonthText.setOnLongClickListener(dayLongClickListener);
        monthText.setText(prayerDay.getPersianMonthName());
        monthText.setTypeface(Alarmio.vazirBoldTypeface);
        dayOfWeekText.setText(prayerDay.getWeekdayName());
        // Weekday 6 is the last day of the Saturday-based week and is drawn in holiday red.
        dayOfWeekText.setTextColor(ContextCompat.getColor(this, prayerDay.weekday == 6 ? R.color.holiday_red : R.color.colorPrimaryDarkText));

        // QURAN_METHOD 1 selects the page-based mode, which changes the preview text, the snippet
        // and the source line.
        boolean arabicMode = Alarmio.prefs.getInt("QURAN_METHOD", 0) == 1;
        NotificationHelper.isBookmarkValid();
        quranText.setText(AlarmUtils.buildShortPreview(this, NotificationHelper.currentVerse, arabicMode));
        // The tag is the surah and aye number, each padded to three digits. For example, surah 2,
        // aye 255 gives "002255".
        quranText.setTag(NotificationHelper.padThreeDigits(NotificationHelper.currentVerse.surah) + NotificationHelper.padThreeDigits(NotificationHelper.currentVerse.ayeNumber));
        quranTranslateText.setText(AlarmUtils.buildVerseSnippet(this, NotificationHelper.currentVerse, arabicMode));

        ((TextView) findViewById(R.id.txtQuranTitle)).setText("هر روز با قرآن");
        // In page mode, the source is the page description. Otherwise it is the surah name, found
        // at index surah - 1, with the aye number added only when that number is above 0.
        String quranSource = arabicMode ? AppUtils.getPageDescription(NotificationHelper.currentVerse.page) : "سوره " + QuranVerse.surahNames[NotificationHelper.currentVerse.surah - 1] + (NotificationHelper.currentVerse.ayeNumber > 0 ? " آیه " + NotificationHelper.currentVerse.ayeNumber : "");
        quranSanadText.setText(AppUtils.toPersianDigits(quranSource));
        applyFontSettings("QURAN");

        // Codes 0, 1 and 2 tell the shared ActionClickListener which Quran view was tapped.
        quranText.setOnClickListener(new ActionClickListener(this, 0));
        quranSanadText.setOnClickListener(new ActionClickListener(this, 1));
        quranTranslateText.setOnClickListener(new ActionClickListener(this, 2));

        // shareParts indexes 0 and 1 form the hadith text, 2 and 3 its translation, and 4 its
        // source.
        hadithText.setText(NotificationHelper.shareParts[0].trim() + "\n" + NotificationHelper.shareParts[1].trim());
        hadithTranslateText.setText(NotificationHelper.shareParts[2].trim() + "\n" + NotificationHelper.shareParts[3].trim());
        hadithSanadText.setText(AppUtils.toPersianDigits(NotificationHelper.shareParts[4].trim()));
        applyFontSettings("HADITH");

        // The zekr and sofre cards follow Alarmio.calendar, not providedDate, so moving the
        // selected date leaves them on that calendar's day.
        zekrImage = findViewById(R.id.imgDayZekr);
        zekrImage.setOnClickListener(new ActionClickListener(this, 3));
        sofreImage = findViewById(R.id.imgDaySofre);

        ((TextView) findViewById(R.id.txtDayZekrTr)).setText(Alarmio.calendar.getWeekdayGreeting());
        ((TextView) findViewById(R.id.txtDayZekrTitle)).setText("ذکر روز " + Alarmio.calendar.getWeekdayName());
        zekrImage.setImageResource(Alarmio.calendar.getIconResId());

        String zekrDesc = Alarmio.calendar.getDua();
        zekrImage.setContentDescription(zekrDesc);

        int sofreResId;
        // Weekdays 1 to 6 choose images zs1 to zs6; 0 and any other value fall through to zs0.
        switch (Alarmio.calendar.weekday) {
        case 1:
            sofreResId = R.drawable.zs1;
            break;
        case 2:
            sofreResId = R.drawable.zs2;
            break;
        case 3:
            sofreResId = R.drawable.zs3;
            break;
        case 4:
            sofreResId = R.drawable.zs4;
            break;
        case 5:
            sofreResId = R.drawable.zs5;
            break;
        case 6:
            sofreResId = R.drawable.zs6;
            break;
        default:
            sofreResId = R.drawable.zs0;
            break;
        }
        sofreImage.setImageResource(sofreResId);

        // The day's text is stored only as the image's content description. Weekdays outside 0 to
        // 6 leave it empty.
        String sofreDesc = "";
        switch (Alarmio.calendar.weekday) {
        case 0:
            sofreDesc = "\u0647\u0670\u0630\u064e\u0627 \u064a\u064e\u0648\u0652\u0645\u064f \u0627\u0644\u0633\u0651\u064e\u0628\u0652\u062a\u0650 \u0648\u064e\u0647\u064f\u0648\u064e \u064a\u064e\u0648\u0652\u0645\u064f\u0643\u064e\u060c \u0648\u064e\u0623\u064e\u0646\u064e\u0627 \u0641\u0650\u064a\u0647\u0650 \u0636\u064e\u064a\u0652\u0641\u064f\u0643\u064e \u0648\u064e\u062c\u064e\u0627\u0631\u064f\u0643\u064e";
            break;
        case 1:
            sofreDesc = "\u0647\u064e\u0630\u0627\u064e \u064a\u064e\u0648\u0652\u0645\u064f \u0627\u0644\u0652\u0623\u064e\u062d\u064e\u062f\u0650 \u0648\u064e\u0647\u064f\u0648\u064e \u064a\u064e\u0648\u0652\u0645\u064f\u0643\u064e \u0648\u064e\u0628\u0650\u0627\u0633\u0652\u0645\u0650\u0643\u064e\u060c \u0648\u064e\u0623\u064e\u0646\u064e\u0627 \u0636\u064e\u064a\u0652\u0641\u064f\u0643\u064e \u0641\u0650\u064a\u0647\u0650 \u0648\u064e\u062c\u0627\u0631\u064f\u0643\u064e";
            break;
        case 2:
            sofreDesc = "\u0647\u0670\u0630\u0627 \u064a\u064e\u0648\u0652\u0645\u064f \u0627\u0644\u0625\u0650\u062b\u0652\u0646\u064e\u064a\u0652\u0646\u0650 \u0648\u064e\u0647\u064f\u0648\u064e \u064a\u064e\u0648\u0652\u0645\u064f\u0643\u064f\u0645\u0627 \u0648\u064e\u0628\u0650\u0627\u0633\u0652\u0645\u0650\u0643\u064f\u0645\u0627 \u0648\u064e\u0623\u064e\u0646\u064e\u0627 \u0641\u0650\u064a\u0647\u0650 \u0636\u064e\u064a\u0652\u0641\u064f\u0643\u064f\u0645\u0627";
            break;
        case 3:
            sofreDesc = "\u064a\u064e\u0627 \u0645\u064e\u0648\u0627\u0644\u0650\u0649\u0651\u064e \u0647\u0670\u0630\u064e\u0627 \u064a\u064e\u0648\u0652\u0645\u064f\u0643\u064f\u0645\u0652 \u0648\u064e\u0647\u064f\u0648\u064e \u064a\u064e\u0648\u0652\u0645\u064f \u0627\u0644\u062b\u0651\u064f\u0644\u064e\u062b\u064e\u0627\u0621\u0650\u060c \u0648\u064e\u0623\u064e\u0646\u064e\u0627 \u0641\u0650\u064a\u0647\u0650 \u0636\u064e\u064a\u0652\u0641\u064c \u0644\u064e\u0643\u064f\u0645\u0652";
            break;
        case 4:
            sofreDesc = "در این روز شما که روز چهارشنبه است از شما درخواست پذیرایی دارم و به بارگاه شما پناه می\u200cجویم";
            break;
        case 5:
            sofreDesc = "این روز، روز پنجشنبه و روز توست و من در آن میهمان و پناهنده به توأم";
            break;
        case 6:
            sofreDesc = "\u0627\u064e\u0644\u0644\u0651\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u06cc \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e \u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f";
            break;
        default:
            break;
        }
        sofreImage.setContentDescription(sofreDesc);
        sofreImage.setOnClickListener(new ActionClickListener(this, 4));
    }

    /**
     * Shows the installed version next to the offered one, with three choices: update, later, or
     * skip this version. SkipVersionClickListener receives the server version. The local version
     * shows as 0 if the package lookup throws, and the dialog can only be closed by a button.
     */
    public final void showUpdateDialog(final long server) {
        long localVersion = 0;
        try {
            localVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "نسخه جدیدی از اذانگو آماده دریافت است. آیا می\u200cخواهید اکنون به\u200cروزرسانی کنید؟\n\n"
                + "نسخه فعلی شما: " + localVersion + "\n"
                + "نسخه جدید: " + server;
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("بروزرسانی", new MainDayClickListener(this, 3));
        builder.setNegativeButton("بعداً", new DialogClickHandler(2));
        builder.setNeutralButton("نادیده گرفتن این نسخه", new SkipVersionClickListener(server));
        AlertDialog dialog = builder.create();
        dialog.show();
        TextView tv = dialog.findViewById(android.R.id.message);
        if (tv != null) {
            tv.setTypeface(Alarmio.vazirTypeface);
            tv.setLineSpacing(0, 1.2f);
        }

        // The title view is found by its framework id name. When that lookup returns nothing, the
        // title keeps its default font.
        TextView title = dialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
        if (title != null) {
            title.setTypeface(Alarmio.vazirBoldTypeface);
        }
    }

    /**
     * Works as an accordion. isOpening is read before the loop because the loop hides the target
     * too. Every panel is then closed with its arrow pointing down, and the target opens again
     * only if it was closed before the call. Tapping an open panel leaves all panels closed;
     * tapping a closed one opens it alone.
     */
    public final void toggleExpand(View target, ImageView arrow) {
        boolean isOpening = target.getVisibility() != View.VISIBLE;
        for (int i = 0; i < expandPanels.size(); i++) {
            expandPanels.get(i).setVisibility(View.GONE);
            expandArrows.get(i).setImageResource(R.drawable.ic_arrow_down);
        }
        if (isOpening) {
            target.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.drawable.ic_arrow_up);
        }
    }

    /**
     * Shows or hides one permission card and returns whether it is shown. The card hides when its
     * permissionKey preference is true, when required is false, or when status is 1. Otherwise,
     * status 2 sets a red close icon, status 3 a yellow help icon, and status 4 or higher leaves
     * the icon unchanged.
     */
    public final boolean updatePermissionRow(View card, ImageView statusIcon, String permissionKey, int status, boolean required) {
        if (Alarmio.prefs.getBoolean(permissionKey, false) || !required || status == 1) {
            card.setVisibility(View.GONE);
            return false;
        } else {
            card.setVisibility(View.VISIBLE);
            if (status == 0) {
                throw null;
            } else if (status == 2) {
                statusIcon.setImageResource(R.drawable.ic_close);
                statusIcon.setColorFilter(ContextCompat.getColor(this, R.color.red));
                return true;
            } else if (status == 3) {
                statusIcon.setImageResource(R.drawable.ic_help);
                statusIcon.setColorFilter(ContextCompat.getColor(this, R.color.light_yellow));
                return true;
            } else {
                return true;
            }
        }
    }

    /**
     * Decides which of the five permission cards to show, and shows cardInfo when at least one of
     * them is visible. Status values are the helper state's ordinal plus 1, matching
     * updatePermissionRow's codes. The static anyAlarmEnabled it reads is the value left by the
     * last refreshStatusViews call.
     */
    public final void updatePermissionCards() {
        boolean anyCardVisible;
        boolean showOwghat = Alarmio.prefs.getBoolean("SHOW_NOTI_OWGHAT", true);
        boolean showTaghvim = Alarmio.prefs.getBoolean("SHOW_NOTI_TAGHVIM", true);
        boolean showZekr = Alarmio.prefs.getBoolean("SHOW_NOTI_ZEKR", false);
        boolean showQuran = Alarmio.prefs.getBoolean("SHOW_NOTI_QURAN", true);
        boolean showHadith = Alarmio.prefs.getBoolean("SHOW_NOTI_HADITH", false);
        boolean showEvent = Alarmio.prefs.getBoolean("SHOW_NOTI_EVENT", false);
        boolean showAlarm = Alarmio.prefs.getBoolean("SHOW_NOTI_ALARM", true);

        if (permissionChecker != null) {
            // Notification warnings count only when notifications are DISABLED and at least one of
            // six notification kinds is on. SHOW_NOTI_ALARM is not among the six; it feeds the
            // alarm check instead.
            boolean NotificationEnable = (permissionChecker.getNotificationState() == PermissionHelper.PermissionState.DISABLED) && (showOwghat || showTaghvim || showZekr || showQuran || showHadith || showEvent);
            boolean enableSalavatDay = Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_DAY", false);
            boolean enableSalavatNight = Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_NIGHT", false);
            Alarm upcoming = NotificationHelper.getNextAlarm(this);

            // This local value adds the salavat and alarm options for this call only.
            boolean anyAlarmEnabled = MainDayActivity.anyAlarmEnabled || enableSalavatDay || enableSalavatNight || (showAlarm && upcoming != null);

            // The battery card needs Android 6.0 or newer, and needs either notifications or
            // alarms to be in use.
            boolean showBatteryCard = updatePermissionRow(
                    findViewById(R.id.cardBattery),
                    findViewById(R.id.imgBatteryStatus),
                    "BatteryIgnore_Permission",
                    permissionChecker.getBatteryOptimizationState().ordinal() + 1,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (NotificationEnable || anyAlarmEnabled));

            // For the overlay card, below Android 6.0 the state is reported as 3; otherwise it is
            // 1 when Settings.canDrawOverlays allows overlays and 2 when it does not. The card
            // itself needs Android 6.0 or newer and some alarm in use.
            boolean showOverlayCard = updatePermissionRow(
                    findViewById(R.id.cardOverlay),
                    findViewById(R.id.imgOverlayStatus),
                    "OverlayIgnore_Permission",
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? 3 : (Settings.canDrawOverlays(this) ? 1 : 2),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && anyAlarmEnabled);

            // The notification card applies only on Android 13 or newer, where posting
            // notifications needs a runtime permission.
            boolean showNotificationCard = updatePermissionRow(
                    findViewById(R.id.cardNotification),
                    findViewById(R.id.imgNotificationStatus),
                    "NotifIgnore_Permission",
                    permissionChecker.getNotificationState().ordinal() + 1,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && NotificationEnable);

            // The autostart and lock-screen cards also depend on BrandDetector reporting support
            // for that setting on the device.
            boolean showAutostartCard = updatePermissionRow(
                    findViewById(R.id.cardAutostart),
                    findViewById(R.id.imgAutostartStatus),
                    "AutoIgnore_Permission",
                    permissionChecker.getAutostartState().ordinal() + 1,
                    BrandDetector.supportsAutostartPermission() && (anyAlarmEnabled || NotificationEnable));

            boolean showLockScreenCard = updatePermissionRow(
                    findViewById(R.id.cardLockScreen),
                    findViewById(R.id.imgLockScreenStatus),
                    "LockIgnore_Permission",
                    permissionChecker.getLockScreenState().ordinal() + 1,
                    BrandDetector.supportsLockScreenPermission() && anyAlarmEnabled);

            anyCardVisible = showBatteryCard || showOverlayCard || showNotificationCard || showAutostartCard || showLockScreenCard;
            findViewById(R.id.cardInfo).setVisibility(anyCardVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * NIGHT_MODE_TYPE 1 shows the moon icon and 2 the sun icon. Any other value, including the
     * default 0, shows the auto icon.
     */
    public final void updateNightModeIcon(int mode) {
        switch (mode) {
        case 1:
            themeToggleButton.setImageResource(R.drawable.nightmode_moon);
            break;
        case 2:
            themeToggleButton.setImageResource(R.drawable.nightmode_sun);
            break;
        default:
            themeToggleButton.setImageResource(R.drawable.nightmode_auto);
            break;
        }
    }

    /**
     * Dispatches on request code: 601 to 604 reapply one section's fonts, 1021 jumps to a picked
     * Gregorian date, 701 writes a zip backup and 702 reads one. Every other request code ends by
     * redrawing selectedDate, panel visibility and alarms. So does a 701 or 702 result that lacks
     * RESULT_OK or a data Uri.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 601) {
            applyFontSettings("QURAN");
            return;
        } else if (requestCode == 602) {
            applyFontSettings("DATE");
            return;
        } else if (requestCode == 603) {
            applyFontSettings("HADITH");
            return;
        } else if (requestCode == 604) {
            applyFontSettings("MONASEBAT");
            return;
        } else if (requestCode == 1021) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The picker returns Y, M and D. A missing extra reads as 0, and the result is
                // then ignored.
                int year = data.getIntExtra("Y", 0);
                int month = data.getIntExtra("M", 0);
                int day = data.getIntExtra("D", 0);
                if (year != 0 && month != 0 && day != 0) {
                    GregorianDate gd = new GregorianDate();
                    gd.setDate(year, month, day);
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    // Calendar months start at 0, so month 3 from the picker becomes index 2. The
                    // time fields were zeroed first, so the value stays at midnight like
                    // todayDate.
                    c.set(gd.year, gd.month - 1, gd.day);
                    selectedDate = c;
                    // updateDate redraws the day view for c. setDate then redraws the grid and
                    // stores its own clone as selectedDate.
                    updateDate(c);
                    setDate(selectedDate);
                }
            }
            return;
        }

        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // BackupManager wraps this context and the shared preferences, and is used for both
            // export and import.
            BackupManager backupManager = new BackupManager(this, Alarmio.prefs);
            if (requestCode == 701) {
                // pendingExport is taken and cleared before writing, so a later result cannot
                // reuse the same selection.
                BackupSelection sel = pendingExport;
                pendingExport = null;
                if (sel != null && sel.hasAny()) {
                    boolean ok = false;
                    if (sel.hasAny()) {
                        OutputStream os = null;
                        ZipOutputStream zos = null;
                        try {
                            // Mode "w" opens the chosen document for writing. A null stream leaves
                            // ok false and gives the error toast.
                            os = backupManager.context.getContentResolver().openOutputStream(uri, "w");
                            if (os != null) {
                                zos = new ZipOutputStream(os);
                                // The zip always starts with manifest.json. events.json follows
                                // when events, shifts or ghaza was chosen; alarms.json and the
                                // alarm audio follow when alarms was chosen; estekhare.json
                                // follows when that was chosen.
                                String manifestText = BackupManager.buildFullManifest(sel).toString(2);
                                BackupManager.writeTextEntry(zos, "manifest.json", manifestText);
                                boolean hasEvents = sel.events;
                                boolean hasGhaza = sel.ghaza;
                                boolean hasShifts = sel.shifts;
                                if (hasEvents || hasShifts || hasGhaza) {
                                    JSONObject eventsJson = backupManager.buildEventsBackup(hasEvents, hasShifts, hasGhaza);
                                    BackupManager.writeTextEntry(zos, "events.json", eventsJson.toString(2));
                                }
                                if (sel.alarms) {
                                    BackupManager.writeTextEntry(zos, "alarms.json", BackupManager.buildAlarmsBackup(alarmStore).toString(2));
                                    BackupManager.writeAlarmAudio(zos, alarmStore);
                                }
                                if (sel.estekhare) {
                                    BackupManager.writeTextEntry(zos, "estekhare.json", BackupManager.buildEstekhareBackup().toString(2));
                                }
                                // finish() completes the zip before ok is set. Any exception
                                // leaves ok false, and the finally block closes both streams in
                                // either case.
                                zos.finish();
                                ok = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            BackupManager.closeQuietly(zos);
                            BackupManager.closeQuietly(os);
                        }
                    }
                    if (ok) {
                        Toast.makeText(this, "پشتیبان با موفقیت ذخیره شد", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "خطا در ذخیره پشتیبان", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "تنظیمات پشتیبان نامعتبر است", Toast.LENGTH_LONG).show();
                }
                return;
            } else if (requestCode == 702) {
                // Audio bytes are collected by file name first, because restoreAlarms takes the
                // whole map while the zip entries may come in any order.
                HashMap<String, byte[]> audioByName = new HashMap<>();
                InputStream is = null;
                ZipInputStream zis = null;
                OperationStatus result;
                try {
                    is = backupManager.context.getContentResolver().openInputStream(uri);
                    if (is != null) {
                        zis = new ZipInputStream(is);
                        ZipEntry entry;
                        String manifestText = null, eventsText = null;
                        String alarmsText = null, estekhareText = null;
                        // Entries are matched by exact name, and any name not handled below is
                        // skipped.
                        while ((entry = zis.getNextEntry()) != null) {
                            String name = entry.getName();
                            if ("manifest.json".equals(name)) {
                                manifestText = BackupManager.readEntryText(zis);
                            } else if ("events.json".equals(name)) {
                                eventsText = BackupManager.readEntryText(zis);
                            } else if ("alarms.json".equals(name)) {
                                alarmsText = BackupManager.readEntryText(zis);
                            } else if ("estekhare.json".equals(name)) {
                                estekhareText = BackupManager.readEntryText(zis);
                            } else if (name != null && name.startsWith("audio/") && !entry.isDirectory()) {
                                String fileName = name.substring(6);
                                if (!fileName.trim().isEmpty()) {
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    byte[] buffer = new byte[4096];
                                    int len;
                                    while ((len = zis.read(buffer)) != -1) {
                                        baos.write(buffer, 0, len);
                                    }
                                    audioByName.put(fileName, baos.toByteArray());
                                }
                            }
                            zis.closeEntry();
                        }
                        // result stays null for as long as the import may continue. A missing or
                        // blank manifest does not stop the import; a manifest that is present must
                        // name app AZANGOO, type full_backup and version 1 or higher.
                        result = null;
                        if (manifestText != null && !manifestText.trim().isEmpty()) {
                            JSONObject manifest = new JSONObject(manifestText);
                            String marker = manifest.optString("app", "");
                            String type = manifest.optString("type", "");
                            int version = manifest.optInt("version", 0);
                            if (!"AZANGOO".equals(marker)) {
                                result = new OperationStatus(false, "این فایل پشتیبان مربوط به اذانگو نیست");
                            } else if (!"full_backup".equals(type)) {
                                result = new OperationStatus(false, "نوع فایل پشتیبان معتبر نیست");
                            } else if (version < 1) {
                                result = new OperationStatus(false, "نسخه فایل پشتیبان پشتیبانی نمی\u200cشود");
                            }
                        }
                        // Events are restored first. If that fails, the import stops with the
                        // returned payload as its message, and alarms and estekhare are not
                        // touched.
                        if (result == null && eventsText != null) {
                            // Sums the seven GHAZA_KEYS counters before restoreEvents, and again
                            // after it succeeds; restoredGhaza is their difference, floored at
                            // zero.
                            int beforeGhaza = 0;
                            for (int i = 0; i < 7; i++) {
                                beforeGhaza += backupManager.prefs.getInt(BackupManager.GHAZA_KEYS[i], 0);
                            }
                            TaskResult eventsResult = backupManager.restoreEvents(eventsText);
                            if (!eventsResult.success) {
                                result = new OperationStatus(false, (String) eventsResult.payload);
                            } else {
                                int afterGhaza = 0;
                                for (int i = 0; i < 7; i++) {
                                    afterGhaza += backupManager.prefs.getInt(BackupManager.GHAZA_KEYS[i], 0);
                                }
                                int restoredGhaza = Math.max(0, afterGhaza - beforeGhaza);
                                boolean hasGhazaSection = eventsText.contains("\"ghaza\"");
                                if (hasGhazaSection && restoredGhaza == 0) {
                                    try {
                                        JSONObject gObj = new JSONObject(eventsText).optJSONObject("ghaza");
                                        if (gObj != null) {
                                            for (int i = 0; i < 7; i++) {
                                                gObj.has(BackupManager.GHAZA_KEYS[i]);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        // Alarms with their audio, and estekhare, are restored only when
                        // validation and events succeeded. An archive that holds none of the four
                        // known parts is reported as an invalid zip.
                        if (result == null) {
                            if (alarmsText != null) {
                                BackupManager.restoreAlarms(new JSONObject(alarmsText), audioByName, alarmStore);
                            }
                            if (estekhareText != null) {
                                BackupManager.restoreEstekhare(estekhareText);
                            }
                            if (eventsText == null && alarmsText == null && estekhareText == null && audioByName.isEmpty()) {
                                result = new OperationStatus(false, "فایل زیپ معتبر نیست");
                            } else {
                                result = new OperationStatus(true, null);
                            }
                        }
                    } else {
                        result = new OperationStatus(false, "فایل قابل خواندن نیست");
                    }
                } catch (Exception e) {
                    // Any exception, including malformed JSON in one of the parts, becomes a
                    // failure message that carries the exception's text.
                    e.printStackTrace();
                    result = new OperationStatus(false, "خطا در بازیابی زیپ: " + e.getMessage());
                } finally {
                    BackupManager.closeQuietly(zis);
                    BackupManager.closeQuietly(is);
                }
                // On success, the pending list is cleared, refreshAlarms runs, and the activity is
                // recreated so every view reloads from the restored data.
                if (result.success) {
                    Toast.makeText(this, "بازیابی انجام شد", Toast.LENGTH_LONG).show();
                    ArrayList pendingList = NotificationHelper.pendingList;
                    if (pendingList != null) {
                        pendingList.clear();
                    }
                    NotificationHelper.refreshAlarms(this);
                    this.recreate();
                } else {
                    Toast.makeText(this, result.message, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }

        // Reached by every request code without a case of its own, such as 400 and 1000.
        setDate(selectedDate);
        applyPanelVisibility();
        NotificationHelper.refreshAlarms(this);
    }

    /**
     * Checks in order: suppressBack, then an open end drawer, which is closed, then
     * press-twice-to-exit for users with RATED set, and an exit dialog for everyone else.
     */
    @Override
    public final void onBackPressed() {
        if (suppressBack) return;
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawers();
            return;
        }

        if (Alarmio.prefs.getBoolean("RATED", false)) {
            if (exitPending) {
                super.onBackPressed();
                return;
            }
            // The first press sets exitPending and posts MainDayDelayedTask with code 2 to run
            // after 2000 ms. A second press while exitPending is still true exits.
            exitPending = true;
            PersianTypefaceSpan.showShortToast("برای خروج سریع بازگشت را دوباره بزنید");
            new Handler().postDelayed(new MainDayDelayedTask(this, 2), 2000);
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setIcon(R.mipmap.ic_launcher);

        // After more than three recorded runs, users without RATED see the rating request as the
        // message.
        if (!Alarmio.prefs.getBoolean("RATED", false) && Alarmio.prefs.getInt("AppRun", 0) > 3) {
            dialog.setMessage("در صورت تمایل قبل از خروج، با ثبت امتیاز برای برنامه، از آن حمایت کنید\n\n");
        } else {
            dialog.setMessage("عملیات مورد نظر را انتخاب کنید\n\n");
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "خروج", new MainDayClickListener(this, 0));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "بازگشت", new DialogClickHandler(1));
        if (!Alarmio.prefs.getBoolean("RATED", false)) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "ارسال نظر", new MainDayClickListener(this, 1));
        } else {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "سایر برنامه\u200cها", new MainDayClickListener(this, 2));
        }
        dialog.show();
        TextView tv = dialog.findViewById(android.R.id.message);
        tv.setTypeface(Alarmio.vazirTypeface);
    }

    /**
     * Sets up the views and listeners and draws the first state. refreshStatusViews runs only
     * after the static arrays are filled, and the step-by-step guide or setupPermissionButtons
     * comes last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_main);
        NotificationHelper.getDaysSinceFirstOpen();

        // AppRun counts how many times this activity has been created. It is saved before the
        // version label below reads it back.
        int appRunCount = Alarmio.prefs.getInt("AppRun", 0) + 1;
        Alarmio.prefs.edit().putInt("AppRun", appRunCount).apply();

        CardView quranPanel = findViewById(R.id.panQuran);
        CardView calendarPanel = findViewById(R.id.panCalendar);
        CardView monasebatPanel = findViewById(R.id.panMonasebat);
        sofrePanel = findViewById(R.id.panSofre);
        zekrPanel = findViewById(R.id.panZekr);
        CardView hadithPanel = findViewById(R.id.panHadith);
        LinearLayout mainLayout = findViewById(R.id.parentLayout);

        sofrePanel.setVisibility(View.VISIBLE);
        zekrPanel.setVisibility(View.GONE);
        hadithText = findViewById(R.id.txtHadith);
        hadithTranslateText = findViewById(R.id.txtHadithTarjome);
        hadithSanadText = findViewById(R.id.txtHadithSanad);
        sofreText = findViewById(R.id.txtSofre);
        quranText = findViewById(R.id.txtQuran);
        quranTranslateText = findViewById(R.id.txtQuranTarjome);
        quranSanadText = findViewById(R.id.txtQuranSanad);
        ((ImageView) findViewById(R.id.imgPlayQuran)).setOnClickListener(new ActionClickListener(this, 12));

        FirebaseAnalytics.getInstance(this);
        // Subscribes to the messaging topic "all", and TopicSubscribeListener receives the result.
        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener(new TopicSubscribeListener());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerButton = findViewById(R.id.imgToolbarDrawer);
        appLogo = findViewById(R.id.imgAppLogo);
        drawerButton.setOnClickListener(new ActionClickListener(this, 13));
        appLogo.setOnClickListener(new ActionClickListener(this, 14));

        navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView versionText = headerView.findViewById(R.id.txtVersion);
        // The label joins the version suffix, the days since first open and the run count, with a
        // hyphen before the count.
        versionText.setText("نسخه " + NotificationHelper.getAppVersionSuffix(this) + NotificationHelper.getDaysSinceFirstOpen() + "-" + Alarmio.prefs.getInt("AppRun", 0));

        themeToggleButton = headerView.findViewById(R.id.btnThemeToggle);
        updateNightModeIcon(Alarmio.prefs.getInt("NIGHT_MODE_TYPE", 0));
        themeToggleButton.setOnClickListener(new ActionClickListener(this, 15));

        Menu navMenu = navigationView.getMenu();
        // Walks the top-level items and their submenus once, applying the menu font to each. The
        // nav_instagrm child is visible only when getPackageInfo finds its package installed.
        for (int groupIndex = 0; groupIndex < navMenu.size(); groupIndex++) {
            MenuItem groupItem = navMenu.getItem(groupIndex);
            Menu subMenu = groupItem.getSubMenu();

            if (subMenu != null && subMenu.size() > 0) {
                for (int childIndex = 0; childIndex < subMenu.size(); childIndex++) {
                    MenuItem child = subMenu.getItem(childIndex);
                    if (child.getItemId() == R.id.nav_instagrm) {
                        boolean installed;
                        try {
                            this.getPackageManager().getPackageInfo("com.instagram.android", 0);
                            installed = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            installed = false;
                        }
                        child.setVisible(installed);
                    }
                    applyMenuFont(child);
                }
            }
            applyMenuFont(groupItem);
        }

        navigationView.setNavigationItemSelectedListener(this);

        // The rating prompt applies to users without RATED on runs where AppRun % 5 is 4, such as
        // runs 4, 9 and 14, and only when one particular package is installed.
        if (!Alarmio.prefs.getBoolean("RATED", false) && appRunCount % 5 == 4) {
            boolean hasAppRater = false;
            List<ApplicationInfo> apps = Alarmio.appContext.getPackageManager().getInstalledApplications(0);
            for (ApplicationInfo app : apps) {
                if (app.packageName.equals("ir.mservices.market")) {
                    hasAppRater = true;
                    break;
                }
            }
            if (hasAppRater) {
                NotificationHelper.showStarNotification(this);
            }
        }

        // The ad list URL comes from ADS_URL when that is set. configureAdivery runs only from the
        // sixth run onward.
        adManager = new AdsManager(this, Alarmio.prefs.getString("ADS_URL", NotificationHelper.getUrlScheme().concat("adserver.example/ad/ads.json")));
        if (appRunCount > 5) {
            adManager.configureAdivery();
        }

        // todayDate and selectedDate both start at today's midnight. selectedDate is a clone, so
        // changing one later does not move the other.
        todayDate = Calendar.getInstance();
        todayDate.set(Calendar.HOUR_OF_DAY, 0);
        todayDate.set(Calendar.MINUTE, 0);
        todayDate.set(Calendar.SECOND, 0);
        todayDate.set(Calendar.MILLISECOND, 0);
        selectedDate = (Calendar) todayDate.clone();

        // Rows 0 to 6 and their cells are found by building id names at run time. A cell id joins
        // the row and column digits, so row 2, column 1 is t21, the cell that the guide later
        // points at.
        for (int rowIdx = 0; rowIdx < calendarRows.length; rowIdx++) {
            int rowResId = getResources().getIdentifier(f_2.a("tr", rowIdx), "id", getPackageName());
            calendarRows[rowIdx] = findViewById(rowResId);
            for (int colIdx = 0; colIdx < calendarCells[rowIdx].length; colIdx++) {
                int cellResId = getResources().getIdentifier("t" + rowIdx + colIdx, "id", getPackageName());
                calendarCells[rowIdx][colIdx] = findViewById(cellResId);
            }
        }

        yearText = findViewById(R.id.txtYear);
        final LinearLayout owghatPanel = findViewById(R.id.panOwghat);
        // These eight names build the resource ids of each prayer's time and title views, in the
        // same index order as the status arrays.
        String[] prayerResIds = new String[]{"Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha", "Midnight"};
        for (int i = 0; i < 8; i++) {
            String base = prayerResIds[i];
            prayerTimeTexts[i] = findViewById(getResources().getIdentifier(f_2.b("txt", base), "id", getPackageName()));
            prayerTitleTexts[i] = findViewById(getResources().getIdentifier(f_2.b("txtTitle", base), "id", getPackageName()));
        }

        miladiDate2Text = findViewById(R.id.txtMiladi2);
        ghamariDate2Text = findViewById(R.id.txtGhamari2);
        monasebatText = findViewById(R.id.txtMonasebat);
        monasebatCard = findViewById(R.id.panMonasebat);

        // The month arrows share navArrowListener and the day arrows share dayArrowListener. The
        // tag "<" or ">" tells the listener which direction was tapped.
        ImageView leftArrowMonth = findViewById(R.id.imgLeft);
        leftArrowMonth.setTag("<");
        leftArrowMonth.setOnClickListener(navArrowListener);
        ImageView rightArrowMonth = findViewById(R.id.imgRight);
        rightArrowMonth.setTag(">");
        rightArrowMonth.setOnClickListener(navArrowListener);
        ImageView leftArrowDay = findViewById(R.id.imgLeftDay);
        leftArrowDay.setTag("<");
        leftArrowDay.setOnClickListener(dayArrowListener);
        ImageView rightArrowDay = findViewById(R.id.imgRightDay);
        rightArrowDay.setTag(">");
        rightArrowDay.setOnClickListener(dayArrowListener);

        PersianDate.fromCalendar(selectedDate);

        ImageView shareDateImg = findViewById(R.id.imgShareMonasebat);
        shareDateImg.setOnClickListener(new MainDayClickListener3(this, 1));
        ((Button) findViewById(R.id.btnAlarms)).setOnClickListener(new MainDayClickListener3(this, 2));
        ((Button) findViewById(R.id.btnGoEvents)).setOnClickListener(new MainDayClickListener3(this, 3));
        ((Button) findViewById(R.id.btnShift)).setOnClickListener(new MainDayClickListener3(this, 4));
        ((Button) findViewById(R.id.btnGoToday)).setOnClickListener(new MainDayClickListener3(this, 5));
        ImageView spinCityImg = findViewById(R.id.imgSpinCity);
        spinCityImg.setVisibility(View.VISIBLE);
        spinCityImg.setOnClickListener(new ActionClickListener(this, 5));

        toolbarCityText = findViewById(R.id.txtToolbarCity);
        // LOCATION_TYPE 0 gives the city name the bold Vazir face; any other type uses the
        // Sarvenaz face.
        if (Alarmio.prefs.getInt("LOCATION_TYPE", 0) == 0) {
            toolbarCityText.setTypeface(Alarmio.vazirBoldTypeface);
        } else {
            toolbarCityText.setTypeface(Alarmio.sarvenazTypeface);
        }
        toolbarCityText.setOnClickListener(new ActionClickListener(this, 6));
        toolbarCityText.setOnLongClickListener(new MainDayLongClickListener(this, 0));

        // migrateLocationType runs before the second LOCATION_TYPE read just below.
        NotificationHelper.migrateLocationType();

        // Type 2 blocks the screen with a non-cancelable progress dialog while
        // AppUtils.updateLocation runs. setLocation passes the result to location.LocationCallback
        // and then dismisses the dialog; showMessage passes the message to DispatchTask with code
        // 11.
        if (Alarmio.prefs.getInt("LOCATION_TYPE", 0) == 2) {
            locationDialog = new ProgressDialog(this);
            locationDialog.setMessage("در حال دریافت موقعیت...");
            locationDialog.setCancelable(false);
            locationDialog.show();
            AppUtils.updateLocation(this, new azan.ui.LocationCallback() {
                @Override
                public void setLocation(android.location.Location location, String city, String timezone) {
                    new location.LocationCallback(MainDayActivity.this, 0, 0).setLocation(location, city, timezone);
                    locationDialog.dismiss();
                }

                @Override
                public void showMessage(String message) {
                    new app.concurrent.DispatchTask(MainDayActivity.this, 11, message).run();
                }
            });
        }

        settingsButton = findViewById(R.id.imgToolbarSetting);
        settingsButton.setOnClickListener(new ActionClickListener(this, 7));
        silentPanel = findViewById(R.id.panSilent);
        ((TextView) findViewById(R.id.txtStopSilent)).setOnClickListener(new ActionClickListener2(0));
        silentStatusText = findViewById(R.id.txtSilent);
        toolbarSilentIcon = findViewById(R.id.imgToolbarSilent);
        toolbarSilentIcon.setOnClickListener(new ActionClickListener(this, 8));

        LinearLayout monthPanel = findViewById(R.id.panMonth);
        LinearLayout dayPanel = findViewById(R.id.panDay);
        // MONTH_SWITCH chooses between the month grid, the default, and the single-day panel.
        // Exactly one of the two is visible.
        boolean showMonthView = Alarmio.prefs.getBoolean("MONTH_SWITCH", true);
        monthPanel.setVisibility(showMonthView ? View.VISIBLE : View.GONE);
        dayPanel.setVisibility(showMonthView ? View.GONE : View.VISIBLE);

        dayOfWeekText = findViewById(R.id.txtDayOfWeek);
        dayOfMonthText = findViewById(R.id.txtDayOfMonth);
        miladiDate1Text = findViewById(R.id.txtMiladi1);
        ghamariDate1Text = findViewById(R.id.txtGhamari1);
        monthText = findViewById(R.id.txtMonth);
        TextView nearestPrayerText = findViewById(R.id.txtNearestPray);
        periodicButtons[0] = findViewById(R.id.btnPeriodicSettings0);
        periodicButtons[1] = findViewById(R.id.btnPeriodicSettings1);
        periodicButtons[2] = findViewById(R.id.btnPeriodicSettings2);
        periodicButtons[3] = findViewById(R.id.btnPeriodicSettings3);
        periodicButtons[4] = findViewById(R.id.btnPeriodicSettings4);
        periodicButtons[5] = findViewById(R.id.btnPeriodicSettings5);
        periodicButtons[6] = findViewById(R.id.btnPeriodicSettings6);
        periodicButtons[7] = findViewById(R.id.btnPeriodicSettings7);
        remainTexts[0] = findViewById(R.id.txtRemain0);
        remainTexts[1] = findViewById(R.id.txtRemain1);
        remainTexts[2] = findViewById(R.id.txtRemain2);
        remainTexts[3] = findViewById(R.id.txtRemain3);
        remainTexts[4] = findViewById(R.id.txtRemain4);
        remainTexts[5] = findViewById(R.id.txtRemain5);
        remainTexts[6] = findViewById(R.id.txtRemain6);
        remainTexts[7] = findViewById(R.id.txtRemain7);
        statusIcons[0] = findViewById(R.id.imgStat0);
        statusIcons[1] = findViewById(R.id.imgStat1);
        statusIcons[2] = findViewById(R.id.imgStat2);
        statusIcons[3] = findViewById(R.id.imgStat3);
        statusIcons[4] = findViewById(R.id.imgStat4);
        statusIcons[5] = findViewById(R.id.imgStat5);
        statusIcons[6] = findViewById(R.id.imgStat6);
        statusIcons[7] = findViewById(R.id.imgStat7);
        moreIcons[0] = findViewById(R.id.imgMore0);
        moreIcons[1] = findViewById(R.id.imgMore1);
        moreIcons[2] = findViewById(R.id.imgMore2);
        moreIcons[3] = findViewById(R.id.imgMore3);
        moreIcons[4] = findViewById(R.id.imgMore4);
        moreIcons[5] = findViewById(R.id.imgMore5);
        moreIcons[6] = findViewById(R.id.imgMore6);
        moreIcons[7] = findViewById(R.id.imgMore7);
        periodicBackgrounds[0] = findViewById(R.id.btnPeriodicSettingsBg0);
        periodicBackgrounds[1] = findViewById(R.id.btnPeriodicSettingsBg1);
        periodicBackgrounds[2] = findViewById(R.id.btnPeriodicSettingsBg2);
        periodicBackgrounds[3] = findViewById(R.id.btnPeriodicSettingsBg3);
        periodicBackgrounds[4] = findViewById(R.id.btnPeriodicSettingsBg4);
        periodicBackgrounds[5] = findViewById(R.id.btnPeriodicSettingsBg5);
        periodicBackgrounds[6] = findViewById(R.id.btnPeriodicSettingsBg6);
        periodicBackgrounds[7] = findViewById(R.id.btnPeriodicSettingsBg7);

        // Runs only now that the static arrays are filled. It also sets anyAlarmEnabled, which
        // updatePermissionCards reads.
        refreshStatusViews(this);

        // Each prayer row has four click targets, passing the row index and a part code from 0 to
        // 3, plus a long click on its status icon.
        for (int i = 0; i < 8; i++) {
            statusIcons[i].setOnLongClickListener(new LastActiveLongClickListener(i));
            periodicBackgrounds[i].setOnClickListener(new MainDayClickListener2(this, i, 0));
            prayerTimeTexts[i].setOnClickListener(new MainDayClickListener2(this, i, 1));
            prayerTitleTexts[i].setOnClickListener(new MainDayClickListener2(this, i, 2));
            moreIcons[i].setOnClickListener(new MainDayClickListener2(this, i, 3));
        }

        findViewById(R.id.btnSupportBg).setOnClickListener(new ActionClickListener(this, 9));
        findViewById(R.id.btnToolsBg).setOnClickListener(new ActionClickListener(this, 10));
        ((TextView) findViewById(R.id.txtNote2)).setOnClickListener(new ActionClickListener(this, 11));
        ImageView shareNote1 = findViewById(R.id.imgShareDate);
        ImageView shareNote2 = findViewById(R.id.imgShareDateDay);
        ActionClickListener shareListener = new ActionClickListener(this, 16);
        shareNote1.setOnClickListener(shareListener);
        shareNote2.setOnClickListener(shareListener);

        ImageView moreNote1 = findViewById(R.id.imgMoreDate);
        ImageView moreNote2 = findViewById(R.id.imgMoreDateDay);
        ActionClickListener moreListener = new ActionClickListener(this, 19);
        moreNote1.setOnClickListener(moreListener);
        moreNote2.setOnClickListener(moreListener);
        ((ImageView) findViewById(R.id.imgShareQuran)).setOnClickListener(new ActionClickListener(this, 20));
        ((ImageView) findViewById(R.id.imgMoreQuran)).setOnClickListener(new ActionClickListener(this, 21));
        ((ImageView) findViewById(R.id.imgShareHadith)).setOnClickListener(new ActionClickListener(this, 22));
        ((ImageView) findViewById(R.id.imgMoreSofre)).setOnClickListener(new ActionClickListener(this, 23));
        ((ImageView) findViewById(R.id.imgShareSofre)).setOnClickListener(new ActionClickListener(this, 24));
        ((ImageView) findViewById(R.id.imgMoreZekr)).setOnClickListener(new ActionClickListener(this, 25));
        ((ImageView) findViewById(R.id.imgShareZekr)).setOnClickListener(new ActionClickListener(this, 26));
        ((ImageView) findViewById(R.id.imgMoreHadith)).setOnClickListener(new ActionClickListener(this, 27));
        ((ImageView) findViewById(R.id.imgMoreMonasebat)).setOnClickListener(new ActionClickListener(this, 17));
        ((ImageView) findViewById(R.id.imgMoreNotice)).setOnClickListener(new ActionClickListener(this, 18));

        applyPanelVisibility();

        // The guide with id v65q75 runs while its store state is not -1, and its two listeners
        // take over from there. In that case setupPermissionButtons is not called here, so
        // permissionChecker stays null and no permission card changes. Once the guide's state is
        // -1, setupPermissionButtons runs at once.
        ShowcaseConfig config = new ShowcaseConfig();
        config.delayMillis = 100L;
        config.typeface = Alarmio.vazirBoldTypeface;
        config.backgroundColor = Color.RED;
        ShowcaseGuide showcaseView = new ShowcaseGuide(this, "v65q75");

        boolean guidePending = showcaseView.store.getState() != -1;
        if (guidePending) {
            showcaseView.e = config;

            showcaseView.addTarget(appLogo, "به اذانـگو، خوش آمدید", "برای آشنایی با کلیات برنامه، این راهنمای مرحله به مرحله را با دقت مشاهده کنید", "بزن بریم");
            showcaseView.addTarget(toolbarCityText, "انتخاب شهر", "شهر مورد نظر را از اینجا انتخاب کنید", "متوجه شدم");
            showcaseView.addTarget(toolbarSilentIcon, "قطع زماندار صوتها", "با این دکمه میتوانید برای مواقع خاص به صورت موقت، کلیه صداهای هشدار برنامه را قطع کنید.", "پیشنهاد خوبیه!");
            showcaseView.addTarget(settingsButton, "تنظیمات", "تنظیمات کلی اذانگو اینجاست، اما...", "اما چی!؟");
            showcaseView.addTarget(findViewById(R.id.t21), "رویدادهای روزانه", "با لمس طولانی هر روز، میتونی مناسبتهای شخصی، یادداشتهای روزانه و یادآور اضافه کنی", "بزن بریم");
            showcaseView.primaryListener = new MainDayMenuListener(this, 0);
            showcaseView.secondaryListener = new MainDayMenuListener(this, 1);
            showcaseView.show();
        } else {
            setupPermissionButtons();
        }
    }

    /**
     * Unbinds the update-check service if it was bound, and clears the field so it cannot be
     * unbound twice.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (updateServiceConnection != null) {
            unbindService(updateServiceConnection);
            updateServiceConnection = null;
        }
    }

    /**
     * Marks the ad manager not ready while the activity is paused. onResume marks it ready again
     * and schedules an ad.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.ready = false;
        }
    }

    /**
     * Handles request 1001, the notification permission. A denial with no rationale to show, which
     * includes every denial below Android 6.0, sends the user to notification settings. A denial
     * with a rationale only shows a toast. The permission cards refresh for every request code.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                boolean rationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && NotificationHelper2.shouldShowNotificationRationale(this);
                if (!rationale) {
                    PersianTypefaceSpan.showShortToast("برای فعال\u200cسازی اعلان\u200cها، لطفاً به تنظیمات بروید");
                    permissionChecker.openNotificationSettings();
                } else {
                    PersianTypefaceSpan.showShortToast("مجوز اعلان رد شد");
                }
            }
        }
        updatePermissionCards();
    }

    /**
     * The Quran page is picked before updateDate, because updateDate reads
     * NotificationHelper.currentVerse.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // The permission cards refresh first on each resume, so a change made in system settings
        // shows as soon as the user returns.
        updatePermissionCards();
        NotificationHelper.currentVerse = NotificationHelper.pickQuranPage(this);
        updateDate(selectedDate);

        if (adManager != null) {
            adManager.ready = true;
            adManager.scheduleAd();
        }
    }

    /**
     * Takes a View argument, the signature a layout onClick handler needs, and opens
     * NotificationTest.
     */
    public void openNotificationTest(View view) {
        startActivity(new Intent(this, NotificationTest.class));
    }

    /**
     * Draws the month held in monthEvents into the grid, marks selectedDay and today, and fills
     * the detail panel and prayer times for selectedDay. monthEvents must hold at least one day,
     * and selectedDay is 1-based. If no day in the list matches selectedDay, the detail panel
     * keeps its previous content.
     */
    public final void renderCalendar(int selectedDay) {
        todayDate = Calendar.getInstance();
        todayDate.set(Calendar.HOUR_OF_DAY, 0);
        todayDate.set(Calendar.MINUTE, 0);
        todayDate.set(Calendar.SECOND, 0);
        todayDate.set(Calendar.MILLISECOND, 0);

        int holidayRed = ContextCompat.getColor(this, R.color.holiday_red);
        int normalText = ContextCompat.getColor(this, R.color.colorMainText);
        int dateFontSize = Alarmio.prefs.getInt("FONT_SIZE_TEXT_DATE", 14);
        int dateFontTypeIndex = Alarmio.prefs.getInt("FONT_TYPE_TEXT_DATE", 0);
        // Font type 0 gives days that call for bold the bold Vazir face. Any other type uses its
        // preset face everywhere.
        boolean useBoldTypeface = Alarmio.prefs.getInt("FONT_TYPE_TEXT_DATE", 0) == 0;
        Typeface dateTypeface = FontLoader.load(NotificationHelper.fontPresets[dateFontTypeIndex], Alarmio.appContext);

        String eventBackgroundColor = String.format("#%08X", 0xFFFFFFFF & (Alarmio.prefs.getInt("BACKGROUND_COLOR_EVENT", ContextCompat.getColor(this, NotificationHelper.themeColorIds[6][1]))));
        PersianDate firstDayPersian = new PersianDate(monthEvents.get(0).persian.year, monthEvents.get(0).persian.month, monthEvents.get(0).persian.day);
        // Saturday starts the week, so it maps to column 0
        int startOffset = PersianDate.toCalendar(firstDayPersian).get(Calendar.DAY_OF_WEEK);
        // For example, a month that starts on a Tuesday gives DAY_OF_WEEK 3, so three filler cells
        // come before day 1. Saturday's 7 becomes 0, and day 1 then takes the first cell.
        if (startOffset == 7) startOffset = 0;

        PersianDate prevMonthRef = PrayerDay.previousMonth(firstDayPersian);
        int prevMonthDaysCount = PrayerDay.daysInMonth(prevMonthRef.year, prevMonthRef.month);
        // With a 31-day previous month and startOffset 3, the filler starts at 29, so the three
        // cells read 29, 30 and 31.
        int prevMonthStart = prevMonthDaysCount - startOffset + 1;

        // The heading shows the selected day, the month name and the year in Persian digits, two
        // sp larger than the grid's day numbers.
        yearText.setText(AppUtils.toPersianDigits(selectedDay + " " + CalendarNames.persianMonthNames[firstDayPersian.month - 1] + " " + firstDayPersian.year));
        yearText.setTextSize(2, dateFontSize + 2);
        yearText.setTypeface(useBoldTypeface ? Alarmio.vazirBoldTypeface : dateTypeface);

        // Row 0 is the weekday header, drawn two sp smaller than the grid size.
        for (int c = 0; c < 7; c++) {
            calendarCells[0][c].setTextColor(ContextCompat.getColor(this, R.color.colorRichText));
            calendarCells[0][c].setText(CalendarNames.weekdayNames[c]);
            calendarCells[0][c].setGravity(Gravity.CENTER);
            calendarCells[0][c].setTypeface(useBoldTypeface ? Alarmio.vazirBoldTypeface : dateTypeface);
            calendarCells[0][c].setTextSize(2, dateFontSize - 2);
        }

        int nextMonthDay = 1;
        int currentDay = 1;

        // Draws up to six week rows. When a row would begin after the last day, that row is hidden
        // and drawing stops.
        for (int r = 0; r < 6; r++) {
            if (currentDay > monthEvents.size()) {
                calendarRows[r + 1].setVisibility(View.GONE);
                break;
            }
            calendarRows[r + 1].setVisibility(View.VISIBLE);

            for (int c = 0; c < 7; c++) {
                // Cells are reused from month to month, so the listeners, background, size and
                // colour are reset first. Filler cells from the neighbouring months keep the
                // transparent text colour, so their numbers take up space but are not seen.
                calendarCells[r + 1][c].setOnClickListener(null);
                calendarCells[r + 1][c].setOnLongClickListener(null);
                calendarCells[r + 1][c].setBackgroundResource(R.drawable.cal_rectgrad);
                calendarCells[r + 1][c].setTextSize(2, dateFontSize + 2);
                calendarCells[r + 1][c].setTextColor(ContextCompat.getColor(this, R.color.transparent));

                // Leading filler appears only in the first week, before day 1 is placed. Filler
                // cells after the last day count up from 1.
                if (c < startOffset && currentDay == 1) {
                    calendarCells[r + 1][c].setText(AppUtils.toPersianDigits(String.valueOf(prevMonthStart)));
                    prevMonthStart++;
                } else if (currentDay > monthEvents.size()) {
                    calendarCells[r + 1][c].setText(AppUtils.toPersianDigits(String.valueOf(nextMonthDay)));
                    nextMonthDay++;
                } else {
                    calendarCells[r + 1][c].setTag(currentDay);
                    calendarCells[r + 1][c].setOnClickListener(dayClickListener);
                    calendarCells[r + 1][c].setOnLongClickListener(dayLongClickListener);

                    final DayInfo day = monthEvents.get(currentDay - 1);
                    // A day has a note when its compact-date preference is not empty. The note's
                    // colour tints a mutated copy of the solid background, so the tint does not
                    // reach other cells that share the drawable.
                    boolean hasNote = !Alarmio.prefs.getString(PersianDate.formatCompact(day.persian), "").equals("");
                    String color = NotificationHelper.splitColorTag(Alarmio.prefs.getString(PersianDate.formatCompact(day.persian), ""), eventBackgroundColor)[1];
                    int noteColor = Color.parseColor(color);

                    if (hasNote) {
                        calendarCells[r + 1][c].setBackgroundResource(R.drawable.cal_day_solid_nostroke);
                        GradientDrawable shape = (GradientDrawable) calendarCells[r + 1][c].getBackground().mutate();
                        shape.setColor(noteColor);
                        shape.invalidateSelf();
                    } else {
                        calendarCells[r + 1][c].setBackgroundResource(R.drawable.cal_day_nostroke);
                    }

                    List<Alarm> events = day.events;
                    StyledText fixedDesc = day.description;

                    // The selected day gets a stroked outline, and all the detail views below are
                    // filled from its DayInfo.
                    if (selectedDay == currentDay) {
                        if (hasNote) {
                            calendarCells[r + 1][c].setBackgroundResource(R.drawable.cal_day_solid_stroke);
                            GradientDrawable shape = (GradientDrawable) calendarCells[r + 1][c].getBackground().mutate();
                            shape.setColor(noteColor);
                            shape.invalidateSelf();
                        } else {
                            calendarCells[r + 1][c].setBackgroundResource(R.drawable.cal_day_stroke);
                        }
                        // Days whose description is highlighted, or that fall in column 6, are
                        // drawn in red and, with font type 0, in bold.
                        calendarCells[r + 1][c].setTextColor(fixedDesc.highlight || c == 6 ? holidayRed : normalText);
                        calendarCells[r + 1][c].setTypeface(useBoldTypeface && (fixedDesc.highlight || c == 6) ? Alarmio.vazirBoldTypeface : dateTypeface);

                        miladiDate2Text.setTextSize(2, dateFontSize - 2);
                        miladiDate2Text.setTypeface(dateTypeface);
                        miladiDate2Text.setOnClickListener(new DateTextToggleListener(this, day, 0));
                        ghamariDate2Text.setTextSize(2, dateFontSize - 2);
                        ghamariDate2Text.setTypeface(dateTypeface);
                        ghamariDate2Text.setOnClickListener(new DateTextToggleListener(this, day, 1));

                        // Each alarm becomes a label with its time formatted as %02d:%02d, so 7:05
                        // shows as 07:05. The label's background comes from noteColors indexed by
                        // ringDurationSeconds, and an AlarmLinkSpan covers the same range.
                        // monasebatText gets LinkTouchMovement as its movement method.
                        SpannableStringBuilder eventsSsb = new SpannableStringBuilder();
                        if (events != null) {
                            for (int ei = 0; ei < events.size(); ei++) {
                                Alarm e = events.get(ei);
                                String label = AppUtils.toPersianDigits(" " + e.label + String.format(" %02d:%02d", e.hour, e.minute) + " ");
                                if (eventsSsb.length() > 0) eventsSsb.append(" ");
                                int start = eventsSsb.length();
                                eventsSsb.append(label);
                                int end = eventsSsb.length();
                                eventsSsb.setSpan(
                                        new BackgroundColorSpan(
                                                Color.parseColor(NotificationHelper.noteColors[e.ringDurationSeconds])),
                                        start, end,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                eventsSsb.setSpan(
                                        new AlarmLinkSpan(this, e, start, end),
                                        start, end,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        SpannableStringBuilder descriptionOnly = fixedDesc.builder;
                        // A newline goes between the alarms and the description only when both are
                        // present.
                        if (descriptionOnly.length() > 0 && eventsSsb.length() > 0) {
                            monasebatText.setText(TextUtils.concat(eventsSsb, "\n", descriptionOnly));
                        } else {
                            monasebatText.setText(TextUtils.concat(eventsSsb, descriptionOnly));
                        }
                        monasebatText.setMovementMethod(new LinkTouchMovement());
                        monasebatText.setTextSize(2, Alarmio.prefs.getInt("FONT_SIZE_TEXT_MONASEBAT", 14));
                        monasebatText.setTypeface(FontLoader.load(NotificationHelper.fontPresets[Alarmio.prefs.getInt("FONT_TYPE_TEXT_MONASEBAT", 1)], Alarmio.appContext));
                        // The card hides when it is turned off in settings, or when the combined
                        // text is empty.
                        boolean shouldShowMonasebat = Alarmio.prefs.getBoolean("SHOW_PAN_MONASEBAT", true) && !monasebatText.getText().toString().equals("");
                        monasebatCard.setVisibility(shouldShowMonasebat ? View.VISIBLE : View.GONE);
                        monasebatCard.setCardBackgroundColor(ContextCompat.getColor(this, fixedDesc.highlight ? R.color.holiday_red : R.color.colorPrimary));

                        if (!miladiDate2Text.getText().toString().contains("/")) {
                            miladiDate2Text.setText(AppUtils.toPersianDigits(day.gregorian.day + " " + CalendarNames.gregorianMonthNames[day.gregorian.month - 1] + " " + day.gregorian.year));
                        } else {
                            miladiDate2Text.setText(AppUtils.toPersianDigits(day.gregorian.year + "/" + day.gregorian.month + "/" + day.gregorian.day));
                        }

                        if (!ghamariDate2Text.getText().toString().contains("/")) {
                            ghamariDate2Text.setText(AppUtils.toPersianDigits(day.lunar.day + " " + CalendarNames.lunarMonthNames[day.lunar.month - 1] + " " + day.lunar.year));
                        } else {
                            ghamariDate2Text.setText(AppUtils.toPersianDigits(day.lunar.year + "/" + day.lunar.month + "/" + day.lunar.day));
                        }

                        // Prayer times for the selected day use the stored coordinates, with the
                        // same defaults of 35.7 and 51.42 as updateDate.
                        PrayerDay prayerDay = new PrayerDay(
                                PersianDate.toCalendar(day.persian),
                                NotificationHelper.spareCounter,
                                Alarmio.prefs.getFloat("LAT", 35.7f),
                                Alarmio.prefs.getFloat("LONG", 51.42f),
                                NotificationHelper.getTimeZoneOffset());

                        for (int i = 0; i < prayerTimeTexts.length; i++) {
                            prayerTimeTexts[i].setTextSize(2, dateFontSize);
                            prayerTimeTexts[i].setTypeface(useBoldTypeface ? Alarmio.vazirBoldTypeface : dateTypeface);
                            prayerTimeTexts[i].setText(AppUtils.toPersianDigits(prayerDay.formatPrayerTime(i)));
                            // Both the time and the title take their visibility from the prayer's
                            // SHOW_IN_NOTIF_ preference, whose default is column 3 of
                            // defaultDayFlags.
                            prayerTimeTexts[i].setVisibility(Alarmio.prefs.getBoolean(f_2.a("SHOW_IN_NOTIF_", i), NotificationHelper.defaultDayFlags[i][3]) ? View.VISIBLE : View.GONE);
                            prayerTitleTexts[i].setVisibility(Alarmio.prefs.getBoolean(f_2.a("SHOW_IN_NOTIF_", i), NotificationHelper.defaultDayFlags[i][3]) ? View.VISIBLE : View.GONE);
                            prayerTitleTexts[i].setTextSize(2, dateFontSize - 2);
                            prayerTitleTexts[i].setTypeface(dateTypeface);
                        }
                    } else {
                        calendarCells[r + 1][c].setTextColor(fixedDesc.highlight || c == 6 ? holidayRed : normalText);
                        calendarCells[r + 1][c].setTypeface(useBoldTypeface && (fixedDesc.highlight || c == 6) ? Alarmio.vazirBoldTypeface : dateTypeface);
                    }

                    // Calendar.equals matches only the same instant with the same calendar
                    // settings, and todayDate is at local midnight. Today's darker outline
                    // replaces the selected-day outline when both fall on one cell.
                    Calendar pc = PersianDate.toCalendar(day.persian);
                    if (pc.equals(todayDate)) {
                        if (hasNote) {
                            calendarCells[r + 1][c].setBackgroundResource(R.drawable.cal_day_solid_stroke_dark);
                            GradientDrawable shape = (GradientDrawable) calendarCells[r + 1][c].getBackground().mutate();
                            shape.setColor(noteColor);
                            shape.invalidateSelf();
                        } else {
                            calendarCells[r + 1][c].setBackgroundResource(R.drawable.cal_day_stroke_dark);
                        }
                    }

                    // The alarms are walked from last to first, so when several have
                    // showNotification set, the first one's colour is applied last and stays. The
                    // text turns white unless the day is red.
                    if (events != null && events.size() > 0) {
                        for (int ei = events.size() - 1; ei >= 0; ei--) {
                            if (events.get(ei).showNotification) {
                                GradientDrawable shape = (GradientDrawable) calendarCells[r + 1][c].getBackground().mutate();
                                shape.setColor(Color.parseColor(NotificationHelper.noteColors[events.get(ei).ringDurationSeconds]));
                                shape.invalidateSelf();
                                calendarCells[r + 1][c].setTextColor(fixedDesc.highlight || c == 6 ? holidayRed : Color.WHITE);
                            }
                        }
                    }

                    SpannableString s1 = new SpannableString(AppUtils.toPersianDigits(String.valueOf(currentDay)));
                    SpannableString s2 = new SpannableString(" " + day.shift);
                    int mainTextColor = ContextCompat.getColor(this, R.color.colorPrimaryDarkText);
                    s2.setSpan(new ForegroundColorSpan(mainTextColor), 0, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s2.setSpan(new RelativeSizeSpan(0.5f), 0, s2.length(), 0);

                    // The shift symbol is added at half size, only when the day has one and
                    // SHOW_SHIFT is on.
                    if (day.shift.length() > 0 && Alarmio.prefs.getBoolean("SHOW_SHIFT", false)) {
                        calendarCells[r + 1][c].setText(TextUtils.concat(s1, s2));
                    } else {
                        calendarCells[r + 1][c].setText(TextUtils.concat(s1));
                    }
                    currentDay++;
                }
                // This padding is in pixels and applies to filler cells and day cells alike.
                calendarCells[r + 1][c].setPadding(3, 4, 3, 4);
            }
        }
    }

    /**
     * Stores a clone, so later changes to the caller's Calendar do not move selectedDate, then
     * rebuilds the month and redraws it with that day selected. Unlike updateDate, it leaves the
     * single-day view and the Quran, hadith, zekr and sofre cards as they are.
     */
    public final void setDate(Calendar date) {
        selectedDate = (Calendar) date.clone();
        PersianDate pd = PersianDate.fromCalendar(selectedDate);
        monthEvents = buildMonthEvents(pd.year, pd.month);
        renderCalendar(pd.day);
    }

}
