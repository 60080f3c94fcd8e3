/*
 * Reacts to the spinners of the location settings screen, with the action code picking the
 * spinner: time zone, location source, update interval, province, or city. Most branches write the
 * choice to Alarmio.prefs, then rebuild the shared Alarmio.calendar PrayerDay from the stored LAT,
 * LONG and time-zone offset before calling refreshAlarms. The location source branch also swaps
 * which panels are visible and, for GPS, shows a blocking progress dialog until the location
 * callback runs. Writes use apply, and reads straight afterwards see the new values because apply
 * updates the in-memory preferences at once.
 */
package azan.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;
import java.util.Locale;

import app.azan.AppUtils;
import app.ui2.NotificationHelper;
import de.PrayerDay;
import cities.CityData;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;

public final class LocationSpinnerListener implements AdapterView.OnItemSelectedListener {
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
        // Holds the default city for each province, indexed by province position.
        int[] cityIds = CityData.defaultCityIds;

		switch (action) {
		case 3:
			// The spinner position itself is saved as TIME_ZONE, and the calendar is rebuilt with
			// 35.7 and 51.42 as fallbacks when no coordinates are stored.
			SharedPreferences.Editor editor1 = Alarmio.prefs.edit();
			editor1.putInt("TIME_ZONE", position);
			editor1.apply();
			Alarmio.calendar = new PrayerDay(Calendar.getInstance(),
                    NotificationHelper.spareCounter, Alarmio.prefs.getFloat("LAT", 35.7f),
                    Alarmio.prefs.getFloat("LONG", 51.42f),
                    NotificationHelper.getTimeZoneOffset());
			NotificationHelper.refreshAlarms(activity);
			break;

		case 2:
			SharedPreferences.Editor editor3 = Alarmio.prefs.edit();
			editor3.putInt("LOCATION_TYPE", position);
			editor3.apply();

            // Reads back the value just written, so the inner switch follows position: 0 city
            // list, 1 manual, 2 GPS, with any other position changing nothing.
            switch (Alarmio.prefs.getInt("LOCATION_TYPE", 0)) {
			case 0: // (CITY LIST):
				// City-list mode only refills the city spinner and swaps panels, and it does not
				// rebuild the calendar here.
				SettingLocationActivity.initCitySpinner(activity);
				activity.findViewById(R.id.panCity).setVisibility(
						View.VISIBLE);
				activity.findViewById(R.id.panGPS).setVisibility(View.GONE);
				activity.findViewById(R.id.txtGPSHint).setVisibility(
						View.GONE);
				activity.addButton.setVisibility(View.VISIBLE);
				break;

			case 1: // (MANUAL):
                    // Manual mode fills the inputs from stored values, falling back to the default
                    // name and to 35.7 and 51.42.
                    String cityName = Alarmio.prefs.getString("CITY_NAME", "تهران");
				activity.cityNameInput.setText(cityName);
                    activity.latitudeInput.setText("" + Alarmio.prefs.getFloat("LAT", 35.7f));
                    activity.longitudeInput.setText("" + Alarmio.prefs.getFloat("LONG", 51.42f));
				activity.findViewById(R.id.panCity).setVisibility(View.GONE);
				activity.findViewById(R.id.panGPS).setVisibility(
						View.VISIBLE);
				activity.findViewById(R.id.panLocation).setVisibility(
						View.VISIBLE);
				activity.findViewById(R.id.txtGPSHint).setVisibility(
						View.VISIBLE);
				activity.findViewById(R.id.panTravelUpdate).setVisibility(
						View.GONE);
				activity.addButton.setVisibility(View.VISIBLE);
				Alarmio.calendar = new PrayerDay(Calendar.getInstance(),
                        NotificationHelper.spareCounter,
                        Alarmio.prefs.getFloat("LAT", 35.7f),
                        Alarmio.prefs.getFloat("LONG", 51.42f),
                        NotificationHelper.getTimeZoneOffset());
				NotificationHelper.refreshAlarms(activity);
				break;

			case 2: // (GPS):
				activity.addButton.setVisibility(View.GONE);
				activity.findViewById(R.id.panCity).setVisibility(
						View.GONE);
				activity.findViewById(R.id.panGPS).setVisibility(View.GONE);
				activity.findViewById(R.id.panLocation).setVisibility(
						View.GONE);
				activity.findViewById(R.id.txtGPSHint).setVisibility(
						View.GONE);
                    // The dialog cannot be cancelled by the user and is dismissed at the end of
                    // setLocation.
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog
                            .setMessage("در حال دریافت موقعیت...");
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.show();

                    AppUtils.updateLocation(activity, new LocationCallback() {
                        @Override
                        public void setLocation(android.location.Location location, String city, String timezone) {
                            activity.latitudeInput.setText(String.format(Locale.ENGLISH, "%.3f", location.getLatitude()));
                            activity.longitudeInput.setText(String.format(Locale.ENGLISH, "%.3f", location.getLongitude()));
                            // The marker appended to the city name is also saved, so a GPS-derived
                            // name keeps it in CITY_NAME.
                            activity.cityNameInput.setText(city + "⌖");
                            Alarmio.prefs.edit().putFloat("LAT", (float) location.getLatitude())
                                    .putFloat("LONG", (float) location.getLongitude()).putString("CITY_NAME", city + "⌖").apply();
                            // An empty timezone string leaves the time zone selection unchanged.
                            if (!timezone.isEmpty()) {
                                SettingLocationActivity.selectTimeZone(activity, timezone);
                            }
                            // The rebuild reads LAT and LONG back from prefs, so it uses the float
                            // values just stored, not the three-decimal text shown in the inputs.
                            Alarmio.calendar = new PrayerDay(Calendar.getInstance(), NotificationHelper.spareCounter,
                                    Alarmio.prefs.getFloat("LAT", 35.7f), Alarmio.prefs.getFloat("LONG", 51.42f),
                                    NotificationHelper.getTimeZoneOffset());
                            NotificationHelper.refreshAlarms(activity);
                            // A duration of 0 is Snackbar.LENGTH_LONG.
                            com.google.android.material.snackbar.Snackbar.make(activity.findViewById(android.R.id.content),
                                    "موقعیت با موفقیت بروزرسانی شد\nمکان فعلی: " + city + "\n" + AppUtils.getLocationUpdateText(), 0).show();
                            activity.progressDialog.dismiss();
                        }

                        @Override
                        public void showMessage(String message) {
                            // Messages go to a DispatchTask with code 15, and run is called
                            // directly, so the task runs on the current thread instead of being
                            // posted.
                            new app.concurrent.DispatchTask(LocationSpinnerListener.this, 15, message).run();
                        }
                    });
				break;

			default:
				break;
			}

			break;

		case 1:
			SharedPreferences.Editor editor4 = Alarmio.prefs.edit();
			// Only the interval is saved; nothing is rebuilt or refreshed here.
			editor4.putInt("LOCATION_UPDATE_INTERVAL", position);
			editor4.apply();
			return;
		case 0:
                // The first call only raises selectedCount and saves nothing. Later picks save the
                // province and reset CITYID to that province's default city before refilling the
                // city spinner.
                activity.selectedCount++;
                if (this.activity.selectedCount > 1) {
                    SharedPreferences.Editor editor5 = Alarmio.prefs.edit();
                    editor5.putInt("OSTANID", position);
                    editor5.putInt("CITYID", cityIds[position]);
                    editor5.apply();
                    SettingLocationActivity.initCitySpinner(activity);
			}
			return;

		default:
			// The city position is saved, then province and city are read back, with OSTANID
			// defaulting to 7 and CITYID to that province's default city.
			SharedPreferences.Editor editor = Alarmio.prefs.edit();
			editor.putInt("CITYID", position);
			editor.apply();
			Calendar calendar = Calendar.getInstance();
            int selectedOstan = Alarmio.prefs.getInt("OSTANID", 7);
            int selectedCity = Alarmio.prefs.getInt("CITYID", cityIds[selectedOstan]);
            // The name at the city position is looked up in the province's rows to find the
            // CityData.cityRows row that holds its coordinates and zone.
            int cityRowIndex = PrayerDay.findCityIndex(
                    CityData.provinces[selectedOstan],
                    PrayerDay.getCityNames(selectedOstan)[selectedCity]);
            String cityName = String.valueOf(PrayerDay.getCityNames(selectedOstan)[selectedCity]);
			activity.cityNameInput.setText(cityName);
			SharedPreferences.Editor editor2 = Alarmio.prefs.edit();
			// Column 2 becomes LAT and column 1 becomes LONG, each rounded to three decimals, so
			// 35.6892 is stored as 35.689; the English locale keeps a dot separator so parseFloat
			// accepts the text.
			editor2.putFloat(
					"LAT",
					Float.parseFloat(String.format(Locale.ENGLISH, "%.3f",
                            Float.valueOf(CityData.cityRows[cityRowIndex][2]))));
			editor2.putFloat(
					"LONG",
					Float.parseFloat(String.format(Locale.ENGLISH, "%.3f",
                            Float.valueOf(CityData.cityRows[cityRowIndex][1]))));
			// Column 4 holds the time zone position, which is also selected on timeZoneSpinner
			// below.
			editor2.putInt("TIME_ZONE",
                    Integer.valueOf(CityData.cityRows[cityRowIndex][4]));
			editor2.putString("CITY_NAME", cityName);
			editor2.apply();
            Alarmio.calendar = new PrayerDay(calendar,
                    NotificationHelper.spareCounter, Alarmio.prefs.getFloat("LAT", 35.7f),
                    Alarmio.prefs.getFloat("LONG", 51.42f),
                    NotificationHelper.getTimeZoneOffset());
            activity.latitudeInput.setText("" + Alarmio.prefs.getFloat("LAT", 35.7f));
            activity.longitudeInput.setText("" + Alarmio.prefs.getFloat("LONG", 51.42f));
            activity.timeZoneSpinner.setSelection(Alarmio.prefs.getInt("TIME_ZONE", 17));
            NotificationHelper.refreshAlarms(activity);
			break;
		}

	}

	/**
	 * Nothing is done when the selection clears, so the stored values stay as they were.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

	public final int action;
	public final SettingLocationActivity activity;

	public LocationSpinnerListener(SettingLocationActivity activity,
			int action) {
		this.activity = activity;
		this.action = action;
	}
}
