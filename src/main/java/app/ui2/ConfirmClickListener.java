/*
 * Dispatches a confirmed dialog button press to one of four jobs, chosen by the action code given
 * at construction: saving the prayer-time calculation method and recalculating, selecting a
 * narrator, saving a Quran bookmark and closing the reader, or deleting a tasbih. The owner,
 * target and index fields are untyped and are cast according to the action, so each caller must
 * pair the right objects with its code.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.spinner.PersianTypefaceSpan;

import calendar.persian.AudioDownloader;

import app.narrator.NarratorController;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.SettingsCalcActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.SayAzan.tools.Tasbih;
import mobi.teldavex.SayAzan.tools.TasbihActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener{
    public final int action;

    public final Object owner;

    public final int index;

    public final Object target;

    /**
     * The two constructors differ only in the order of the index and target parameters; both fill
     * the same four fields.
     */
    public ConfirmClickListener(Object owner, int index, Object target, int id) {
        action = id;
        this.owner = owner;
        this.index = index;
        this.target = target;
    }

    public ConfirmClickListener(Object owner, Object target, int index, int id) {
        action = id;
        this.owner = owner;
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //noinspection all
        switch (action) {
            // Action 0 expects target to be the warning CheckBox and owner a
            // CalcMethodSelectionListener; the method index and the skip-warning flag are written
            // in one editor.
            case 0: {
                Alarmio.prefs.edit().putInt("AZAN_CALC_METHOD", index)
                        .putBoolean("AZAN_CALC_METHOD_WARNING_SKIP", ((CheckBox) target)
                                .isChecked())
                        .apply();
                // Recalculation comes after apply, so it reads the newly saved method from the
                // in-memory preferences.
                SettingsCalcActivity.recalculatePrayerTimes(((CalcMethodSelectionListener) owner).activity);
                break;
            }
            case 1: {
                ((NarratorController) owner).selectNarrator(((AudioDownloader) target), index);
                break;
            }
            // Action 2 expects owner to be a QuranActivity; the scroll listener is removed and
            // playback stopped before the activity finishes.
            case 2: {
                QuranActivity.saveBookmarkConfirmSetting(((CheckBox) target));
                ((QuranActivity) owner).listView.setOnScrollListener(null);
                ((QuranActivity) owner).stopPlaybackService();
                // index becomes the bookmarked verse, and the surah keeps its current static value
                // when no BookmarkSure preference is stored.
                NotificationHelper.bookmarkAye = index;
                NotificationHelper.bookmarkSurah = Alarmio.prefs.getInt(
                        "BookmarkSure", NotificationHelper.bookmarkSurah);
                ((QuranActivity) owner).finish();
                break;
            }
            // Any other code deletes a tasbih: owner is a TasbihActivity and target the Tasbih at
            // position index of its list, removed from the list before it is deleted.
            default: {
                ((TasbihActivity) owner).tasbihList
                        .remove(index);
                ((TasbihActivity) owner).adapter
                        .notifyDataSetChanged();
                ((Tasbih) target).delete();
                PersianTypefaceSpan
                        .showShortToast("تسبیح حذف شد");
                ((TasbihActivity) owner).currentTasbih = Tasbih
                        .load(((TasbihActivity) owner).currentTasbih
                                .getId());
                // The current tasbih is reloaded by its id; when load returns null the view
                // refresh is skipped, but the list is reloaded in both cases.
                if (((TasbihActivity) owner).currentTasbih != null)
                    ((TasbihActivity) owner).refreshView();
                ((TasbihActivity) owner).loadTasbihs(null);
                break;
            }
        }
    }
}
