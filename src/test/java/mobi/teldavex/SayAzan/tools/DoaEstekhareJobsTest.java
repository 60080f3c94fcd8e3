/*
 * Exercises the doa and estekhare tools end to end with Robolectric. The doa test checks that each
 * listed doa and each tone the starters pass has text rows, then opens a doa from the list and
 * downloads its audio from QuranJobsTest's local server. It plays the audio through
 * QuranDoaPlaybackService, bookmarks a row, replays from the start, and uses the row menu to share
 * the audio and create an alarm. The estekhare tests open a result from the book and from a typed
 * page, save one with typed text, and reopen it from the saved list. Dialog text fields are
 * located with findEdit.
 */
package mobi.teldavex.SayAzan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import actions.ActionHandler;
import app.work.ToolMenuHandler;
import de.ScheduleEntry;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

@RunWith(RobolectricTestRunner.class)
public class DoaEstekhareJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void doaFromTheListDownloadsPlaysKeepsItsBookmarkAndBecomesAnAlarm() throws Exception {
        // Starts the shared local server that answers the audio download; it is stopped in
        // finally.
        HttpServer server = QuranJobsTest.serveDownloads();
        try {
            DoaListActivity list = Robolectric.buildActivity(DoaListActivity.class,
                    new Intent(context, DoaListActivity.class)).setup().get();
            // Every doa of the list has its rows: playback after a download starts at one.
            for (Object entry : list.doaList) {
                // loadTimings fills the raw list for the doa named by the entry's description, and
                // every doa must yield at least one row.
                java.util.ArrayList rowsOfDoa = new java.util.ArrayList();
                app.azan.AppUtils.loadTimings(rowsOfDoa, ((ScheduleEntry) entry).description, 0);
                assertTrue(((ScheduleEntry) entry).description, !rowsOfDoa.isEmpty());
            }
            // So has each tone the day, taqib and sofre starters pass, and each Ramadan day's doa.
            java.util.List<String> tones = new java.util.ArrayList<>(java.util.Arrays.asList("tq0", "tq01", "tq02", "tq1", "tq2", "tq3", "tq4"));
            for (int d = 0; d < 7; d++) java.util.Collections.addAll(tones, "sound7" + d, "sound8" + d);
            for (int d = 1; d <= 30; d++) tones.add("sound9" + de.PrayerDay.padTwoDigits(d));
            for (String tone : tones) {
                java.util.ArrayList rowsOfTone = new java.util.ArrayList();
                app.azan.AppUtils.loadTimings(rowsOfTone, tone, 0);
                assertEquals(tone, 1, rowsOfTone.size());
            }
            // The day-doa button must open DoaActivity titled with today's weekday name from
            // Alarmio.calendar and holding exactly one row.
            list.findViewById(R.id.btnDayDoa).performClick();
            DoaActivity dayDoa = Robolectric.buildActivity(DoaActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            assertEquals("دعای روز " + Alarmio.calendar.getWeekdayName(), ((TextView) dayDoa.findViewById(R.id.txtToolbarTitle)).getText().toString());
            assertEquals(1, dayDoa.timings.size());
            int row = 0;
            while (!"sound15".equals(((ScheduleEntry) list.doaList.get(row)).description)) row++;
            ListView rows = list.listView;
            rows.performItemClick(null, row + 1, row + 1); // the header takes position 0
            Intent opened = shadowOf(list).getNextStartedActivity();
            assertEquals("sound15", opened.getStringExtra("TONE"));

            DoaActivity doa = Robolectric.buildActivity(DoaActivity.class, opened).setup().get();
            assertEquals("دعای سلامتی امام زمان (عج)",
                    ((TextView) doa.findViewById(R.id.txtToolbarTitle)).getText().toString());
            assertTrue(doa.timings.size() > 1);

            doa.playFab.performClick(); // download, then play
            // Polls up to 200 times, 20 ms apart, draining the main looper until audioStatus
            // reaches 1, while the download runs in the background.
            for (int i = 0; i < 200 && doa.audioStatus != 1; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The audio is saved in the app's data directory under the tone name, and the activity
            // then starts the playback service with TYPE DOA.
            assertTrue(new File(context.getApplicationInfo().dataDir, "sound15.mp3").exists());
            Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals("DOA", load.getStringExtra("TYPE"));
            // Every media source reports a 60-second duration with no preparation delay, so the
            // shadow player can prepare and start.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            // The service is built from the very intent the activity started, so it gets the same
            // extras; startCommand(0, 1) delivers that intent once.
            QuranDoaPlaybackService service = Robolectric.buildService(QuranDoaPlaybackService.class, load)
                    .create().startCommand(0, 1).get();
            shadowOf(Looper.getMainLooper()).idle();
            // Play state reaches the activity's button through the main looper, so the looper is
            // drained before the description is checked.
            assertEquals("توقف", doa.playFab.getContentDescription());

            // Completing the track must turn the button back to play.
            shadowOf(service.mediaPlayer).invokeCompletionListener();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("پخش", doa.playFab.getContentDescription());

            // A measure and layout pass gives the list real child positions, so
            // getFirstVisiblePosition reflects setSelection(1); the bookmark stores that position
            // under row_sound15.
            doa.listView.setSelection(1);
            doa.listView.measure(0, 0);
            doa.listView.layout(0, 0, 1000, 400);
            doa.bookmarkButton.performClick();
            assertEquals(doa.listView.getFirstVisiblePosition(), Alarmio.prefs.getInt("row_sound15", -1));

            // Play after the end starts the finished doa again from the beginning.
            doa.playFab.performClick();
            // Robolectric does not deliver started services on its own, so each queued intent is
            // passed to the running service by hand until the queue is empty.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                service.onStartCommand(next, 0, 2);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(QuranDoaPlaybackService.isPlaying());
            // Playback must be running again and near the start, under one second, not at the end.
            assertTrue(QuranDoaPlaybackService.getCurrentPosition() < 1000);

            // Row menu: share the downloaded audio, then "add as alarm" for a new alarm.
            PopupMenu menu = new PopupMenu(list, rows);
            menu.inflate(R.menu.row_menu_quran);
            ScheduleEntry entry = (ScheduleEntry) list.doaList.get(row);
            new ToolMenuHandler(list.adapter, entry, row, 3)
                    .onMenuItemClick(menu.getMenu().findItem(R.id.menu_share_audio));
            // The share goes through a chooser, so the real share intent is its EXTRA_INTENT, and
            // the stream must be a content URI of the app's file provider.
            Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("audio/mpeg", share.getType());
            assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                    .startsWith("content://mobi.teldavex.SayAzan.provider/"));
            new ToolMenuHandler(list.adapter, entry, row, 3)
                    .onMenuItemClick(menu.getMenu().findItem(R.id.menu_add_alarm));
            Intent alarm = shadowOf(list).getNextStartedActivity();
            assertEquals(AlarmSettingActivity.class.getName(), alarm.getComponent().getClassName());
            // The alarm editor opens with ALARM_ID -1 for a new alarm and DOA_ID set to the doa's
            // list row.
            assertEquals(-1L, alarm.getLongExtra("ALARM_ID", 0));
            assertEquals(row, alarm.getIntExtra("DOA_ID", -5));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void estekhareFromTheBookIsSavedAndReopenedFromHistory() {
        EstekhareActivity start = Robolectric.buildActivity(EstekhareActivity.class,
                new Intent(context, EstekhareActivity.class)).setup().get();
        // A single ACTION_UP event dispatched to the book view is enough to open a result screen.
        long now = SystemClock.uptimeMillis();
        start.findViewById(R.id.quranBook).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent result = shadowOf(start).getNextStartedActivity();
        assertEquals(EstekhareResultActivity.class.getName(), result.getComponent().getClassName());

        // The right-hand page 1 opens with Al-Fatiha 1:1.
        EstekhareResultActivity shown = Robolectric.buildActivity(EstekhareResultActivity.class,
                new Intent(context, EstekhareResultActivity.class).putExtra("PAGE", 0)).setup().get();
        // The txtAye3 field must mention the sura name.
        assertTrue(((TextView) shown.findViewById(R.id.txtAye3)).getText().toString().contains("فاتحه"));
        PopupMenu more = new PopupMenu(shown, shown.findViewById(R.id.imgMore1));
        more.inflate(R.menu.quran_estekhare);
        // ActionHandler is called directly with the menu item, and the show-Quran action must open
        // the reader with TONE forooghi1 and AYE 1.
        new ActionHandler(0, 4, shown).onMenuItemClick(more.getMenu().findItem(R.id.action_show_quran));
        Intent reader = shadowOf(shown).getNextStartedActivity();
        assertEquals("forooghi1", reader.getStringExtra("TONE"));
        assertEquals(1, reader.getIntExtra("AYE", 0));
        // The save button's dialog appears after a looper pass; its text field is filled and
        // confirmed, and exactly one saved entry must follow.
        shown.findViewById(R.id.fabSaveEstekhare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(save.getWindow().getDecorView()).setText("سفر");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SavedEstekhare.loadAll().size());

        SavedEstekhareActivity history = Robolectric.buildActivity(SavedEstekhareActivity.class,
                new Intent(context, SavedEstekhareActivity.class)).setup().get();
        ListView saved = history.findViewById(R.id.listSavedEstekhare);
        // The adapter's first row view is built by hand because the list is never laid out;
        // clicking it must reopen the result with the same PAGE and the typed text as SAVED_NIYAT.
        View first = saved.getAdapter().getView(0, null, saved);
        first.findViewById(R.id.savedEstekhareRow).performClick();
        Intent again = shadowOf(history).getNextStartedActivity();
        assertEquals(0, again.getIntExtra("PAGE", -1));
        assertEquals("سفر", again.getStringExtra("SAVED_NIYAT"));
    }

    @Test
    public void manualEstekhareTakesOnlyAnOddPageOfTheMushaf() {
        EstekhareActivity start = Robolectric.buildActivity(EstekhareActivity.class,
                new Intent(context, EstekhareActivity.class)).setup().get();
        // Only 603 is expected to open: 4 is even, 605 lies past the last page and "abc" is not a
        // number, and each refused entry shows a toast.
        String[] pages = {"4", "605", "abc", "603"};
        for (String page : pages) {
            start.findViewById(R.id.btnHand).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            findEdit(dialog.getWindow().getDecorView()).setText(page);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // PAGE counts right-hand pages from zero as (page - 1) / 2: page 1 gives 0, as in the
        // previous test, and page 603 gives 301.
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(301, opened.getIntExtra("PAGE", -1)); // page 603 is the last right-hand page
        EstekhareResultActivity shown = Robolectric.buildActivity(EstekhareResultActivity.class, opened).setup().get();
        assertTrue(((TextView) shown.findViewById(R.id.txtAye3)).getText().toString().startsWith("صفحه 603 /سوره "));
        assertNull(shadowOf(start).getNextStartedActivity()); // 4, 605 and "abc" opened nothing
        assertTrue(ShadowToast.shownToastCount() >= 3);
    }

    /**
     * Depth-first, pre-order search that returns the first EditText under a view, or null, so
     * dialog fields can be found without knowing their ids.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
