/*
 * Dispatches list-row taps for several screens, with the action code choosing both how target is
 * cast and what the tap does. Audio screens convert a row's first timestamp from seconds to
 * milliseconds and seek or start playback there. List screens open a URL, a player or a detail
 * screen for the tapped entry, and the events screen returns the tapped day as its result. On the
 * Doa and Quran screens, a tap can also record the row in the static
 * NotificationHelper.savedIndex, followed by notifyDataSetChanged on the adapter.
 */
package azan.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.events.DataLoadTask;
import de.DayInfo;
import de.EntryInfo;
import de.PanoramaItem;
import de.ScheduleEntry;
import de.TimedEntry;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.PlayerActivity;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;
import mobi.teldavex.SayAzan.calander.EventsActivity;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;
import mobi.teldavex.SayAzan.tools.DoaActivity;
import mobi.teldavex.SayAzan.tools.DoaListActivity;
import mobi.teldavex.SayAzan.tools.LiveListActivity;
import mobi.teldavex.SayAzan.tools.LivePlayerActivity;
import mobi.teldavex.SayAzan.tools.PanoramaListActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.SayAzan.tools.RepresentationListActivity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int action;
    public final Object target;
    public ItemClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.action) {
            case 0: {
                // times[0] is in seconds, so a first time of 75 becomes seekTo(75000).
                PlayerActivity.playerService.mediaPlayer.seekTo(((PlayerActivity) this.target).doaItems.get(i).times[0] * 1000);
                break;
            }
            case 1: {
                PlayerFullScreenActivity activity = (PlayerFullScreenActivity) this.target;
                // If the service is absent or the position is out of range, the tap is ignored.
                if (activity.playbackService != null && i >= 0 && i < activity.doaItems.size()) {
                    int timeMs = activity.doaItems.get(i).times[0] * 1000;
                    activity.playbackService.seekTo(timeMs);
                    return;
                }
                return;
            }
            case 2: {
                // Here target is a DataLoadTask whose target field holds the EventsActivity.
                EventsActivity eventsActivity = (EventsActivity) ((DataLoadTask) this.target).target;
                DayInfo dayInfo = (DayInfo) eventsActivity.eventsAdapter.items.get(i);
                if (dayInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("Y", dayInfo.persian.year);
                    intent.putExtra("M", dayInfo.persian.month);
                    intent.putExtra("D", dayInfo.persian.day);
                    // -1 is Activity.RESULT_OK. The caller gets the Persian year, month and day in
                    // the Y, M and D extras.
                    eventsActivity.setResult(-1, intent);
                    eventsActivity.finish();
                    eventsActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                    return;
                }
                break;
            }
            case 3: {
                DoaActivity activity = (DoaActivity) this.target;
                // With audioStatus 1 the tap selects the row and plays from its start. With any
                // other status it only moves the selection.
                if (activity.audioStatus == 1) {
                    NotificationHelper.savedIndex = i;
                    activity.adapter.notifyDataSetChanged();
                    activity.updateBookmarkIcon();
                    int timeMs = ((TimedEntry) activity.timings.get(i)).times[0] * 1000;
                    // The running service is reused only when it is running, ready and already
                    // playing this activity's tone. In that case it gets a seek command followed
                    // by a play command. Otherwise playAt starts playback at the position.
                    if ((!QuranDoaPlaybackService.isRunning() || !activity.isPlayingThisTone() || !QuranDoaPlaybackService.isReady()) ? false : true) {
                        QuranDoaPlaybackService.sendSeek(timeMs, activity);
                        QuranDoaPlaybackService.sendPlay(activity);
                        activity.showPlaying();
                        break;
                    } else {
                        activity.playAt(timeMs);
                        activity.showPlaying();

                    }
                } else {
                    // Tapping the row that is already selected changes nothing.
                    if (NotificationHelper.savedIndex != i) {
                        NotificationHelper.savedIndex = i;
                        activity.adapter.notifyDataSetChanged();
                        activity.updateBookmarkIcon();
                        return;
                    }
                    return;
                }
                break;
            }
            case 4: {
                DoaListActivity activity = (DoaListActivity) this.target;
                Intent intent = new Intent(activity, DoaActivity.class);
                intent.putExtra("ALARM_INDEX", -1);
                // The list is read at i - 1, so row 1 maps to entry 0. That entry's description
                // goes in the TONE extra, along with ALARM_INDEX -1.
                intent.putExtra("TONE", ((ScheduleEntry) activity.doaList.get(i - 1)).description);
                activity.startActivity(intent);
                break;
            }
            case 5: {
                LiveListActivity activity = (LiveListActivity) this.target;
                int position = i - 1;
                // This uses the same one-row offset as action 4, but checks it against the list
                // size, so a tap outside the entries does nothing.
                if (position >= 0 && position < activity.liveList.size()) {

                    EntryInfo item = (EntryInfo) activity.liveList.get(position);
                    if (item != null && item.description != null && !item.description.trim().isEmpty()) {
                        String url = item.description;
                        // URLs ending in .m3u8 open in LivePlayerActivity. Any other non-blank URL
                        // goes to NotificationHelper.openUrl.
                        if (url.endsWith(".m3u8")) {
                            Intent intent = new Intent(activity, LivePlayerActivity.class);
                            intent.putExtra("URL", url);
                            activity.startActivity(intent);
                        } else {

                            NotificationHelper.openUrl(activity, url);
                        }
                    } else {
                        Toast.makeText(activity, "آدرس پخش معتبر نیست", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 6: {
                PanoramaListActivity activity = (PanoramaListActivity) this.target;
                // Same one-row offset: row i opens the url of panoramaItems entry i - 1.
                NotificationHelper.openUrl(activity, ((PanoramaItem) activity.panoramaItems.get(i - 1)).url);
                break;
            }
            case 7: {
                QuranActivity activity = (QuranActivity) this.target;
                if (i >= 0 && i < activity.verses.size()) {
                    // With fileReady 1 the tap plays from the verse's start. Otherwise it stores
                    // the verse as both savedIndex and bookmarkAye, updates the bookmark icon and
                    // marks the screen paused.
                    if (activity.fileReady == 1) {
                        int timeMs = activity.verses.get(i).times[0] * 1000;
                        // When the service is already playing this Quran, it gets seek, the
                        // current playbackSpeed and play, in that order. Otherwise
                        // startPlaybackService begins at timeMs.
                        if (activity.isServicePlayingThisQuran()) {
                            QuranDoaPlaybackService.sendSeek(timeMs, activity);
                            QuranDoaPlaybackService.sendSpeed(activity.playbackSpeed, activity);
                            QuranDoaPlaybackService.sendPlay(activity);
                            activity.showPauseButton();
                            break;
                        } else {
                            activity.startPlaybackService(timeMs);
                            activity.showPauseButton();

                        }
                    } else {
                        NotificationHelper.savedIndex = i;
                        NotificationHelper.bookmarkAye = i;
                        activity.updateBookmarkIcon();

                        activity.isPaused = true;
                        activity.adapter.notifyDataSetChanged();
                        return;
                    }
                }
                break;
            }
            default: {
                RepresentationListActivity activity = (RepresentationListActivity) this.target;
                // Any action above 7 lands here, again with the one-row offset, reading from
                // representations.
                NotificationHelper.openUrl(activity, activity.representations.get(i - 1).url);
                break;
            }
        }
    }
}
