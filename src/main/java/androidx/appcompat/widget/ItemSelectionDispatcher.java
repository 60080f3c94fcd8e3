/*
 * Routes item-selection callbacks from several lists and spinners to different screens, choosing
 * the action by the kind fixed at construction and casting target to the type that kind expects. A
 * kind paired with a target of the wrong type therefore fails with a ClassCastException on the
 * first callback. Kinds 4 to 6 write a preference and then refresh their screen. The fallback
 * branch picks a narrator, and asks before downloading a pack that is not yet present.
 * onNothingSelected reacts for kind 3 only.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

import app.async.AlertDialogBuilder;
import provider.IntProvider;
import app.ui2.NotificationHelper;
import app.ui2.ConfirmClickListener;
import app.ui2.SelectionCancelListener;
import calendar.persian.AudioDownloader;
import azan.ui.DialogActionListener;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.NotificationTest;
import mobi.teldavex.SayAzan.SettingsCalcActivity;
import mobi.teldavex.SayAzan.SettingsWidgetActivity;
import mobi.teldavex.SayAzan.calander.MonasebatSettingActivity;
import app.narrator.NarratorController;
import de.PrayerDay;
import app.narrator.SelectionListener;

// Item selection listener shared by several spinners; the field kind selects the action.
public final class ItemSelectionDispatcher implements AdapterView.OnItemSelectedListener {
    /**
     * Handled values are 0, 1, 3, 4, 5 and 6; any other value, including 2, falls to the narrator
     * branch.
     */
    public final int kind;
    /**
     * The owner of the action, cast per kind on each callback.
     */
    public final Object target;

    public ItemSelectionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                // A position of -1 (AdapterView.INVALID_POSITION) leaves the drop-down's selection
                // hidden.
                if (position != -1) {
                    DropDownListView dropDownListView = ((ListPopupWindow) this.target).mDropDownList;
                    if (dropDownListView != null) {
                        dropDownListView.setListSelectionHidden(false);
                    }
                }
                return;
            }
            case 1:
                ((SearchView) this.target).onItemSelected(position);
                return;
            case 3: {
                NotificationTest notificationTest = (NotificationTest) this.target;
                notificationTest.refresh();
                return;
            }
            case 4: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                // The spinner position maps to an offset of position - 2: position 0 gives -2, 2
                // gives 0, 4 gives +2. One assignment stores it in NotificationHelper.spareCounter and in prefs.
                editor.putInt("ghamariOffset", NotificationHelper.spareCounter = position - 2);
                editor.apply();
                // Rebuilds the shared calendar after spareCounter is assigned, because it reads
                // the new offset from there. Latitude and longitude fall back to 35.7 and 51.42
                // when they were never stored.
                Alarmio.calendar = new PrayerDay(Calendar.getInstance(), NotificationHelper.spareCounter, Alarmio.prefs.getFloat("LAT", 35.7F),
                        Alarmio.prefs.getFloat("LONG", 51.42F), NotificationHelper.getTimeZoneOffset());
                // Runs only after Alarmio.calendar is replaced, so the recalculation sees the new
                // offset.
                SettingsCalcActivity.recalculatePrayerTimes((SettingsCalcActivity) this.target);
                return;
            }
            case 5: {
                SettingsWidgetActivity activity = (SettingsWidgetActivity) this.target;
                // The first callback is the initial selection; only later ones are saved.
                if (++activity.selectionCount > 1) {
                    SharedPreferences.Editor editor = Alarmio.prefs.edit();
                    editor.putInt("WIDGET_FONT_POS", position);
                    editor.apply();
                    // Alarms are refreshed only for saved changes, never for the initial
                    // selection.
                    NotificationHelper.refreshAlarms(activity);
                }
                return;
            }
            case 6: {
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putInt("FONT_TYPE_TEXT_MONASEBAT", position);
                editor.apply();
                MonasebatSettingActivity activity = (MonasebatSettingActivity) this.target;
                // The preference is applied before the sample is updated, so the sample can read
                // the new font position.
                activity.updateSampleText();
                return;
            }
            default: {
                NarratorController controller = (NarratorController) this.target;
                // The flag skips exactly one callback and is then cleared, so a programmatic
                // selection is not treated as a user choice.
                if (controller.ignoreSelection) {
                    controller.ignoreSelection = false;
                } else {
                    Object selector = controller.selectionListener;
                    // The first narrator needs no download and is applied at once.
                    if (position == 0) {
                        controller.selectedIndex = 0;
                        ((SelectionListener) selector).onNarratorSelected(0);
                    } else {
                        // Other narrators need their sound pack downloaded first.
                        String name = android.support.v4.media.session.f_2.a("narrator", position + 1);
                        String fileName = android.support.v4.media.session.g_2.a(name, ".zip");
                        String url = android.support.v4.media.session.f_2.b("https://files.example/download/", fileName);
                        Activity activity;
                        // The name, archive file name and URL are all derived from position + 1
                        // through the helper calls above, then handed to the downloader together
                        // with the activity.
                        AudioDownloader downloader = new AudioDownloader(activity = (Activity) controller.activity, url, name, fileName, "b12.mp3", new IntProvider(27));
                        // A pack already on the device is applied immediately, just as for
                        // position 0.
                        if (downloader.isDownloaded()) {
                            controller.selectedIndex = position;
                            SelectionListener voiceSelector = (SelectionListener) selector;
                            voiceSelector.onNarratorSelected(position);
                        } else {
                            // Otherwise a confirmation dialog is shown. selectedIndex is left
                            // unchanged here, so the choice takes effect only if the dialog's
                            // listeners apply it.
                            AlertDialogBuilder builder = new AlertDialogBuilder(activity)
                                    .setTitle("\u062f\u0627\u0646\u0644\u0648\u062f \u06af\u0648\u06cc\u0646\u062f\u0647 \u062c\u062f\u06cc\u062f");
                            builder.params.message = "\u0628\u0631\u0627\u06cc \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0627\u06cc\u0646 \u06af\u0648\u06cc\u0646\u062f\u0647 \u0644\u0627\u0632\u0645 \u0627\u0633\u062a \u0628\u0633\u062a\u0647 \u0635\u0648\u062a\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u0634\u0648\u062f. \u0627\u062f\u0627\u0645\u0647 \u0645\u06cc\u200c\u062f\u0647\u06cc\u062f\u061f";
                            // The positive action receives the downloader and position, so it can
                            // fetch this exact pack for this narrator.
                            builder.setPositiveButtonText("\u062f\u0627\u0646\u0644\u0648\u062f", new ConfirmClickListener(controller, downloader, position, 1));
                            builder.setNegativeButtonText("\u0644\u063a\u0648", new DialogActionListener(controller, 2));
                            SelectionCancelListener cancelListener = new SelectionCancelListener(controller, 1);
                            // The cancel listener is set directly on the params, so dismissing the
                            // dialog also reaches the controller.
                            builder.params.onCancelListener = cancelListener;
                            builder.show2();
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // Only kind 3 reacts when the selection is cleared; every other kind ignores it.
        switch (this.kind) {
            case 3:
                NotificationTest notificationTest = (NotificationTest) this.target;
                notificationTest.refresh();
                break;
            default:
                break;
        }
    }
}
