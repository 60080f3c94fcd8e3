/*
 * Makes a span of text clickable so that tapping it opens the personal event dialog for the day
 * held in event.
 */
package de;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import mobi.teldavex.SayAzan.MainDayActivity;

public final class EventClickSpan extends ClickableSpan
{
    public final PrayerDay event;

    public EventClickSpan(PrayerDay ev) { event = ev; }

    @Override
    public final void onClick(View v)
    {
        Context context = v.getContext();

        // Clicks from views whose context is not MainDayActivity do nothing.
        if (context instanceof MainDayActivity)
        {
            ((MainDayActivity) context).showPersonalEventDialog(event.persianDay);
        }
    }

    /**
     * Overrides without calling super, so neither the link colour nor the underline is applied to
     * the text.
     */
    @Override
    public final void updateDrawState(TextPaint ds) { ds.setUnderlineText(false); }
}
