/*
 * Clickable text span over one alarm's character range in the day activity's event text. A tap
 * briefly highlights that range in a partly transparent note color, then opens the alarm settings
 * screen for that alarm. The span draws its text without an underline.
 */
package app.ui2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;

import alarm.Alarm;
import app.concurrent.DispatchTask;
import androidx.core.graphics.ColorUtils;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.alarmclock.AlarmSettingActivity;

public final class AlarmLinkSpan extends ClickableSpan {
	public static final int NONE;
	public final MainDayActivity activity;
	public final Alarm item;
	public final int start;
	public final int end;

	public AlarmLinkSpan(MainDayActivity activity, Alarm alarm, int start, int end) {
		this.activity = activity;
		this.item = alarm;
		this.start = start;
		this.end = end;
	}

	static {
		NONE = 0;
	}

	@Override
	public void onClick(View v) {
		String[] _c = NotificationHelper.noteColors;
		final Alarm alarm = item;
		// The alarm's ringDurationSeconds value is used as the index into noteColors, so it must
		// lie within that array's bounds or the lookup throws.
		String colorString = _c[alarm.ringDurationSeconds];
		// Sets alpha to 150 out of 255, so the highlight is partly transparent over the text.
		int alphaColor = ColorUtils.setAlphaComponent(Color.parseColor(colorString), 150);
		final BackgroundColorSpan span = new BackgroundColorSpan(alphaColor);
		final MainDayActivity a = activity;
		// The cast needs the view's text to be a Spannable; a plain String or other immutable text
		// would throw ClassCastException here.
		Spannable s = (Spannable) a.monasebatText.getText();
		s.setSpan(span, this.start, this.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int delayMs = 150;
		// Gives DispatchTask the same text and span after 150 ms. A Handler built without
		// arguments uses the calling thread's looper, which is the UI thread for a click.
		new Handler().postDelayed(
				new DispatchTask(s, 10, span), delayMs);
		Intent intent = new Intent(a, AlarmSettingActivity.class);
		// The alarm's createdAt value is sent as the ALARM_ID extra to the settings screen.
		intent.putExtra("ALARM_ID", alarm.createdAt);
		a.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
