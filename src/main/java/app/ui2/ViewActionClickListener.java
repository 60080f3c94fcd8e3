/*
 * Click handler in which the action code picks one of three jobs, with owner, value and extra cast
 * per job: switching a date dialog between calendar types while keeping the chosen date, saving a
 * minute count from a NumberPicker, or driving the download and play button of a DoaActivity. The
 * third job branches on activity.audioStatus and on the status of the download id kept in
 * activity.offset. When audioStatus is 0 it starts, pauses or re-queues a download. When
 * audioStatus is 1 it stops, resumes or restarts playback through QuranDoaPlaybackService.
 */
package app.ui2;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import app.azan.AppUtils;

import util.ConnectionChecker;

import app.callback.ActionCallback;

import app.location.MultiTaskHandler;

import app.spinner.PersianTypefaceSpan;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;
import mobi.teldavex.SayAzan.tools.DoaActivity;
import mobi.teldavex.SayAzan.tools.DoaDownloadListener;
import mobi.teldavex.SayAzan.tools.DownloadProgressListener2;



public final class ViewActionClickListener implements View.OnClickListener{
    public final int action;

    public final Object owner;

    public final TextView textView;

    public final Object value;

    public final Object extra;

    /**
     * General constructor for actions 0 and 1; extra is typed KeyEvent.Callback, which both
     * TextView and Dialog implement, and is cast by the action.
     */
    public ViewActionClickListener(Object owner, TextView view, Object value, KeyEvent.Callback extra, int id) {
        action = id;
        this.owner = owner;
        textView = view;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Builds action 2, with the progress bar kept in value and the url in extra.
     */
    public ViewActionClickListener(DoaActivity activity, ProgressBar progressBar, TextView view, String url) {
        action = 2;
        owner = activity;
        value = progressBar;
        textView = view;
        extra = url;
    }

    @Override
    public void onClick(View v) {
        //noinspection all
        switch (action) {
            // owner is a DateSelectorHelper, while value, extra and textView are the three
            // calendar type toggle labels.
            case 0: {
                DateSelectorHelper dateSelectorHelper = (DateSelectorHelper) owner;
                TextView textView1 = (TextView) value;
                TextView textView2 = (TextView) extra;

                int id = v.getId();
                // The date is captured before calendarType changes so it can be restated in the
                // new calendar rather than reading the picker numbers in the wrong calendar.
                Calendar previous = dateSelectorHelper.toCalendar();

                // The Miladi button maps to 2 and the Ghamari button to 1; any other view id maps
                // to 0.
                if (id == R.id.calendarTypeMiladi) {
                    dateSelectorHelper.calendarType = 2;
                } else if (id == R.id.calendarTypeGhamari) {
                    dateSelectorHelper.calendarType = 1;
                } else {
                    dateSelectorHelper.calendarType = 0;
                }

                dateSelectorHelper.styleToggleButtons(textView, textView1, textView2);
                dateSelectorHelper.setFromCalendar(previous);

                // Pickers are rebuilt after setFromCalendar, the same order the date dialog's
                // today button uses.
                dateSelectorHelper.switchPickerMode();
                break;
            }
            // owner is the NumberPicker, value the preference key and extra the dialog to close.
            case 1: {
                NumberPicker picker = (NumberPicker) owner;
                String preferenceKey = (String) value;
                Dialog dialog = (Dialog) extra;

                // clearFocus commits a number still being typed before getValue reads it; a value
                // of 15 shows as 15 followed by the Persian word for minutes.
                picker.clearFocus();
                textView.setText(picker.getValue() + " دقیقه ");
                SharedPreferences.Editor editor = Alarmio.prefs
                        .edit();
                editor.putInt(preferenceKey, picker.getValue());
                editor.apply();
                dialog.dismiss();
                break;
            }
            default:
            case 2: {
                DoaActivity activity = (DoaActivity) owner;
                ProgressBar progressBar = (ProgressBar) value;
                String url = (String) extra;

                if (activity.audioStatus == 0) {
                    // Without a connection only a toast is shown and nothing else changes.
                    if (!ConnectionChecker.isConnected(activity)) {
                        PersianTypefaceSpan
                                .showLongToast("عدم دسترسی به اینترنت!");
                    } else if (AppUtils.getStatus(activity.offset) == 2) {
                        com.downloader.PRDownloader.pause(activity.offset);
                        activity.setPanelVisible(R.id.panDownload, false);
                    } else {
                        // The file goes into the app's data directory and is named after
                        // activity.tone with an .mp3 extension.
                        final String directory = activity.getApplicationInfo().dataDir
                                + File.separatorChar;
                        activity.playFab.setEnabled(false);
                        progressBar.setIndeterminate(true);
                        // With status 3 the existing download id is queued again instead of
                        // building a new request.
                        if (AppUtils.getStatus(activity.offset) == 3) {
                            activity.playFab.setEnabled(false);
                            AppUtils.queueDownload(activity.offset);
                        } else {
                            // Otherwise a fresh request is built, and the play button shows a
                            // pause icon labelled with the Persian word for stop.
                            activity.playFab
                                    .setImageResource(R.drawable.icons_pause_white);
                            activity.playFab
                                    .setContentDescription("توقف");
                            activity.setPanelVisible(R.id.panDownload, true);
                            textView.setText("");
                            String fileName = android.support.v4.media.session.g_2.b(new StringBuilder(),
                                    activity.tone, ".mp3");
                            com.downloader.DownloadRequestBuilder request =
                                    com.downloader.PRDownloader.download(url, directory, fileName);
                            com.downloader.DownloadRequest item = request.build();
                            // Listeners are attached before start; start returns the download id,
                            // which is kept in activity.offset so later clicks can query, pause or
                            // queue this same download.
                            item.setOnStartOrResumeListener(new DoaDownloadListener(activity, progressBar));
                            item.setOnPauseListener(new ActionCallback(activity, 14));
                            item.setOnProgressListener(new DownloadProgressListener2(progressBar, textView, 0));
                            activity.offset = item
                                    .start(new MultiTaskHandler(activity, progressBar, 28));
                        }
                    }
                } else if (activity.audioStatus == 1) {
                    // If this tone is the one playing, playback is stopped and the stopped state
                    // shown.
                    if (QuranDoaPlaybackService.isPlaying()
                            && activity.isPlayingThisTone()) {
                        QuranDoaPlaybackService.sendStop(activity);
                        activity.showStopped();
                    } else {
                        // Resumes through sendPlay and sendSpeed only when this tone is loaded and not
                        // playing; any other state restarts from position 0.
                        boolean resumable = QuranDoaPlaybackService
                                .isReady()
                                && activity.isPlayingThisTone()
                                && !QuranDoaPlaybackService
                                .isPlaying();
                        // sendSpeed follows sendPlay so the activity's playbackSpeed is applied
                        // again when playback resumes.
                        if (resumable) {
                            QuranDoaPlaybackService
                                    .sendPlay(activity);
                            QuranDoaPlaybackService.sendSpeed(activity.playbackSpeed, activity);
                            activity.showPlaying();
                        } else {
                            activity.playAt(0);
                            activity.showPlaying();
                        }
                    }
                }
                break;
            }
        }
    }
}
