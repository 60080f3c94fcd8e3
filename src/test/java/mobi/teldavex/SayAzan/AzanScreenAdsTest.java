/*
 * Serves an ads list with only a middle entry from a local HTTP server, points the ADS_AZAN_URL
 * setting at it and starts a trial azan through AzanHelper. The started PlaybackService is then
 * created and registered for binding before the azan screen is built from the started intent. The
 * test then runs the main looper until the hadith panel is gone, and checks that the list was
 * fetched once.
 */
package mobi.teldavex.SayAzan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.azan.helper.AzanHelper;
import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;
import mobi.teldavex.SayAzan.services.PlaybackService;

/** The azan screen's ads list, fetched from a local server that ADS_AZAN_URL points at. */
@RunWith(RobolectricTestRunner.class)
public class AzanScreenAdsTest {
    /**
     * Each test creates its own server, and stopServer releases it after the test even when an
     * assertion failed.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // The server is still null when the test failed before creating it.
        if (server != null) server.stop(0);
    }

    @Test
    public void azanScreenHidesTheHadithPanelWhileItsListHasMiddleAds() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        byte[] json = ("{\"top\":[],\"bottom\":[],\"middle\":[{\"id\":\"m\",\"type\":\"adivery\",\"format\":\"large\","
                + "\"placement_id\":\"p\"}]}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port; the URL below reads the chosen port back from
        // the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad/ads_azan.json", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
        // commit writes the setting at once, so it is in place before the azan screen reads it.
        Alarmio.prefs.edit().putString("ADS_AZAN_URL",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/ad/ads_azan.json").commit();

        // A trial play from the settings screen opens the azan screen.
        Application app = RuntimeEnvironment.getApplication();
        AzanHelper.playAzan(app, new Intent(), 0, true);
        Intent screen = shadowOf(app).getNextStartedActivity();
        Intent service = shadowOf(app).getNextStartedService();
        // Every data source gets a 60-second duration, so the shadow player has media info for
        // whatever sound the service sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlaybackService playback = Robolectric.buildService(PlaybackService.class, service).create().startCommand(0, 1).get();
        // A bindService call for PlaybackService now receives the binder of this started instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), playback.onBind(service));
        AzanFullScreenActivity azan = Robolectric.buildActivity(AzanFullScreenActivity.class, screen).setup().get();
        View hadith = azan.findViewById(R.id.panHadith);
        // The list is fetched off the main thread: up to 1500 rounds of 10 ms, about 15 seconds,
        // each running the main looper's posted work, until the panel stops being visible.
        for (int i = 0; i < 1500 && hadith.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, requests.get());
        assertEquals(View.GONE, hadith.getVisibility());
    }
}
