package mobi.teldavex.SayAzan.tools;

import android.content.DialogInterface;

import java.io.File;

import app.spinner.PersianTypefaceSpan;
import app.ui2.NotificationHelper;
import de.QuranVerse;

/**
 * Items of the Quran screen's range dialog, in showStopOptionsDialog's order: 0 plays to the end
 * of the current page, 1 of the surah, 2 of the juz, 3 without a limit, 4 deletes the audio file.
 */
public final class QuranDialogClickListener implements DialogInterface.OnClickListener {
    public final QuranActivity activity;
    public final int kind;

    public QuranDialogClickListener(QuranActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The limits are taken from the verse being played, or from the saved one before playback.
        int index = QuranActivity.currentIndex >= 0 && QuranActivity.currentIndex < activity.verses.size()
                ? QuranActivity.currentIndex : NotificationHelper.savedIndex;
        QuranVerse verse = index >= 0 && index < activity.verses.size() ? activity.verses.get(index) : null;
        switch (which) {
            case 0:
            case 1:
            case 2:
                if (verse == null) {
                    break;
                }
                activity.repeatMode = which;
                activity.pageEnd = verse.page;
                activity.surahEnd = verse.surah;
                activity.juzEnd = verse.juz;
                activity.stopAfterSection = true;
                activity.playQuran();
                break;
            case 3:
                activity.repeatMode = -1;
                activity.stopAfterSection = false;
                activity.playQuran();
                break;
            default: {
                File file = new File(activity.getApplicationInfo().dataDir + File.separatorChar + activity.toneName + ".mp3");
                if (activity.isServicePlayingThisQuran()) {
                    activity.stopPlayback();
                }
                // If the delete fails, nothing is shown and the audio is not prepared again.
                if (file.delete()) {
                    PersianTypefaceSpan.showLongToast("فایل با موفقیت حذف شد");
                    activity.prepareAudio(activity.toneName, false);
                }
                break;
            }
        }
        dialog.dismiss();
    }
}
