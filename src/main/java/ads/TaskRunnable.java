/*
 * Runs one of several unrelated jobs chosen by taskId, casting payload to the type that job
 * expects, so a mismatched pair throws ClassCastException in run. Job 0 fetches the ads config,
 * parses its top, middle, bottom and popup sections, and hands the lists to an AdsTask on the
 * activity's UI thread. The other jobs show a fixed-text location dialog, refresh a player screen,
 * push playback progress, redraw a clock view, or call speakTime on an alarm screen.
 */
package ads;

import android.util.Log;
import android.view.View;

import app.async.AlertDialogBuilder;

import app.ui2.DialogClickHandler;
import app.ui2.ShomarClickListener;

import azan.ui.DialogActionListener;


import views.WeakViewHolder;

import de.LocationService;

import app.callback.ActionCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;
import mobi.teldavex.SayAzan.services.PlayerService;
import mobi.teldavex.SayAzan.source.views.DigitalClockView;
import mobi.teldavex.alarmclock.AlarmActivity;
import mobi.teldavex.alarmclock.AlarmFullScreenActivity;

import org.json.JSONObject;

import playback.PlayerListener;

public final class TaskRunnable implements Runnable {
    /**
     * Values 0 to 5 select a job; any other value runs the default AlarmFullScreenActivity branch.
     */
    public final int taskId;
    public final Object payload;

        public  TaskRunnable(Object obj, int i) {
            this.taskId = i;
            this.payload = obj;
        }

        @Override
        public final void run() {
            Object payload = this.payload;
            switch (taskId) {
                case 0:
                    // load ads
                    AdsManager manager = (AdsManager)payload;
                    try {
                        JSONObject sections = manager.fetchConfig();
                        // Only the popup section is parsed with isPopup true, which gives its ads
                        // the default per-device and cooldown caps.
                        ArrayList<Ad> topAds = AdsManager.parseAds(sections.optJSONArray("top"), false);
                        ArrayList<Ad> middleAds = AdsManager.parseAds(sections.optJSONArray("middle"), false);
                        ArrayList<Ad> bottomAds = AdsManager.parseAds(sections.optJSONArray("bottom"), false);
                        ArrayList<Ad> popupList = AdsManager.parseAds(sections.optJSONArray("popup"), true);

                        // Results are dropped when the activity is gone; otherwise the lists are
                        // handed over on the UI thread.
                        if (!manager.isActivityGone()) {
                            manager.activity.runOnUiThread(new AdsTask(manager, topAds, middleAds, bottomAds, popupList, 0));
                        }

                        return;
                    } catch(Exception e) {
                        Log.e("AdsManager", "Error loading ads", e);
                        return;
                    }
                case 1:
                    LocationService locationService = (LocationService)payload;
                    AlertDialogBuilder alertDialog = new AlertDialogBuilder(locationService.context);
                    // Title, message and button labels are fixed text. The positive button goes to
                    // DialogActionListener with the service and code 1, the negative one to
                    // DialogClickHandler with code 4.
                    alertDialog.setTitle("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc GPS");
                    alertDialog.params.message = "\u0633\u0646\u0633\u0648\u0631 \u0645\u0648\u0642\u0639\u06cc\u062a \u063a\u06cc\u0631\u0641\u0639\u0627\u0644 \u0627\u0633\u062a. \u0627\u0628\u062a\u062f\u0627 \u0628\u0627\u06cc\u062f \u0622\u0646 \u0631\u0627 \u0641\u0639\u0627\u0644 \u06a9\u0646\u06cc\u062f!";
                    alertDialog.setPositiveButtonText("\u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc", new DialogActionListener(locationService, 1));
                    alertDialog.setNegativeButtonText("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogClickHandler(4));
                    alertDialog.show2();
                    break;
                case 2:
                    ((PlayerFullScreenActivity) ((ShomarClickListener) payload).activity).refreshPlayback();
                    break;
                case 3:
                    PlayerService playerService = (PlayerService) payload;
                    // Nothing happens while playback is paused. When playing, startProgressUpdates
                    // runs first and songProgress is then reported; the listener must also
                    // implement ActionCallback.
                    if(playerService.mediaPlayer.isPlaying()) {
                        playerService.startProgressUpdates();
                        PlayerListener playerListener = playerService.listener;
                        if(playerListener == null) {
                            return;
                        } else {
                            int progress = playerService.songProgress;
                            ActionCallback actionCallback = (ActionCallback) playerListener;
                            actionCallback.onProgress(progress);
                            return;
                        }
                    }
                    return;
                case 4:
                    // update time label
                    View actualView = (DigitalClockView) ((WeakReference) ((WeakViewHolder) payload).viewRef).get();
                    if (actualView != null) {
                        actualView.invalidate();
                    }
                    break;
                case 5:
                    AlarmActivity activity = (AlarmActivity) payload;

                    activity.speakTime();
                    break;
                default:
                    AlarmFullScreenActivity fullScreenActivity = (AlarmFullScreenActivity)payload;

                    fullScreenActivity.speakTime();

            }
        }
    }
