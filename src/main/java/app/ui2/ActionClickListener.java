/*
 * Handles clicks on the main day screen, picking one of twenty-nine numbered actions, or a
 * default, from the integer fixed when the listener is built, so one class serves many views. Each
 * branch reads state held on MainDayActivity (views, handler, counter, selected date, month
 * events) and the static Alarmio.prefs and Alarmio.calendar. A branch then does one of four
 * things: starts another activity, opens a share chooser with composed text, shows a popup menu
 * whose item clicks go to a MainDayMenuListener with a per-menu index, or moves the calendar.
 * Several branches need that state to be set before a click arrives, such as view tags,
 * NotificationHelper.currentVerse and activity.monthEvents. Any action value outside 0 to 28 falls
 * into the month-navigation default.
 */
package app.ui2;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import app.azan.AppUtils;
import de.PrayerDay;
import de.DayInfo;
import de.PersianDate;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.GravityCompat;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;
import mobi.teldavex.SayAzan.support.SupportActivity;
import mobi.teldavex.SayAzan.tools.DoaActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.SayAzan.tools.AlarmUtils;
import mobi.teldavex.SayAzan.tools.TasbihActivity;
import mobi.teldavex.SayAzan.tools.ToolsMainActivity;
import app.spinner.PersianTypefaceSpan;

/**
 * شنونده‌ی کلیک‌های صفحه‌ی اصلی؛ مقدار action تعیین می‌کند کدام کار انجام شود.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Screen whose public fields every branch reads or changes, so it must be non-null for any
     * click to work.
     */
    public final MainDayActivity activity;
    /**
     * Chooses the branch in onClick and never changes, so each view that needs a different
     * behaviour needs its own instance. Codes 0 to 28 have explicit cases, and any other value
     * runs the default branch.
     */
    public final int action;

    public ActionClickListener(MainDayActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {


        // Exactly one branch runs per click, and every numbered case ends in break, so nothing
        // falls through into the next case.
        switch (action) {

            case 0: {

                // Cases 0, 1 and 2 behave identically. The tag on quranText is turned into a
                // string and handed to NotificationHelper.playQuranAye, so that tag must be set
                // before a tap or toString() throws a NullPointerException.
                NotificationHelper.playQuranAye(activity.quranText.getTag().toString(), activity);
                break;
            }
            case 1: {

                NotificationHelper.playQuranAye(activity.quranText.getTag().toString(), activity);
                break;
            }
            case 2: {

                NotificationHelper.playQuranAye(activity.quranText.getTag().toString(), activity);
                break;
            }
            case 3: {
                // Starts TasbihActivity with one string extra under DEFAULT_TASBIH_ID and asks for
                // no result.
                Intent intent = new Intent(activity, TasbihActivity.class);
                intent.putExtra("DEFAULT_TASBIH_ID", "TASBIH_DayZekr");
                activity.startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(activity, DoaActivity.class);
                // The same ALARM_INDEX of -1 is sent by case 12 when it opens QuranActivity from
                // this screen.
                intent.putExtra("ALARM_INDEX", -1);
                // The tone name is the prefix followed by the current weekday number, so weekday 3
                // gives sound83.
                intent.putExtra("TONE", "sound8" + Alarmio.calendar.weekday);
                activity.startActivity(intent);
                break;
            }
            case 5: {
                // Cases 5 and 6 open the same settings screen with request code 1000. Cases 9 and
                // 11 use that code too, so a result handler cannot tell these screens apart by
                // request code alone.
                activity.startActivityForResult(new Intent(activity, SettingLocationActivity.class), 1000);
                // Called right after the start call so the right-to-left slide applies to this
                // transition.
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
            }
            case 6: {
                activity.startActivityForResult(new Intent(activity, SettingLocationActivity.class), 1000);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;
            }
            case 7: {
                // Cancelling both pending tasks first means each tap restarts their timers. They
                // can only run after the taps pause.
                activity.handler.removeCallbacks(activity.secondDelayedTask);
                activity.handler.removeCallbacks(activity.firstDelayedTask);
                // The counter lives on the activity, so it persists across taps. When it reaches 5
                // the reveal branch runs instead of rescheduling.
                activity.counter++;

                if (activity.counter >= 5) {
                    View notificationTestButton = activity.findViewById(R.id.notificationTestButton);
                    // findViewById returns null when the current layout has no such view. In that
                    // case nothing is shown, but the counter is still reset below.
                    if (notificationTestButton != null) {
                        notificationTestButton.setVisibility(View.VISIBLE);
                        Toast.makeText(activity,
                                "\u062f\u06a9\u0645\u0647\u0654 \u062a\u0633\u062a \u0627\u0639\u0644\u0627\u0646 \u0641\u0639\u0627\u0644 \u0634\u062f",
                                Toast.LENGTH_SHORT).show();
                    }
                    // The reset happens whether or not the button was found, and the delayed tasks
                    // stay cancelled. The next tap starts counting again at 1.
                    activity.counter = 0;
                } else {
                    // Reposted from scratch: secondDelayedTask runs 600 ms and firstDelayedTask
                    // 2000 ms after this tap, unless another tap cancels them first.
                    activity.handler.postDelayed(activity.secondDelayedTask, 600);
                    activity.handler.postDelayed(activity.firstDelayedTask, 2000);

                }

                break;

            }
            case 8: {

                // The picker defaults to one hour from now at the current minute. A saved
                // SILENT_TIME replaces both values.
                Calendar now = Calendar.getInstance();
                // The variable named hour receives the MINUTE field and is later passed to the
                // picker as its minute argument.
                int hour = now.get(Calendar.MINUTE);
                int hourOfDay = now.get(Calendar.HOUR_OF_DAY);
                // یک ساعت بعد؛ پس از ساعت ۲۳ به صفر برمی‌گردد
                if (hourOfDay < 23) {
                    hourOfDay += 1;
                } else {
                    hourOfDay = 0;
                }
                // SILENT_TIME is stored as hour:minute text, and an empty string means no time has
                // been saved.
                String silentTime = Alarmio.prefs.getString("SILENT_TIME", "");
                if (!silentTime.equals("")) {
                    // Expects the H:M form; for example 22:30 preselects hour 22 and minute 30. A
                    // value with no colon makes silentTimes[1] throw
                    // ArrayIndexOutOfBoundsException, and a non-numeric part throws
                    // NumberFormatException.
                    String[] silentTimes = silentTime.split(":");
                    hourOfDay = Integer.valueOf(silentTimes[0]);
                    hour = Integer.valueOf(silentTimes[1]);
                }
                // The final true selects a 24-hour picker, and the chosen time is handed to a new
                // SilentTimePickListener.
                TimePickerDialog dialog = new TimePickerDialog(activity, new SilentTimePickListener(), hourOfDay, hour, true);

                dialog.setTitle("غیرفعال شدن تا ...");
                dialog.setMessage("\u0627\u0630\u0627\u0646\u06af\u0648 \u062a\u0627 \u0686\u0647 \u0632\u0645\u0627\u0646\u06cc \u0628\u06cc\u200c\u0635\u062f\u0627 \u0628\u0627\u0634\u062f\u061f");
                dialog.show();


                break;

            }
            case 9: {

                // Cases 9 and 11 are identical: each opens SupportActivity with request code 1000
                // and the right-to-left slide.
                activity.startActivityForResult(new Intent(activity, SupportActivity.class), 1000);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;

            }
            case 10: {
                // TOOL_COUNT counts how often the tools screen is opened, starting from 0 when
                // absent. apply() stores it in the background, so the activity start does not wait
                // for the write.
                Alarmio.prefs.edit().putInt("TOOL_COUNT", Alarmio.prefs.getInt("TOOL_COUNT", 0) + 1).apply();
                // Request code 2000 keeps this result apart from the 1000 used by the settings and
                // support screens.
                activity.startActivityForResult(new Intent(activity, ToolsMainActivity.class), 2000);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;

            }
            case 11: {

                activity.startActivityForResult(new Intent(activity, SupportActivity.class), 1000);
                activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                break;

            }
            case 12: {
                // QURAN_METHOD 1 plays the daily page. QURAN_METHOD 2 resumes from the bookmark,
                // but only when NotificationHelper.isBookmarkValid() returns true; otherwise neither flag
                // is set.
                int quranIndex = Alarmio.prefs.getInt("QURAN_METHOD", 0);
                boolean isPlayFromDaily = (quranIndex == 1);
                boolean isPlayFromBookmark = (quranIndex == 2) && NotificationHelper.isBookmarkValid();
                Intent intent = new Intent(activity, QuranActivity.class);
                intent.putExtra("ALARM_INDEX", -1);
                // The tone name is "forooghi" followed by the current verse's surah number. This
                // requires NotificationHelper.currentVerse to be non-null when tapped.
                intent.putExtra("TONE", "forooghi" + NotificationHelper.currentVerse.surah);
                // AYE carries the verse number from the same currentVerse that supplied the surah
                // for the tone.
                intent.putExtra("AYE", NotificationHelper.currentVerse.ayeNumber);
                // AUTO_PLAY is sent as true on every tap of this case.
                intent.putExtra("AUTO_PLAY", true);
                // Both flags are false when QURAN_METHOD is 0, or when it is 2 but the bookmark
                // check fails.
                intent.putExtra("PLAY_DAILY_PAGE", isPlayFromDaily);
                intent.putExtra("PLAY_DAILY_FROM_BOOKMARK", isPlayFromBookmark);
                if (isPlayFromDaily) {
                    // DAILY_PAGE is only added in daily mode. In every other mode the extra is
                    // absent.
                    intent.putExtra("DAILY_PAGE", NotificationHelper.currentVerse.page);
                }
                activity.startActivity(intent);
                break;
            }

            case 13: {
                // Cases 13 and 14 both open the drawer from the END edge, which is the left side
                // in a right-to-left layout.
                activity.drawerLayout.openDrawer(GravityCompat.END);
                break;
            }
            case 14:
                activity.drawerLayout.openDrawer(GravityCompat.END);
                break;

            case 15: {

                // Cycles the stored type 0 to 1 to 2 and back to 0; for example, a stored 2 gives
                // (2+1)%3 = 0.
                final int nightModeType = (Alarmio.prefs.getInt("NIGHT_MODE_TYPE", 0) + 1) % 3;

                Alarmio.prefs.edit().putInt("NIGHT_MODE_TYPE", nightModeType).apply();
                // The icon is updated with the new stored type before the global night mode is
                // changed below.
                activity.updateNightModeIcon(nightModeType);

                String msg;
                int nextNightModeType;
                // Maps the stored type to AppCompatDelegate modes: 1 becomes MODE_NIGHT_YES (2), 2
                // becomes MODE_NIGHT_NO (1), and 0 becomes MODE_NIGHT_FOLLOW_SYSTEM (-1).
                switch (nightModeType) {
                    case 1:
                        msg = "حالت تاریک فعال شد";
                        nextNightModeType = 2;
                        break;
                    case 2:
                        msg = "حالت تاریک غیرفعال شد";
                        nextNightModeType = 1;
                        break;
                    default:
                        msg = "تنظیم خودکار حالت تاریک، بر اساس دستگاه فعال شد";
                        nextNightModeType = -1;
                }

                PersianTypefaceSpan.showShortToast(msg);
                // setDefaultNightMode applies app-wide and can recreate running activities. It
                // therefore runs last, after the preference is saved and the toast is queued.
                androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(nextNightModeType);

                break;
            }
            case 16: {

                String weekDay = Alarmio.calendar.getWeekdayName();
                int day = Alarmio.calendar.persianDay;
                String month = Alarmio.calendar.getPersianMonthName();
                int year = Alarmio.calendar.persianYear;

                // The ghamariDate1Text and miladiDate1Text lines are copied as the screen
                // currently displays them, not recomputed.
                String ghamariDate = String.valueOf(activity.ghamariDate1Text.getText());
                String miladiDate = String.valueOf(activity.miladiDate1Text.getText());
                String prayerTimes = "";

                StringBuilder prayerTimesBuilder = new StringBuilder();
                // Walks all eight prayer slots, so prayerTimeTexts and each defaultDayFlags row
                // set must have at least eight entries.
                for (int c = 0; c < 8; c++) {

                    // A slot is included when its SHOW_IN_NOTIF_ preference is true. When the
                    // preference is unset, column 3 of that slot's defaultDayFlags row decides.
                    if (Alarmio.prefs.getBoolean("SHOW_IN_NOTIF_" + c, NotificationHelper.defaultDayFlags[c][3])) {

                        prayerTimesBuilder.append("\uD83D\uDD38 ").append(PrayerDay.getPrayerName(c)).append(": ").append(activity.prayerTimeTexts[c].getText().toString()).append("\n");

                        // prayerTimes is only refreshed from the builder after an included slot,
                        // so it stays empty when no slot is selected.
                        prayerTimes = prayerTimesBuilder.toString();
                    }
                }
                String date = "\uD83D\uDCC6 " + weekDay + " | " + day + " " + month + " " + year + "\n"
                        + "🕋 " + ghamariDate + "\n"
                        + "🌍 " + miladiDate + "\n\n"
                        + "🕌 اوقات شرعی به افق " + PrayerDay.getCityName() + "\n";

                // Digit conversion covers only the date header and prayer list. The footer is
                // appended afterwards and is left as written.
                date = AppUtils.toPersianDigits(date + prayerTimes);
                date += "\n\n\ud83d\udcf1\u0627\u0630\u0627\u0646\u06af\u0648\u060c \u0647\u0645\u0631\u0627\u0647 \u0644\u062d\u0638\u0647\u200c\u0647\u0627\u06cc \u0645\u0639\u0646\u0648\u06cc \u0634\u0645\u0627\n\ud83d\udd17 channel.example/updates";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Sending text/plain through EXTRA_TEXT lets any app that accepts shared text
                // receive it. createChooser shows the picker on every tap rather than reusing a
                // default app.
                sendIntent.putExtra(Intent.EXTRA_TEXT, date);
                activity.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری ..."));
                break;
            }

            case 17: {


                // The popup is anchored to the tapped view v, and a fresh MainDayMenuListener is
                // created on each click to handle its items.
                PopupMenu popup = new PopupMenu(activity, v);
                popup.getMenuInflater().inflate(R.menu.monasebat, popup.getMenu());
                popup.show();
                // Each popup gets its own MainDayMenuListener index. Here the index is 5, while
                // the other menus use 2, 3, 4, 6, 7 and 8.
                MainDayMenuListener menuItemClickListener = new MainDayMenuListener(activity, 5);
                popup.setOnMenuItemClickListener(menuItemClickListener);

                break;
            }
            case 18: {

                PopupMenu popup = new PopupMenu(activity, v);
                popup.getMenuInflater().inflate(R.menu.close, popup.getMenu());
                popup.show();
                // Index 6 tells MainDayMenuListener that the items come from the close menu.
                MainDayMenuListener menuItemClickListener = new MainDayMenuListener(activity, 6);
                popup.setOnMenuItemClickListener(menuItemClickListener);

                break;
            }
            case 19: {

                PopupMenu popup = new PopupMenu(activity, v);
                popup.getMenuInflater().inflate(R.menu.date, popup.getMenu());
                // findItem must find action_month_view in R.menu.date, or setChecked throws a
                // NullPointerException.
                MenuItem monthAction = popup.getMenu().findItem(R.id.action_month_view);
                // The checkmark mirrors MONTH_SWITCH, which counts as true when never saved. It is
                // set before show() so the menu opens already in the right state.
                monthAction.setChecked(Alarmio.prefs.getBoolean("MONTH_SWITCH", true));
                MainDayMenuListener menuItemClickListener = new MainDayMenuListener(activity, 4);
                popup.setOnMenuItemClickListener(menuItemClickListener);
                popup.show();

                break;
            }
            case 20: {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Daily mode means QURAN_METHOD 1, the same rule case 12 uses. The flag and
                // currentVerse are passed to AlarmUtils.buildShareMessage, which composes the
                // shared text.
                boolean isDaily = Alarmio.prefs.getInt("QURAN_METHOD", 0) == 1;
                String shareText = AlarmUtils.buildShareMessage(activity, NotificationHelper.currentVerse, isDaily);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                activity.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری ..."));

                break;
            }
            case 21: {


                PopupMenu popup = new PopupMenu(activity, v);
                popup.getMenuInflater().inflate(R.menu.quran, popup.getMenu());
                popup.show();
                // Index 3 routes this Quran menu's item clicks through MainDayMenuListener.
                MainDayMenuListener menuItemClickListener = new MainDayMenuListener(activity, 3);
                popup.setOnMenuItemClickListener(menuItemClickListener);

                break;
            }
            case 22: {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The share text is read from the three hadith views as currently displayed, so it
                // matches what the user sees on screen.
                String hadith = activity.hadithText.getText().toString();
                String hadithTranslate = activity.hadithTranslateText.getText().toString();
                String sanad = activity.hadithSanadText.getText().toString();
                String text = "📖 " + hadith + "\n" +
                        "\n" +
                        "📜 " + hadithTranslate + "\n" +
                        "📚 " + sanad;
                text += "\n\n\ud83d\udcf1\u0627\u0630\u0627\u0646\u06af\u0648\u060c \u0647\u0645\u0631\u0627\u0647 \u0644\u062d\u0638\u0647\u200c\u0647\u0627\u06cc \u0645\u0639\u0646\u0648\u06cc \u0634\u0645\u0627\n\ud83d\udd17 channel.example/updates";
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری ..."));

                break;
            }
            case 23: {

                PopupMenu popup = new PopupMenu(activity, v);
                popup.getMenuInflater().inflate(R.menu.sofre, popup.getMenu());
                popup.show();
                // Index 7 routes this menu's item clicks through MainDayMenuListener.
                MainDayMenuListener menuItemClickListener = new MainDayMenuListener(activity, 7);
                popup.setOnMenuItemClickListener(menuItemClickListener);

                break;
            }
            case 24: {

                // The message starts with the weekday name, Persian day, month name and year, each
                // followed by a space. One fixed text for the current weekday is then appended.
                String SofreMessage = "🌸 امروز ";
                SofreMessage += Alarmio.calendar.getWeekdayName() + " ";
                SofreMessage += Alarmio.calendar.persianDay + " ";
                SofreMessage += Alarmio.calendar.getPersianMonthName() + " ";
                SofreMessage += Alarmio.calendar.persianYear + " ";

                // Weekday values 0 to 6 each append their own text. Any other value adds nothing,
                // leaving only the date prefix before the footer.
                switch (Alarmio.calendar.weekday) {
                    case 0:
                        SofreMessage += "\u0645\u06cc\u0647\u0645\u0627\u0646 \u062e\u0648\u0627\u0646 \u06a9\u0631\u0645 \u067e\u06cc\u0627\u0645\u0628\u0631 \u0645\u0647\u0631 \u0648 \u0631\u062d\u0645\u062a\u060c \u062d\u0636\u0631\u062a \u0645\u062d\u0645\u062f (\u0635\u0644\u06cc\u200c\u0627\u0644\u0644\u0647\u200c\u0639\u0644\u06cc\u0647\u200c\u0648\u0622\u0644\u0647) \u0647\u0633\u062a\u06cc\u0645. \n\n\ud83e\udd32 \u0645\u0648\u0644\u0627\u06cc \u0645\u0646! \u0627\u0645\u0631\u0648\u0632 \u0631\u0648\u0632 \u0634\u0645\u0627\u0633\u062a \u0648 \u0645\u0646 \u062f\u0631 \u0627\u06cc\u0646 \u0631\u0648\u0632 \u0628\u0647 \u0634\u0645\u0627 \u067e\u0646\u0627\u0647 \u0622\u0648\u0631\u062f\u0647 \u0648 \u0645\u0647\u0645\u0627\u0646 \u0634\u0645\u0627 \u0647\u0633\u062a\u0645. \u067e\u0633 \u0645\u0631\u0627 \u067e\u0646\u0627\u0647 \u062f\u0647\u06cc\u062f \u0648 \u0627\u0632 \u0645\u0646 \u067e\u0630\u06cc\u0631\u0627\u06cc\u06cc \u06a9\u0646\u06cc\u062f.";
                        break;
                    case 1:
                        SofreMessage += "\u0645\u06cc\u0647\u0645\u0627\u0646 \u062e\u0648\u0627\u0646 \u06a9\u0631\u0645 \u0627\u0645\u06cc\u0631\u0627\u0644\u0645\u0648\u0645\u0646\u06cc\u0646 \u0639\u0644\u06cc (\u0639\u0644\u06cc\u0647 \u0627\u0644\u0633\u0644\u0627\u0645) \u0648 \u0641\u0627\u0637\u0645\u0647 \u0632\u0647\u0631\u0627 (\u0633\u0644\u0627\u0645 \u0627\u0644\u0644\u0647 \u0639\u0644\u06cc\u0647\u0627) \u0647\u0633\u062a\u06cc\u0645. \n\n\ud83e\udd32 \u0645\u0648\u0644\u0627\u06cc \u0645\u0646! \u0627\u0645\u0631\u0648\u0632 \u0631\u0648\u0632 \u0634\u0645\u0627\u0633\u062a \u0648 \u0645\u0646 \u062f\u0631 \u0627\u06cc\u0646 \u0631\u0648\u0632 \u0628\u0647 \u0634\u0645\u0627 \u067e\u0646\u0627\u0647 \u0622\u0648\u0631\u062f\u0647 \u0648 \u0645\u0647\u0645\u0627\u0646 \u0634\u0645\u0627 \u0647\u0633\u062a\u0645. \u067e\u0633 \u0645\u0631\u0627 \u067e\u0646\u0627\u0647 \u062f\u0647\u06cc\u062f \u0648 \u0627\u0632 \u0645\u0646 \u067e\u0630\u06cc\u0631\u0627\u06cc\u06cc \u06a9\u0646\u06cc\u062f.";
                        break;
                    case 2:
                        SofreMessage += "\u0645\u06cc\u0647\u0645\u0627\u0646 \u062e\u0648\u0627\u0646 \u06a9\u0631\u0645 \u0633\u06cc\u062f \u062c\u0648\u0627\u0646\u0627\u0646 \u0627\u0647\u0644 \u0628\u0647\u0634\u062a \u0627\u0645\u0627\u0645 \u062d\u0633\u0646 \u0648 \u0627\u0645\u0627\u0645 \u062d\u0633\u06cc\u0646 (\u0639\u0644\u06cc\u0647\u0645\u0627 \u0627\u0644\u0633\u0644\u0627\u0645) \u0647\u0633\u062a\u06cc\u0645. \n\n\ud83e\udd32 \u0645\u0648\u0644\u0627\u06cc \u0645\u0646! \u0627\u0645\u0631\u0648\u0632 \u0631\u0648\u0632 \u0634\u0645\u0627\u0633\u062a \u0648 \u0645\u0646 \u062f\u0631 \u0627\u06cc\u0646 \u0631\u0648\u0632 \u0628\u0647 \u0634\u0645\u0627 \u067e\u0646\u0627\u0647 \u0622\u0648\u0631\u062f\u0647 \u0648 \u0645\u0647\u0645\u0627\u0646 \u0634\u0645\u0627 \u0647\u0633\u062a\u0645. \u067e\u0633 \u0645\u0631\u0627 \u067e\u0646\u0627\u0647 \u062f\u0647\u06cc\u062f \u0648 \u0627\u0632 \u0645\u0646 \u067e\u0630\u06cc\u0631\u0627\u06cc\u06cc \u06a9\u0646\u06cc\u062f.";
                        break;
                    case 3:
                        SofreMessage += "\u0645\u06cc\u0647\u0645\u0627\u0646 \u062e\u0648\u0627\u0646 \u06a9\u0631\u0645 \u0627\u0645\u0627\u0645 \u0633\u062c\u0627\u062f\u060c \u0627\u0645\u0627\u0645 \u0628\u0627\u0642\u0631 \u0648 \u0627\u0645\u0627\u0645 \u0635\u0627\u062f\u0642(\u0639\u0644\u06cc\u0647\u0645 \u0627\u0644\u0633\u0644\u0627\u0645) \u0647\u0633\u062a\u06cc\u0645. \n\n\ud83e\udd32 \u0645\u0648\u0644\u0627\u06cc \u0645\u0646! \u0627\u0645\u0631\u0648\u0632 \u0631\u0648\u0632 \u0634\u0645\u0627\u0633\u062a \u0648 \u0645\u0646 \u062f\u0631 \u0627\u06cc\u0646 \u0631\u0648\u0632 \u0628\u0647 \u0634\u0645\u0627 \u067e\u0646\u0627\u0647 \u0622\u0648\u0631\u062f\u0647 \u0648 \u0645\u0647\u0645\u0627\u0646 \u0634\u0645\u0627 \u0647\u0633\u062a\u0645. \u067e\u0633 \u0645\u0631\u0627 \u067e\u0646\u0627\u0647 \u062f\u0647\u06cc\u062f \u0648 \u0627\u0632 \u0645\u0646 \u067e\u0630\u06cc\u0631\u0627\u06cc\u06cc \u06a9\u0646\u06cc\u062f.";
                        break;
                    case 4:
                        SofreMessage += "\u0645\u06cc\u0647\u0645\u0627\u0646 \u062e\u0648\u0627\u0646 \u06a9\u0631\u0645 \u0627\u0645\u0627\u0645 \u06a9\u0627\u0638\u0645\u060c \u0627\u0645\u0627\u0645 \u0631\u0636\u0627\u060c \u0627\u0645\u0627\u0645 \u062c\u0648\u0627\u062f \u0648 \u0627\u0645\u0627\u0645 \u0647\u0627\u062f\u06cc (\u0639\u0644\u06cc\u0647\u0645 \u0627\u0644\u0633\u0644\u0627\u0645) \u0647\u0633\u062a\u06cc\u0645. \n\n\ud83e\udd32 \u0645\u0648\u0644\u0627\u06cc \u0645\u0646! \u0627\u0645\u0631\u0648\u0632 \u0631\u0648\u0632 \u0634\u0645\u0627\u0633\u062a \u0648 \u0645\u0646 \u062f\u0631 \u0627\u06cc\u0646 \u0631\u0648\u0632 \u0628\u0647 \u0634\u0645\u0627 \u067e\u0646\u0627\u0647 \u0622\u0648\u0631\u062f\u0647 \u0648 \u0645\u0647\u0645\u0627\u0646 \u0634\u0645\u0627 \u0647\u0633\u062a\u0645. \u067e\u0633 \u0645\u0631\u0627 \u067e\u0646\u0627\u0647 \u062f\u0647\u06cc\u062f \u0648 \u0627\u0632 \u0645\u0646 \u067e\u0630\u06cc\u0631\u0627\u06cc\u06cc \u06a9\u0646\u06cc\u062f.";
                        break;
                    case 5:
                        SofreMessage += "\u0645\u06cc\u0647\u0645\u0627\u0646 \u062e\u0648\u0627\u0646 \u06a9\u0631\u0645 \u0627\u0645\u0627\u0645 \u062d\u0633\u0646 \u0639\u0633\u06a9\u0631\u06cc (\u0639\u0644\u06cc\u0647 \u0627\u0644\u0633\u0644\u0627\u0645) \u0647\u0633\u062a\u06cc\u0645. \n\n\ud83e\udd32 \u0645\u0648\u0644\u0627\u06cc \u0645\u0646! \u0627\u0645\u0631\u0648\u0632 \u0631\u0648\u0632 \u0634\u0645\u0627\u0633\u062a \u0648 \u0645\u0646 \u062f\u0631 \u0627\u06cc\u0646 \u0631\u0648\u0632 \u0628\u0647 \u0634\u0645\u0627 \u067e\u0646\u0627\u0647 \u0622\u0648\u0631\u062f\u0647 \u0648 \u0645\u0647\u0645\u0627\u0646 \u0634\u0645\u0627 \u0647\u0633\u062a\u0645. \u067e\u0633 \u0645\u0631\u0627 \u067e\u0646\u0627\u0647 \u062f\u0647\u06cc\u062f \u0648 \u0627\u0632 \u0645\u0646 \u067e\u0630\u06cc\u0631\u0627\u06cc\u06cc \u06a9\u0646\u06cc\u062f.";
                        break;
                    case 6:
                        SofreMessage += "\u0645\u06cc\u0647\u0645\u0627\u0646 \u062e\u0648\u0627\u0646 \u06a9\u0631\u0645 \u0635\u0627\u062d\u0628 \u0627\u0644\u0632\u0645\u0627\u0646 (\u0639\u062c \u0627\u0644\u0644\u0647 \u062a\u0639\u0627\u0644\u06cc \u0641\u0631\u062c\u0647 \u0627\u0644\u0634\u0631\u06cc\u0641) \u0647\u0633\u062a\u06cc\u0645. \n\n\ud83e\udd32 \u0645\u0648\u0644\u0627\u06cc \u0645\u0646! \u0627\u0645\u0631\u0648\u0632 \u0631\u0648\u0632 \u0634\u0645\u0627\u0633\u062a \u0648 \u0645\u0646 \u062f\u0631 \u0627\u06cc\u0646 \u0631\u0648\u0632 \u0628\u0647 \u0634\u0645\u0627 \u067e\u0646\u0627\u0647 \u0622\u0648\u0631\u062f\u0647 \u0648 \u0645\u0647\u0645\u0627\u0646 \u0634\u0645\u0627 \u0647\u0633\u062a\u0645. \u067e\u0633 \u0645\u0631\u0627 \u067e\u0646\u0627\u0647 \u062f\u0647\u06cc\u062f \u0648 \u0627\u0632 \u0645\u0646 \u067e\u0630\u06cc\u0631\u0627\u06cc\u06cc \u06a9\u0646\u06cc\u062f.";
                        break;
                }

                // Digits are converted before the footer is appended, as in case 16, so the footer
                // text is not passed through toPersianDigits.
                SofreMessage = AppUtils.toPersianDigits(SofreMessage);
                SofreMessage += "\n\n\ud83d\udcf1\u0627\u0630\u0627\u0646\u06af\u0648\u060c \u0647\u0645\u0631\u0627\u0647 \u0644\u062d\u0638\u0647\u200c\u0647\u0627\u06cc \u0645\u0639\u0646\u0648\u06cc \u0634\u0645\u0627\n\ud83d\udd17 channel.example/updates";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, SofreMessage);
                activity.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری ..."));

                break;
            }
            case 25: {

                PopupMenu popup = new PopupMenu(activity, v);
                popup.getMenuInflater().inflate(R.menu.zekr, popup.getMenu());
                popup.show();
                // Index 2 routes this menu's item clicks through MainDayMenuListener.
                MainDayMenuListener menuItemClickListener = new MainDayMenuListener(activity, 2);
                popup.setOnMenuItemClickListener(menuItemClickListener);

                break;
            }
            case 26: {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String weekDay = Alarmio.calendar.getWeekdayName();
                String dua = Alarmio.calendar.getDua();
                String weekdayGreeting = Alarmio.calendar.getWeekdayGreeting();


                // The text is a heading with the weekday name, then getDua() and
                // getWeekdayGreeting() on separate lines. All three come from the shared
                // Alarmio.calendar.
                String zekerText = "📿 ذکر روز " + weekDay;
                zekerText += "\n\n";
                zekerText += "🔸 " + dua + "\n";
                zekerText += "🔹 " + weekdayGreeting;

                zekerText += "\n\n\ud83d\udcf1\u0627\u0630\u0627\u0646\u06af\u0648\u060c \u0647\u0645\u0631\u0627\u0647 \u0644\u062d\u0638\u0647\u200c\u0647\u0627\u06cc \u0645\u0639\u0646\u0648\u06cc \u0634\u0645\u0627\n\ud83d\udd17 channel.example/updates";

                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, zekerText);
                activity.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری ..."));

                break;
            }
            case 27: {
                PopupMenu popup = new PopupMenu(activity, v);
                popup.getMenuInflater().inflate(R.menu.hadith, popup.getMenu());
                popup.show();
                // Index 8 routes this menu's item clicks through MainDayMenuListener.
                MainDayMenuListener menuItemClickListener = new MainDayMenuListener(activity, 8);
                popup.setOnMenuItemClickListener(menuItemClickListener);

                break;
            }
            case 28: {

                // Day cells carry their 1-based day number as a string tag. A missing tag throws
                // NullPointerException, and a non-numeric one throws NumberFormatException.
                int dayClicked = Integer.parseInt(v.getTag().toString());
                // The cast requires this action to be attached only to TextView day cells.
                TextView tv = (TextView) v;
                tv.setBackgroundResource(R.drawable.cal_day_stroke);

                // monthEvents is 0-based while the tag is 1-based, so tag 15 reads index 14. That
                // entry's persian date becomes the new selectedDate, so monthEvents must already
                // hold the displayed month.
                activity.selectedDate = PersianDate.toCalendar(((DayInfo) activity.monthEvents.get(dayClicked - 1)).persian);
                activity.renderCalendar(dayClicked);

                break;
            }
            default: {

                // Every action outside 0 to 28 lands here and casts v to ImageView. Such codes
                // work only on ImageView arrows whose tag is non-null.
                ImageView calM = (ImageView) v;
                PersianDate current = PersianDate.fromCalendar(activity.selectedDate);
                PersianDate next;
                // A tag equal to > moves back one month through PrayerDay.previousMonth; any other
                // tag advances one month.
                if (calM.getTag().equals(">")) {
                    next = PrayerDay.previousMonth(current);
                } else {
                    next = new PersianDate(current.year, current.month, current.day);
                    // Month 12 wraps to month 1 of the next year, so year 1402 month 12 becomes
                    // year 1403 month 1.
                    if (next.month < 12) {
                        next.month++;
                    } else {
                        next.month = 1;
                        next.year++;
                    }
                    // The day is clamped to the new month's length from PrayerDay.daysInMonth. If
                    // that returns 30, a selected day of 31 becomes 30.
                    int maxDays = PrayerDay.daysInMonth(next.year, next.month);
                    if (next.day > maxDays) {
                        next.day = maxDays;
                    }
                }
                // selectedDate, monthEvents and the render all take the new month in this order.
                // monthEvents has to be rebuilt before renderCalendar and before any later
                // day-cell tap indexes into it.
                activity.selectedDate = PersianDate.toCalendar(next);
                activity.monthEvents = activity.buildMonthEvents(next.year, next.month);
                activity.renderCalendar(next.day);

            }
        }
    }
}
