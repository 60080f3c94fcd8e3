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

/**
 * Shows the timed rows of one recitation chosen by the "TONE" extra and plays its audio through
 * QuranDoaPlaybackService. It highlights and follows the row being played and keeps one bookmark
 * per tone under "row_<tone>".
 */
public class DoaActivity extends FontScaleBaseActivity {
    /**
     * Static, so it is shared by all instances. It is -1 while playback is before the first row's
     * start.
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
     * -1 means no row has been followed yet. The first row found is highlighted without scrolling.
     */
    public int lastIndex = -1;
    public int offset = 0;
    public int audioStatus = 0;
    public String title = "";
    public final ArrayList timings = new ArrayList();
    /**
     * Bookmarked row read from preferences; -1 when none is saved.
     */
    public int savedIndex = -1;
    public float playbackSpeed = 1.0f;
    public final Handler handler = new Handler();
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress(DoaActivity.this);
            handler.postDelayed(this, 1000);
        }
    };
    public final SignalReceiver playbackReceiver = new SignalReceiver(this, 9);

    /** Updates the time label and follows the row that is currently being played. */
    public static void updateProgress(DoaActivity activity) {
        // Does nothing unless the service is running, not paused, and playing this activity's
        // tone.
        if (QuranDoaPlaybackService.isRunning() && !QuranDoaPlaybackService.isPaused() && activity.isPlayingThisTone()) {
            // Milliseconds to whole seconds, e.g. 83500 ms gives 83.
            int position = QuranDoaPlaybackService.getCurrentPosition() / 1000;
            int duration = QuranDoaPlaybackService.getDuration() / 1000;
            activity.timeText.setText(NotificationHelper.formatClock(position) + "/" + NotificationHelper.formatClock(duration));
            // Scans back for the last row whose start (times[0], in seconds) is at or before the
            // position. With starts 0, 12, 30 and position 20 the result is row 1. Before the
            // first start it is -1.
            int size = activity.timings.size() - 1;
            boolean isFirst = false;
            while (true) {
                if (size < 0) {
                    size = -1;
                    break;
                } else if (((TimedEntry) activity.timings.get(size)).times[0] <= position) {
                    break;
                } else {
                    size--;
                }
            }
            currentPosition = size;
            // -1 leaves lastIndex, the bookmark icon and the list untouched.
            if (size != -1) {
                int previous = activity.lastIndex;
                if (previous != size) {
                    if (previous == -1) {
                        isFirst = true;
                    }
                    activity.lastIndex = size;
                    NotificationHelper.savedIndex = size;
                    activity.updateBookmarkIcon();
                    activity.listView.invalidateViews();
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
     * Shows or hides view i with a 300 ms transition inside parentSeek. Showing the seek panel
     * stops auto-scroll and hides its button, and hiding the panel brings the button back, so the
     * two are never active together.
     */
    public final void setPanelVisible(int i, boolean z) {
        View findViewById = findViewById(i);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.parentSeek);
        Transition transition = new AutoTransition();
        transition.setDuration(300L);
        transition.addTarget(i);
        TransitionManager.beginDelayedTransition(viewGroup, transition);
        findViewById.setVisibility(z ? View.VISIBLE : View.GONE);
        if (i == R.id.panSeek) {
            if (z) {
                TeleprompterAutoScroll expandableToggle = this.autoScroller;
                if (expandableToggle != null && expandableToggle.isScrolling()) {
                    expandableToggle.stop();
                }
                ImageView imageView = this.autoScrollButton;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            ImageView imageView2 = this.autoScrollButton;
            if (imageView2 != null) {
                imageView2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With no service instance the tone compares as "". onCreate never keeps an empty tone, so the
     * result is then false.
     */
    public final boolean isPlayingThisTone() {
        String str;
        QuranDoaPlaybackService quranDoaPlaybackService = QuranDoaPlaybackService.instance;
        if (quranDoaPlaybackService == null) {
            str = "";
        } else {
            str = quranDoaPlaybackService.mediaId;
        }
        if (str != null && str.equals(this.tone)) {
            return true;
        }
        return false;
    }

    /**
     * Sends this tone and every row's start in milliseconds to the service, with playback
     * beginning at offsetMs.
     */
    public final void playAt(int offsetMs) {
        ArrayList arrayList = new ArrayList();
        for (Object entry : this.timings) {
            // Row starts are seconds: 12 becomes 12000.
            arrayList.add(Integer.valueOf(((TimedEntry) entry).times[0] * 1000));
        }
        Track track = AzanFileResolver.findTrack(new PlaylistCatalog(), this.tone);
        String subtitle = "";
        String displayTitle = this.title;
        if (track != null) {
            String path = track.path;
            if (path != null) {
                subtitle = path;
            }
            String name = track.name;
            int trackNumber = track.trackNumber;
            displayTitle = track.artist;
            // Track 2 named "player_ramadan_daily_dua" gets a subtitle from the lunar day. Track 3
            // gets a title built from the weekday name.
            if (trackNumber == 2 && "player_ramadan_daily_dua".equals(name)) {
                subtitle = "دعای روز " + AppUtils.toOrdinal(Alarmio.calendar.lunarDay) + " ماه مبارک رمضان";
            } else if (trackNumber == 3) {
                displayTitle = g_2.d("player_weekly_ziyarat".equals(name) ? "زیارت" : "دعای", " روز ")
                        .append(Alarmio.calendar.getWeekdayName()).toString();
            }
        }
        String currentTone = this.tone;
        String str2 = this.audioUri;
        // Negative offsets start at 0, and a speed of 0 or less falls back to 1.0.
        int max = Math.max(0, offsetMs);
        float f = this.playbackSpeed;
        if (f <= 0.0f) {
            f = 1.0f;
        }
        QuranDoaPlaybackService.startLoad(this, currentTone, str2, displayTitle, subtitle, "DOA", max, f, arrayList);
    }

    public final void showPaused() {
        this.playFab.setImageResource(R.drawable.icons_play_white);
        this.playFab.setContentDescription("پخش");
        // Removing the progress callback stops the time label and row following while paused.
        this.handler.removeCallbacks(this.progressRunnable);
        setPanelVisible(R.id.panSeek, false);
    }

    public final void showPlaying() {
        this.playFab.setImageResource(R.drawable.icons_pause_white);
        this.playFab.setContentDescription("توقف");
        setPanelVisible(R.id.panSeek, true);
        // Removed before posting so only one progress callback is pending; the first tick comes
        // after 100 ms.
        this.handler.removeCallbacks(this.progressRunnable);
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
        // Playback starts from the start of row NotificationHelper.savedIndex, so timings must
        // already be loaded: get() on an empty list throws. In onCreate this runs before
        // loadTimings with the index still 0, so nothing plays there.
        if (z || NotificationHelper.savedIndex != 0) {
            playAt(((TimedEntry) this.timings.get(NotificationHelper.savedIndex)).times[0] * 1000);
            showPlaying();
        }
    }

    public final void applyColors() {
        // Scroll speed (default 10) and colours are re-read here, so values changed while another
        // activity was in front apply on return.
        this.autoScroller.setSpeedLevel(Alarmio.prefs.getInt("SCROLL_SPEED_DOA", 10));
        int b = ContextCompat.getColor(this, R.color.colorPrimary);
        int b2 = ContextCompat.getColor(this, R.color.colorMainBackground);
        int b3 = ContextCompat.getColor(this, R.color.colorCardBackground);
        findViewById(R.id.toolbar).setBackgroundColor(b);
        findViewById(R.id.parentSeek).setBackgroundColor(b2);
        findViewById(R.id.panSeek).setBackgroundColor(b3);
        this.listView.setBackgroundColor(b3);
        this.listView.invalidateViews();
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        applyColors();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset first so loadAudio below can't start playback from an index left by an earlier
        // instance.
        NotificationHelper.savedIndex = 0;
        setContentView(R.layout.doa);
        // 128 is FLAG_KEEP_SCREEN_ON.
        getWindow().addFlags(128);
        Bundle extras = getIntent().getExtras();
        // Without extras, or with a null or empty TONE, the activity closes.
        if (extras == null) {
            finish();
            return;
        }
        String string = extras.getString("TONE");
        this.tone = string;
        if (string != null && !string.isEmpty()) {
            String str = "row_" + this.tone;
            this.savedIndex = Alarmio.prefs.getInt(str, -1);
            ImageView imageView = (ImageView) findViewById(R.id.btnSpeed);
            // The speed button is shown only on API 23 and later.
            imageView.setVisibility(Build.VERSION.SDK_INT >= 23 ? View.VISIBLE : View.GONE);
            imageView.setTag(2);
            imageView.setImageResource(R.drawable.speed1x);
            imageView.setOnClickListener(new ViewClickDispatcher(this, 12, imageView));
            this.playFab = (FloatingActionButton) findViewById(R.id.btnFAB);
            loadAudio(this.tone, false);
            this.title = AppUtils.loadTimings(this.timings, this.tone, 0);
            int i = this.savedIndex;
            // A bookmark past the loaded rows, e.g. 50 with 40 rows, is dropped and its preference
            // removed. This must follow loadTimings.
            if (i >= this.timings.size()) {
                this.savedIndex = -1;
                Alarmio.prefs.edit().remove(str).apply();
            }
            int i2 = this.savedIndex;
            if (i2 >= 0) {
                NotificationHelper.savedIndex = i2;
            } else {
                NotificationHelper.savedIndex = 0;
            }
            this.adapter = new RecitationRowAdapter(1, this, this.timings);
            TextView textView = (TextView) findViewById(R.id.txtTimePos);
            this.timeText = textView;
            textView.setTypeface(FontLoader.load(R.font.vazir_code, Alarmio.appContext));
            NoTrackFastScrollListView noTrackFastScrollListView = (NoTrackFastScrollListView) findViewById(R.id.lstDoa);
            this.listView = noTrackFastScrollListView;
            TeleprompterAutoScroll expandableToggle = new TeleprompterAutoScroll(noTrackFastScrollListView);
            this.autoScroller = expandableToggle;
            expandableToggle.setScrollStateListener(new TeleprompterAutoScroll.ScrollStateListener() {
                @Override
                public void onStart() {
                    autoScrollButton.setImageResource(R.drawable.ic_pause);
                }

                @Override
                public void onStop() {
                    autoScrollButton.setImageResource(R.drawable.ic_auto_scroll);
                }
            });
            expandableToggle.setSpeedLevel(Alarmio.prefs.getInt("SCROLL_SPEED_DOA", 10));
            ImageView imageView2 = (ImageView) findViewById(R.id.btnAutoScroll);
            this.autoScrollButton = imageView2;
            imageView2.setOnClickListener(new DoaClickListener(this, 0));
            this.listView.setAdapter(this.adapter);
            int i3 = NotificationHelper.savedIndex;
            // Row 0 is already at the top, so only later rows need a jump.
            if (i3 > 0) {
                this.listView.setSelection(i3);
            }
            ImageView imageView3 = (ImageView) findViewById(R.id.btnBookmark);
            this.bookmarkButton = imageView3;
            imageView3.setVisibility(View.VISIBLE);
            updateBookmarkIcon();
            this.bookmarkButton.setOnClickListener(new ViewClickDispatcher(this, 13, str));
            this.listView.setOnItemClickListener(new ItemClickListener(this, 3));
            this.listView.setOnScrollListener(new ListScrollListener(this, 0));
            AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) findViewById(R.id.seekBar);
            this.seekBar = appCompatSeekBar;
            appCompatSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 9));
            ((ImageView) findViewById(R.id.btnSetting)).setOnClickListener(new DoaClickListener(this, 1));
            findViewById(R.id.panSeek).setVisibility(View.GONE);
            findViewById(R.id.panDownload).setVisibility(View.GONE);
            String str2 = g_2.b(new StringBuilder().append(Alarmio.prefs.getString("DOWNLOAD_URL", Alarmio.DOWNLOAD_URL)), this.tone, ".mp3");
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
            TextView textView2 = (TextView) findViewById(R.id.txtFileSize);
            progressBar.setIndeterminate(true);
            this.playFab.setOnLongClickListener(new LongClickListener(this, 2));
            this.playFab.setOnClickListener(new ViewActionClickListener(this, progressBar, textView2, str2));
            applyColors();
            ((TextView) findViewById(R.id.txtToolbarTitle)).setText(this.title);
            return;
        }
        finish();
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        // Leaving the screen stops auto-scroll, row following and playback of the service.
        TeleprompterAutoScroll expandableToggle = this.autoScroller;
        if (expandableToggle != null) {
            expandableToggle.stop();
        }
        this.handler.removeCallbacks(this.progressRunnable);
        if (QuranDoaPlaybackService.isRunning()) {
            QuranDoaPlaybackService.sendStop(this);
        }
        super.onBackPressed();
    }

    /**
     * The bookmark is shown filled when the saved row equals the first visible row, or row 0 when
     * the list is missing or empty.
     */
    public final void updateBookmarkIcon() {
        if (this.bookmarkButton == null) {
            return;
        }
        int savedIndex = this.savedIndex;
        boolean z = false;
        int i = 0;
        NoTrackFastScrollListView noTrackFastScrollListView = this.listView;
        if (noTrackFastScrollListView == null || noTrackFastScrollListView.getCount() == 0) {
            i = 0;
        } else {
            int firstVisiblePosition = this.listView.getFirstVisiblePosition();
            if (firstVisiblePosition >= 0) {
                i = firstVisiblePosition;
            }
        }
        if (savedIndex == i) {
            z = true;
        }
        this.bookmarkButton.setImageResource(z ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark);
        this.bookmarkButton.setContentDescription(z ? "حذف نشانه\u200cگذاری" : "نشانه\u200cگذاری مکان فعلی");
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        // Drops every pending message, including the progress callback, and detaches the
        // auto-scroller's touch listener from the list.
        this.handler.removeCallbacksAndMessages(null);
        TeleprompterAutoScroll expandableToggle = this.autoScroller;
        if (expandableToggle != null) {
            expandableToggle.stop();
            expandableToggle.listView.setOnTouchListener(null);
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public final void onPause() {
        super.onPause();
        TeleprompterAutoScroll expandableToggle = this.autoScroller;
        if (expandableToggle != null) {
            expandableToggle.stop();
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
        // The play button and seek panel are restored from the service only when it holds this
        // tone.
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
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered.
        // That failure is logged and ignored.
        try {
            unregisterReceiver(this.playbackReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
