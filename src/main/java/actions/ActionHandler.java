/*
 * Reacts to two kinds of user input on behalf of several screens, writing into the shared
 * Alarmio.prefs store and then asking the owning screen to redraw. The number-picker path saves a
 * count under GHAZA_<index> and stamps the Persian date and time of the change. The popup-menu
 * path first switches on kind to cast target to the matching screen, then on the clicked item id.
 * A handler must therefore be built with the kind that fits the target it carries, or the cast
 * throws ClassCastException when the menu is used. The same index is used as a preference key
 * suffix, a verse list position, a fortune table row or a tool number, depending on kind.
 */
package actions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.azan.AppUtils;
import calendar.persian.FortuneTable;
import de.PersianDate;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.clock.SayClockActivity;
import mobi.teldavex.SayAzan.clock.SayClockSettingPeriodicActivity;
import mobi.teldavex.SayAzan.tools.CompassActivity;
import mobi.teldavex.SayAzan.tools.DoaListActivity;
import mobi.teldavex.SayAzan.tools.EstekhareActivity;
import mobi.teldavex.SayAzan.tools.EstekhareResultActivity;
import mobi.teldavex.SayAzan.tools.ForgetActivity;
import mobi.teldavex.SayAzan.tools.LiveListActivity;
import mobi.teldavex.SayAzan.tools.PanoramaListActivity;
import mobi.teldavex.SayAzan.tools.QuestionActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.SayAzan.tools.QuranListActivity;
import mobi.teldavex.SayAzan.tools.RekatShomarActivity;
import mobi.teldavex.SayAzan.tools.RepresentationListActivity;
import mobi.teldavex.SayAzan.tools.SalavatCounterActivity;
import mobi.teldavex.SayAzan.tools.SalavatKhasSettingActivity;
import mobi.teldavex.SayAzan.tools.SalavatSettingActivity;
import mobi.teldavex.SayAzan.tools.TasbihActivity;
import mobi.teldavex.SayAzan.tools.ToolsMainActivity;
import de.QuranVerse;
import app.ui2.NotificationHelper;

/**
 * Listener whose meaning depends on the interface used: kind picks the branch in onMenuItemClick, target
 * is cast to whatever target that branch expects, and index is the index the action applies to. As a
 * number-picker listener (kind 5) it stores ForgetActivity's count at index.
 */
public final class ActionHandler implements ValueChangedListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Selects the menu branch only; valueChanged never reads it and always casts target to
     * ForgetActivity.
     */
    public final int kind;

    /**
     * Held as a plain Object and cast in each branch, so its runtime type is checked only when a
     * click or value change arrives.
     */
    public final Object target;
    /**
     * Used directly in array and list lookups for kinds 4 and 6, so an out-of-range value throws
     * there instead of being ignored.
     */
    public final int index;

    /**
     * Argument order differs from field order: index comes first, then kind.
     */
    public ActionHandler(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void valueChanged(int newValue, ActionEnum mode) {
        // The cast comes first, so a wrong target throws before any preference is written.
        ForgetActivity activity = (ForgetActivity) target;
        // mode is ignored; every change, whether up, down or typed, stores the new value under
        // GHAZA_<index>.
        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        editor.putInt("GHAZA_" + index, newValue);
        editor.apply();
        // A single Calendar read supplies both the Persian date and the hour and minute, so date
        // and time describe the same instant.
        Calendar now = Calendar.getInstance();
        PersianDate today = PersianDate.fromCalendar(now);
        // Locale.US keeps the digits Latin whatever the device locale, so the stored string has a
        // fixed format.
        String lastUpdate = String.format(Locale.US, "%04d/%02d/%02d - %02d:%02d", today.year, today.month, today.day,
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        // The timestamp goes through its own editor and apply, so the count and the timestamp are
        // two separate writes, count first.
        SharedPreferences.Editor updateEditor = Alarmio.prefs.edit();
        updateEditor.putString("GHAZA_LAST_UPDATE", lastUpdate);
        updateEditor.apply();
        // The label is read from the activity on each call rather than kept here, so it picks up a
        // view created after this handler.
        TextView lastUpdateView = activity.lastUpdateView;
        // The label may not exist yet; the preference is still written.
        if (lastUpdateView != null) {
            // The label shows exactly the string that was stored, so screen and preference hold
            // the same text.
            lastUpdateView.setText("آخرین تغییرات: " + lastUpdate);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Stays false; only the fall-through of kind 6 returns it, every other path returns true.
        boolean menuItemClick = false;

        // Kind 2 is the day screen, 3 the clock, 4 the estekhare result, 6 the Quran reader; any
        // other kind is treated as the tools screen.
        switch (this.kind) {
            case 2: {
                // The detail item opens the settings for this index; any other item id does
                // nothing yet is still reported as handled.
                MainDayActivity mainActivity = (MainDayActivity) target;
                switch (menuItem.getItemId()) {
                    case R.id.action_detail:
                        mainActivity.openAzanSettings(index);
                        break;
                    case R.id.action_disable_all: {
                        // Clears every per-index flag in one editor; apply updates the in-memory
                        // preferences at once, so refreshAlarms below already reads the cleared
                        // values.
                        SharedPreferences.Editor editor = Alarmio.prefs.edit();
                        // Eight flags for this index are switched off; flags with other names or
                        // other indexes keep their values.
                        editor.putBoolean("ENABLE_PLAYER_" + index, false);
                        editor.putBoolean("ENABLE_PLAYER_AFTER_" + index, false);
                        editor.putBoolean("ENABLE_PLAYER_AFTER2_" + index, false);
                        editor.putBoolean("ENABLE_MAJLESI_" + index, false);
                        editor.putBoolean("MAJOR_ALARM_" + index, false);
                        editor.putBoolean("MINOR_ALARM_" + index, false);
                        editor.putBoolean("PLAY_AZAN_" + index, false);
                        editor.putBoolean("PLAY_SIMUL_" + index, false);
                        editor.apply();
                        // Alarms are rescheduled before the cards are redrawn so both reflect the
                        // same flags.
                        NotificationHelper.refreshAlarms(mainActivity);
                        MainDayActivity.refreshStatusViews(mainActivity);
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
            case 3: {
                // Detail opens the schedule editor for this period, passing index in the Periodic
                // extra; disable turns off only PERIODIC_ALARM_<index>.
                SayClockActivity clockActivity = (SayClockActivity) target;
                switch (menuItem.getItemId()) {
                    case R.id.action_detail: {
                        Intent intent = new Intent(clockActivity, SayClockSettingPeriodicActivity.class);
                        intent.putExtra("Periodic", index);
                        // The result comes back to the clock activity under request code 1000.
                        clockActivity.startActivityForResult(intent, 1000);
                        // Called right after the start so the slide animation applies to this
                        // screen change.
                        clockActivity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    }
                    case R.id.action_disable_all: {
                        SharedPreferences.Editor editor = Alarmio.prefs.edit();
                        editor.putBoolean("PERIODIC_ALARM_" + index, false);
                        editor.apply();
                        // The schedule list is reloaded after apply, so it reads the flag already
                        // cleared in memory.
                        clockActivity.refreshSchedules();
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
            case 4: {
                int currentItemId = menuItem.getItemId();
                EstekhareResultActivity activity = (EstekhareResultActivity) target;
                // The table is indexed by row, then column; both menu items read the same column
                // of the same row.
                String[][] entries = FortuneTable.entries;
                if (currentItemId == R.id.action_show_quran) {
                    // Column 9 of row index is the reference passed on; index must be a valid row of
                    // FortuneTable.entries.
                    NotificationHelper.playQuranAye(entries[index][9], activity);
                } else if (currentItemId == R.id.action_show_tafsir) {
                    // Only the NotificationHelper call differs from the Quran item; the reference
                    // string passed is identical.
                    NotificationHelper.showQuranInstallSuggestion(activity, entries[index][9]);
                }
                return true;
            }
            case 6: {
                int currentItemId = menuItem.getItemId();
                QuranActivity activity2 = (QuranActivity) target;
                // The verse list is read from the activity on each click, so index refers to the
                // list as it is at that moment.
                ArrayList<QuranVerse> verses = activity2.verses;

                if (currentItemId == R.id.menu_show_quran) {
                    int chapter = verses.get(index).surah;
                    int aya = verses.get(index).ayeNumber;

                    // Surah and verse numbers are each turned into text by padThreeDigits and
                    // joined, surah first, to form the reference passed on.
                    String ayaStr = NotificationHelper.padThreeDigits(chapter) + NotificationHelper.padThreeDigits(aya);
                    NotificationHelper.showQuranInstallSuggestion(activity2, ayaStr);
                    return true;
                } else if (currentItemId == R.id.menu_share) {
                    int chapter = verses.get(index).surah;
                    int aya = verses.get(index).ayeNumber;

                    // متن مورد نظر برای اشتراک‌گذاری
                    String sharedVerse = "📖 " + verses.get(index).text + "\n\n📜 " + verses.get(index).translation;
                    // surah is 1-based, so 1 is subtracted to index surahNames.
                    String chapterInfo = AppUtils.toPersianDigits("سوره " + QuranVerse.surahNames[verses.get(index).surah - 1] + " آیه " + aya);

                    // A fixed footer appended after the verse details in every shared message.
                    String title = "\n\n📱اذانگو، همراه لحظه\u200cهای معنوی شما\n🔗 channel.example/app";

                    // The message runs verse text, blank line, translation, then the surah and
                    // verse line, then the footer.
                    String shareableText = sharedVerse + "\n📚 " + chapterInfo + title;

                    Intent selectedActivity = new Intent(Intent.ACTION_SEND);
                    selectedActivity.setType("text/plain");
                    selectedActivity.putExtra(Intent.EXTRA_TEXT, shareableText);
                    // The chooser wraps the send intent so the user picks the receiving app each
                    // time.
                    Intent shareIntent = Intent.createChooser(selectedActivity, "اشتراک\u200cگذاری با:");
                    // Resolution is checked on the plain send intent; when no app can take it, a
                    // toast is shown instead of starting the chooser.
                    if (selectedActivity.resolveActivity(activity2.getPackageManager()) != null) {
                        activity2.startActivity(shareIntent);
                    } else {
                        Toast.makeText(activity2, "برنامه\u200cای برای اشتراک\u200cگذاری پیدا نشد.", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // Any other item returns false, leaving the click unhandled for other listeners.
                return menuItemClick;
            }
            default: {
                // Every kind not matched above, including 5 whose handler is meant for the number
                // picker, lands here and casts target to ToolsMainActivity.
                ToolsMainActivity toolsActivity = (ToolsMainActivity) target;
                if (menuItem.getItemId() == R.id.action_detail) {
                    // index is the tool's position, 0 to 14; any other value creates no shortcut but
                    // the click is still consumed.
                    int tool = index;
                    // Each tool number passes its own label, custom-scheme URI, launcher icon and
                    // activity class to createAlarmShortcut; the URI scheme differs per tool.
                    switch (tool) {
                        case 0:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "ذکرگو", null, "zekrgoo://shortcut", R.mipmap.tool_zekr, SalavatSettingActivity.class);
                            break;

                        case 1:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "ذکر شمار", null, "zekrshomar://shortcut", R.mipmap.tool_counter, SalavatCounterActivity.class);
                            break;

                        case 2:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "قبله نما", null, "gheblenama://shortcut", R.mipmap.tool_qible, CompassActivity.class);
                            break;

                        case 3:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "تور مجازی", null, "panorama://shortcut", R.mipmap.tool_tour, PanoramaListActivity.class);
                            break;

                        case 4:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "رکعت شمار", null, "rekatshomar://shortcut", R.mipmap.tool_rekatshomar, RekatShomarActivity.class);
                            break;

                        case 5:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "قرارهشت", null, "emamreza://shortcut", R.mipmap.tool_emamreza, SalavatKhasSettingActivity.class);
                            break;

                        case 6:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "دعا و زیارت", null, "doa://shortcut", R.mipmap.tool_doa, DoaListActivity.class);
                            break;

                        case 7:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "تسبیح", null, "tasbih://shortcut", R.mipmap.tool_tasbih, TasbihActivity.class);
                            break;

                        case 8:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "استخاره", null, "estekhare://shortcut", R.mipmap.tool_estekhare, EstekhareActivity.class);
                            break;

                        case 9:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "زیارت آنلاین", null, "live://shortcut", R.mipmap.tool_live, LiveListActivity.class);
                            break;

                        case 10:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "زمانگو", null, "sayclock://shortcut", R.mipmap.tool_sayclock, SayClockActivity.class);
                            break;

                        case 11:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "نماز و روزه قضا", null, "forget://shortcut", R.mipmap.tool_forget, ForgetActivity.class);
                            break;

                        case 12:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "قرآن کریم", null, "quran://shortcut", R.mipmap.tool_quran, QuranListActivity.class);
                            break;
                        case 13:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "پرسمان دینی", null, "question://shortcut", R.mipmap.tool_question, QuestionActivity.class);
                            break;

                        case 14:
                            NotificationHelper.createAlarmShortcut(toolsActivity, "زیارت نیابتی", null, "ziyarat://shortcut", R.mipmap.tool_represent, RepresentationListActivity.class);
                            break;
                    }

                }
                // Returned even when the item is not the detail item, so other listeners never see
                // tools menu clicks.
                return true;
            }
        }
    }
}
