/*
 * Handles the buttons of the location settings screen by action code. Code 0 adds the current
 * place to favourites, 1 fetches the device location or asks for fine-location permission, and 2
 * opens a map at the typed coordinates. Any other code closes the screen once a city name has been
 * entered.
 */
package azan.ui;

import android.view.View;

import androidx.core.app.ActivityCompat;
import app.spinner.PersianTypefaceSpan;
import app.ui2.NotificationHelper;
import androidx.core.content.ContextCompat;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;

public final class LocationClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		SettingLocationActivity activity = this.activity;
		
		switch (action) {
		case 0:
			activity.addFavorite();
			break;

		case 1:
            // A result of 0 is PackageManager.PERMISSION_GRANTED; without it, permission is
            // requested with request code 99, and no fetch happens on this click.
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                activity.fetchLocation();
            } else {
                String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
                ActivityCompat.requestPermissions(activity, permissions, 99);
            }
			break;

		case 2:
            // Coordinates are passed as trimmed text without parsing, so openMap gets exactly what
            // the user typed.
            String latitude = activity.latitudeInput.getText().toString().trim();
            String longitude = activity.longitudeInput.getText().toString().trim();
            NotificationHelper.openMap(activity, latitude, longitude);
			break;

		default:
			// An empty city name keeps the screen open with a toast; a name of only spaces passes
			// because it is not trimmed.
			if (activity.cityNameInput.getText().toString().equals("")) {
                PersianTypefaceSpan.showLongToast("اسم منطقه مورد نظر را وارد نمایید");
			} else {
				activity.finish();
				activity.overridePendingTransition(R.anim.anim_ltr_in,
						R.anim.anim_ltr_out);
			}
			break;
		}
	}

	public final int action;
	public final SettingLocationActivity activity;

	public LocationClickListener(SettingLocationActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}
}
