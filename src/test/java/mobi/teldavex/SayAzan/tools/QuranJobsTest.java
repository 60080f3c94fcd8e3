/*
 * Robolectric tests drive the Quran screens the way a user does. They cover the sura list with its
 * filter, verse search and favourites bar, the juz list and the reading bookmark, sura audio
 * fetched from a local HTTP server, the playback service's seeking, and the reading-plan settings.
 * State moves between screens through Alarmio.prefs and static fields of NotificationHelper, so
 * later steps of a test read what earlier steps wrote. Asynchronous work is waited out by bounded
 * loops that sleep and idle the main looper. Intents the shadows record are fed into freshly built
 * activities or services.
 */
package mobi.teldavex.SayAzan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import actions.ActionHandler;
import app.async.AlertDialog2;
import app.ui2.NotificationHelper;
import app.work.ToolMenuHandler;
import de.PersianDate;
import de.QuranVerse;
import de.SearchEntry;
import ir.hamsaa.persiandatepicker.PersianDatePicker;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsQuranActivity;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;

@RunWith(RobolectricTestRunner.class)
public class QuranJobsTest {

    /**
     * The Robolectric application, used to build intents and to find the data directory where sura
     * audio files are looked for and saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void suraListSearchesThePlainWordAndKeepsAFavourite() throws Exception {
        // setup() takes the activity through create, start and resume, so the adapters are filled
        // before the first assertion.
        QuranListActivity list = Robolectric.buildActivity(QuranListActivity.class,
                new Intent(context, QuranListActivity.class)).setup().get();
        // 114 rows is the whole unfiltered sura list; row 0 is sura 1.
        assertEquals(114, list.suraAdapter.getCount());
        assertEquals("سوره فاتحه", list.suraAdapter.getItem(0).name);
        // The name filter takes Persian-keyboard letters: "کهف" finds Al-Kahf, sura 18.
        ((EditText) list.findViewById(R.id.edtFilter)).setText("کهف");
        // The filter applies asynchronously, so the loop waits at most 100 rounds of 10 ms, idling
        // the main looper each round, until exactly one row is left; if it never is, the assertion
        // below fails instead of the test hanging.
        for (int i = 0; i < 100 && list.suraAdapter.getCount() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(18, list.suraAdapter.getItem(0).number);
        ((EditText) list.findViewById(R.id.edtFilter)).setText("");
        // Clearing the filter must bring back all 114 rows before the search part begins, so the
        // same bounded wait is used.
        for (int i = 0; i < 100 && list.suraAdapter.getCount() != 114; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Search the plain spelling, as typed on a Persian keyboard.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With the executor override above, the search's background step runs inline on the
        // calling thread, and the idle after the click delivers its result to the UI.
        list.expandSearchButton.performClick();
        list.searchEdit.setText("الحمد لله رب");
        list.searchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.searchResultsList.getVisibility());
        // Search results are held as plain objects, so the first one is cast to QuranVerse to read
        // its sura.
        QuranVerse first = (QuranVerse) list.searchResults.get(0);
        assertEquals(1, first.surah); // Al-Fatiha 1:2
        assertTrue(list.searchResultsCount.getText().toString().endsWith("مورد یافت شد"));
        // getView builds row 0 on the spot, and clicking it makes the list start the reader; the
        // recorded intent carries the sura as TONE "forooghi" followed by its number.
        list.searchResultAdapter.getView(0, null, list.searchResultsList).performClick();
        Intent verse = shadowOf(list).getNextStartedActivity();
        assertEquals("forooghi1", verse.getStringExtra("TONE"));
        // and the reader stands on that very verse, though sura 1 has no separate opening row
        QuranActivity hit = Robolectric.buildActivity(QuranActivity.class, verse).setup().get();
        // NotificationHelper.savedIndex is the static row index the reader opens on; the row there
        // must be ayah 2, the verse that was searched for.
        assertEquals(2, hit.verses.get(NotificationHelper.savedIndex).ayeNumber);

        // Row menu "add to favourites" stores the sura; the list shows it again on the next visit.
        SearchEntry yasin = list.suraAdapter.getItem(35);
        // The popup menu is inflated only to obtain the real "add to favourites" item;
        // ToolMenuHandler is then called directly with the adapter, the entry at index 35 (sura
        // 36), the number 36 and 4.
        PopupMenu menu = new PopupMenu(list, list.quranList);
        menu.inflate(R.menu.row_menu_quran);
        new ToolMenuHandler(list.suraAdapter, yasin, 36, 4)
                .onMenuItemClick(menu.getMenu().findItem(R.id.menu_add_to_favorites));
        // Favourites are kept as a count plus numbered slots, so after one addition the count is 1
        // and slot 0 holds sura 36.
        assertEquals(1, Alarmio.prefs.getInt("SURE_buttonCount", 0));
        assertEquals(36, Alarmio.prefs.getInt("FAV_SURE_ID0", 0));

        // A new list activity reads the favourites back from prefs, which shows they outlive the
        // first instance.
        QuranListActivity again = Robolectric.buildActivity(QuranListActivity.class,
                new Intent(context, QuranListActivity.class)).setup().get();
        // The favourite opens its sura even while the list is filtered to another one.
        ((EditText) again.findViewById(R.id.edtFilter)).setText("کهف");
        // The same bounded wait, here until only the sura 18 row is left.
        for (int i = 0; i < 100 && again.suraAdapter.getCount() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The favourites bar is a RecyclerView; it is measured and laid out by hand so that child
        // 0 exists to be clicked.
        RecyclerView bar = again.recyclerView;
        bar.measure(0, 0);
        bar.layout(0, 0, 1000, 200);
        bar.getChildAt(0).performClick();
        // The reader opens on sura 36 although the filtered list shows only sura 18, so the
        // favourite chip alone decides what opens.
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertEquals(QuranActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("forooghi36", opened.getStringExtra("TONE"));
    }

    @Test
    public void juzListAndReadingBookmarkOpenTheReaderOnTheirVerse() {
        QuranListActivity list = Robolectric.buildActivity(QuranListActivity.class,
                new Intent(context, QuranListActivity.class)).setup().get();
        // performItemClick takes position 10 and id 10, which is the eleventh juz row.
        list.jozList.performItemClick(null, 10, 10); // juz 11 starts at 9:93
        // The reader is built from the intent the juz click started, so its extras decide the
        // opening verse.
        QuranActivity quran = Robolectric.buildActivity(QuranActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(93, quran.verses.get(NotificationHelper.savedIndex).ayeNumber);

        // A tap on 9:11 and the bookmark button's "yes" keep it; the last-read button names and reopens it.
        quran.listView.performItemClick(null, 10, 10);
        // The bookmark button asks for confirmation; the positive button below stores the row
        // tapped just before it (row 10, 9:11 per the comment above).
        quran.bookmarkButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A fresh list activity reads the bookmark from prefs to label the last-read button.
        QuranListActivity again = Robolectric.buildActivity(QuranListActivity.class,
                new Intent(context, QuranListActivity.class)).setup().get();
        assertTrue(again.lastReadButton.getText().toString().endsWith("سوره توبه آیه 11"));
        again.lastReadButton.performClick();
        // The reopened reader must stand on ayah 11, the bookmarked verse, not on the start of the
        // sura.
        QuranActivity reopened = Robolectric.buildActivity(QuranActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals(11, reopened.verses.get(NotificationHelper.savedIndex).ayeNumber);
    }

    /** A local server that answers every download with 4096 bytes; DOWNLOAD_URL points at it. */
    static HttpServer serveDownloads() throws java.io.IOException {
        // Port 0 lets the system choose a free port; the port actually bound is read back when
        // DOWNLOAD_URL is written.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request under /download/ gets status 200, a Content-Length of 4096 and 4096 zero
        // bytes, so the download always completes with the announced size.
        server.createContext("/download/", exchange -> {
            byte[] body = new byte[4096];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // commit() writes the URL before returning, so the reader built afterwards downloads from
        // this server.
        Alarmio.prefs.edit().putString("DOWNLOAD_URL",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/download/").commit();
        // The caller owns the server and must stop it, as the test below does in its finally
        // block.
        return server;
    }

    @Test
    public void suraAudioDownloadsPlaysAndCompletionOpensTheNextSura() throws Exception {
        // The try/finally stops the server even when an assertion fails, so its thread does not
        // outlive the test.
        HttpServer server = serveDownloads();
        try {
            // ALARM_INDEX -1, TONE forooghi1 and AUTO_PLAY true make the reader fetch sura 1's
            // audio and start playing as soon as it is ready.
            Intent open = new Intent(context, QuranActivity.class)
                    .putExtra("ALARM_INDEX", -1).putExtra("TONE", "forooghi1").putExtra("AUTO_PLAY", true);
            QuranActivity quran = Robolectric.buildActivity(QuranActivity.class, open).setup().get();
            assertEquals(7, quran.verses.size()); // Al-Fatiha has 7 verses
            // and its basmala is verse 1, numbered in its row
            assertTrue(((TextView) quran.adapter.getView(0, null, quran.listView).findViewById(R.id.txtMatn))
                    .getText().toString().endsWith("(۱)"));
            // The toolbar title joins the sura number, its name and its verse count, 7 here.
            assertEquals("1 ـ فاتحه (7)", ((TextView) quran.findViewById(R.id.txtToolbarTitle)).getText().toString());

            // Waits at most 200 × 20 ms = 4 s for fileReady to become 1, the reader's sign that
            // the download finished.
            for (int i = 0; i < 200 && quran.fileReady != 1; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The audio is saved in the app's data directory as the TONE value plus ".mp3".
            assertTrue(new File(context.getApplicationInfo().dataDir, "forooghi1.mp3").exists());
            assertEquals("توقف", quran.playFab.getContentDescription().toString()); // playing: the button stops
            // The reader hands playback to the service with a LOAD intent; the test takes that
            // intent and starts the service itself below.
            Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals("mobi.teldavex.SayAzan.playback.LOAD", load.getAction());

            // Every media source is reported as 60000 ms long with no preparation delay, so the
            // player prepares and plays at once.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            QuranDoaPlaybackService service = Robolectric.buildService(QuranDoaPlaybackService.class, load)
                    .create().startCommand(0, 1).get();
            assertTrue(QuranDoaPlaybackService.isPlaying());
            assertTrue(quran.isServicePlayingThisQuran());

            // Firing the completion listener stands for the end of sura 1; after the idle, the
            // reader has moved to sura 2, which shows in the static bookmarkSurah, toneName and
            // the toolbar title.
            shadowOf(service.mediaPlayer).invokeCompletionListener();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, NotificationHelper.bookmarkSurah);
            assertEquals("forooghi2", quran.toneName);
            assertEquals("بقره (2)", ((TextView) quran.findViewById(R.id.txtToolbarTitle)).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void suraAudioCutShortByTheServerIsNotKeptAndTheDownloadIsOfferedAgain() throws Exception {
        // The server announces 4096 bytes, sends 100 and hangs up.
        ServerSocket server = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        // A raw socket stands in for the server so that the response can lie: the thread accepts
        // one connection, reads the request with a single read, announces 4096 bytes, sends 100
        // and closes the socket when try-with-resources ends.
        new Thread(() -> {
            try (Socket client = server.accept()) {
                client.getInputStream().read(new byte[4096]);
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\n\r\n".getBytes());
                client.getOutputStream().write(new byte[100]);
            } catch (java.io.IOException ignored) {
            }
        }).start();
        // The finally block closes the listening socket; if accept() is still waiting, it throws
        // an IOException that the thread swallows.
        try {
            // DOWNLOAD_URL is pointed at the raw socket's port so the reader's download goes
            // there.
            Alarmio.prefs.edit().putString("DOWNLOAD_URL", "http://127.0.0.1:" + server.getLocalPort() + "/download/").commit();
            Intent open = new Intent(context, QuranActivity.class)
                    .putExtra("ALARM_INDEX", -1).putExtra("TONE", "forooghi1").putExtra("AUTO_PLAY", true);
            QuranActivity quran = Robolectric.buildActivity(QuranActivity.class, open).setup().get();
            // The loop ends on the first toast, on fileReady leaving 0, or after 200 × 20 ms,
            // whichever comes first.
            for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null && quran.fileReady == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A short body must leave no audio file behind, keep fileReady at 0 and leave the play
            // button enabled so the download can be tried again; the latest toast carries the
            // connection error text.
            assertFalse(new File(context.getApplicationInfo().dataDir, "forooghi1.mp3").exists());
            assertEquals(0, quran.fileReady);
            assertTrue(quran.playFab.isEnabled());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("خطای اتصال"));
        } finally {
            // Closing the listening socket releases its port once the test ends.
            server.close();
        }
    }

    @Test
    public void readingPlanPageChoiceSetsStartAndEndDates() {
        SettingsQuranActivity settings = Robolectric.buildActivity(SettingsQuranActivity.class,
                new Intent(context, SettingsQuranActivity.class)).setup().get();
        // Idling after setup lets posted work settle before the spinner is changed, so the
        // selection below is the one whose listener is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) settings.findViewById(R.id.spinQuranMethod)).setSelection(1);
        // The spinner's listener runs on the looper; after this idle, QURAN_METHOD holds 1 and the
        // page panel is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Alarmio.prefs.getInt("QURAN_METHOD", 0));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.panQuranPage).getVisibility());

        // Today is page 10 of a one-page-a-day plan: the plan began 9 days ago and ends 603 days
        // after it began.
        settings.findViewById(R.id.imgSelectPage).performClick();
        // The page choice is a dialog whose NumberPicker is found by walking its decor view with
        // findPicker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing page 10 means, on a one-page-a-day plan, that today is day index 9 of the plan.
        findPicker(dialog.getWindow().getDecorView()).setValue(10);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Expected start = today − 9 days, written in the same compact Persian-date form the
        // settings store.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -9);
        assertEquals(PersianDate.formatCompact(PersianDate.fromCalendar(start)),
                Alarmio.prefs.getString("QURAN_START_DATE", ""));
        // Expected end = start + 603 days, which is today + 594.
        start.add(Calendar.DAY_OF_YEAR, 603);
        assertEquals(PersianDate.formatCompact(PersianDate.fromCalendar(start)),
                Alarmio.prefs.getString("QURAN_END_DATE", ""));
        assertEquals("صفحه‌ی ۱۰", ((TextView) settings.findViewById(R.id.txtSelectedPage)).getText().toString());

        // Choosing the end date moves the start back 603 days, and today's page with it.
        settings.findViewById(R.id.imgSelectEndDate).performClick();
        // The end-date button opens a PersianDatePicker dialog; its own positive_button view is
        // clicked below.
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar end = Calendar.getInstance();
        // End = today + 583 (603 − 20), so the start moves to today − 20 and today becomes day 20,
        // that is page 21.
        end.add(Calendar.DAY_OF_YEAR, 603 - 20);
        ((PersianDatePicker) picker.findViewById(R.id.datePicker)).setDisplayDate(end.getTime());
        picker.findViewById(R.id.positive_button).performClick();
        Calendar begun = Calendar.getInstance();
        begun.add(Calendar.DAY_OF_YEAR, -20);
        assertEquals(PersianDate.formatCompact(PersianDate.fromCalendar(begun)),
                Alarmio.prefs.getString("QURAN_START_DATE", ""));
        assertEquals("صفحه‌ی ۲۱", ((TextView) settings.findViewById(R.id.txtSelectedPage)).getText().toString());
    }

    @Test
    public void playRangeChoiceStartsTheRecitation() throws Exception {
        // An empty file with the expected name is enough for the reader to count sura 5's audio as
        // present, so no download starts.
        new File(context.getApplicationInfo().dataDir, "forooghi5.mp3").createNewFile();
        QuranActivity quran = Robolectric.buildActivity(QuranActivity.class, new Intent(context, QuranActivity.class)
                .putExtra("ALARM_INDEX", -1).putExtra("TONE", "forooghi5")).setup().get();
        assertFalse(quran.findViewById(R.id.progress).isShown()); // held by the hidden download panel
        // With the audio present, play offers the range dialog; "no limit" then plays the sura.
        quran.playFab.performClick();
        ((AlertDialog2) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, 3, 3);
        // Item 3 of the range dialog ("no limit" per the comment above) makes the reader send a
        // LOAD intent to the playback service.
        Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("mobi.teldavex.SayAzan.playback.LOAD", load.getAction());
        // MEDIA_ID carries the same TONE value the reader was opened with.
        assertEquals("forooghi5", load.getStringExtra("MEDIA_ID"));
    }

    @Test
    public void dailyPageStartsAtThePagesFirstVerseAndLimitsPlaybackToThatPage() throws Exception {
        // The empty audio file again stands for a finished download, so AUTO_PLAY can start
        // playback at once.
        new File(context.getApplicationInfo().dataDir, "forooghi2.mp3").createNewFile();
        // PLAY_DAILY_PAGE with DAILY_PAGE 3 makes the reader open at the first verse of page 3 and
        // limit playback to it, whatever AYE says.
        Intent open = new Intent(context, QuranActivity.class).putExtra("ALARM_INDEX", -1)
                .putExtra("TONE", "forooghi2").putExtra("AYE", 1).putExtra("AUTO_PLAY", true)
                .putExtra("PLAY_DAILY_PAGE", true).putExtra("DAILY_PAGE", 3);
        QuranActivity quran = Robolectric.buildActivity(QuranActivity.class, open).setup().get();
        // Page 3 of the Medina mushaf opens at Al-Baqarah 2:6; row 0 of sura 2 is the basmala.
        assertEquals(6, NotificationHelper.savedIndex);
        // Row index and ayah number match because row 0 of sura 2 is the basmala.
        assertEquals(6, quran.verses.get(6).ayeNumber);
        assertEquals(3, quran.verses.get(6).page);
        // Row 5 is still on page 2, so the page boundary falls between rows 5 and 6.
        assertEquals(2, quran.verses.get(5).page);
        // repeatMode 0 together with pageEnd 3 is how the limit to page 3 is kept.
        assertEquals(0, quran.repeatMode);
        assertEquals(3, quran.pageEnd);
        // The verse menu's commentary opens the verse that was long-pressed, 2:6.
        Alarmio.prefs.edit().putBoolean("HIDE_QURAN_NOOR_TAFSIR_SUGGESTION", true).apply();
        // The popup menu is inflated only to obtain the commentary item; ActionHandler is called
        // directly with 6, 6 and the reader. The suggestion flag set above keeps that call on the
        // direct path.
        PopupMenu verseMenu = new PopupMenu(quran, quran.listView);
        verseMenu.inflate(R.menu.quran_aye);
        new ActionHandler(6, 6, quran).onMenuItemClick(verseMenu.getMenu().findItem(R.id.menu_show_quran));
        // The started view's data URI ends with sura 2, ayah 6 and "commentary", so the
        // long-pressed verse is the one opened.
        assertTrue(shadowOf(quran).getNextStartedActivity().getDataString().endsWith("/ayah/2/6/commentary"));
        quran.listView.fastScrolling = true; // and the fast-scroll bubble names it
        // onScroll is passed first visible row 6, 5 visible rows and the total count; with
        // fastScrolling set, it writes the bubble text for row 6.
        new ListScrollListener(quran, 1).onScroll(quran.listView, 6, 5, quran.verses.size());
        assertTrue(quran.scrollBubble.getText().toString().startsWith("آیه 6\n"));
        Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("mobi.teldavex.SayAzan.playback.LOAD", load.getAction());
        assertEquals("forooghi2", load.getStringExtra("MEDIA_ID"));
        // Started services are cleared so that the next one read comes from updateBookmarkIcon2
        // and not from the earlier LOAD.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        quran.updateBookmarkIcon2(6); // and the player's notification title
        // The service intent's TITLE ends with the verse number in Persian digits.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("TITLE").endsWith("آیه ۶"));
    }

    @Test
    public void playbackServiceSeeksWithinTheTrackStepsByVerseAndKeepsTheSpeed() throws Exception {
        // An empty file is enough, since the media info provider below reports its length.
        File mp3 = new File(context.getApplicationInfo().dataDir, "forooghi3.mp3");
        mp3.createNewFile();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The list 0, 5000, 12000 gives the verse start offsets in ms, which skipTrack steps
        // between in the assertions below; 0 and 1f are passed as the start position and speed.
        QuranDoaPlaybackService.startLoad(context, "forooghi3", android.net.Uri.fromFile(mp3).toString(),
                "t", "a", "QURAN", 0, 1f, new ArrayList<>(Arrays.asList(0, 5000, 12000)));
        Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The controller is kept so later command intents reach this same service instance through
        // withIntent(...).startCommand.
        org.robolectric.android.controller.ServiceController<QuranDoaPlaybackService> controller =
                Robolectric.buildService(QuranDoaPlaybackService.class, load).create().startCommand(0, 1);
        QuranDoaPlaybackService service = controller.get();
        service.pausePlayer(true); // paused, so a seek to the end does not complete the track
        // sendSeek only starts a command intent, so that intent is taken from the shadow and
        // delivered to the controller.
        QuranDoaPlaybackService.sendSeek(90000, context);
        controller.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // A seek to 90000 ms lands at 60000, the reported track length.
        assertEquals(60000, QuranDoaPlaybackService.getCurrentPosition()); // clamped to the length
        // A negative seek is clamped to 0.
        service.seekPlayer(-500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, QuranDoaPlaybackService.getCurrentPosition());
        // 7000 ms lies inside the second verse, which runs from 5000 to 12000.
        service.seekPlayer(7000);
        shadowOf(Looper.getMainLooper()).idle();
        // Stepping forward from 7000 goes to the next start, 12000.
        service.skipTrack(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12000, QuranDoaPlaybackService.getCurrentPosition()); // next verse
        // Stepping back from 12000 goes to 5000, the start of the previous verse.
        service.skipTrack(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, QuranDoaPlaybackService.getCurrentPosition()); // previous verse
        QuranDoaPlaybackService.sendSpeed(1.5f, context);
        controller.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 3);
        // A delta of 0 requires the service to keep exactly the speed that was sent.
        assertEquals(1.5f, service.playbackSpeed, 0f);
    }

    /**
     * Depth-first search over the view tree: returns the first NumberPicker in child order, or
     * null if the tree has none.
     */
    private static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
