/*
 * Tests the main screen's ad loading against a local HTTP server. openMainScreenWithAds() serves a
 * given JSON body at /ad/ads.json, points ADS_URL at it and marks the start-up guide as seen. It
 * then opens MainDayActivity and waits until the top container stops being visible. The test
 * checks that an empty list leaves every container hidden and the ad manager with nothing shown.
 */
package mobi.teldavex.SayAzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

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

/** The main screen's ads list, fetched from a local server that ADS_URL points at. */
@RunWith(RobolectricTestRunner.class)
public class MainDayAdsTest {
    /**
     * One server per test, stopped after each test so the port is freed.
     */
    private HttpServer server;
    /**
     * Counts hits on the ads path, so the helper can require exactly one fetch.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @After
    public void stopServer() {
        // The null check covers a test that failed before the server was created; a delay of 0
        // stops it at once.
        if (server != null) server.stop(0);
    }

    /** Serves the ads list, marks the start-up guide as seen (the ads load after it) and opens the main screen. */
    private MainDayActivity openMainScreenWithAds(String json) throws Exception {
        // Port 0 lets the system pick a free port, which is then read back into ADS_URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad/ads.json", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            // The response length is sent up front, so the body is exactly the JSON bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the activity sees the URL when it is created right
        // after.
        Alarmio.prefs.edit().putString("ADS_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/ad/ads.json").commit();
        context.getSharedPreferences("showcase_guide", Context.MODE_PRIVATE).edit().putInt("status_v65q75", -1).commit();
        MainDayActivity main = Robolectric.buildActivity(MainDayActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        View top = main.findViewById(R.id.ads_top_container);
        // Waits up to 1500 × 10 ms = 15 s in real time for the fetch to finish. It idles the main
        // looper on each pass so the result is delivered, and stops as soon as the top container
        // is no longer visible.
        for (int i = 0; i < 1500 && top.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one request means the screen fetched the list once and did not retry.
        assertEquals(1, requests.get());
        return main;
    }

    @Test
    public void mainScreenShowsNoAdWhenTheServerListsNone() throws Exception {
        MainDayActivity main = openMainScreenWithAds("{\"top\":[],\"middle\":[],\"bottom\":[],\"popup\":[]}");
        for (int id : new int[]{R.id.ads_top_container, R.id.ads_middle_container, R.id.ads_bottom_container}) {
            LinearLayout container = main.findViewById(id);
            assertEquals(View.GONE, container.getVisibility());
            assertEquals(0, container.getChildCount());
        }
        assertTrue(main.adManager.ads.isEmpty());
        assertFalse(main.adManager.shown);
    }
}
