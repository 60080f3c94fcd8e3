/*
 * Walks the support and help flow with Robolectric: the main screen's support card, each button of
 * the support screen and the screen it opens, the rate button, the drawer's change-log item, the
 * permission rows and the generic HTML help screen. Each started intent is taken from the shadow
 * activity and then used to build its target, so the test checks both the component and the
 * extras. The button and screen arrays are paired by index.
 */
package mobi.teldavex.SayAzan.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;
import com.google.android.material.navigation.NavigationView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.PermissionActivity;
import mobi.teldavex.SayAzan.R;

/** The main screen's support card opens the support screen, whose buttons open the help screens. */
@RunWith(RobolectricTestRunner.class)
public class SupportAndHelpTest {

    @Test
    public void supportCardOpensSupportScreenWhoseButtonsOpenHelpPermissionsAndMarket() {
        MainDayActivity main = Robolectric.buildActivity(MainDayActivity.class).setup().get();
        main.findViewById(R.id.btnSupportBg).performClick();
        // getNextStartedActivity removes the intent from the queue, so each click's intent is read
        // once, right after that click.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), opened.getComponent().getClassName());

        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, opened).setup().get();
        // buttons[i] must open screens[i], so a new button needs its screen at the same index and
        // both arrays must keep the same length.
        int[] buttons = {R.id.btnHelpWidget, R.id.btnHelpAzan, R.id.btnCityHelp, R.id.btnHelpNotification,
                R.id.btnAutostart, R.id.btnDrawOnTopPermission, R.id.btnSettingHelp, R.id.btnHelpPermission};
        Class<?>[] screens = {HelpWidgetActivity.class, HelpAzanActivity.class, HelpCityActivity.class,
                HelpNotificationActivity.class, HelpAutoStartActivity.class, HelpDrawTopOnActivity.class,
                HelpSettingActivity.class, PermissionActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            support.findViewById(buttons[i]).performClick();
            Intent help = shadowOf(support).getNextStartedActivity();
            assertEquals(screens[i].getName(), help.getComponent().getClassName());
            // each help screen opens with the intent the support screen built
            assertFalse(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), help).setup().get().isFinishing());
        }
        // The rate button sends the market comment URI for this package and sets RATED, just as
        // the rate notification's path does.
        support.findViewById(R.id.btnRate).performClick();
        assertEquals("myket://comment?id=" + support.getPackageName(),
                shadowOf(support).getNextStartedActivity().getDataString());
        assertTrue(Alarmio.prefs.getBoolean("RATED", false));

        // the drawer's change-log item
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_changelog, 0);
        // The intent from the drawer item is used to build ChangeLogActivity, and its toolbar
        // title is then checked.
        Intent log = shadowOf(main).getNextStartedActivity();
        ChangeLogActivity changeLog = Robolectric.buildActivity(ChangeLogActivity.class, log).setup().get();
        assertEquals("تغییرات اخیر", ((TextView) changeLog.findViewById(R.id.txtToolbarTitle)).getText().toString());
    }

    @Test
    public void eachPermissionRowOpensTheSettingsItNames() {
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Each row must start its system settings action, and the intent is taken right after each
        // click.
        permissions.findViewById(R.id.btnBattery).performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(permissions).getNextStartedActivity().getAction());
        permissions.findViewById(R.id.btnOverlay).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(permissions).getNextStartedActivity().getAction());
        // lock screen on a brand without its own page: the app's details, where its permissions are
        permissions.findViewById(R.id.btnLockScreen).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(permissions).getNextStartedActivity().getAction());
        // Once the manufacturer string is set, the autostart row must open a vendor component
        // rather than a settings action.
        ShadowBuild.setManufacturer("Xiaomi");
        permissions.findViewById(R.id.btnAutostart).performClick();
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(permissions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpScreenShowsTheHtmlTextAndTitleItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                .putExtra("HELP_TEXT", "first line<br />second <b>line</b>").putExtra("HELP_TITLE", "Compass");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // HELP_TEXT is rendered as HTML: <br /> becomes a newline and the <b> tags do not appear
        // in the plain text.
        assertEquals("first line\nsecond line", ((TextView) help.findViewById(R.id.txtText)).getText().toString());
        assertEquals("Compass", ((TextView) help.findViewById(R.id.txtToolbarTitle)).getText().toString());
        // The toolbar's back arrow finishes the screen.
        help.findViewById(R.id.imgToolbarBack).performClick();
        assertTrue(help.isFinishing());
    }
}
