/*
 * Handles taps in the popup menus of the main day screen's panels. Each listener instance serves
 * one panel, chosen by the index given at construction. A branch matches the tapped item id and
 * does one of these: hides the panel, opens a settings or tool activity, plays or shows a Quran
 * verse, or switches the date panel between day and month views. Hiding a panel writes a
 * SHOW_PAN_* flag in Alarmio.prefs, and PrefSwitchListener writes the same flags back. Font and
 * monasebat screens are started for a result so the activity can react when they return.
 */
package app.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import de.PersianDate;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.FontSettingActivity;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsQuranActivity;
import mobi.teldavex.SayAzan.calander.MonasebatSettingActivity;
import mobi.teldavex.SayAzan.tools.DoaActivity;
import mobi.teldavex.SayAzan.tools.TasbihActivity;
import app.spinner.PersianTypefaceSpan;
import showcase.ShowcaseGuide;

// Handles the popup menus of the main day panels; the index selects the panel.
public final class MainDayMenuListener implements PopupMenu.OnMenuItemClickListener, ShowcaseGuide.EndListener {
    /**
     * The index picks the panel: 2 zekr, 3 Quran, 4 date, 5 monasebat, 6 notice, 7 sofre. The
     * default branch treats any other value as the hadith panel. 0 and 1 hear the end of the
     * first-run guide (onGuideEnd).
     */
    public final int menuIndex;
    /**
     * Held for the listener's whole life; every branch uses it to find views, show dialogs and
     * start activities.
     */
    public final MainDayActivity activity;

    /**
     * Nothing checks the index here, so the caller's value alone decides which panel branch runs
     * on each tap.
     */
    public MainDayMenuListener(MainDayActivity mainDayActivity, int i) {
        this.menuIndex = i;
        this.activity = mainDayActivity;
    }

    /** Once the first-run guide ends, the ads load and the permission cards are set up. */
    @Override
    public final void onGuideEnd() {
        activity.setupPermissionButtons();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Copied to locals once; each branch reads only these two values and the tapped item's id.
        int i = this.menuIndex;
        MainDayActivity mainDayActivity = this.activity;
        switch (i) {
            default: {
                mainDayActivity.getClass();
                // On this panel only the close and font size items act; any other id still reaches
                // the return below.
                if (menuItem.getItemId() == R.id.action_close) {
                    PersianTypefaceSpan.showLongToast("\u062f\u0631 \u0635\u0648\u0631\u062a \u062a\u0645\u0627\u06cc\u0644 \u0628\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0645\u062c\u062f\u062f \u0627\u06cc\u0646 \u067e\u0646\u0644 \u0627\u0632 \u0642\u0633\u0645\u062a \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0642\u062f\u0627\u0645 \u0628\u0647 \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
                    // Closing a panel first stores false, then reads the flag back with a default
                    // of true to set visibility. apply()
                    // updates the in-memory value at once, so the read returns false and the panel
                    // gets GONE. Each panel repeats these steps. PrefSwitchListener writes the same
                    // keys back to true.
                    SharedPreferences.Editor editor = Alarmio.prefs.edit();
                    editor.putBoolean("SHOW_PAN_HADITH", false);
                    editor.apply();
                    mainDayActivity.findViewById(R.id.panHadith).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_HADITH", true) ? View.VISIBLE : View.GONE);
                } else if (menuItem.getItemId() == R.id.action_font_size) {
                    Intent fontIntent = new Intent(mainDayActivity, (Class<?>) FontSettingActivity.class);
                    fontIntent.putExtra("TYPE", "HADITH");
                    // The result comes back to the activity's onActivityResult under this request
                    // code; each panel has its own code (601 Quran, 602 date, 603 hadith, 604
                    // monasebat), so changing one means changing the matching check there.
                    mainDayActivity.startActivityForResult(fontIntent, 603);
                }
                // Returning true marks the click as handled, even when the tapped id matched no
                // branch.
                return true;
            }
            case 7: {
                mainDayActivity.getClass();
                // Same close steps as the other panels, here with the sofre flag and view.
                if (menuItem.getItemId() == R.id.action_close) {
                    PersianTypefaceSpan.showLongToast("\u062f\u0631 \u0635\u0648\u0631\u062a \u062a\u0645\u0627\u06cc\u0644 \u0628\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0645\u062c\u062f\u062f \u0627\u06cc\u0646 \u067e\u0646\u0644 \u0627\u0632 \u0642\u0633\u0645\u062a \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0642\u062f\u0627\u0645 \u0628\u0647 \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
                    SharedPreferences.Editor editor = Alarmio.prefs.edit();
                    editor.putBoolean("SHOW_PAN_SOFRE", false);
                    editor.apply();
                    mainDayActivity.findViewById(R.id.panSofre).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_SOFRE", true) ? View.VISIBLE : View.GONE);
                } else if (menuItem.getItemId() == R.id.action_counter) {
                    // On this panel the counter item opens DoaActivity, passing a fixed alarm
                    // index of -1 and a tone that changes with the weekday.
                    Intent doaIntent = new Intent(mainDayActivity, (Class<?>) DoaActivity.class);
                    doaIntent.putExtra("ALARM_INDEX", -1);
                    // The tone name is "sound8" followed by the calendar's weekday.
                    doaIntent.putExtra("TONE", "sound8" + Alarmio.calendar.weekday);
                    mainDayActivity.startActivity(doaIntent);
                }
                return true;
            }
            case 3: {
                mainDayActivity.getClass();
                new Intent("android.intent.action.VIEW");
                // An id with no case here leaves the switch with no action and is still reported
                // handled.
                switch (menuItem.getItemId()) {
                    case R.id.action_close:
                        PersianTypefaceSpan.showLongToast("\u062f\u0631 \u0635\u0648\u0631\u062a \u062a\u0645\u0627\u06cc\u0644 \u0628\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0645\u062c\u062f\u062f \u0627\u06cc\u0646 \u067e\u0646\u0644 \u0627\u0632 \u0642\u0633\u0645\u062a \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0642\u062f\u0627\u0645 \u0628\u0647 \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
                        SharedPreferences.Editor editor = Alarmio.prefs.edit();
                        editor.putBoolean("SHOW_PAN_QURAN", false);
                        editor.apply();
                        mainDayActivity.findViewById(R.id.panQuran).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_QURAN", true) ? View.VISIBLE : View.GONE);
                        break;
                    case R.id.action_quran_settings:
                        // Quran settings open without a request code, so nothing comes back to the
                        // activity, unlike the font size item below.
                        mainDayActivity.startActivity(new Intent(mainDayActivity, (Class<?>) SettingsQuranActivity.class));
                        break;
                    case R.id.action_show_lastread:
                        // The stored bookmark wins when present; if a key is missing, the current
                        // static value is kept as the default, so an earlier in-memory bookmark
                        // survives.
                        NotificationHelper.bookmarkAye = Alarmio.prefs.getInt("BookmarkAye", NotificationHelper.bookmarkAye);
                        NotificationHelper.bookmarkSurah = Alarmio.prefs.getInt("BookmarkSure", NotificationHelper.bookmarkSurah);
                        // A surah of 0 means nothing was ever saved, so a toast is shown instead
                        // of playing. For example, surah 9 with row 4 asks for aye 5, while surah
                        // 2 with row 4 asks for aye 4.
                        if (NotificationHelper.bookmarkSurah != 0) {
                            // The verse key is the padded surah followed by the padded aye. The
                            // bookmark holds a row, and suras 1 and 9 have no opening row, so
                            // there the aye is one more than the row.
                            NotificationHelper.playQuranAye(NotificationHelper.padThreeDigits(NotificationHelper.bookmarkSurah) + NotificationHelper.padThreeDigits(NotificationHelper.bookmarkAye + (NotificationHelper.bookmarkSurah == 1 || NotificationHelper.bookmarkSurah == 9 ? 1 : 0)), mainDayActivity);
                            break;
                        } else {
                            PersianTypefaceSpan.showShortToast("\u0646\u0634\u0627\u0646\u06a9 \u0645\u0637\u0627\u0644\u0639\u0647\u200c\u0627\u06cc \u062b\u0628\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.");
                            break;
                        }
                    case R.id.action_show_quran:
                        // Plays the verse now shown on the panel by reading the key stored in the
                        // text view's tag; the tag must be set before this item is tapped, because
                        // toString on a null tag throws NullPointerException.
                        NotificationHelper.playQuranAye(mainDayActivity.quranText.getTag().toString(), mainDayActivity);
                        break;
                    case R.id.action_show_tafsir:
                        // The aye is raised to at least 1, so a current verse with ayeNumber 0
                        // asks for aye 1 of its surah.
                        NotificationHelper.showQuranInstallSuggestion(mainDayActivity, NotificationHelper.padThreeDigits(NotificationHelper.currentVerse.surah) + NotificationHelper.padThreeDigits(Math.max(1, NotificationHelper.currentVerse.ayeNumber)));
                        break;
                    case R.id.action_font_size:
                        Intent fontIntent = new Intent(mainDayActivity, (Class<?>) FontSettingActivity.class);
                        fontIntent.putExtra("TYPE", "QURAN");
                        // Quran font changes come back under request code 601.
                        mainDayActivity.startActivityForResult(fontIntent, 601);
                        break;
                }
                return true;
            }
            case 4: {
                mainDayActivity.getClass();
                switch (menuItem.getItemId()) {
                    case R.id.action_alarm:
                        // Both date items pass only the day of the month of the selected date,
                        // after converting it to the Persian calendar.
                        mainDayActivity.openAlarmSettings(PersianDate.fromCalendar(mainDayActivity.selectedDate).day);
                        break;
                    case R.id.action_event:
                        mainDayActivity.showPersonalEventDialog(PersianDate.fromCalendar(mainDayActivity.selectedDate).day);
                        break;
                    case R.id.action_font_size:
                        Intent fontIntent = new Intent(mainDayActivity, (Class<?>) FontSettingActivity.class);
                        fontIntent.putExtra("TYPE", "DATE");
                        mainDayActivity.startActivityForResult(fontIntent, 602);
                        break;
                    case R.id.action_monasebat_setting:
                        Intent monasebatIntent = new Intent(mainDayActivity, (Class<?>) MonasebatSettingActivity.class);
                        monasebatIntent.putExtra("TYPE", "MONASEBAT");
                        mainDayActivity.startActivityForResult(monasebatIntent, 604);
                        break;
                    case R.id.action_month_view:
                        // The stored flag is inverted to get the new mode, with true as the
                        // default. On the first tap with nothing saved, true becomes false, so the
                        // day panel is shown.
                        boolean showMonth = !Alarmio.prefs.getBoolean("MONTH_SWITCH", true);
                        mainDayActivity.findViewById(R.id.panMonth).setVisibility(showMonth ? View.VISIBLE : View.GONE);
                        mainDayActivity.findViewById(R.id.panDay).setVisibility(showMonth ? View.GONE : View.VISIBLE);
                        // The view that becomes visible is refreshed for the selected date:
                        // setDate for the month view, updateDate for the day view.
                        if (showMonth) {
                            mainDayActivity.setDate(mainDayActivity.selectedDate);
                        } else {
                            mainDayActivity.updateDate(mainDayActivity.selectedDate);
                        }
                        // The new mode is saved only after both views are updated, so the next tap
                        // inverts this value.
                        Alarmio.prefs.edit().putBoolean("MONTH_SWITCH", showMonth).apply();
                        break;
                }
                return true;
            }
            case 5: {
                mainDayActivity.getClass();
                switch (menuItem.getItemId()) {
                    case R.id.action_close:
                        PersianTypefaceSpan.showLongToast("\u062f\u0631 \u0635\u0648\u0631\u062a \u062a\u0645\u0627\u06cc\u0644 \u0628\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0645\u062c\u062f\u062f \u0627\u06cc\u0646 \u067e\u0646\u0644 \u0627\u0632 \u0642\u0633\u0645\u062a \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0642\u062f\u0627\u0645 \u0628\u0647 \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
                        SharedPreferences.Editor editor = Alarmio.prefs.edit();
                        editor.putBoolean("SHOW_PAN_MONASEBAT", false);
                        editor.apply();
                        mainDayActivity.findViewById(R.id.panMonasebat).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_MONASEBAT", true) ? View.VISIBLE : View.GONE);
                        break;
                    case R.id.action_event_site:
                        // Opens a fixed external site through NotificationHelper.openUrl.
                        NotificationHelper.openUrl(mainDayActivity, "https://tarikh.inoor.ir/fa");
                        break;
                    case R.id.action_font_size:
                        // On this panel the font size item opens the monasebat settings with the
                        // same type and request code 604 that the date panel uses.
                        Intent monasebatIntent = new Intent(mainDayActivity, (Class<?>) MonasebatSettingActivity.class);
                        monasebatIntent.putExtra("TYPE", "MONASEBAT");
                        mainDayActivity.startActivityForResult(monasebatIntent, 604);
                        break;
                }
                return true;
            }
            case 6: {
                mainDayActivity.getClass();
                // The notice panel offers only the close action.
                if (menuItem.getItemId() == R.id.action_close) {
                    PersianTypefaceSpan.showLongToast("\u062f\u0631 \u0635\u0648\u0631\u062a \u062a\u0645\u0627\u06cc\u0644 \u0628\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0645\u062c\u062f\u062f \u0627\u06cc\u0646 \u067e\u0646\u0644 \u0627\u0632 \u0642\u0633\u0645\u062a \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0642\u062f\u0627\u0645 \u0628\u0647 \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
                    SharedPreferences.Editor editor = Alarmio.prefs.edit();
                    editor.putBoolean("SHOW_PAN_NOTICE", false);
                    editor.apply();
                    mainDayActivity.findViewById(R.id.panNotice).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_NOTICE", true) ? View.VISIBLE : View.GONE);
                }
                return true;
            }
            case 2: {
                mainDayActivity.getClass();
                if (menuItem.getItemId() == R.id.action_close) {
                    PersianTypefaceSpan.showLongToast("\u062f\u0631 \u0635\u0648\u0631\u062a \u062a\u0645\u0627\u06cc\u0644 \u0628\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0645\u062c\u062f\u062f \u0627\u06cc\u0646 \u067e\u0646\u0644 \u0627\u0632 \u0642\u0633\u0645\u062a \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0642\u062f\u0627\u0645 \u0628\u0647 \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
                    SharedPreferences.Editor editor = Alarmio.prefs.edit();
                    editor.putBoolean("SHOW_PAN_ZEKR", false);
                    editor.apply();
                    mainDayActivity.findViewById(R.id.panZekr).setVisibility(Alarmio.prefs.getBoolean("SHOW_PAN_ZEKR", true) ? View.VISIBLE : View.GONE);
                } else if (menuItem.getItemId() == R.id.action_counter) {
                    // Opens the counter screen with the day's zekr preselected through a fixed
                    // default id.
                    Intent tasbihIntent = new Intent(mainDayActivity, (Class<?>) TasbihActivity.class);
                    tasbihIntent.putExtra("DEFAULT_TASBIH_ID", "TASBIH_DayZekr");
                    mainDayActivity.startActivity(tasbihIntent);
                }
                return true;
            }
        }
    }
}
