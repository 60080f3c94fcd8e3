/*
 * Tests the digital home-screen widget. An update broadcast makes WidgetProviderDigital fill the
 * widget with today's prayer times, read back as Persian-digit "H:mm" text, and tapping the widget
 * opens MainDayActivity. SettingsWidgetActivity's checkboxes change what a later redraw shows. The
 * add-to-home button stores a pending pin request, and the launcher's pinned callback clears that
 * request and shows a confirmation toast.
 */
package mobi.teldavex.SayAzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The digital widget shows today's prayer times, opens the main screen and follows its settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetTest {
    /**
     * Robolectric's application for this test, shared by the widget manager and the
     * started-activity checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Minutes of the day of a "H:mm" time written in Persian digits. */
    private static int minutes(View widget, int id) {
        String text = ((TextView) widget.findViewById(id)).getText().toString();
        StringBuilder latin = new StringBuilder();
        // Persian digits ۰ to ۹ are shifted to 0 to 9 by their offset from ۰, and any other
        // character such as the colon is kept. For example "۱۲:۰۵" becomes "12:05", which gives
        // 12*60+5 = 725.
        for (char c : text.toCharArray()) latin.append(c >= '۰' && c <= '۹' ? (char) ('0' + c - '۰') : c);
        String[] hm = latin.toString().split(":");
        // Text that is not two numbers joined by a colon throws here, which fails the test.
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    @Test
    public void placedWidgetShowsTehranPrayerTimesAndTapOpensMainScreen() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Each test creates its own widget, and the returned id is used for the update extra and
        // for getViewFor.
        int id = widgets.createWidget(WidgetProviderDigital.class, R.layout.widget_digital);
        // the launcher's update broadcast for the placed widget
        new WidgetProviderDigital().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        View widget = widgets.getViewFor(id);
        // Tehran (the default city): solar noon falls between 11:48 and 12:20 all year
        int dhuhr = minutes(widget, R.id.txtDhuhr);
        // The accepted range is 11:45 to 12:25, a few minutes wider on each side than the
        // solar-noon range in the comment above.
        assertTrue(dhuhr >= 11 * 60 + 45 && dhuhr <= 12 * 60 + 25);
        assertTrue(minutes(widget, R.id.txtFajr) < minutes(widget, R.id.txtSunrise));
        assertTrue(minutes(widget, R.id.txtSunrise) < dhuhr && dhuhr < minutes(widget, R.id.txtMaghrib));
        assertFalse(((TextView) widget.findViewById(R.id.txtDate)).getText().toString().isEmpty());

        widget.findViewById(R.id.panWidget).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainDayActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void widgetSettingsApplyWhenTheWidgetsRefreshButtonIsTapped() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProviderDigital.class, R.layout.widget_digital);
        SettingsWidgetActivity settings = Robolectric.buildActivity(SettingsWidgetActivity.class).setup().get();
        settings.refreshCheckBox.performClick();
        // This broadcast names no widget ids, and the assertions below show the existing widget
        // was still redrawn with the refresh button and pan1 visible.
        new WidgetProviderDigital().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        View widget = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.imgRefresh).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.pan1).getVisibility());

        settings.prayTimesCheckBox.performClick();
        // The click turned WIDGET_PRAY_TIMES off, but the widget keeps its old view until the next
        // redraw.
        assertFalse(Alarmio.prefs.getBoolean("WIDGET_PRAY_TIMES", true));
        // the refresh button sends a tick, which redraws the notification and the widget
        widget.findViewById(R.id.imgRefresh).performClick();
        // Runs the tick the refresh button triggered, and only after that is the times panel gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.pan1).getVisibility());
    }

    @Test
    public void addToHomeButtonAsksTheLauncherToPinAndThePlacementIsConfirmed() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Without pinning support, the add button would not be checked as visible.
        widgets.setRequestPinAppWidgetSupported(true);
        SettingsWidgetActivity settings = Robolectric.buildActivity(SettingsWidgetActivity.class).setup().get();
        View add = settings.findViewById(R.id.btnAddWidgetToHome);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertTrue(Alarmio.prefs.getBoolean("WIDGET_PIN_REQUEST_PENDING", false));
        // the launcher's callback once the widget is placed
        new WidgetProviderDigital().onReceive(app, new Intent(app, WidgetProviderDigital.class)
                .setAction("mobi.teldavex.SayAzan.WIDGET_PINNED"));
        assertFalse(Alarmio.prefs.getBoolean("WIDGET_PIN_REQUEST_PENDING", true));
        assertEquals("ویجت با موفقیت به صفحه اصلی اضافه شد.", ShadowToast.getTextOfLatestToast());
        // so the follow-up hint five seconds later stays away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds covers the five-second delay, and the confirmation is still the latest
        // toast, so no hint toast followed it.
        assertEquals("ویجت با موفقیت به صفحه اصلی اضافه شد.", ShadowToast.getTextOfLatestToast());
    }
}
