/*
 * Runs one of four deferred jobs chosen by mode, reading the four generic fields as different
 * types in each mode. Mode 0 routes a queued event to its named transport backend and queues
 * delivery, reporting the outcome through a callback. Mode 1 passes a message's content to a
 * backend along with an encoder and runner. Mode 2 and the default apply a resolved location to
 * the location settings screen. Both fill the latitude, longitude and city fields, save them to
 * shared preferences, optionally select a time zone and dismiss the progress dialog; mode 2 also
 * recomputes prayer times, refreshes alarms and shows a snackbar.
 */
package app.scheduling;

import azan.ui.LocationRequestHandler;

import android.content.SharedPreferences;
import android.location.Location;

import androidx.fragment.app.ActivityResultHolder;

import b3.ScheduleCallback;

import app.azan.AppUtils;

import c3.EventDecorator;

import com.google.protobuf.LocationResultHolder;

import de.PrayerDay;

import e3.QueueItem;
import e3.TransportContext;

import f3.RegisteredBackend;

import java.util.Calendar;
import java.util.Locale;
import java.util.logging.Logger;

import k3.EventScheduler;

import l3.Storage;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;

import p4.EventEncoder;
import p4.EventMessage;
import p4.TransformHandler;
import p4.TransportBackend;

import app.clicks.Snackbar;

import app.ui2.ActionClickListener2;
import app.ui2.NotificationHelper;

public final class SchedulerTask implements Runnable {
    /**
     * Chooses the branch in run; the types expected in target, value, extra and callback depend on
     * it and are cast unchecked.
     */
    public final int mode;
    public final Object target;
    public final Object value;
    public final Object extra;
    /**
     * Despite its name, this holds a transport context in mode 0, a runner in mode 1 and the time
     * zone name in the location modes.
     */
    public final Object callback;


    public SchedulerTask(Object o, Object o2, Object o3, Object o4, int i) {
        this.mode = i;
        this.target = o;
        this.value = o2;
        this.extra = o3;
        this.callback = o4;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TransportRuntime transportRuntime = (TransportRuntime) this.target;
                QueueItem queueItem = (QueueItem) this.value;
                ScheduleCallback scheduleCallback = (ScheduleCallback) this.extra;
                TransportContext transportContext = (TransportContext) this.callback;
                transportRuntime.getClass();
                Logger logger = TransportRuntime.LOGGER;
                try {
                    // Backends are looked up by the queue item's backend name; an unknown name is
                    // reported to the callback as an IllegalArgumentException rather than thrown.
                    RegisteredBackend backend = transportRuntime.backendRegistry.get(queueItem.backendName);
                    if (backend == null) {
                        String format = String.format("Transport backend '%s' is not registered", new Object[]{queueItem.backendName});
                        logger.warning(format);
                        scheduleCallback.onScheduled(new IllegalArgumentException(format));
                    } else {
                        // The backend decorates the context before the dispatch task is queued on
                        // storage, which must also be an EventScheduler; onScheduled(null) means
                        // queuing succeeded, not that the event was delivered.
                        transportContext = ((EventDecorator) backend).decorate(transportContext);
                        Storage storage = transportRuntime.storage;
                        EventScheduler eventScheduler = (EventScheduler) storage;
                        eventScheduler.execute(new EventDispatchTask(transportRuntime, queueItem, transportContext, 0));
                        scheduleCallback.onScheduled(null);
                    }
                    return;
                } catch (Exception exception) {
                    logger.warning("Error scheduling event " + exception.getMessage());
                    scheduleCallback.onScheduled(exception);
                    return;
                }
            case 1:
                EventMessage message = (EventMessage) this.target;
                TransportBackend backend2 = (TransportBackend) this.value;
                EventEncoder encoder = (EventEncoder) this.extra;
                TransformHandler taskRunner = (TransformHandler) this.callback;
                // Only the message content is forwarded; how it is encoded and sent is left to the
                // backend.
                backend2.handle(message.content, encoder, taskRunner);
                return;
            case 2:
                ActivityResultHolder pS_RequestFragment = (ActivityResultHolder) this.target;
                Location location = (Location) this.value;
                String cityName = (String) this.extra;
                String timeZoneName = (String) this.callback;
                ((LocationRequestHandler) pS_RequestFragment.owner).activity.latitudeInput.setText(String.format(Locale.ENGLISH, "%.3f", new Object[]{Double.valueOf(location.getLatitude())}));
                ((LocationRequestHandler) pS_RequestFragment.owner).activity.longitudeInput.setText(String.format(Locale.ENGLISH, "%.3f", new Object[]{Double.valueOf(location.getLongitude())}));
                ((LocationRequestHandler) pS_RequestFragment.owner).activity.cityNameInput.setText(cityName + "⌖");
                // Coordinates are stored as floats, so digits beyond float precision are lost; the
                // city name is saved with the same appended marker shown in the field.
                SharedPreferences.Editor editor = Alarmio.prefs.edit();
                editor.putFloat("LAT", (float) location.getLatitude());
                editor.putFloat("LONG", (float) location.getLongitude());
                editor.putString("CITY_NAME", cityName + "⌖");
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the getFloat reads below already see the new coordinates.
                editor.apply();
                // An empty time zone name leaves the current time zone selection untouched.
                if (!timeZoneName.isEmpty()) {
                    SettingLocationActivity.selectTimeZone(((LocationRequestHandler) pS_RequestFragment.owner).activity, timeZoneName);
                }
                Calendar calendar = Calendar.getInstance();
                // Prayer times are rebuilt from the saved coordinates; the literal fallbacks are
                // used only if a key is absent, which the writes above rule out here.
                PrayerDay nxPrayerTime = new PrayerDay(calendar, NotificationHelper.spareCounter, Alarmio.prefs.getFloat("LAT", 35.7f), Alarmio.prefs.getFloat("LONG", 51.42f), NotificationHelper.getTimeZoneOffset());
                Alarmio.calendar = nxPrayerTime;
                // refreshAlarms runs only after the shared calendar has been replaced, so anything
                // it reads from there reflects the new location.
                NotificationHelper.refreshAlarms(((LocationRequestHandler) pS_RequestFragment.owner).activity);
                final String locationUpdateText = AppUtils.getLocationUpdateText();
                // The message joins fixed text, the city name and the text from
                // AppUtils.getLocationUpdateText; 0 is passed as the duration argument.
                Snackbar nXSnackBar = Snackbar.make(((LocationRequestHandler) pS_RequestFragment.owner).activity.findViewById(android.R.id.content), "موقعیت با موفقیت بروزرسانی شد\n" +
                        "مکان فعلی: " + cityName + "\n" + locationUpdateText, 0);
                nXSnackBar.setActionListener(new ActionClickListener2(2));
                nXSnackBar.show();
                ((LocationRequestHandler) pS_RequestFragment.owner).activity.progressDialog.dismiss();
                return;
            default:
                LocationResultHolder pSRequestFragment = (LocationResultHolder) this.target;
                Location location2 = (Location) this.value;
                String cityName2 = (String) this.extra;
                String timeZoneName2 = (String) this.callback;
                SettingLocationActivity activity2 = (SettingLocationActivity) pSRequestFragment.owner;
                // Locale.ENGLISH with three decimals keeps a dot separator on any device locale,
                // e.g. 51.42 becomes "51.420". Unlike mode 2, the city name here has no marker,
                // and prayer times, alarms and the snackbar are not touched.
                activity2.latitudeInput.setText(String.format(Locale.ENGLISH, "%.3f", new Object[]{Double.valueOf(location2.getLatitude())}));
                activity2.longitudeInput.setText(String.format(Locale.ENGLISH, "%.3f", new Object[]{Double.valueOf(location2.getLongitude())}));
                activity2.cityNameInput.setText(cityName2);
                SharedPreferences.Editor editor2 = Alarmio.prefs.edit();
                editor2.putFloat("LAT", (float) location2.getLatitude());
                editor2.putFloat("LONG", (float) location2.getLongitude());
                editor2.putString("CITY_NAME", cityName2);
                editor2.apply();
                if (!timeZoneName2.isEmpty()) {
                    SettingLocationActivity.selectTimeZone(activity2, timeZoneName2);
                }
                // The progress dialog is dismissed last, after the fields, preferences and time
                // zone are updated.
                activity2.progressDialog.dismiss();
                return;
        }
    }
}
