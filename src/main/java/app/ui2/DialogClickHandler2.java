/*
 * One dialog click listener serving several screens: the action number fixed at construction picks
 * a branch, which casts the owner activity and the payload to the types that branch expects. The
 * branches start a zip backup export, record a preference flag, work out a Quran reading start
 * date from a page number, delete an audio file, check a page number before opening a result
 * screen, save a bookmark setting, or store a custom phrase. An owner or payload of the wrong type
 * for the action fails with ClassCastException at the cast.
 */
package app.ui2;

import androidx.appcompat.app.AppCompatActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.backup.BackupSelection;
import de.PersianDate;
import app.spinner.PersianTypefaceSpan;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsQuranActivity;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;
import mobi.teldavex.SayAzan.tools.DoaActivity;
import mobi.teldavex.SayAzan.tools.EstekhareActivity;
import mobi.teldavex.SayAzan.tools.EstekhareResultActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.SayAzan.tools.SalavatCounterActivity;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 5 each have their own branch; any other value falls to the salavat phrase
     * branch.
     */
    public final int action;
    public final AppCompatActivity owner;
    /**
     * Its type depends on the action: a boolean array, a preference key, a NumberPicker, a File,
     * an EditText or a CheckBox.
     */
    public final Object payload;

    public DialogClickHandler2(AppCompatActivity owner, Object payload, int action) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        Object payload = this.payload;
        AppCompatActivity owner = this.owner;
        switch (action) {
            case 0: {
                MainDayActivity mainDayActivity = (MainDayActivity) owner;
                boolean[] booleanValues = (boolean[]) payload;
                // The array needs at least five entries; each one becomes one backup category in
                // BackupSelection's argument order.
                BackupSelection selection = new BackupSelection(
                    booleanValues[0], booleanValues[1], booleanValues[2], booleanValues[3], booleanValues[4]);
                // With nothing selected a long toast is shown and no picker starts.
                if (!selection.hasAny()) {
                    Toast.makeText(mainDayActivity, "\u062d\u062f\u0627\u0642\u0644 \u06cc\u06a9 \u0645\u0648\u0631\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_LONG).show();
                    return;
                }
                // The selection is saved on the activity before the picker starts; request code
                // 701 is what the activity gets back with the picker's result.
                mainDayActivity.pendingExport = selection;
                // Locale.US keeps the digits ASCII whatever the device locale; minutes are the
                // finest unit, so two exports in the same minute propose the same name.
                String str = "Azangoo_Backup_" + new SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(new Date()) + ".zip";
                // CREATE_DOCUMENT lets the user pick where the file goes; the OPENABLE category
                // asks for a URI that can be opened as a stream.
                Intent documentIntent = new Intent("android.intent.action.CREATE_DOCUMENT");
                documentIntent.addCategory("android.intent.category.OPENABLE");
                documentIntent.setType("application/zip");
                documentIntent.putExtra("android.intent.extra.TITLE", str);
                mainDayActivity.startActivityForResult(documentIntent, 701);
                return;
            }
            case 1: {
                MainDayActivity mainDayActivity = (MainDayActivity) owner;
                String key = (String) payload;
                // apply writes to disk in the background, but the in-memory value is already
                // updated, so updatePermissionCards sees the new flag.
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putBoolean(key, true);
                editor.apply();
                mainDayActivity.updatePermissionCards();
                dialog.dismiss();
                return;
            }
            case 2: {
                SettingsQuranActivity settingsQuranActivity = (SettingsQuranActivity) owner;
                NumberPicker numberPicker = (NumberPicker) payload;
                // clearFocus commits any value typed into the picker's text field before getValue
                // reads it.
                numberPicker.clearFocus();
                int value = numberPicker.getValue();
                // Values outside 1..604 are ignored with no message.
                if (value < 1 || value > 604) {
                    return;
                }
                int n = 0;
                // Counts how many of the seven day indexes pass the check; with none, the backward
                // walk below could never reach its count and would not end.
                for (int i = 0; i < 7; i++) {
                    if (android.support.v4.media.session.g_2.e("QURAN_READ_DAY_", i, Alarmio.prefs, true)) {
                        n++;
                    }
                }
                if (n == 0) {
                    Toast.makeText(settingsQuranActivity, "\u0628\u0631\u0627\u06cc \u062a\u0639\u06cc\u06cc\u0646 \u0635\u0641\u062d\u0647\u060c \u062f\u0633\u062a\u200c\u06a9\u0645 \u06cc\u06a9 \u0631\u0648\u0632 \u0647\u0641\u062a\u0647 \u0631\u0627 \u0641\u0639\u0627\u0644 \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Today's midnight is the anchor; calendar stays fixed while calendar2 walks
                // backward.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                int i2 = 0;
                Calendar calendar2 = (Calendar) calendar.clone();
                // Walks back from today counting days isQuranReadDay accepts, and stops on the
                // value-th one, with today counting if accepted. Example: value 3 with every day
                // accepted stops two days before today.
                while (i2 < value) {
                    if (NotificationHelper.isQuranReadDay(calendar2)) {
                        i2++;
                    }
                    if (i2 < value) {
                        calendar2.add(Calendar.DAY_OF_YEAR, -1);
                    }
                }
                // Value 1 lands on today only if today is a reading day; the walk is then redone
                // for 605 days, so the start falls 604 reading days before today.
                if (value == 1) {
                    boolean sameYear = calendar2.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
                    if (sameYear && calendar2.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                        int i4 = 604 + value;
                        calendar2 = (Calendar) calendar.clone();
                        int i5 = 0;
                        while (i5 < i4) {
                            if (NotificationHelper.isQuranReadDay(calendar2)) {
                                i5++;
                            }
                            if (i5 < i4) {
                                calendar2.add(Calendar.DAY_OF_YEAR, -1);
                            }
                        }
                    }
                }
                // The compact form goes to the view's tag and to QURAN_START_DATE, and the full
                // form to the visible text.
                PersianDate persianDateFromCalendar = PersianDate.fromCalendar(calendar2);
                String compact = PersianDate.formatCompact(persianDateFromCalendar);
                settingsQuranActivity.startDateText.setText(PersianDate.formatFull(persianDateFromCalendar));
                settingsQuranActivity.startDateText.setTag(compact);
                Alarmio.prefs.edit().putString("QURAN_START_DATE", compact).apply();
                // Both refresh calls run after the new start date is in the view and the
                // preferences.
                settingsQuranActivity.refreshEndDate();
                settingsQuranActivity.updateSelectedPage();
                return;
            }
            case 3: {
                DoaActivity doaActivity = (DoaActivity) owner;
                File file = (File) payload;
                // Playback is stopped before deleting if this tone is the one playing.
                if (doaActivity.isPlayingThisTone()) {
                    QuranDoaPlaybackService.sendStop(doaActivity);
                }
                // A failed delete shows nothing and does not reload; on success a long toast is
                // shown and the current tone is reloaded with false.
                if (file.delete()) {
                    PersianTypefaceSpan.showLongToast("\u0641\u0627\u06cc\u0644 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062d\u0630\u0641 \u0634\u062f");
                    doaActivity.loadAudio(doaActivity.tone, false);
                    return;
                }
                return;
            }
            case 4: {
                EstekhareActivity estekhareActivity = (EstekhareActivity) owner;
                EditText editText = (EditText) payload;
                String trim = editText.getText().toString().trim();
                // Empty or blank input shows a short toast and leaves the dialog open, since
                // dismiss is only called on success.
                if (trim.isEmpty()) {
                    PersianTypefaceSpan.showShortToast("\u0644\u0637\u0641\u0627 \u0634\u0645\u0627\u0631\u0647 \u0635\u0641\u062d\u0647 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.");
                    return;
                }
                try {
                    int parsedPage = Integer.parseInt(trim);
                    if (parsedPage < 1 || parsedPage > 604) {
                        PersianTypefaceSpan.showShortToast("\u0634\u0645\u0627\u0631\u0647 \u0635\u0641\u062d\u0647 \u0628\u0627\u06cc\u062f \u0628\u06cc\u0646 \u06f1 \u062a\u0627 \u06f6\u06f0\u06f4 \u0628\u0627\u0634\u062f.");
                        return;
                    }
                    // Even pages are rejected, so only odd page numbers reach the result screen.
                    if (parsedPage % 2 == 0) {
                        PersianTypefaceSpan.showShortToast("\u0644\u0637\u0641\u0627 \u0634\u0645\u0627\u0631\u0647 \u0635\u0641\u062d\u0647 \u0633\u0645\u062a \u0631\u0627\u0633\u062a (\u0641\u0631\u062f) \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.");
                        return;
                    }
                    Intent estekhareResultIntent = new Intent(estekhareActivity, EstekhareResultActivity.class);
                    // (page - 1) / 2 maps odd pages to a zero-based index: 1 gives 0, 3 gives 1,
                    // 603 gives 301.
                    estekhareResultIntent.putExtra("PAGE", (parsedPage - 1) / 2);
                    estekhareActivity.startActivity(estekhareResultIntent);
                    estekhareActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    dialog.dismiss();
                    return;
                } catch (NumberFormatException e) {
                    PersianTypefaceSpan.showShortToast("\u0648\u0631\u0648\u062f\u06cc \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a.");
                    return;
                }
            }
            case 5: {
                CheckBox checkBox = (CheckBox) payload;
                // Only the CheckBox is passed on; the owner activity is not used in this branch.
                QuranActivity.saveBookmarkConfirmSetting(checkBox);
                dialog.dismiss();
                return;
            }
            default: {
                SalavatCounterActivity salavatCounterActivity = (SalavatCounterActivity) owner;
                EditText editText = (EditText) payload;
                String text = editText.getText().toString();
                // Empty input is replaced by the activity's defaultPhrase, so an empty string is
                // never shown or stored; unlike the page branch, the text is not trimmed.
                if (text.equals("")) {
                    text = salavatCounterActivity.defaultPhrase;
                }
                salavatCounterActivity.phraseView.setText(text);
                // The phrase shown on screen is also stored under SALAVAT_STRING.
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putString("SALAVAT_STRING", text);
                editor.apply();
                return;
            }
        }
    }
}
