/*
 * One click listener serves four controls on QuranActivity, and the action code given to the
 * constructor picks which one. Code 0 drives the download-or-play button from the activity's
 * fileReady state and its PRDownloader task id. Code 1 offers to move the stored reading bookmark
 * to the position held in NotificationHelper. Code 2 toggles the teleprompter auto-scroll. Any
 * other code opens FontSettingActivity for the Quran text. Every branch reads or changes fields
 * and methods of the shared activity, so the listener holds no state of its own beyond the code.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.View;

import com.downloader.PRDownloader;
import com.downloader.Status;

import app.async.AlertDialogBuilder;
import app.async.AlertParams;
import app.ui2.DialogClickHandler;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.FontSettingActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;
import de.QuranVerse;
import app.spinner.PersianTypefaceSpan;
import teldavex.myConnection;

public final class QuranClickListener implements View.OnClickListener {
    /**
     * Fixed at construction: 0, 1 and 2 have their own branches, and every other value falls to
     * the font settings branch.
     */
    public final int action;
    public final QuranActivity activity;

    public QuranClickListener(QuranActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view_in) {
        String toneText = "";
        switch (this.action) {
            case 0:
                // fileReady 0 takes the download path and 1 takes the playback path; any other
                // value makes the click do nothing.
                if (this.activity.fileReady == 0) {
                    if (myConnection.checkInternetConnection(this.activity)) {
                        Status retry = PRDownloader.getStatus(this.activity.downloadTask);
                        // The status read here picks the branch: a running download is paused, a
                        // paused one is put back on the queue, and anything else starts a fresh
                        // download.
                        if (retry == Status.RUNNING) {
                            // running download: mark it as paused
                            int taskId = this.activity.downloadTask;
                            // If no download has this task id, the panel is still hidden but no
                            // status is changed.
                            PRDownloader.pause(taskId);
                            this.activity.setPanelVisible(R.id.panDownload, false);
                        } else if (PRDownloader.getStatus(this.activity.downloadTask) == Status.PAUSED) {
                            PRDownloader.resume(this.activity.downloadTask);
                        } else {
                            // A fresh download disables the play button, switches the bar to
                            // indeterminate and clears the size text before downloadQuran is
                            // called, so the panel shows no stale numbers from an earlier attempt.
                            this.activity.playFab.setEnabled(false);
                            this.activity.progressBar.setIndeterminate(true);
                            this.activity.playFab.setImageResource(R.drawable.icons_pause_white);
                            this.activity.playFab.setContentDescription("توقف");
                            this.activity.setPanelVisible(R.id.panDownload, true);
                            this.activity.fileSizeText.setText("");
                            this.activity.downloadQuran(this.activity.audioPath, android.support.v4.media.session.g_2.b(new StringBuilder(), this.activity.toneName, ".mp3"), new QuranDownloadCallback(this.activity));
                        }
                    } else {
                        PersianTypefaceSpan.showLongToast("عدم دسترسی به اینترنت!");
                    }
                } else if (this.activity.fileReady == 1) {
                    // The playback checks run in order. If the service is playing this tone, it is
                    // paused. If the service holds this Quran but is not playing, the activity's
                    // speed is sent first and then play. Otherwise a new playback starts at once
                    // when stopAfterSection is set, and if not, the user is asked how playback
                    // should stop.
                    if (QuranDoaPlaybackService.isPlaying() && this.activity.isServiceForThisTone()) {
                        QuranDoaPlaybackService.sendPause(this.activity);
                        this.activity.resetPlayButton();
                    } else if (this.activity.isServicePlayingThisQuran()) {
                        QuranDoaPlaybackService.sendSpeed(this.activity.playbackSpeed, this.activity);
                        QuranDoaPlaybackService.sendPlay(this.activity);
                        this.activity.showPauseButton();
                    } else if (this.activity.stopAfterSection) {
                        this.activity.playQuran();
                    } else {
                        this.activity.showStopOptionsDialog();
                    }
                }
                break;
            case 1:
                QuranActivity quranActivity = this.activity;
                // If nothing was ever saved, the defaults give surah 1 with ayah 0, which shows as
                // the surah name alone.
                int ent_sure = Alarmio.prefs.getInt("BookmarkSure", 1);
                int ent_aye = Alarmio.prefs.getInt("BookmarkAye", 0);
                int sav_sure = NotificationHelper.bookmarkSurah;
                int sav_aye = NotificationHelper.bookmarkAye;
                // ask before moving the stored bookmark to the current position
                if (!(ent_sure == sav_sure && ent_aye == sav_aye)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("سوره ");
                    final String[] quranSurahNames = QuranVerse.surahNames;
                    // Surah numbers are 1-based while the name array is 0-based, so surah 2 reads
                    // index 1.
                    sb.append(quranSurahNames[ent_sure - 1]);
                    // Ayah 0 means no ayah, so only the surah name goes into the text.
                    // The label names the aye: suras 1 and 9 have no opening row, so row N is aye N + 1.
                    sb.append(ent_aye == 0 ? "" : android.support.v4.media.session.f_2.a(" آیه ", ent_aye + (ent_sure == 1 || ent_sure == 9 ? 1 : 0)));
                    final String ent_text = sb.toString();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("سوره ");
                    sb2.append(quranSurahNames[sav_sure - 1]);
                    // The number passed is sav_aye plus one for surahs 1 and 9 only. So surah 2,
                    // ayah 5 passes 5, and surah 1, ayah 5 passes 6.
                    sb2.append(sav_aye != 0 ? android.support.v4.media.session.f_2.a(" آیه ", sav_aye + (sav_sure == 1 || sav_sure == 9 ? 1 : 0)) : toneText);
                    String sav_text = sb2.toString();
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("آیا می\u200cخواهید نشانک مطالعه از ");
                    sb3.append(ent_text);
                    sb3.append(" به ");
                    sb3.append(sav_text);
                    sb3.append(" تغییر کند؟");
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(quranActivity);
                    AlertParams alertParams = alertDialogBuilder.params;
                    alertParams.iconId = R.mipmap.ic_launcher;
                    alertParams.message = sb3.toString();
                    // The positive button receives the position from NotificationHelper, with the
                    // ayah before the surah in this constructor's argument order. If the two
                    // positions already match, no dialog is shown at all.
                    alertDialogBuilder.setPositiveButtonText("بله", new BookmarkClickListener(quranActivity, sav_aye, sav_sure));
                    alertDialogBuilder.setNegativeButtonText("خیر", new DialogClickHandler(7));
                    alertDialogBuilder.show2();
                    break;
                } else {
                    break;
                }
            case 2:
                // The toggle is driven by the controller's own scrolling flag, so repeated taps
                // alternate.
                if (this.activity.scrollController.isScrolling()) {
                    TeleprompterAutoScroll expandableToggle = this.activity.scrollController;
                    expandableToggle.stop();
                } else {
                    TeleprompterAutoScroll expandableToggle2 = this.activity.scrollController;
                    expandableToggle2.start();
                }
                break;
            default:
                QuranActivity quranActivity2 = this.activity;
                Intent intent = new Intent(quranActivity2, FontSettingActivity.class);
                intent.putExtra("TYPE", "HOLY_QURAN");
                // Request code 600 lets the activity recognise this result when the settings
                // screen returns.
                quranActivity2.startActivityForResult(intent, 600);
                break;
        }
    }
}
