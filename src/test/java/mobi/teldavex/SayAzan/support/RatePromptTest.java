/*
 * Checks the rate prompt that launching MainDayActivity may post as notification 300, driven by
 * the stored AppRun counter and the RATED flag. Each launch advances AppRun by one, whether or not
 * a prompt is posted. A @Before step installs the market package through the shadow package
 * manager so the app finds it installed. The first test follows the prompt through RateActivity to
 * the market's comment page, and the second checks launches that must stay silent.
 */
package mobi.teldavex.SayAzan.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;

/** On every fifth run (4, 9, ...) an unrated app with the market installed posts the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager nm;

    @Before
    public void installMarket() {
        PackageInfo market = new PackageInfo();
        market.packageName = "ir.mservices.market";
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        // The package name is set on both the PackageInfo and its ApplicationInfo, so lookups
        // through either object find it.
        shadowOf(app.getPackageManager()).installPackage(market);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void fourthRunPostsRatePromptThatOpensMarketCommentPageAndMarksRated() {
        // AppRun is 3 before the launch, so the launch counts as run 4, one of the runs that
        // prompt.
        Alarmio.prefs.edit().putInt("AppRun", 3).apply();
        Robolectric.buildActivity(MainDayActivity.class).setup();
        Notification prompt = shadowOf(nm).getNotification(300);
        assertNotNull(prompt);
        Intent rate = shadowOf(prompt.contentIntent).getSavedIntent();
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());

        // RateActivity starts the market's VIEW intent at once, finishes itself and sets RATED.
        RateActivity activity = Robolectric.buildActivity(RateActivity.class, rate).setup().get();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("myket://comment?id=" + app.getPackageName(), market.getDataString());
        assertTrue(activity.isFinishing());
        assertTrue(Alarmio.prefs.getBoolean("RATED", false));
    }

    @Test
    public void promptSkipsOtherRunsAndRatedUsers() {
        Alarmio.prefs.edit().putInt("AppRun", 4).apply(); // fifth run
        Robolectric.buildActivity(MainDayActivity.class).setup();
        assertNull(shadowOf(nm).getNotification(300));
        Alarmio.prefs.edit().putInt("AppRun", 8).putBoolean("RATED", true).apply(); // ninth run, already rated
        Robolectric.buildActivity(MainDayActivity.class).setup();
        assertNull(shadowOf(nm).getNotification(300));
        // The launch still advanced the counter from 8 to 9 although no prompt was posted.
        assertEquals(9, Alarmio.prefs.getInt("AppRun", 0));
    }
}
