/*
 * Shows one surah's verses in a list, plays its recitation through QuranDoaPlaybackService and
 * keeps the shared reading position in NotificationHelper in step with playback. onCreate reads
 * the TONE extra into toneName, loads the verses, picks the audio source with prepareAudio, and
 * may jump to a starting verse and start playback. While audio plays, progressUpdater calls
 * updatePlaybackPosition once a second. That call maps the service position to a verse row, moves
 * the list, pushes notification metadata, and stops once the range chosen by repeatMode is passed.
 * isServiceForThisTone guards service calls in stopPlayback, updatePlaybackPosition and onStart,
 * so a session for another media id is not touched there. Leaving with Back may ask whether to
 * store the new position as the saved bookmark.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

import app.async.AlertDialogBuilder;
import app.async.AlertParams;
import app.async.MenuAdapter;
import app.async.SignalReceiver;
import app.azan.AppUtils;
import app.clicks.ViewClickDispatcher;
import androidx.core.content.ContextCompat;
import fonts.FontLoader;
import de.QuranVerse;
import apicompat.ReceiverRegistrar;
import app.spinner.PersianTypefaceSpan;
import app.touch.ListTouchListener;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import app.ui2.ConfirmClickListener;
import app.ui2.DialogClickHandler;
import app.ui2.DialogClickHandler2;
import app.ui2.FontScaleBaseActivity;
import app.ui2.ItemActionClickListener;
import app.ui2.NotificationHelper;
import app.view.SeekBarChangeListener;
import azan.ui.ItemClickListener;
import azan.ui.LongClickListener;
import azan.ui.RecitationRowAdapter;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;
import mobi.teldavex.SayAzan.utils.NoTrackFastScrollListView;

/**
 * Screen for one surah: lists its verses, plays the recitation through QuranDoaPlaybackService and
 * keeps the reading position in NotificationHelper.bookmarkSurah, bookmarkAye and savedIndex. The
 * list index and the aye number are equal except in surahs 1 and 9, where the index is one less.
 */
public class QuranActivity extends FontScaleBaseActivity
{

    /**
     * Download progress indicator; onCreate sets it indeterminate until a progress listener
     * updates it.
     */
    public ProgressBar progressBar;

    public TextView fileSizeText;

    public ImageView bookmarkButton;

    public AppCompatSeekBar seekBar;

    public TextView scrollBubble;

    public TextView timePosText;

    public RecitationRowAdapter adapter;

    public NoTrackFastScrollListView listView;

    public FloatingActionButton playFab;

    public float lastTouchX = Float.NaN;

    public float lastTouchY = Float.NaN;

    /**
     * Playback limit in force: -1 none, 0 end of page pageEnd, 1 end of surah surahEnd, 2 end of
     * juz juzEnd, 3 after verse surahEnd:ayahEnd; updatePlaybackPosition checks it on each verse
     * change.
     */
    public int repeatMode = -1;

    /**
     * Last page to play when repeatMode is 0; stopPlayback puts this and the other end fields back
     * to -1.
     */
    public int pageEnd = -1;

    public int juzEnd = -1;

    public int surahEnd = -1;

    public int ayahEnd = -1;

    public boolean stopAfterSection = false;

    /**
     * Starts as the AUTO_PLAY extra; onCreate clears it when it can start playback itself because
     * the audio is already available.
     */
    public boolean autoPlay = false;

    /**
     * Row last handled by updatePlaybackPosition; -1 marks the first update after a start or
     * reset, which highlights the row without scrolling.
     */
    public int lastPlayedIndex = -1;

    public TeleprompterAutoScroll scrollController;

    public ImageView autoScrollButton;

    /**
     * Row found for the current playback time, or -1 when the time is before the first verse;
     * static, so it is shared by every instance of this screen.
     */
    public static int currentIndex;

    /**
     * toneName is the media key: it is used to find the audio and compared with the service's
     * mediaId. audioPath is the download URL built from the DOWNLOAD_URL preference and toneName.
     */
    public String toneName,audioPath;

    /**
     * Id returned by the downloader when the request starts.
     */
    public int downloadTask = 0;

    /**
     * Empty until prepareAudio finds a raw resource or a downloaded file; it is then passed to the
     * service as the source.
     */
    public String playbackUri = "";

    /**
     * 1 when prepareAudio found playable audio, 0 when it must be downloaded first.
     */
    public int fileReady = 0;

    public boolean isSeeking = false;

    /** Set when a verse tap moves the list; the next scroll then leaves the bookmark alone. */
    public boolean isPaused = false;

    public String surahTitle = "";

    /**
     * Rows of the surah as filled by AppUtils.loadSurah; a row's index is the value stored in
     * NotificationHelper.savedIndex.
     */
    public final ArrayList< QuranVerse >
            verses = new ArrayList< QuranVerse >( );

    /**
     * Speed sent to the service; setSpeedIcon sets it from levels 1 to 4.
     */
    public float playbackSpeed = 1.0f;

    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The shared index starts at row 0 here; only a jump further down replaces it.
        NotificationHelper.savedIndex = 0;

        setContentView( R.layout.quran );
        // Keeps the display on while the surah is open.
        getWindow( ).addFlags( android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        Bundle extras = getIntent( ).getExtras( );
        // Without extras there is no TONE to load, so the screen closes at once.
        if( extras == null )
        {
            finish( );
            return;
        }

        ImageView speedButton = (ImageView)findViewById(R.id.btnSpeed);
        // The speed control is offered only from API 23 (M); below that it is hidden, but its icon
        // and playbackSpeed are still set from the preference.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            speedButton.setVisibility(View.VISIBLE);
        }
        else
        {
            speedButton.setVisibility(View.GONE);
        }
        // QURAN_SPEED stores a level from 1 to 4; the default of 2 gives 1x.
        setSpeedIcon( speedButton, Alarmio.prefs.getInt("QURAN_SPEED" , 2 ) );
        speedButton.setOnClickListener(new ViewClickDispatcher(this, 15, speedButton));

        playFab = (FloatingActionButton)findViewById(R.id.btnFAB);

        toneName = extras.getString( "TONE" );
        // A missing or blank TONE closes the screen, because every later step needs the key.
        if( toneName == null || toneName.trim( ).isEmpty( ) )
        {
            finish( );
            return;
        }
        audioPath = android.support.v4.media.session.g_2.b( new StringBuilder( ).append( Alarmio.prefs.getString( "DOWNLOAD_URL", Alarmio.DOWNLOAD_URL ) ), toneName, ".mp3" );

        // Strips the known prefixes and markers so only the surah number is left; for example
        // "quran36.mp3" becomes "36" for parseInt.
        String cleanName = toneName.replace(".mp3", "")
                .replace("quran", "")
                .replace("forooghi", "")
                .replace("android.resource://mobi.teldavex.SayAzan/raw/", "")
                .replace("file:///data/data/mobi.teldavex.SayAzan/", "");

        // Current reading position
        NotificationHelper.bookmarkSurah = Integer.parseInt( cleanName );
        NotificationHelper.bookmarkAye = 1;
        // Set up bookmark button
        bookmarkButton = (ImageView)findViewById(R.id.btnBookmark);
        bookmarkButton.setOnClickListener(new QuranClickListener(this , 1));

        int surah = Integer.parseInt( cleanName );
        // getInt returns 0 when AYE is absent, and 0 means no jump.
        int jumpToAyah = extras.getInt( "AYE");
        // AYE is an aye number. Suras 1 and 9 have no separate opening row, so aye N is row N - 1
        // there, the same shift as the daily-page branch below; 0 still means no jump.
        if( ( surah == 1 || surah == 9 ) && jumpToAyah > 0 )
            jumpToAyah--;

        boolean playAfterOpen = extras.getBoolean("AUTO_PLAY" , false );
        autoPlay = playAfterOpen;
        
        boolean playDailyPage = extras.getBoolean("PLAY_DAILY_PAGE" , false );
        
        boolean playDailyFromBookmark = extras.getBoolean("PLAY_DAILY_FROM_BOOKMARK" , false );
        
        int dailyPage = extras.getInt("DAILY_PAGE" , -1 );
        
        // Daily-page mode: the page key has the form "surah:aye", and it is used only when the
        // page starts in this surah. For example, "2:142" opened on surah 2 gives row 142, "1:5"
        // gives row 4, and "2:1" gives row 0, so the opening row stays in view.
        if( playDailyPage && dailyPage > 0 )
        {
            String pageKey = AppUtils.getPageKey(dailyPage);
            String[] parts = pageKey.split(":");
            if( parts.length == 2 )
            {
                int pageSurah = Integer.parseInt(parts[0]);
                if( pageSurah == surah )
                {
                    int pageAye = Integer.parseInt(parts[1]);
                    if( surah == 1 || surah == 9 )
                    {
                        jumpToAyah = pageAye - 1;
                    }
                    else
                    {
                        jumpToAyah = pageAye;
                    }
                    if( pageAye == 1 && !( surah == 1 || surah == 9 ) )
                    {
                        jumpToAyah = 0;
                    }
                }
            }
        }

        // Called with autoPlay false, so it only chooses the source and the FAB icon; the verses
        // are not loaded yet at this point.
        prepareAudio( toneName , false );
        // Fills verses and returns the surah title used in the toolbar and by the service.
        surahTitle = AppUtils.loadSurah( toneName, verses );
        adapter = new RecitationRowAdapter(this, verses);

        timePosText = (TextView)findViewById(R.id.txtTimePos);
        timePosText.setTypeface( FontLoader.load( R.font.vazir_code , Alarmio.appContext ) );
        listView = (NoTrackFastScrollListView)findViewById(R.id.lstQuran);
        // SCROLL_SPEED_HOLY_QURAN sets the auto-scroll speed level, with 10 as the default;
        // applyTheme reads it again later.
        int speed = Alarmio.prefs.getInt("SCROLL_SPEED_HOLY_QURAN", 10);
        scrollController = new TeleprompterAutoScroll( listView );
        scrollController.setScrollStateListener( new QuranDownloadCallback( this ) );
        scrollController.setSpeedLevel( speed );
        autoScrollButton = (ImageView)findViewById(R.id.btnAutoScroll);
        autoScrollButton.setOnClickListener( new QuranClickListener( this , 2 ) );

        scrollBubble = (TextView)findViewById(R.id.fastScrollBubble);
        listView.setAdapter(adapter);
        updateBookmarkIcon();

        listView.setOnTouchListener( new ListTouchListener( this , 2 ) );

        listView.setOnItemClickListener( new ItemClickListener( this , 7 ) );
        listView.setFastScrollListener( new fastscroll.FastScrollListener( )
        {
            @Override
            public void onFastScrollStart( )
            {
                showScrollBubble( );
            }

            @Override
            public void onFastScrollEnd( )
            {
                // Fades and shrinks the bubble over 150 ms, the reverse of showScrollBubble, then
                // runs the end action.
                scrollBubble.animate( ).alpha( 0f ).scaleX( 0.8f ).scaleY( 0.8f ).setDuration( 150 )
                        .withEndAction( new BackgroundTintHelper( QuranActivity.this , 2 ) ).start( );
            }
        } );
        listView.setOnItemLongClickListener( new QuranItemLongClickListener( this ) );
        
        listView.setOnScrollListener(new ListScrollListener( this , 1 ) ) ;

        ViewGroup listFooter = (ViewGroup)getLayoutInflater().inflate(
                R.layout.quran_footer,
                listView,
                false
        );
        // The footer row is added as not selectable, so item clicks ignore it.
        listView.addFooterView( listFooter , null , false );
        
        CardView nextSure = (CardView)findViewById(R.id.nextSure);
        // Parses the same number as surah above; no next-surah card is shown after 114 and no
        // previous-surah card before 1.
        int surahCheck = Integer.parseInt(toneName.replace(".mp3", "").replace("quran", "").replace("forooghi", "").replace("android.resource://mobi.teldavex.SayAzan/raw/", "").replace("file:///data/data/mobi.teldavex.SayAzan/", ""));
        if( surahCheck >= 114 )
            nextSure.setVisibility( View.GONE );
        nextSure.setOnClickListener( new SurahNavigationClickListener( this ,nextSure, 0 ) );
        CardView prevSure = (CardView)findViewById(R.id.prevSure);
        if( surahCheck == 1 )
            prevSure.setVisibility( View.GONE );
        prevSure.setOnClickListener( new SurahNavigationClickListener( this , prevSure , 1 ) );
        seekBar = ( AppCompatSeekBar )findViewById( R.id.seekBar );
        seekBar.setOnSeekBarChangeListener( new SeekBarChangeListener( this , 10 ) );
        ImageView settingsBack = (ImageView)findViewById(R.id.btnSetting);
        settingsBack.setOnClickListener( new QuranClickListener( this , 3 ) );
        // The seek panel and the download panel both start hidden; setPanelVisible shows the seek
        // panel once playback starts.
        findViewById( R.id.panSeek ).setVisibility( View.GONE );
        findViewById( R.id.panDownload ).setVisibility( View.GONE );

        progressBar = (ProgressBar)findViewById(R.id.progress);
        fileSizeText = (TextView)findViewById(R.id.txtFileSize);
        progressBar.setIndeterminate( true );
        
        playFab.setOnLongClickListener( new LongClickListener( this , 3 ) );
        playFab.setOnClickListener( new QuranClickListener( this , 0 ) );
        // One early sync, so a session of this tone that is already playing shows its time and row
        // right away.
        updatePlaybackPosition();
        applyTheme( );
        
        // Jump to a row: savedIndex takes the row, and the start time in ms is times[0] × 1000 (95
        // s gives 95000). A seek is sent only when this tone is playing now; otherwise playQuran
        // or prepareAudio later start from savedIndex.
        if( jumpToAyah != 0 && jumpToAyah < verses.size() )
        {
            NotificationHelper.savedIndex = jumpToAyah;
            int jumpToTime = verses.get(jumpToAyah).times[ 0 ] * 1000;
            if(isServicePlayingThisQuran())
            {
                QuranDoaPlaybackService.sendSeek(jumpToTime, this);
            }
            listView.setSelectionWithoutThumb( jumpToAyah );
        }
        else if( playDailyPage && dailyPage > 0 && ! verses.isEmpty( ) )
        {
            NotificationHelper.savedIndex = 0;
            int jumpToTime = verses.get( 0 ).times[ 0 ] * 1000;
            if(isServicePlayingThisQuran())
            {
                QuranDoaPlaybackService.sendSeek(jumpToTime, this);
            }
            listView.setSelectionWithoutThumb( 0 );
        }
        
        if( playAfterOpen )
        {
            // Picks the stop rule. A daily page stops after page pageEnd. Starting from the
            // bookmark has no limit. A plain jump uses mode 3 with that verse as the end, so a
            // jump to aye 5 stops when aye 6 begins, playing one verse.
            if( playDailyPage && dailyPage > 0 && jumpToAyah >= 0 && jumpToAyah < verses.size() )
            {
                repeatMode = 0;
                pageEnd = dailyPage;
            }
            else if( playDailyFromBookmark && jumpToAyah >= 0 && jumpToAyah < verses.size() )
            {
                repeatMode = -1;
                stopAfterSection = false;
            }
            else if( jumpToAyah > 0 && jumpToAyah < verses.size() )
            {
                QuranVerse verseAtJump = verses.get( jumpToAyah );
                repeatMode = 3;
                surahEnd = verseAtJump.surah;
                ayahEnd = verseAtJump.ayeNumber;
            }
            
            // True unless this is a bookmark start outside daily-page mode with a jump row inside
            // the list.
            stopAfterSection = !playDailyFromBookmark || playDailyPage || jumpToAyah < 0 || jumpToAyah >= verses.size();
            
            // With the audio available, playback starts here and autoPlay is cleared. Otherwise
            // the FAB's own click handler takes over, while autoPlay is still set.
            if( fileReady == 1 )
            {
                autoPlay = false;
                playQuran( );
            }
            else
            {
                playFab.performClick( );
            }
        }

        // Outside surahs 1 and 9 the list has an extra opening row, so the aye count is one less
        // than the size; a 5-row list for surah 112 shows 4.
        int realCount = surah == 1 || surah == 9 ? verses.size() : verses.size() - 1;
        TextView toolbarTitle = (TextView)findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText( surah + " ـ " + surahTitle + " (" + realCount + ")" );
        toolbarTitle.setOnClickListener( new ItemActionClickListener( surah , 2 , this ));
    }

    /**
     * Main-thread handler used only for progressUpdater; stopPlayback and stopPlaybackService
     * clear everything posted to it.
     */
    public final Handler handler = new Handler( );
    /**
     * Repeats every 1000 ms once showPauseButton posts it. showPlayButton, resetPlayButton, the
     * stop methods and onDestroy end the loop.
     */
    public final Runnable progressUpdater = new Runnable( )
    {
        @Override
        public void run( )
        {
            updatePlaybackPosition( );
            handler.postDelayed( this , 1000 );
        }
    };

    /**
     * onStart registers it for the service's STATE and COMPLETED broadcasts, and onStop
     * unregisters it.
     */
    public final SignalReceiver playbackReceiver = new SignalReceiver( this , 10 );
/**
 * Loads another surah into the list and prepares its audio.
 */

    public final void openSurah( int surahNum, boolean autoPlay )
    {
        // Resetting both indexes makes the next updatePlaybackPosition treat the new surah as a
        // fresh start.
        lastPlayedIndex = -1;
        currentIndex = 0;
        toneName = android.support.v4.media.session.f_2.a( "forooghi", surahNum );
        audioPath = android.support.v4.media.session.g_2.b( new StringBuilder( ).append( Alarmio.prefs.getString( "DOWNLOAD_URL", Alarmio.DOWNLOAD_URL ) ), toneName, ".mp3" );
        NotificationHelper.bookmarkSurah = surahNum;
        NotificationHelper.bookmarkAye = 1;
        NotificationHelper.savedIndex = 0;
        updateBookmarkIcon();
        findViewById(R.id.nextSure).setVisibility(surahNum == 114 ? View.GONE : View.VISIBLE);
        findViewById(R.id.prevSure).setVisibility(surahNum == 1 ? View.GONE : View.VISIBLE);
        // Emptied so the list holds only what loadSurah adds for the new surah.
        verses.clear();
        surahTitle = AppUtils.loadSurah(toneName, verses);
        adapter.notifyDataSetChanged();
        listView.post(new BackgroundTintHelper(this , 1));
        // Runs after the verses are loaded, so an auto-start can take its time from row
        // savedIndex, which is 0 here.
        prepareAudio(toneName, autoPlay);
        TextView txtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtTitle.setText(surahTitle + " (" + surahNum + ")");
    }

    /**
     * Clears every range limit so a later start plays without one. The service gets a stop only
     * when its session belongs to this tone.
     */
    public final void stopPlayback( )
    {
        stopAfterSection = false;
        repeatMode = -1;
        pageEnd = juzEnd = surahEnd = ayahEnd = -1;
        lastPlayedIndex = -1;
        // Passing null drops every pending post on the handler, including progressUpdater.
        handler.removeCallbacksAndMessages(null);

        if( QuranDoaPlaybackService.isRunning() && isServiceForThisTone() )
        {
            QuranDoaPlaybackService.sendStop(this);
        }

        resetPlayButton( );        
    }

    /**
     * Does nothing unless the service holds this tone. Any exception, such as the service not
     * being ready, is logged and the UI stays as it was.
     */
    public final void updatePlaybackPosition( )
    {
        if(! isServiceForThisTone() )
            return;

        try
        {
            // Copies the last known row into the bookmark first, so the bookmark follows
            // savedIndex even when the row has not changed.
            NotificationHelper.bookmarkAye = NotificationHelper.savedIndex;

            // Positions arrive in ms; verse times are in whole seconds, so both sides are compared
            // in seconds.
            int pos = QuranDoaPlaybackService.getCurrentPosition() / 1000;
            int dur = QuranDoaPlaybackService.getDuration( ) / 1000;
            timePosText.setText( NotificationHelper.formatClock( pos ) + "/" +
                    NotificationHelper.formatClock( dur ) );

            // Last verse whose start time has been reached
            int found = -1;
            // Searches from the end for the last verse already started; with starts 0, 12 and 30
            // and pos 20, this gives row 1.
            for( int x = verses.size( ) - 1; x >= 0; x-- )
            {
                if( verses.get( x ).times[ 0 ] <= pos )
                {
                    Log.i( "searchArray" , "pos=" + x );
                    found = x;
                    break;
                }
            }
            currentIndex = found;

            // Nothing more happens until the row changes, so the list and notification work runs
            // once per verse.
            if( currentIndex == -1 || lastPlayedIndex == currentIndex )
                return;

            boolean isFirst = lastPlayedIndex == -1;
            lastPlayedIndex = currentIndex;
            NotificationHelper.savedIndex = currentIndex;

            QuranVerse item = verses.get( currentIndex );
            NotificationHelper.bookmarkSurah = item.surah;
            NotificationHelper.bookmarkAye = NotificationHelper.savedIndex;
            updateBookmarkIcon();

            String section = "";

            boolean shouldStop = false;
            int juzNumber = item.juz;
            int pageNumber = item.page;
            int currentSurah = item.surah;

            // Limits are checked before the metadata update, so a verse past the range is never
            // announced; only the mode in repeatMode is tested.
            if( repeatMode == 0 && pageNumber > pageEnd )
            {
                shouldStop = true;
                section = "پایان صفحه " + AppUtils.toPersianDigits( pageEnd + "" );
            }
            else if( repeatMode == 1 && currentSurah > surahEnd )
            {
                shouldStop = true;
                // surahNames is indexed from 0, hence surah − 1; if that name is empty, the name
                // of the last surah in range is used.
                String n = QuranVerse.surahNames[ currentSurah - 1 ];
                if( n == null || n.isEmpty( ) ) n = QuranVerse.surahNames[ surahEnd - 1 ];
                section = "پایان سوره " + n;
            }
            else if( repeatMode == 3 && ( currentSurah > surahEnd || ( currentSurah == surahEnd && item.ayeNumber > ayahEnd ) ) )
            {
                shouldStop = true;
                section = "پایان آیه " + AppUtils.toPersianDigits( ayahEnd + "" );
            }
            else if( repeatMode == 2 && juzNumber > juzEnd )
            {
                shouldStop = true;
                section = "پایان جزء " + AppUtils.toPersianDigits( juzEnd + "" );
            }

            if( shouldStop )
            {
                // A short toast names the finished section, then everything is stopped and limits
                // are cleared.
                PersianTypefaceSpan.showShortToast( section );
                stopPlayback( );
                return;
            }

            updateBookmarkIcon2( currentIndex );

            Log.i( "QURAN_TEST" , "page=" + pageNumber + " joz=" + juzNumber + " sure=" + currentSurah );
            // Redraws the visible rows so the newly current verse is shown.
            listView.invalidateViews( );

            if( isFirst )
                return;

            int firstVisiblePosition = listView.getFirstVisiblePosition( );
            // More than 20 rows away from the top visible row, the list jumps; closer, it scrolls
            // quietly.
            if( Math.abs( currentIndex - firstVisiblePosition ) > 20 )
            {
                listView.setSelectionWithoutThumb( currentIndex );
            }
            else
            {
                listView.scrollToPositionQuietly( currentIndex );
            }
        }
        catch( Exception e )
        {
            Log.e( "QuranActivity" , "Playback service is not ready", e );
        }
    }

    /**
     * Re-reads the scroll speed and colors; onCreate and onActivityResult call it, so changes made
     * on another screen show on return.
     */
    public final void applyTheme( )
    {
        int speed = Alarmio.prefs.getInt("SCROLL_SPEED_HOLY_QURAN" , 10);
        
        scrollController.setSpeedLevel( speed );
        
        int primary = ContextCompat.getColor( this , R.color.colorPrimary );
        int background = ContextCompat.getColor( this , R.color.colorMainBackground );
        int card = ContextCompat.getColor( this , R.color.colorCardBackground );

        findViewById( R.id.toolbar ).setBackgroundColor( primary );
        findViewById( R.id.parentSeek ).setBackgroundColor( background );
        findViewById( R.id.panSeek ).setBackgroundColor( card );

        listView.setBackgroundColor( card );
        listView.invalidateViews( );
    }

    /**
     * Keeps the level in the view's tag. Levels 1–4 give 0.5x, 1x, 1.5x and 2x; any other value
     * keeps the previous speed and icon.
     */
    public final void setSpeedIcon(ImageView btn , int i )
    {
        btn.setTag( i );
        switch (i)
        {
        case 1:
            playbackSpeed = 0.5f;
            btn.setImageResource(R.drawable.speed0_5x);
            break;
        case 2:
            playbackSpeed = 1f;
            btn.setImageResource(R.drawable.speed1x);
            break;
        case 3:
            playbackSpeed = 1.5f;
            btn.setImageResource(R.drawable.speed1_5x);
            break;
        case 4:
            playbackSpeed = 2f;
            btn.setImageResource(R.drawable.speed2x);
            break;
        default:
            break;
        }
    }

    /**
     * Cancels a running fade-out first, then grows the bubble from alpha 0 and scale 0.8 to full
     * over 150 ms.
     */
    public final void showScrollBubble( )
    {
        scrollBubble.animate( ).cancel( );
        scrollBubble.setVisibility( View.VISIBLE );
        scrollBubble.setAlpha( 0f );
        scrollBubble.setScaleX( 0.8f );
        scrollBubble.setScaleY( 0.8f );
        scrollBubble.animate( )
                .alpha( 1f )
                .scaleX( 1f )
                .scaleY( 1f )
                .setDuration( 150 )
                .start( );
    }

    /**
     * Shows play, ends the one-second updates and hides the seek panel, which brings the
     * auto-scroll button back.
     */
    public final void showPlayButton( )
    {
        playFab.setImageResource( R.drawable.icons_play_white );
        playFab.setContentDescription( "پخش" );
        handler.removeCallbacks( progressUpdater );
        setPanelVisible( R.id.panSeek , false );
    }

    public final void resetPlayButton( )
    {
        playFab.setImageResource( R.drawable.icons_play_white );
        playFab.setContentDescription( "پخش" );
        handler.removeCallbacks( progressUpdater );
        setPanelVisible( R.id.panSeek , false );
    }

    /**
     * Five choices in order: page end, surah end, juz end, no limit, delete audio. The icons array
     * is parallel to options, so both must keep the same order for the click position to match.
     */
    public final void showStopOptionsDialog( )
    {
        String[] options = {
                "پخش تا انتهای صفحه",
                "پخش تا انتهای سوره",
                "پخش تا انتهای جزء",
                "بدون محدوده (تا انتهای قرآن)",
                "حذف فایل صوتی"
        };
        int[] icons = {
                R.drawable.ic_next_track,
                R.drawable.ic_next_track,
                R.drawable.ic_next_track,
                R.drawable.ic_play,
                R.drawable.ic_delete
        };
        AlertDialogBuilder dialog = new AlertDialogBuilder( this );
        dialog.setTitle( "محدوده پخش/حذف" );
        MenuAdapter adapter = new MenuAdapter( this , this , options, icons );
        QuranDialogClickListener listener = new QuranDialogClickListener( this  , 0 );
        AlertParams params = dialog.params;
        params.adapter = adapter;
        params.onClickListener = listener;
        dialog.setNegativeButtonText( "لغو" , new DialogClickHandler( 6 ) );
        dialog.show2( );        
    }

    /**
     * First position update after 100 ms, then every second; showing the seek panel also stops
     * auto-scroll.
     */
    public final void showPauseButton( )
    {
        playFab.setImageResource( R.drawable.icons_pause_white );
        playFab.setContentDescription( "توقف" );
        setPanelVisible( R.id.panSeek , true );
        handler.postDelayed( progressUpdater , 100 );
    }

    /**
     * Saves the file under the app data directory named toneName, the folder where prepareAudio
     * looks; start and pause share one listener type, and the request id is kept in downloadTask.
     */
    public final void downloadQuran( String url, String toneName, com.downloader.OnDownloadListener listener )
    {
        String fPath = getApplicationInfo( ).dataDir + File.separatorChar;
        ProgressBar progress = (ProgressBar)findViewById(R.id.progress);
        TextView txt = (TextView)findViewById(R.id.txtFileSize);
        
        com.downloader.DownloadRequestBuilder req = com.downloader.PRDownloader.download( url , fPath ,toneName );

        com.downloader.DownloadRequest downloadItem = req.build( );
        downloadItem.setOnStartOrResumeListener( new DownloadProgressListener( this  ) );
        downloadItem.setOnPauseListener( new DownloadProgressListener( this  ) );

        downloadItem.setOnProgressListener( new DownloadProgressListener2( progress , txt , 1 ) );
        
        downloadTask = downloadItem.start( listener );
    }

    /**
     * Starts from row savedIndex, or time 0 if that row is outside the list.
     */
    public final void playQuran( )
    {
        int startPos = 0;
        if( NotificationHelper.savedIndex >= 0 && NotificationHelper.savedIndex < verses.size() )
        {
            startPos = verses.get( NotificationHelper.savedIndex ).times[ 0 ] * 1000;
        }
        
        // Only an unpaused session of this tone gets speed and play commands; a paused or
        // different session is loaded again from startPos.
        if( isServicePlayingThisQuran() )
        {
            QuranDoaPlaybackService.sendSpeed(playbackSpeed,this);
            QuranDoaPlaybackService.sendPlay(this);
        }
        else
        {
            startPlaybackService( startPos );
        }
        
        showPauseButton( );
    }

    /**
     * Gives the service one marker per row, each verse's start in ms. startMs is clamped to at
     * least 0, and a non-positive speed becomes 1x.
     */
    public final void startPlaybackService( int startMs )
    {
        ArrayList< Integer > markers = new ArrayList< Integer >( );
        for( QuranVerse verse : verses )
        {
            markers.add( verse.times[ 0 ] * 1000 );
        }

        QuranDoaPlaybackService.startLoad(
                this,
                toneName,
                playbackUri,
                surahTitle,
                "قرآن کریم",
                "QURAN",
                Math.max( 0, startMs ),
                playbackSpeed > 0 ? playbackSpeed : 1f,
                markers
        );
    }

    /**
     * Unlike stopPlayback, this stops any running session whatever its tone, and errors are
     * ignored because it runs while leaving the screen.
     */
    public final void stopPlaybackService( )
    {
        handler.removeCallbacksAndMessages( null );

        try
        {
            if( QuranDoaPlaybackService.isRunning() )
            {
                QuranDoaPlaybackService.sendStop( this );
            }
        }
        catch( Exception ignored )
        {
        }
    }

    /**
     * With no service instance the key is an empty string; a null mediaId never matches.
     */
    public final boolean isServiceForThisTone( )
    {
        String key = QuranDoaPlaybackService.instance == null ? "" : QuranDoaPlaybackService.instance.mediaId;
        return key != null && key.equals(toneName);
    }

    public final boolean isServicePlayingThisQuran( )
    {
        return QuranDoaPlaybackService.isRunning()
                && isServiceForThisTone( )
                && !QuranDoaPlaybackService.isPaused();
    }

    /**
     * Tries a raw resource named key first, then key + ".mp3" in the app data directory. If
     * neither exists, the FAB shows download, fileReady becomes 0, and it returns before any
     * auto-start.
     */
    public final void prepareAudio( String key, boolean autoPlay )
    {
        setPanelVisible( R.id.panSeek , false );
        playbackUri = "";

        int resId = getResources( ).getIdentifier( key , "raw" , getPackageName( ) );
        if( resId != 0 )
        {
            playbackUri = "android.resource://" + getPackageName( ) + "/raw/" + key;
            fileReady = 1;
            playFab.setImageResource( R.drawable.icons_play_white );
            playFab.setContentDescription( "پخش" );
        }
        else
        {
            String folder = getApplicationInfo( ).dataDir + File.separatorChar;
            File file = new File( folder + key + ".mp3" );
            if( ! file.exists( ) )
            {
                playFab.setImageResource( R.drawable.ic_file_download );
                playFab.setContentDescription( "دانلود" );
                fileReady = 0;
                return;
            }
            playbackUri = Uri.fromFile( file ).toString( );
            playFab.setImageResource( R.drawable.icons_play_white );
            playFab.setContentDescription( "پخش" );
            fileReady = 1;
        }

        int startPos = 0;
        if( autoPlay )
        {
            if( NotificationHelper.savedIndex >= 0 && NotificationHelper.savedIndex < verses.size() )
            {
                startPos = verses.get( NotificationHelper.savedIndex ).times[ 0 ] * 1000;
            }
            startPlaybackService( startPos );
            showPauseButton( );
        }
    }

    /**
     * Fades the view over 300 ms inside parentSeek. For the seek panel it also keeps the two
     * controls exclusive: showing it stops auto-scroll and hides that button, and hiding it brings
     * the button back.
     */
    public final void setPanelVisible( int viewId , boolean visible )
    {
        View view = findViewById( viewId );

        ViewGroup wrapper = (ViewGroup)findViewById(R.id.parentSeek);
        Transition transition = new Fade( );
        transition.setDuration( 300L );
        transition.addTarget( viewId );
        TransitionManager.beginDelayedTransition( wrapper , transition );
        view.setVisibility( visible ? View.VISIBLE : View.GONE );

        if( viewId == R.id.panSeek )
        {
            if( visible )
            {
                if(scrollController != null &&  scrollController.isScrolling( ) )
                {
                    scrollController.stop();
                }
                if( autoScrollButton != null )
                {
                    autoScrollButton.setVisibility( View.GONE );
                }
            }
            else
            {
                if( autoScrollButton != null )
                {
                    autoScrollButton.setVisibility( View.VISIBLE );
                }
            }
        }
    }

    /**
     * The bookmark counts as saved when the current surah and row equal BookmarkSure (default 1)
     * and BookmarkAye (default 0); a saved bookmark shows filled and cannot be pressed again.
     */
    public final void updateBookmarkIcon( )
    {
        if( bookmarkButton == null ) return;

        boolean isResumed = NotificationHelper.bookmarkSurah == Alarmio.prefs.getInt("BookmarkSure", 1) &&
                NotificationHelper.bookmarkAye == Alarmio.prefs.getInt("BookmarkAye", 0);
        
        bookmarkButton.setImageResource(isResumed ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark);
        bookmarkButton.setEnabled(!isResumed);
        bookmarkButton.setAlpha(isResumed ? 0.9f : 1.0f);
    }

    /**
     * Builds the notification title and artist for row index and sends them as an UPDATE_METADATA
     * intent; out-of-range indexes are ignored.
     */
    public final void updateBookmarkIcon2( int index )
    {
        if( index < 0 || index >= verses.size() ) return;

        QuranVerse verse = verses.get( index );
        // The artist label names the page, surah or juz that matches repeatMode, or a general
        // label for other modes.
        String artist = android.support.v4.media.session.g_2.a( repeatMode == 0
                ? "تلاوت صفحه " + AppUtils.toPersianDigits( verse.page + "" )
                : repeatMode == 1 ? "تلاوت سوره " + QuranVerse.surahNames[ verse.surah - 1 ]
                : repeatMode == 2
                ? "تلاوت جزء " + AppUtils.toPersianDigits( verse.juz + "" )
                : "تلاوت قرآن کریم",
                " استاد مهدی فروغی " );

        int aye = verse.ayeNumber;

        // A row with aye number 0, the opening row, gets no aye part in the title.
        String ayeText = aye > 0 ? "، آیه " + AppUtils.toPersianDigits( aye + "" ) : "";
        String message = android.support.v4.media.session.g_2.b( new StringBuilder( "سوره " ),
                QuranVerse.surahNames[ verse.surah - 1 ], ayeText );

        QuranDoaPlaybackService.startServiceSafely( this ,
                new Intent( this, QuranDoaPlaybackService.class )
                .setAction( "mobi.teldavex.SayAzan.playback.UPDATE_METADATA" )
                .putExtra( "TITLE", message != null ? message : "" )
                .putExtra( "ARTIST", artist != null ? artist : "" ) );

    }

    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Re-applies the theme and scroll speed after returning from another screen.
        applyTheme( );
        super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    public final void onBackPressed( )
    {
        // Auto-scroll is stopped first, whether or not the dialog below is shown.
        if( scrollController != null )
        {
            scrollController.stop();
        }

        int originalSurah = Alarmio.prefs.getInt("BookmarkSure", 1);
        int savedSurah = NotificationHelper.bookmarkSurah;
        int savedAye = NotificationHelper.bookmarkAye;
        int originalAye = Alarmio.prefs.getInt("BookmarkAye", 0);

        // The dialog is shown only when the position differs from the stored bookmark and
        // QURAN_BOOKMARK_CONFIRM is still on; it then returns without finishing.
        if( ! ( savedSurah == originalSurah ) || ! ( originalAye == savedAye ) )
        {
            if( Alarmio.prefs.getBoolean("QURAN_BOOKMARK_CONFIRM", true ) )
            {
                // The labels name the aye: suras 1 and 9 have no opening row, so row N is aye N + 1.
                int originalLabel = originalAye + ( originalSurah == 1 || originalSurah == 9 ? 1 : 0 );
                int savedLabel = savedAye + ( savedSurah == 1 || savedSurah == 9 ? 1 : 0 );
                // Row 0 shows only the surah name; other rows add the aye label computed above, so
                // row 3 of surah 1 reads as aye 4.
                String old = "سوره " + QuranVerse.surahNames[ originalSurah - 1 ] + ( originalAye == 0 ? "" : " آیه " + AppUtils.toPersianDigits( originalLabel + "" ) );
                String newnTitle = "";
                if( originalSurah == savedSurah )
                    newnTitle = savedAye == 0 ? "ابتدای سوره" : " آیه " + AppUtils.toPersianDigits( savedLabel + "" );
                else
                    newnTitle = "سوره " + QuranVerse.surahNames[ savedSurah - 1 ] + ( savedAye == 0 ? "" : " آیه " + AppUtils.toPersianDigits( savedLabel + "" ) );

                // Converts 20 dp to pixels; at density 2.0 that is 40 px, with half of it as top
                // padding.
                int dp20 = ( int )( 20 * getResources( ).getDisplayMetrics( ).density );
                View container = new LinearLayout( this );
                ( ( LinearLayout )container ).setOrientation( LinearLayout.VERTICAL );
                container.setPadding(dp20 , dp20 / 2 , dp20 , 0 );
                TextView label = new TextView( this );
                label.setText( "نشانک مطالعه از " + old + " به " + newnTitle + " تغییر داده شود؟" );
                ( ( ViewGroup )container ).addView( label );
                View checkboxBar = LayoutInflater.from( this ). inflate( R.layout.skip_checkbox , (ViewGroup)container , false);
                CheckBox checkbox = (CheckBox)checkboxBar.findViewById(R.id.skip);
                checkbox.setText( "دیگر این پرسش را نمایش نده" );
                (( ViewGroup )container ).addView( checkboxBar );
                AlertDialogBuilder dialog = new AlertDialogBuilder( this ).setTitle( "تغییر نشانک مطالعه" ).setView( container );
                // Yes stores savedAye and savedSurah, No works with the original aye, and the
                // neutral button continues reading; all three get the checkbox.
                dialog.setPositiveButtonText( "بله", new BookmarkSaveClickListener( this, checkbox, savedAye , savedSurah));
                dialog.setNegativeButtonText( "خیر" , new ConfirmClickListener( this ,  checkbox , originalAye , 2 ));
                DialogClickHandler2 neutralListener = new DialogClickHandler2( this ,  checkbox, 5 );
                AlertParams params = dialog.params;
                params.neutralButtonText = "ادامه مطالعه";
                params.neutralButtonListener = neutralListener;
                dialog.show2( );
                return;
            }
        }

        // The scroll listener is removed before the service stops and the screen finishes.
        listView.setOnScrollListener( null );
        stopPlaybackService( );
        finish();
    }
    
    /**
     * Stores the opposite of the box, so a checked box turns the confirmation off.
     */
    public static void saveBookmarkConfirmSetting( CheckBox skipCheckBox )
    {
        Alarmio.prefs.edit()
                .putBoolean("QURAN_BOOKMARK_CONFIRM", ! skipCheckBox.isChecked( ))
                .apply();
    }


    @Override
    public final void onDestroy( )
    {
        super.onDestroy( );
        // Ends the update loop and releases the scroller's touch listener on the list.
        handler.removeCallbacks( progressUpdater );
        if( scrollController != null )
        {
            scrollController.stop( );
            scrollController.listView.setOnTouchListener( null );
        }
    }

    @Override
    public final void onPause( )
    {
        super.onPause( );
        if( scrollController != null )
        {
            // Auto-scroll stops whenever the screen loses focus.
            scrollController.stop( );
        }
    }

    @Override
    public final void onStart( )
    {
        super.onStart( );
        IntentFilter filter = new IntentFilter( );
        filter.addAction( "mobi.teldavex.SayAzan.playback.STATE" );
        filter.addAction( "mobi.teldavex.SayAzan.playback.COMPLETED" );
        
        // On API 33 and later, registration goes through ReceiverRegistrar. Older versions use the
        // plain call.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
        {
            ReceiverRegistrar.register(this  ,  playbackReceiver, filter );
        }
        else
        {
            registerReceiver( playbackReceiver , filter );
        }

        // When the service holds this tone, the FAB follows its state: pause while playing, play
        // when paused or stopped.
        if( isServiceForThisTone( ) )
        {
            if( QuranDoaPlaybackService.isPlaying() )
            {
                showPauseButton( );
            }
            else if( QuranDoaPlaybackService.isPaused() )
            {
                showPlayButton( );
            }
            else
            {
                resetPlayButton( );
            }
        }
    }

    @Override
    public final void onStop( )
    {
        super.onStop( );
        try
        {
            // Failures are ignored, for example when the receiver was not registered.
            unregisterReceiver( playbackReceiver );
        }
        catch( Exception ignored )
        {
        }
    }
}
