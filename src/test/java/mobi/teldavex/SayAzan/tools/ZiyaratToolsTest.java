/*
 * Tests the tools screen's ziyarat features under Robolectric. Each test opens the tools screen,
 * taps a numbered card, checks the intent that the tap started and builds the activity that intent
 * names. For the live list, a local HttpServer on a free port serves the JSON, and later the HLS
 * playlist and segment, and the LIVE_LIST_URL preference is pointed at it. Background work is
 * awaited by polling: sleep briefly, then idle the main looper so results posted to it are
 * delivered. The shared server field lets the @After hook stop the last server a test started.
 */
package mobi.teldavex.SayAzan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import de.EntryInfo;
import de.PanoramaItem;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tools screen's live ziyarat, virtual tours, proxy pilgrimage, religious Q&A. */
@RunWith(RobolectricTestRunner.class)
public class ZiyaratToolsTest {
    /**
     * Set by serveLiveList; each call overwrites it, so a test that serves several bodies stops
     * the earlier servers itself.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // A stop delay of 0 closes the server at once; the field is null when the test served
        // nothing.
        if (server != null) server.stop(0);
    }

    /** Serves body (BASE/ names this server) with the given status at /live.json and points LIVE_LIST_URL at it. */
    private String serveLiveList(int status, String body) throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back on the next line to
        // build the base address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/live.json", exchange -> {
            byte[] bytes = body.replace("BASE/", base + "/").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which the empty 404 case
            // needs; otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // commit rather than apply, so the address is on disk before any loader reads the
        // preference.
        Alarmio.prefs.edit().putString("LIVE_LIST_URL", base + "/live.json").commit();
        return base;
    }

    /** Opens the tools screen, taps tool card i and starts the screen that it asks for. */
    private static <T extends Activity> T openTool(int card, Class<T> type) {
        // setup() runs the lifecycle through resume, so the card views exist before one is
        // clicked.
        ToolsMainActivity tools = Robolectric.buildActivity(ToolsMainActivity.class).setup().get();
        ToolsMainActivity.cardViews[card].performClick();
        // Under Robolectric the click only records the intent; the target is built from that same
        // intent below, so its extras reach it.
        Intent started = shadowOf(tools).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Taps list row index (0 = first entry; position 0 is the header) and returns what it started. */
    private static Intent tapRow(Activity activity, ListView list, int index) {
        // Position is index + 1 because position 0 is the list header, so index 0 taps the first
        // real entry.
        list.performItemClick(null, index + 1, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void liveZiyaratListsServerStreamsAndPlaysTheChosenOne() throws Exception {
        // Three entries: an .m3u8 stream on this server, a web page, and one without a url; only
        // the two with a url are expected in the list.
        String base = serveLiveList(200, "[{\"id\":31,\"title\":\"Mashhad\",\"subtitle\":\"Haram\",\"url\":\"BASE/haram.m3u8\"},"
                + "{\"id\":5,\"title\":\"Karbala\",\"subtitle\":\"\",\"url\":\"https://live.example/page\"},"
                + "{\"id\":7,\"title\":\"No stream\"}]");
        LiveListActivity live = openTool(9, LiveListActivity.class);
        // Polls up to 1500 × 10 ms (about 15 s) for the background load, idling the main looper
        // each round so the result reaches liveList.
        for (int i = 0; i < 1500 && live.liveList.size() != 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, live.liveList.size());
        // Building row 0 directly checks the adapter's binding: the title lands in txtSubTitle and
        // imgRazavi is shown for this entry.
        View row = live.adapter.getView(0, null, live.listView);
        assertEquals("Mashhad", ((TextView) row.findViewById(R.id.txtSubTitle)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgRazavi).getVisibility());

        // The first entry's URL ends in .m3u8, so tapping it is expected to start the in-app
        // player rather than the browser.
        Intent play = tapRow(live, live.listView, 0);
        assertEquals(LivePlayerActivity.class.getName(), play.getComponent().getClassName());
        // the stream: an HLS playlist of one MPEG-TS segment with H.264 video
        byte[] playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1.0,\nseg0.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8);
        // A real MPEG-TS resource, so the player can parse an actual H.264 track instead of
        // failing on dummy bytes.
        byte[] segment = getClass().getResourceAsStream("/live/seg0.ts").readAllBytes();
        // The handlers are added only now, before the player is built; seg0.ts is resolved
        // relative to the playlist's address on the same server.
        for (String path : new String[]{"/haram.m3u8", "/seg0.ts"}) {
            server.createContext(path, exchange -> {
                byte[] bytes = path.endsWith(".ts") ? segment : playlist;
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
        }
        LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, play).setup().get();
        MediaItem item = player.player.getCurrentMediaItem();
        assertEquals(base + "/haram.m3u8", item.localConfiguration.uri.toString());
        assertTrue(player.player.getPlayWhenReady());
        // Polls up to 500 × 10 ms for track selection to report a video track, idling the looper
        // so player events are delivered.
        for (int i = 0; i < 500 && !player.player.getCurrentTracks().containsType(C.TRACK_TYPE_VIDEO); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(player.player.getCurrentTracks().containsType(C.TRACK_TYPE_VIDEO));
        assertEquals("video/avc", player.player.getCurrentTracks().getGroups().get(0).getTrackFormat(0).sampleMimeType);
        // A stream that is no .m3u8 goes to the browser.
        Intent web = tapRow(live, live.listView, 1);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://live.example/page", web.getDataString());
        // The in-app web page (nothing in the code opens it) loads the address it is given.
        LiveWebActivity page = Robolectric.buildActivity(LiveWebActivity.class, new Intent(web).setClass(live, LiveWebActivity.class)
                .putExtra("URL", web.getDataString())).setup().get();
        // The browser intent is copied, redirected to LiveWebActivity and given a URL extra; the
        // shadow WebView records the last address passed to loadUrl.
        assertEquals("https://live.example/page", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void liveListFallsBackToBuiltInStreamsWhenServerFailsOrSendsNothingUsable() throws Exception {
        // Each body is unusable in a different way: an empty array, an object instead of an array,
        // an entry with a blank url, and text that is not JSON.
        String[] bodies = {"[]", "{\"url\":\"x.m3u8\"}", "[{\"id\":1,\"url\":\" \"}]", "not json"};
        for (String body : bodies) {
            serveLiveList(200, body);
            // Built with null and run by calling doInBackground directly on the test thread, so no
            // looper idling is needed.
            LiveListLoader loader = new LiveListLoader(null);
            ArrayList<EntryInfo> list = loader.doInBackground();
            // Stopped each round because the next serveLiveList call creates a new server and
            // overwrites the field.
            server.stop(0);
            // The body is used as the assertion message, so a failure names its case; more than
            // five entries with an .m3u8 first description mark the built-in list.
            assertTrue(body, list.size() > 5);
            assertTrue(body, list.get(0).description.endsWith(".m3u8"));
            assertTrue(body, !loader.errorMessage.isEmpty());
        }
        // An empty body with status 404: the loader is expected to fall back as well and put the
        // status code in errorMessage.
        serveLiveList(404, "");
        LiveListLoader loader = new LiveListLoader(null);
        assertTrue(loader.doInBackground().size() > 5);
        assertTrue(loader.errorMessage.contains("404"));
    }

    @Test
    public void virtualTourOpensTheTappedTourInTheBrowser() {
        // Card 3 is expected to open PanoramaListActivity, and its adapter must hold items as soon
        // as setup returns.
        PanoramaListActivity tours = openTool(3, PanoramaListActivity.class);
        assertTrue(tours.panoramaAdapter.getCount() > 0);
        Intent intent = tapRow(tours, tours.listView, 0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The browser intent's data must be exactly the url of the first item.
        assertEquals(((PanoramaItem) tours.panoramaItems.get(0)).url, intent.getDataString());
        assertTrue(intent.getDataString().startsWith("https://"));
    }

    @Test
    public void proxyPilgrimageOpensTheChosenShrineFormInTheBrowser() {
        // The last entry is tapped, so index + 1 must still fall inside the list; this checks the
        // header offset at the far end.
        RepresentationListActivity shrines = openTool(14, RepresentationListActivity.class);
        int last = shrines.representations.size() - 1;
        Intent intent = tapRow(shrines, shrines.listView, last);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(shrines.representations.get(last).url, intent.getDataString());
        assertTrue(intent.getDataString().startsWith("https://"));
    }

    @Test
    public void religiousQuestionsCanBeAskedOnTheWebBySmsOrByPhone() {
        // Card 13; after each button click, the next started intent is read, so each check sees
        // only the intent that its own click produced.
        QuestionActivity question = openTool(13, QuestionActivity.class);
        question.findViewById(R.id.btnDashboard).performClick();
        Intent web = shadowOf(question).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https", web.getData().getScheme());
        question.findViewById(R.id.btnSMS).performClick();
        Intent sms = shadowOf(question).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        question.findViewById(R.id.btnCall).performClick();
        Intent call = shadowOf(question).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        // The toolbar's back image must finish the activity.
        question.findViewById(R.id.imgToolbarBack).performClick();
        assertTrue(question.isFinishing());
    }
}
