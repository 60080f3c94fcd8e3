package azan.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.events.DataLoadTask;
import de.DayInfo;
import de.EntryInfo;
import de.PanoramaItem;
import de.QuranVerse;
import de.RepresentationEntry;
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

/**
 * What target holds depends on action: 0 is PlayerActivity, 1 is PlayerFullScreenActivity, 2 is a
 * DataLoadTask wrapping EventsActivity, 3 is DoaActivity, 4 is DoaListActivity, 5 is
 * LiveListActivity, 6 is PanoramaListActivity, 7 is QuranActivity, and anything else is
 * RepresentationListActivity.
 */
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
                // times[0] is in seconds and is multiplied by 1000 for milliseconds, so
                // times[0]=75 gives seekTo(75000).
                PlayerActivity.playerService.mediaPlayer.seekTo(((TimedEntry) ((PlayerActivity) this.target).doaItems.get(i)).times[0] * 1000);
                break;
            }
            case 1: {
                PlayerFullScreenActivity activity = (PlayerFullScreenActivity) this.target;
                // The click is ignored when no playback service is set or the position falls
                // outside doaItems.
                if (activity.playbackService != null && i >= 0 && i < activity.doaItems.size()) {
                    int timeMs = ((TimedEntry) activity.doaItems.get(i)).times[0] * 1000;
                    activity.playbackService.seekTo(timeMs);
                    return;
                }
                return;
            }
            case 2: {
                EventsActivity eventsActivity = (EventsActivity) ((DataLoadTask) this.target).target;
                // A null row in items does nothing.
                DayInfo dayInfo = (DayInfo) eventsActivity.eventsAdapter.items.get(i);
                if (dayInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("Y", dayInfo.persian.year);
                    intent.putExtra("M", dayInfo.persian.month);
                    intent.putExtra("D", dayInfo.persian.day);
                    // -1 is RESULT_OK. The Y, M and D extras carry the chosen date back to the
                    // caller.
                    eventsActivity.setResult(-1, intent);
                    eventsActivity.finish();
                    // Called after finish() so the exit uses the left-to-right animations.
                    eventsActivity.overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
                    return;
                }
                break;
            }
            case 3: {
                DoaActivity activity2 = (DoaActivity) this.target;
                // With audio available (audioStatus 1), a tap selects the entry and plays from it.
                // Otherwise it only moves the selection.
                if (activity2.audioStatus == 1) {
                    NotificationHelper.savedIndex = i;
                    activity2.adapter.notifyDataSetChanged();
                    activity2.updateBookmarkIcon();
                    int index = ((TimedEntry) activity2.timings.get(i)).times[0] * 1000;
                    // The running service is seeked and resumed only when it is running, playing
                    // this tone and not stopped. Otherwise playAt starts playback afresh.
                    if ((!QuranDoaPlaybackService.isRunning() || !activity2.isPlayingThisTone() || !QuranDoaPlaybackService.isReady()) ? false : true) {
                        QuranDoaPlaybackService.sendSeek(index, activity2);
                        QuranDoaPlaybackService.sendPlay(activity2);
                        activity2.showPlaying();
                        break;
                    } else {
                        activity2.playAt(index);
                        activity2.showPlaying();

                    }
                } else {
                    // Without audio, tapping the row that is already selected changes nothing.
                    if (NotificationHelper.savedIndex != i) {
                        NotificationHelper.savedIndex = i;
                        activity2.adapter.notifyDataSetChanged();
                        activity2.updateBookmarkIcon();
                        return;
                    }
                    return;
                }
                break;
            }
            case 4: {
                DoaListActivity activity3 = (DoaListActivity) this.target;
                Intent intent2 = new Intent(activity3, DoaActivity.class);
                intent2.putExtra("ALARM_INDEX", -1);
                // The list index is the position minus one, so position 3 reads doaList.get(2).
                intent2.putExtra("TONE", ((ScheduleEntry) activity3.doaList.get(i - 1)).description);
                activity3.startActivity(intent2);
                break;
            }
            case 5: {
                LiveListActivity activity4 = (LiveListActivity) this.target;
                // Same minus-one mapping, but with a bounds check. Out-of-range positions are
                // ignored without feedback.
                int position = i - 1;
                if (position >= 0 && position < activity4.liveList.size()) {

                    EntryInfo item = (EntryInfo) activity4.liveList.get(position);
                    // A null, empty or whitespace-only URL shows a toast instead of opening
                    // anything.
                    if (item != null && item.description != null && !item.description.trim().isEmpty()) {
                        String url = item.description;
                        // URLs ending in ".m3u8" open in the in-app player, and everything else
                        // goes to openUrl. The match is case-sensitive, so ".M3U8" goes to
                        // openUrl.
                        if (url.endsWith(".m3u8")) {
                            Intent intent3 = new Intent(activity4, LivePlayerActivity.class);
                            intent3.putExtra("URL", url);
                            activity4.startActivity(intent3);
                        } else {

                            NotificationHelper.openUrl(activity4, url);
                        }
                    } else {
                        Toast.makeText(activity4, "آدرس پخش معتبر نیست", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 6: {
                PanoramaListActivity activity5 = (PanoramaListActivity) this.target;
                NotificationHelper.openUrl(activity5, ((PanoramaItem) activity5.panoramaItems.get(i - 1)).url);
                break;
            }
            case 7: {
                QuranActivity activity6 = (QuranActivity) this.target;
                if (i >= 0 && i < activity6.verses.size()) {
                    // When fileReady is 1, a tap plays from that verse. Otherwise it only
                    // bookmarks the verse and marks playback as paused.
                    if (activity6.fileReady == 1) {
                        int index3 = ((QuranVerse) activity6.verses.get(i)).times[0] * 1000;
                        // If the service is already playing this Quran, it seeks, reapplies the
                        // current speed and resumes. Otherwise the service is started at that
                        // offset.
                        if (activity6.isServicePlayingThisQuran()) {
                            QuranDoaPlaybackService.sendSeek(index3, activity6);
                            QuranDoaPlaybackService.sendSpeed(activity6.playbackSpeed, activity6);
                            QuranDoaPlaybackService.sendPlay(activity6);
                            activity6.showPauseButton();
                            break;
                        } else {
                            activity6.startPlaybackService(index3);
                            activity6.showPauseButton();

                        }
                    } else {
                        // The tapped verse becomes both the saved index and the bookmark.
                        NotificationHelper.savedIndex = i;
                        NotificationHelper.bookmarkAye = i;
                        activity6.updateBookmarkIcon();

                        activity6.isPaused = true;
                        activity6.adapter.notifyDataSetChanged();
                        return;
                    }
                }
                break;
            }
            default: {
                RepresentationListActivity activity7 = (RepresentationListActivity) this.target;
                // Same minus-one mapping as actions 4 and 6.
                NotificationHelper.openUrl(activity7, ((RepresentationEntry) activity7.representations.get(i - 1)).url);
                break;
            }
        }
    }
}
