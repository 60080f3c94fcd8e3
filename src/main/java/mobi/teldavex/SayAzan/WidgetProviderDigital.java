/*
 * Draws the app's home-screen widget from Alarmio.prefs and Alarmio.calendar: prayer times, the
 * time left until the next prayer, a daily text, dates, a clock image and a tinted background.
 * onUpdate only attaches the two click targets. The full content is drawn in onReceive, for every
 * instance of this provider, on a manual refresh, on the app's own update broadcast, or on the
 * system update broadcast. onReceive also confirms a pinning request by clearing a pending flag.
 * onDisabled cancels the pending broadcast for the app's update action.
 */
package mobi.teldavex.SayAzan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.session.f_2;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.azan.AppUtils;

import de.CalendarNames;
import de.PrayerDay;

import app.spinner.PersianTypefaceSpan;

import app.ui2.NotificationHelper;

import mobi.teldavex.SayAzan.receivers.AlarmReceiver;

public class WidgetProviderDigital extends AppWidgetProvider {
    /**
     * The two arrays are parallel and indexed 0 to 7 in the same order, so entry i of each is the
     * time and title of the same prayer row.
     */
    public static final int[] prayerTimeViewIds = new int[]{R.id.txtFajr, R.id.txtSunrise, R.id.txtDhuhr, R.id.txtAsr, R.id.txtSunset, R.id.txtMaghrib, R.id.txtIsha, R.id.txtMidnight};
    public static final int[] prayerTitleViewIds = new int[]{R.id.txtTitleFajr, R.id.txtTitleSunrise, R.id.txtTitleDhuhr, R.id.txtTitleAsr, R.id.txtTitleSunset, R.id.txtTitleMaghrib, R.id.txtTitleIsha, R.id.txtTitleMidnight};

    /**
     * Called for every RemoteViews built here, because a new RemoteViews carries no click bindings
     * and updateAppWidget replaces the whole view.
     */
    public static void bindClickIntents(Context context, RemoteViews remoteViews) {
        Intent appIntent = new Intent(context, MainDayActivity.class);
        // 67108864 is PendingIntent.FLAG_IMMUTABLE, used from API 30 upward. Below that, no flags
        // are passed.
        int flags = Build.VERSION.SDK_INT >= 30 ? 67108864 : 0;
        // Both PendingIntents use request code 0. They do not collide because one targets an
        // activity and the other a broadcast.
        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, flags);
        remoteViews.setOnClickPendingIntent(R.id.panWidget, appPendingIntent);
        Intent refreshIntent = new Intent(context, AlarmReceiver.class);
        refreshIntent.setAction("mobi.teldavex.SayAzan.REFRESH_WIDGET");
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, Build.VERSION.SDK_INT >= 30 ? 67108864 : 0);
        remoteViews.setOnClickPendingIntent(R.id.imgRefresh, refreshPendingIntent);
        // The refresh icon is shown only when the WIDGET_REFRESH setting is on, and that setting
        // defaults to off.
        remoteViews.setViewVisibility(R.id.imgRefresh, Alarmio.prefs.getBoolean("WIDGET_REFRESH", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive runs first, so the system update action has already been passed to
        // onUpdate before the full redraw below starts.
        super.onReceive(context, intent);
        if (intent.getAction() == null) {
            return;
        }

        if ("mobi.teldavex.SayAzan.WIDGET_PINNED".equals(intent.getAction())) {
            // Writes through getSharedPreferences under the package name plus "_preferences", in
            // mode 0 (MODE_PRIVATE). After the confirmation toast, the method returns without
            // redrawing.
            context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit().putBoolean("WIDGET_PIN_REQUEST_PENDING", false).apply();
            Toast.makeText(context, "ویجت با موفقیت به صفحه اصلی اضافه شد.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only these three actions lead to a redraw. Every other action stops here.
        if (!intent.getAction().equals("mobi.teldavex.SayAzan.REFRESH_WIDGET") && !intent.getAction().equals("mobi.teldavex.SayAzan.WIDGET_UPDATE") && !intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
            return;
        }

        if (intent.getAction().equals("mobi.teldavex.SayAzan.REFRESH_WIDGET")) {
            PersianTypefaceSpan.showShortToast("رفرش");
        }

        // Looking up ids by this class's ComponentName limits the redraw to widgets placed from
        // this provider. If none exist, the loop does nothing.
        ComponentName thisWidget = new ComponentName(context, this.getClass());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int widgetId : allWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_digital);
            bindClickIntents(context, remoteViews);

            // The time text and content description are filled in even for hidden rows. A row's
            // title and time are always shown or hidden together.
            for (int i = 0; i < 8; ++i) {
                boolean show = Alarmio.prefs.getBoolean(f_2.a("SHOW_IN_NOTIF_", i), NotificationHelper.defaultDayFlags[i][3]);
                remoteViews.setViewVisibility(prayerTimeViewIds[i], show ? View.VISIBLE : View.GONE);
                remoteViews.setViewVisibility(prayerTitleViewIds[i], show ? View.VISIBLE : View.GONE);
                remoteViews.setTextViewText(prayerTimeViewIds[i], Alarmio.calendar.formatPrayerTime(i));
                remoteViews.setContentDescription(prayerTimeViewIds[i], PrayerDay.getPrayerName(i) + Alarmio.calendar.formatPrayerTime(i));
            }

            remoteViews.setTextViewText(R.id.txtNearestPray, Alarmio.calendar.getTimeUntilText(true));
            // Both prayer panels follow the single WIDGET_PRAY_TIMES setting.
            remoteViews.setViewVisibility(R.id.pan1, Alarmio.prefs.getBoolean("WIDGET_PRAY_TIMES", true) ? View.VISIBLE : View.GONE);
            remoteViews.setViewVisibility(R.id.pan2, Alarmio.prefs.getBoolean("WIDGET_PRAY_TIMES", true) ? View.VISIBLE : View.GONE);
            remoteViews.setTextViewText(R.id.txtDayZekr, Alarmio.calendar.getDua());
            StringBuilder dateSb = new StringBuilder();
            // With Shamsi, Ghamari and Miladi all on, the text reads "weekday day month", a
            // newline, then "lunarDay lunarMonth / gregorianDay gregorianMonth". The separator is
            // added only when both of its sides are present.
            if (Alarmio.prefs.getBoolean("WIDGET_SHAMSI", true)) {
                dateSb.append(Alarmio.calendar.getWeekdayName())
                        .append(" ")
                        .append(Alarmio.calendar.persianDay)
                        .append(" ")
                        .append(Alarmio.calendar.getPersianMonthName())
                        .append("\n");
            }

            if (Alarmio.prefs.getBoolean("WIDGET_GHAMARI", true)) {
                dateSb.append(Alarmio.calendar.lunarDay)
                        .append(" ")
                        .append(Alarmio.calendar.getLunarMonthName());
            }

            if (Alarmio.prefs.getBoolean("WIDGET_GHAMARI", true) && Alarmio.prefs.getBoolean("WIDGET_MILADI", true)) {
                dateSb.append(" / ");
            }

            if (Alarmio.prefs.getBoolean("WIDGET_MILADI", true)) {
                // gregorianMonth counts from 1, while the names array is 0-based, so month 1 reads
                // index 0.
                dateSb.append(Alarmio.calendar.gregorianDay).append(" ").append(CalendarNames.gregorianMonthNames[Alarmio.calendar.gregorianMonth - 1]);
            }

            if (Alarmio.prefs.getBoolean("WIDGET_EVENTS", true)) {
                // Events are set off from the dates by a blank line. The day description is built
                // with newline separators.
                dateSb.append("\n\n").append(Alarmio.calendar.buildDayDescription(context, "\n").text.toString());
            }

            remoteViews.setTextViewText(R.id.txtDate, AppUtils.toPersianDigits(dateSb.toString()));
            // The date view is hidden only when all four date and event settings are off. If any
            // one is on, it stays visible.
            remoteViews.setViewVisibility(R.id.txtDate, !Alarmio.prefs.getBoolean("WIDGET_SHAMSI", true) && !Alarmio.prefs.getBoolean("WIDGET_GHAMARI", true) && !Alarmio.prefs.getBoolean("WIDGET_MILADI", true) && !Alarmio.prefs.getBoolean("WIDGET_EVENTS", true) ? View.GONE : View.VISIBLE);
            int textColor = Alarmio.prefs.getInt("WIDGET_COLOR_TEXT", ContextCompat.getColor(context, R.color.colorMainTextLight));
            int compColor = Alarmio.prefs.getInt("WIDGET_COLOR_COMPLEMENTARY", ContextCompat.getColor(context, R.color.widget_comp));
            // Example: the default WIDGET_FONT of 4 gives 14 sp for times, titles and dates, 17 sp
            // for the time-remaining line and 13 sp for the daily text.
            float fontScaleOffset = (float) (10 + Alarmio.prefs.getInt("WIDGET_FONT", 4));
            int activePrayer = Alarmio.calendar.getPrayerIndex(true);
            // Index 8 lies past the eight rows, so it wraps to row 0 and the first row is
            // highlighted instead of none.
            if (activePrayer == 8) {
                activePrayer = 0;
            }

            for (int i = 0; i < 8; ++i) {
                // Only the active prayer's time takes the complementary colour. All titles and the
                // other times use the text colour.
                if (activePrayer == i) {
                    remoteViews.setTextColor(prayerTimeViewIds[i], compColor);
                } else {
                    remoteViews.setTextColor(prayerTimeViewIds[i], textColor);
                }

                remoteViews.setTextColor(prayerTitleViewIds[i], textColor);
                remoteViews.setFloat(prayerTimeViewIds[i], "setTextSize", fontScaleOffset);
                remoteViews.setFloat(prayerTitleViewIds[i], "setTextSize", fontScaleOffset);
            }

            remoteViews.setTextColor(R.id.txtNearestPray, compColor);
            remoteViews.setTextColor(R.id.txtDayOfWeek, textColor);
            remoteViews.setTextColor(R.id.txtDate, textColor);
            remoteViews.setTextColor(R.id.txtDayZekr, textColor);
            remoteViews.setFloat(R.id.txtNearestPray, "setTextSize", fontScaleOffset + 3.0F);
            remoteViews.setFloat(R.id.txtDayOfWeek, "setTextSize", fontScaleOffset);
            remoteViews.setFloat(R.id.txtDate, "setTextSize", fontScaleOffset);
            remoteViews.setFloat(R.id.txtDayZekr, "setTextSize", fontScaleOffset - 1.0F);
            // The clock is drawn into a bitmap at size 60, using the font picked by the settings
            // spinner position. The content description supplies readable text, because an image
            // carries none.
            remoteViews.setImageViewBitmap(R.id.imgTime, NotificationHelper.renderTextBitmap(PrayerDay.formatNowTime(Alarmio.prefs.getBoolean("WIDGET_24Hour", true)), 60.0F, textColor, NotificationHelper.fontIds[Alarmio.prefs.getInt("WIDGET_FONT_POS", 0)]));
            remoteViews.setContentDescription(R.id.imgTime, PrayerDay.formatNowTime(Alarmio.prefs.getBoolean("WIDGET_24Hour", true)));
            remoteViews.setViewVisibility(R.id.imgTime, Alarmio.prefs.getBoolean("WIDGET_TIME", true) ? View.VISIBLE : View.GONE);
            remoteViews.setViewVisibility(R.id.txtDayZekr, Alarmio.prefs.getBoolean("WIDGET_ZEKR", true) ? View.VISIBLE : View.GONE);
            remoteViews.setViewVisibility(R.id.txtNearestPray, Alarmio.prefs.getBoolean("WIDGET_REMAIN", true) ? View.VISIBLE : View.GONE);
            int bgColor = Alarmio.prefs.getInt("WIDGET_COLOR_BACKGROUND", ContextCompat.getColor(context, R.color.widget_background));
            // A 200×200 bitmap of the square drawable is tinted with the background colour, which
            // lets the widget background take any stored colour.
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Drawable drawable = context.getResources().getDrawable(R.drawable.square);
            drawable.setBounds(0, 0, 200, 200);
            drawable.draw(new Canvas(bitmap));
            remoteViews.setImageViewBitmap(R.id.imgBg, NotificationHelper.tintBitmap(bitmap, bgColor));
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Runs when the last instance is removed. cancel matches the earlier PendingIntent by
        // action and request code 0, so the flags here do not need to match the ones used when it
        // was created.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent updateIntent = new Intent("mobi.teldavex.SayAzan.WIDGET_UPDATE");
        // 134217728 is FLAG_UPDATE_CURRENT, used below API 30, and FLAG_IMMUTABLE replaces it from
        // API 30 upward.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, Build.VERSION.SDK_INT >= 30 ? 67108864 : 134217728);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Sets only the click targets. The prayer times, dates, colours and clock come from the
        // redraw in onReceive, which follows for the system update action.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_digital);
            bindClickIntents(context, remoteViews);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
