/*
 * On any shared-preference change, posts the activity's previewTask to run 120 ms later on the
 * preview container's message queue, if that view exists.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.view.View;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsNotificationActivity;

/** SharedPreferences changed: posts a delayed task on the notification preview container. */
public final class PreviewRefreshListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	public final SettingsNotificationActivity activity;

	public PreviewRefreshListener(SettingsNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		final View preview = activity.findViewById(R.id.notificationPreviewContainer);
		// findViewById returns null when the container is not in the current layout, and then the
		// change is ignored.
		if (preview != null) {
			// Earlier posts are not removed, so a burst of three changes runs previewTask three
			// times.
			preview.postDelayed(activity.previewTask, 120);
		}
	}
}
