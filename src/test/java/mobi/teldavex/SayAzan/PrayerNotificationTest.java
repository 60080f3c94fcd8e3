/*
 * Tests the ongoing notification that lists today's prayer times, posted under id 123.
 * SettingsNotificationActivity and NotificationHelper.refreshAlarms post it from the stored
 * preferences. The POST_NOTIFICATIONS permission decides whether anything is posted,
 * SHOW_NOTI_TAGHVIM and SHOW_NOTI_OWGHAT decide which sections appear, and NOTIFICATION_MODE
 * chooses between a custom expanded view and a picture. The tests read the expanded layout by
 * inflating bigContentView against the application.
 */
package mobi.teldavex.SayAzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui2.NotificationHelper;

/** The ongoing notification with today's prayer times, driven by the notification settings. */
@RunWith(RobolectricTestRunner.class)
public class PrayerNotificationTest {
    /**
     * Both fields come from Robolectric's application, so the shadow notification manager sees
     * whatever the app posts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void settingsChangePostsOngoingPrayerNotificationThatOpensMainScreen() {
        // The permission is granted first, because without it nothing is posted, as the second
        // test shows.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingsNotificationActivity settings = Robolectric.buildActivity(SettingsNotificationActivity.class).setup().get();
        // The 200 ms idle lets the screen build and lay out its preview, so its width is non-zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // the screen previews the notification
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.notificationPreviewContainer)).getChildCount());
        assertTrue(settings.findViewById(R.id.notificationPreviewContainer).getWidth() > 0);
        // Clears what opening the screen may have posted, so the notification read below comes
        // from the zekr click.
        nm.cancelAll();
        settings.findViewById(R.id.chkNotificationZekr).performClick();
        assertTrue(Alarmio.prefs.getBoolean("SHOW_NOTI_ZEKR", false));

        Notification n = shadowOf(nm).getNotification(123);
        assertNotNull(n);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainDayActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Inflates the remote expanded view locally, so its text and visibility can be read like
        // ordinary views.
        View big = n.bigContentView.apply(app, null);
        // the expanded view lists the day's times as "H:mm", noon in Tehran (the default city) around 12
        String dhuhr = ((TextView) big.findViewById(R.id.txtDhuhr)).getText().toString();
        // The pattern accepts hours ۱۱ or ۱۲, that is 11 or 12, followed by two Persian minute
        // digits.
        assertTrue(dhuhr, dhuhr.matches("۱[۱۲]:[۰-۹]{2}"));
        assertEquals(View.VISIBLE, big.findViewById(R.id.panTaghvim).getVisibility());
        // the switched-on day's dua follows the date
        assertTrue(big.findViewById(R.id.imgShamsi).getContentDescription().toString().contains(" - "));
    }

    @Test
    public void notificationFollowsSectionsAndPermission() {
        // without the permission nothing is posted
        NotificationHelper.refreshAlarms(app);
        assertNull(shadowOf(nm).getNotification(123));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // prayer times only: the calendar panel is hidden
        Alarmio.prefs.edit().putBoolean("SHOW_NOTI_TAGHVIM", false).apply();
        NotificationHelper.refreshAlarms(app);
        View big = shadowOf(nm).getNotification(123).bigContentView.apply(app, null);
        assertEquals(View.GONE, big.findViewById(R.id.panTaghvim).getVisibility());
        assertEquals(View.VISIBLE, big.findViewById(R.id.panOwghat).getVisibility());
        // the picture mode, chosen on the settings screen, draws the expanded view into an image
        SettingsNotificationActivity settings = Robolectric.buildActivity(SettingsNotificationActivity.class).setup().get();
        ((Spinner) settings.findViewById(R.id.spinNotificationMode)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The default of 1 only matters if nothing was stored, so reading 0 proves the selection
        // was saved.
        assertEquals(0, Alarmio.prefs.getInt("NOTIFICATION_MODE", 1));
        Notification picture = shadowOf(nm).getNotification(123);
        // In picture mode there is no custom expanded view, and the expanded content is carried as
        // a bitmap in EXTRA_PICTURE instead.
        assertNull(picture.bigContentView);
        assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));
        // both sections off: the notification is removed
        Alarmio.prefs.edit().putBoolean("SHOW_NOTI_OWGHAT", false).apply();
        NotificationHelper.refreshAlarms(app);
        // With both the prayer-time and calendar sections off, refreshing removes the notification
        // rather than posting an empty one.
        assertNull(shadowOf(nm).getNotification(123));
    }
}
