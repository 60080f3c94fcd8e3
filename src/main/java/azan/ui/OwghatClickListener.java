/*
 * Handles the buttons of the azan time settings screen by action code. Code 0 opens the narrator
 * settings, 1 shows a toast and plays a test azan for the screen's alarm index, and any other code
 * closes the screen with a left-to-right transition.
 */
package azan.ui;

import android.content.Intent;
import android.view.View;

import app.azan.helper.AzanHelper;
import app.spinner.PersianTypefaceSpan;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsNarratorActivity;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;

public final class OwghatClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		switch (action) {
		case 0:
			activity.startActivity(new Intent(activity, SettingsNarratorActivity.class));
			break;

		case 1:
            PersianTypefaceSpan.showShortToast("تست پخش اذان");
			Intent intent = new Intent();
			// The alarm index goes both into the ALARM_INDEX extra and to playAzan as its own
			// argument.
			intent.putExtra("ALARM_INDEX", activity.alarmIndex);
            AzanHelper.playAzan(activity, intent, activity.alarmIndex, true);
			break;

		default:
			activity.finish();
			activity.overridePendingTransition(R.anim.anim_ltr_in,
					R.anim.anim_ltr_out);
			break;
		}
	}

	public final int action;
	public final AzanSettingOwghatActivity activity;

	public OwghatClickListener(AzanSettingOwghatActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}
}
