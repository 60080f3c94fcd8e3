/*
 * Walks the hidden notification test from start to finish. Five taps on the main screen's gear
 * reveal a button that opens NotificationTest, and its switch posts a notification. That
 * notification's delete and content intents lead to NotificationTestDeleteReceiver and
 * NotificationFullScreenTest. The full-screen test's button then cancels the notification and
 * finishes itself.
 */
package mobi.teldavex.SayAzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Five taps on the main screen's gear show the test button, which opens the notification test. */
@RunWith(RobolectricTestRunner.class)
public class HiddenNotificationTestScreenTest {

    @Test
    public void fiveGearTapsOpenTheTestScreenWhichPostsANotificationOpeningTheFullScreenTest() {
        MainDayActivity main = Robolectric.buildActivity(MainDayActivity.class).setup().get();
        View testButton = main.findViewById(R.id.notificationTestButton);
        assertEquals(View.GONE, testButton.getVisibility());
        // Exactly five taps; the button is asserted hidden just before them.
        for (int i = 0; i < 5; i++) main.findViewById(R.id.imgToolbarSetting).performClick();
        assertEquals(View.VISIBLE, testButton.getVisibility());
        // Idling lets layout run, so the button's height below is measured rather than zero.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(((android.widget.TextView) testButton).length() > 0 && testButton.getHeight() > 0);
        testButton.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationTest.class.getName(), opened.getComponent().getClassName());

        NotificationTest test = Robolectric.buildActivity(NotificationTest.class, opened).setup().get();
        ViewGroup root = (ViewGroup) test.findViewById(android.R.id.content);
        // The test screen's views are found by position: the switch is the second child of the
        // first view under content.
        ViewGroup column = (ViewGroup) root.getChildAt(0);
        column.getChildAt(1).performClick(); // the switch
        NotificationManager nm = (NotificationManager) test.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the id constant the activity exposes.
        Notification posted = shadowOf(nm).getNotification(NotificationTest.NOTIFICATION_ID);
        assertNotNull(posted);
        assertEquals(NotificationTestDeleteReceiver.class.getName(),
                shadowOf(posted.deleteIntent).getSavedIntent().getComponent().getClassName());
        // tapping it opens the full-screen test, whose button closes both
        Intent full = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationFullScreenTest.class.getName(), full.getComponent().getClassName());
        NotificationFullScreenTest screen = Robolectric.buildActivity(NotificationFullScreenTest.class, full).setup().get();
        ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        assertNull(shadowOf(nm).getNotification(NotificationTest.NOTIFICATION_ID));
        assertTrue(screen.isFinishing());
    }
}
