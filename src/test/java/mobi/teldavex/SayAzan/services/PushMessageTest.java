/*
 * Feeds data-only RemoteMessage payloads to MyFirebaseMessagingService.onMessageReceived and
 * inspects the notification it posts under id 0. The tests check its title and text, the content
 * intent's target and extras, action buttons, the app_version and msg_type filters, and image
 * fetching. The deliver helper clears all notifications first, so a null result means the message
 * was dropped. The image test serves a PNG from a local HTTP server and delivers the message on a
 * separate thread while the test thread keeps the main looper running.
 */
package mobi.teldavex.SayAzan.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;

/** A data push handed to the messaging service becomes a notification that opens its target. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Arguments alternate between key and value. Every notification is cancelled first, so
     * getNotification(0) returns only what this message posted, or null if nothing was shown.
     */
    private static Notification deliver(MyFirebaseMessagingService service, String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        service.onMessageReceived(new RemoteMessage(data));
        return shadowOf(nm).getNotification(0);
    }

    @Test
    public void pushWithActivityLinkOpensThatScreenWithItsExtras() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The link names a class under the app package, followed by &-separated KEY:value extras;
        // the asserts expect a quoted value to arrive as a String extra and a bare number as an
        // int.
        Notification n = deliver(service, "title", "Sura of the day", "body", "Listen now",
                "link", "activity://tools.QuranActivity&TONE:'forooghi36'&AYE:12");
        assertEquals("Sura of the day", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Listen now", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(QuranActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("forooghi36", target.getStringExtra("TONE"));
        assertEquals(12, target.getIntExtra("AYE", 0));
    }

    @Test
    public void pushTargetsAndVersionFilter() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // no link: the main screen; an unknown activity falls back to it too
        assertEquals(MainDayActivity.class.getName(), shadowOf(deliver(service, "title", "t").contentIntent)
                .getSavedIntent().getComponent().getClassName());
        assertEquals(MainDayActivity.class.getName(), shadowOf(deliver(service, "link", "activity://NoSuchScreen")
                .contentIntent).getSavedIntent().getComponent().getClassName());
        // a web link opens the browser, and a "title|link" action adds a button
        Notification web = deliver(service, "link", "https://news.example/item", "action1", "More|https://news.example/more");
        // For a web link the content intent carries the URL as its data, and the action value is
        // split at the bar into the button title and its link.
        assertEquals("https://news.example/item", shadowOf(web.contentIntent).getSavedIntent().getDataString());
        assertEquals("More", web.actions[0].title.toString());
        // app_version filter: this build is 1481
        assertNull(deliver(service, "title", "old only", "app_version", "<1400"));
        assertEquals("new", deliver(service, "title", "new", "app_version", "<1400,>1480")
                .extras.getString(Notification.EXTRA_TITLE));
        // other message types are not shown
        assertNull(deliver(service, "title", "silent", "msg_type", "data"));
    }

    @Test
    public void pushImageIsFetchedIntoTheExpandedNotification() throws Exception {
        // A 4x4 red bitmap is served as PNG so the fetched picture can be recognised by its width.
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free loopback port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/banner.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
            String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/banner.png";
            Notification[] shown = new Notification[1];
            // the platform hands messages over on a worker thread
            Thread worker = new Thread(() -> shown[0] = deliver(service, "title", "Live ziyarat", "image_url", url));
            worker.start();
            // While the worker is alive the main looper is idled every 50 ms, for up to 600 rounds
            // (about 30 seconds), so work the service posts there can run.
            for (int waited = 0; worker.isAlive() && waited < 600; waited++) {
                shadowOf(Looper.getMainLooper()).idle();
                worker.join(50);
            }
            Bitmap picture = (Bitmap) shown[0].extras.get(Notification.EXTRA_PICTURE);
            assertEquals(4, picture.getWidth());
        } finally {
            // Stopping with zero delay in finally frees the port even if an assertion fails.
            server.stop(0);
        }
    }
}
