/*
 * Shows the rows of a timed prayer text for the tone named by the TONE extra, and ties them to
 * audio played by QuranDoaPlaybackService. onCreate loads the audio location, the row timings and
 * the bookmarked row, and wires up the list, the buttons and the auto-scroller. While playing, a
 * self-reposting runnable polls each second, and updateProgress moves the current row to match the
 * playback time. The static NotificationHelper.savedIndex is shared state: onCreate sets it from
 * the bookmark, updateProgress overwrites it with the playing row, and loadAudio starts playback
 * from it. A receiver registered in onStart and removed in onStop listens for playback state and
 * completion broadcasts.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import app.async.SignalReceiver;
import app.clicks.ViewClickDispatcher;
import app.azan.AppUtils;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import app.ui2.ViewActionClickListener;
import app.view.SeekBarChangeListener;
import azan.ui.ItemClickListener;
import azan.ui.LongClickListener;
import azan.ui.PlaylistCatalog;
import azan.ui.RecitationRowAdapter;
import azan.ui.Track;
import androidx.core.content.ContextCompat;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import apicompat.ReceiverRegistrar;
import fonts.FontLoader;
import app.azan.helper.AzanFileResolver;
import de.TimedEntry;

import java.io.File;
import java.util.ArrayList;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;
import mobi.teldavex.SayAzan.utils.NoTrackFastScrollListView;

public class DoaActivity extends FontScaleBaseActivity {
    /**
     * Row found by the last updateProgress scan, or -1 when playback is before the first row's
     * start time.
     */
    public static int currentPosition = 0;
    public String audioUri = "";
    public TeleprompterAutoScroll autoScroller;
    public ImageView autoScrollButton;
    public ImageView bookmarkButton;
    public RecitationRowAdapter adapter;
    public NoTrackFastScrollListView listView;
    public FloatingActionButton playFab;
    public AppCompatSeekBar seekBar;
    public TextView timeText;
    public String tone;
    /**
     * Last row updateProgress acted on. It stays -1 until the first match, which is redrawn but
     * not scrolled to.
     */
    public int lastIndex = -1;
    public int offset = 0;
    /**
     * Set by loadAudio: 1 when a raw resource or a local mp3 exists, 0 when the file must be
     * downloaded.
     */
    public int audioStatus = 0;
    public String title = "";
    /**
     * TimedEntry rows from AppUtils.loadTimings; times[0] of each row is its start in seconds.
     */
    public final ArrayList timings = new ArrayList();
    /**
     * Bookmarked row read from the row_<tone> preference. It is -1 for none, or after an
     * out-of-range value has been cleared.
     */
    public int savedIndex = -1;
    /**
     * Passed to playAt, which replaces values of 0 or less with 1.
     */
    public float playbackSpeed = 1.0f;
    public final Handler handler = new Handler();
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress(DoaActivity.this);
            // Reposts itself every second until removeCallbacks in showPaused, showStopped or
            // onBackPressed, or removeCallbacksAndMessages in onDestroy. It keeps polling even
            // when the service is playing a different tone.
            handler.postDelayed(this, 1000);
        }
    };
    public final SignalReceiver playbackReceiver = new SignalReceiver(this, 9);

    /** Updates the time label and follows the row that is currently being played. */
    public static void updateProgress(DoaActivity activity) {
        // Nothing changes unless the service is running, is not paused and holds this activity's
        // tone.
        if (QuranDoaPlaybackService.isRunning() && !QuranDoaPlaybackService.isPaused() && activity.isPlayingThisTone()) {
            // Both values are whole seconds, matching the units of times[0].
            int position = QuranDoaPlaybackService.getCurrentPosition() / 1000;
            int duration = QuranDoaPlaybackService.getDuration() / 1000;
            activity.timeText.setText(NotificationHelper.formatClock(position) + "/" + NotificationHelper.formatClock(duration));
            // Scans backwards for the last row whose start is at or before the position. With
            // starts 0, 5 and 12 and position 7, index 2 fails (12 > 7) and index 1 is chosen. If
            // the first start were 3 and the position 1, the scan would end at -1.
            int rowIndex = activity.timings.size() - 1;
            boolean isFirst = false;
            while (true) {
                if (rowIndex < 0) {
                    rowIndex = -1;
                    break;
                } else if (((TimedEntry) activity.timings.get(rowIndex)).times[0] <= position) {
                    break;
                } else {
                    rowIndex--;
                }
            }
            currentPosition = rowIndex;
            if (rowIndex != -1) {
                int previous = activity.lastIndex;
                // Work is done only when the row changes, so repeated ticks inside one row do
                // nothing more.
                if (previous != rowIndex) {
                    if (previous == -1) {
                        isFirst = true;
                    }
                    activity.lastIndex = rowIndex;
                    NotificationHelper.savedIndex = rowIndex;
                    activity.updateBookmarkIcon();
                    // Redraws all visible rows after the row change.
                    activity.listView.invalidateViews();
                    // The first match after lastIndex was -1 stops here without scrolling.
                    if (isFirst) {
                        return;
                    }
                    int firstVisiblePosition = activity.listView.getFirstVisiblePosition();
                    // More than 20 rows away it jumps straight to the row; closer rows use
                    // scrollToPositionQuietly.
                    if (Math.abs(currentPosition - firstVisiblePosition) > 20) {
                        activity.listView.setSelectionWithoutThumb(currentPosition);
                        return;
                    } else {
                        activity.listView.scrollToPositionQuietly(currentPosition);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Animates view i in or out over 300 ms: it starts an AutoTransition on parentSeek that
     * targets only i, then flips the view's visibility.
     */
    public final void setPanelVisible(int i, boolean z) {
        View panel = findViewById(i);
        ViewGroup parentSeek = (ViewGroup) findViewById(R.id.parentSeek);
        Transition transition = new AutoTransition();
        transition.setDuration(300L);
        transition.addTarget(i);
        TransitionManager.beginDelayedTransition(parentSeek, transition);
        panel.setVisibility(z ? View.VISIBLE : View.GONE);
        // Showing the seek panel stops any running auto-scroll and hides the auto-scroll button;
        // hiding the panel shows the button again. So this method never leaves both visible.
        if (i == R.id.panSeek) {
            if (z) {
                TeleprompterAutoScroll scroller = this.autoScroller;
                if (scroller != null && scroller.isScrolling()) {
                    scroller.stop();
                }
                ImageView autoScrollButton = this.autoScrollButton;
                if (autoScrollButton != null) {
                    autoScrollButton.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            ImageView autoScrollButton = this.autoScrollButton;
            if (autoScrollButton != null) {
                autoScrollButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public final boolean isPlayingThisTone() {
        String playingTone;
        QuranDoaPlaybackService service = QuranDoaPlaybackService.instance;
        // With no service instance the id is empty, and a null mediaId counts as not this tone.
        if (service == null) {
            playingTone = "";
        } else {
            playingTone = service.mediaId;
        }
        if (playingTone != null && playingTone.equals(this.tone)) {
            return true;
        }
        return false;
    }

    public final void playAt(int offsetMs) {
        // Converts each row start from seconds to milliseconds for the service; starts 0, 5 and 12
        // become 0, 5000 and 12000.
        ArrayList rowStartsMs = new ArrayList();
        for (Object entry : this.timings) {
            rowStartsMs.add(Integer.valueOf(((TimedEntry) entry).times[0] * 1000));
        }
        Track track = AzanFileResolver.findTrack(new PlaylistCatalog(), this.tone);
        String subtitle = "";
        String displayTitle = this.title;
        // Without a matching track, the subtitle stays empty and the title stays the one returned
        // with the timings.
        if (track != null) {
            String path = track.path;
            if (path != null) {
                subtitle = path;
            }
            String name = track.name;
            int trackNumber = track.trackNumber;
            displayTitle = track.artist;
            // Track number 2 with this name gets a subtitle built from the ordinal of the current
            // lunar day. Track number 3 gets a title made from a word chosen by the name, plus the
            // weekday name.
            if (trackNumber == 2 && "player_ramadan_daily_dua".equals(name)) {
                subtitle = "دعای روز " + AppUtils.toOrdinal(Alarmio.calendar.lunarDay) + " ماه مبارک رمضان";
            } else if (trackNumber == 3) {
                displayTitle = g_2.d("player_weekly_ziyarat".equals(name) ? "زیارت" : "دعای", " روز ")
                        .append(Alarmio.calendar.getWeekdayName()).toString();
            }
        }
        String currentTone = this.tone;
        String uri = this.audioUri;
        // A negative offset starts playback from 0.
        int startMs = Math.max(0, offsetMs);
        float speed = this.playbackSpeed;
        if (speed <= 0.0f) {
            speed = 1.0f;
        }
        QuranDoaPlaybackService.startLoad(this, currentTone, uri, displayTitle, subtitle, "DOA", startMs, speed, rowStartsMs);
    }

    /**
     * showPaused and showStopped have identical bodies: both show the play icon, stop the polling
     * runnable and hide the seek panel.
     */
    public final void showPaused() {
        this.playFab.setImageResource(R.drawable.icons_play_white);
        this.playFab.setContentDescription("پخش");
        this.handler.removeCallbacks(this.progressRunnable);
        setPanelVisible(R.id.panSeek, false);
    }

    public final void showPlaying() {
        this.playFab.setImageResource(R.drawable.icons_pause_white);
        this.playFab.setContentDescription("توقف");
        setPanelVisible(R.id.panSeek, true);
        this.handler.removeCallbacks(this.progressRunnable);
        // Any earlier post is removed first so only one polling chain runs; the first tick comes
        // after 100 ms.
        this.handler.postDelayed(this.progressRunnable, 100L);
    }

    public final void showStopped() {
        this.playFab.setImageResource(R.drawable.icons_play_white);
        this.playFab.setContentDescription("پخش");
        this.handler.removeCallbacks(this.progressRunnable);
        setPanelVisible(R.id.panSeek, false);
    }

    /**
     * Looks for the audio first as a raw resource named str, then as
     * <dataDir>/<str>.mp3. Otherwise audioUri keeps the bare name, audioStatus stays 0
     * and the button offers a download. audioStatus 1 means playable.
     */
    public final void loadAudio(String str, boolean z) {
        // getIdentifier returns 0 when no raw resource has this name.
        if (getResources().getIdentifier(str, "raw", getPackageName()) != 0) {
            this.audioUri = "android.resource://" + getPackageName() + "/raw/" + str;
            this.audioStatus = 1;
            this.playFab.setImageResource(R.drawable.icons_play_white);
            this.playFab.setContentDescription("پخش");
        } else {
            File file = new File(getApplicationInfo().dataDir + File.separatorChar + str + ".mp3");
            if (file.exists()) {
                this.audioUri = Uri.fromFile(file).toString();
                this.audioStatus = 1;
                this.playFab.setImageResource(R.drawable.icons_play_white);
                this.playFab.setContentDescription("پخش");
            } else {
                this.audioUri = str;
                this.audioStatus = 0;
                this.playFab.setImageResource(R.drawable.ic_file_download);
                this.playFab.setContentDescription("دانلود");
            }
        }
        // Plays from the row in NotificationHelper.savedIndex when z is set or that row is not 0;
        // for example, row 4 starting at 30 s plays from 30000 ms. onCreate resets that index to 0
        // and calls this with z false before the timings load, so the branch is skipped there.
        if (z || NotificationHelper.savedIndex != 0) {
            playAt(((TimedEntry) this.timings.get(NotificationHelper.savedIndex)).times[0] * 1000);
            showPlaying();
        }
    }

    public final void applyColors() {
        // Re-reads the auto-scroll speed (default 10) along with the theme colours, so calling
        // this on every activity result picks up any change to that preference.
        this.autoScroller.setSpeedLevel(Alarmio.prefs.getInt("SCROLL_SPEED_DOA", 10));
        int primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
        int mainBackgroundColor = ContextCompat.getColor(this, R.color.colorMainBackground);
        int cardBackgroundColor = ContextCompat.getColor(this, R.color.colorCardBackground);
        findViewById(R.id.toolbar).setBackgroundColor(primaryColor);
        findViewById(R.id.parentSeek).setBackgroundColor(mainBackgroundColor);
        findViewById(R.id.panSeek).setBackgroundColor(cardBackgroundColor);
        this.listView.setBackgroundColor(cardBackgroundColor);
        this.listView.invalidateViews();
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Colours and scroll speed are refreshed before the superclass handles the result.
        applyColors();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset before anything reads it, so loadAudio below does not start playback from a row
        // left in this static field by an earlier screen.
        NotificationHelper.savedIndex = 0;
        setContentView(R.layout.doa);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the screen on while
        // this activity is shown.
        getWindow().addFlags(128);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no tone, so the activity closes at once.
        if (extras == null) {
            finish();
            return;
        }
        String tone = extras.getString("TONE");
        this.tone = tone;
        if (tone != null && !tone.isEmpty()) {
            String bookmarkKey = "row_" + this.tone;
            this.savedIndex = Alarmio.prefs.getInt(bookmarkKey, -1);
            ImageView speedButton = (ImageView) findViewById(R.id.btnSpeed);
            // The speed button shows only on API 23 and later; its tag 2 is paired with the 1x
            // icon.
            speedButton.setVisibility(Build.VERSION.SDK_INT >= 23 ? View.VISIBLE : View.GONE);
            speedButton.setTag(2);
            speedButton.setImageResource(R.drawable.speed1x);
            speedButton.setOnClickListener(new ViewClickDispatcher(this, 12, speedButton));
            this.playFab = (FloatingActionButton) findViewById(R.id.btnFAB);
            loadAudio(this.tone, false);
            // Fills timings and returns the title shown in the toolbar.
            this.title = AppUtils.loadTimings(this.timings, this.tone, 0);
            // A bookmark past the last row is dropped both here and from the preferences; for
            // example, 40 when only 30 rows load.
            if (this.savedIndex >= this.timings.size()) {
                this.savedIndex = -1;
                Alarmio.prefs.edit().remove(bookmarkKey).apply();
            }
            int bookmarkRow = this.savedIndex;
            if (bookmarkRow >= 0) {
                NotificationHelper.savedIndex = bookmarkRow;
            } else {
                NotificationHelper.savedIndex = 0;
            }
            this.adapter = new RecitationRowAdapter(1, this, this.timings);
            TextView timeLabel = (TextView) findViewById(R.id.txtTimePos);
            this.timeText = timeLabel;
            timeLabel.setTypeface(FontLoader.load(R.font.vazir_code, Alarmio.appContext));
            NoTrackFastScrollListView noTrackFastScrollListView = (NoTrackFastScrollListView) findViewById(R.id.lstDoa);
            this.listView = noTrackFastScrollListView;
            TeleprompterAutoScroll scroller = new TeleprompterAutoScroll(noTrackFastScrollListView);
            this.autoScroller = scroller;
            // The callbacks read autoScrollButton when auto-scroll starts or stops. The field is
            // assigned just below, before the button can start anything.
            scroller.setScrollStateListener(new TeleprompterAutoScroll.ScrollStateListener() {
                @Override
                public void onStart() {
                    autoScrollButton.setImageResource(R.drawable.ic_pause);
                }

                @Override
                public void onStop() {
                    autoScrollButton.setImageResource(R.drawable.ic_auto_scroll);
                }
            });
            scroller.setSpeedLevel(Alarmio.prefs.getInt("SCROLL_SPEED_DOA", 10));
            ImageView scrollButton = (ImageView) findViewById(R.id.btnAutoScroll);
            this.autoScrollButton = scrollButton;
            scrollButton.setOnClickListener(new DoaClickListener(this, 0));
            this.listView.setAdapter(this.adapter);
            int selectedRow = NotificationHelper.savedIndex;
            // Row 0 is already at the top, so only later rows need setSelection.
            if (selectedRow > 0) {
                this.listView.setSelection(selectedRow);
            }
            ImageView bookmarkView = (ImageView) findViewById(R.id.btnBookmark);
            this.bookmarkButton = bookmarkView;
            bookmarkView.setVisibility(View.VISIBLE);
            updateBookmarkIcon();
            this.bookmarkButton.setOnClickListener(new ViewClickDispatcher(this, 13, bookmarkKey));
            this.listView.setOnItemClickListener(new ItemClickListener(this, 3));
            this.listView.setOnScrollListener(new ListScrollListener(this, 0));
            AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) findViewById(R.id.seekBar);
            this.seekBar = appCompatSeekBar;
            appCompatSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 9));
            ((ImageView) findViewById(R.id.btnSetting)).setOnClickListener(new DoaClickListener(this, 1));
            findViewById(R.id.panSeek).setVisibility(View.GONE);
            findViewById(R.id.panDownload).setVisibility(View.GONE);
            // Download address built from the DOWNLOAD_URL preference (default
            // Alarmio.DOWNLOAD_URL), the tone and ".mp3".
            String downloadUrl = g_2.b(new StringBuilder().append(Alarmio.prefs.getString("DOWNLOAD_URL", Alarmio.DOWNLOAD_URL)), this.tone, ".mp3");
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
            TextView fileSizeText = (TextView) findViewById(R.id.txtFileSize);
            progressBar.setIndeterminate(true);
            this.playFab.setOnLongClickListener(new LongClickListener(this, 2));
            // The click listener is given the progress bar, the size label and the download
            // address.
            this.playFab.setOnClickListener(new ViewActionClickListener(this, progressBar, fileSizeText, downloadUrl));
            applyColors();
            ((TextView) findViewById(R.id.txtToolbarTitle)).setText(this.title);
            return;
        }
        // A null or empty TONE also closes the activity.
        finish();
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        TeleprompterAutoScroll scroller = this.autoScroller;
        if (scroller != null) {
            scroller.stop();
        }
        // Polling stops, and any running playback is told to stop, before the activity goes back.
        this.handler.removeCallbacks(this.progressRunnable);
        if (QuranDoaPlaybackService.isRunning()) {
            QuranDoaPlaybackService.sendStop(this);
        }
        super.onBackPressed();
    }

    public final void updateBookmarkIcon() {
        if (this.bookmarkButton == null) {
            return;
        }
        int savedIndex = this.savedIndex;
        boolean isBookmarked = false;
        int currentRow = 0;
        NoTrackFastScrollListView noTrackFastScrollListView = this.listView;
        // With no list, or an empty one, the current row counts as 0.
        if (noTrackFastScrollListView == null || noTrackFastScrollListView.getCount() == 0) {
            currentRow = 0;
        } else {
            int firstVisiblePosition = this.listView.getFirstVisiblePosition();
            if (firstVisiblePosition >= 0) {
                currentRow = firstVisiblePosition;
            }
        }
        // Filled only when the bookmark equals the first visible row. A savedIndex of -1 never
        // matches, since currentRow is at least 0.
        if (savedIndex == currentRow) {
            isBookmarked = true;
        }
        this.bookmarkButton.setImageResource(isBookmarked ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark);
        this.bookmarkButton.setContentDescription(isBookmarked ? "حذف نشانه\u200cگذاری" : "نشانه\u200cگذاری مکان فعلی");
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        // A null token removes every pending callback and message, including the polling runnable.
        this.handler.removeCallbacksAndMessages(null);
        TeleprompterAutoScroll scroller = this.autoScroller;
        if (scroller != null) {
            scroller.stop();
            // Detaches the scroller's touch listener from the list.
            scroller.listView.setOnTouchListener(null);
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public final void onPause() {
        super.onPause();
        TeleprompterAutoScroll scroller = this.autoScroller;
        if (scroller != null) {
            // Auto-scroll stops whenever the activity leaves the foreground.
            scroller.stop();
        }
    }

    @Override // android.app.Activity
    public final void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mobi.teldavex.SayAzan.playback.STATE");
        intentFilter.addAction("mobi.teldavex.SayAzan.playback.COMPLETED");
        // API 33 and later register through ReceiverRegistrar.register; older versions use the plain
        // call.
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverRegistrar.register(this, this.playbackReceiver, intentFilter);
        } else {
            registerReceiver(this.playbackReceiver, intentFilter);
        }
        // Restores the play button state only when the service holds this tone; otherwise the
        // button keeps what loadAudio set.
        if (isPlayingThisTone()) {
            if (QuranDoaPlaybackService.isPlaying()) {
                showPlaying();
            } else if (QuranDoaPlaybackService.isPaused()) {
                showPaused();
            } else {
                showStopped();
            }
        }
    }

    @Override // android.app.Activity
    public final void onStop() {
        super.onStop();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that and any other exception is printed and ignored.
            unregisterReceiver(this.playbackReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
