/*
 * Routes clicks from many screens, adapters and dialogs through one listener: `kind` picks a
 * branch, `host` is cast to the object that owns the clicked view, and `arg` to the extra
 * reference that branch needs. Most branches read or write the shared `Alarmio.prefs`, start an
 * activity, open a picker or dialog, or drive playback and recording on the host. The types are
 * checked only when a click arrives, so a `kind` paired with the wrong `host` or `arg` fails with
 * a ClassCastException at that point. Kinds 0 to 23 have their own branch, and every other value
 * runs the audio-recording branch.
 */
package app.clicks;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.travijuu.numberpicker.library.NumberPicker;

import app.async.AlertDialog2;
import com.google.android.material.snackbar.Snackbar;
import app.async.DialogHandle;
import app.spinner.PersianTypefaceSpan;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NarratorTimeListener;
import app.ui2.NotificationHelper;
import app.ui2.QuranNotificationTimeSetListener;

import alarm.Alarm;
import alarm.AlarmDatabase;
import alarm.ui.RecordCountdownTimer;

import app.azan.helper.AzanHelper;

import azan.ui.ItemAdapter;
import azan.ui.FavoriteCity;
import azan.ui.TitledIndex;

import de.PersianDate;
import de.PrayerDay;
import de.QuranVerse;
import de.ScheduleEntry;
import de.SearchEntry;

import cities.CityData;

import picker.dialog.DateSelectionListener;
import picker.dialog.PersianDatePickerDialog;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import playback.AlarmScheduler;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.SettingsActivity;
import mobi.teldavex.SayAzan.SettingsNarratorActivity;
import mobi.teldavex.SayAzan.SettingsQuranActivity;
import mobi.teldavex.SayAzan.azan.AzanActivity;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;
import mobi.teldavex.SayAzan.calander.EventsActivity;
import mobi.teldavex.SayAzan.clock.SayClockSettingPeriodicActivity;
import mobi.teldavex.SayAzan.intro.IntroActivity;
import mobi.teldavex.SayAzan.services.PlaybackService;
import mobi.teldavex.SayAzan.services.QuranDoaPlaybackService;
import mobi.teldavex.SayAzan.tools.AdapterMarker;
import mobi.teldavex.SayAzan.tools.DoaActivity;
import mobi.teldavex.SayAzan.tools.DoaListAdapter;
import mobi.teldavex.SayAzan.tools.EstekhareResultActivity;
import mobi.teldavex.SayAzan.tools.QuranActivity;
import mobi.teldavex.SayAzan.tools.QuranListActivity;
import mobi.teldavex.SayAzan.tools.SavedEstekhare;
import mobi.teldavex.SayAzan.tools.SavedEstekhareAdapter;
import mobi.teldavex.SayAzan.tools.SearchResultAdapter;
import mobi.teldavex.SayAzan.tools.ShiftActivity;
import mobi.teldavex.SayAzan.tools.SureListAdapter;
import mobi.teldavex.SayAzan.tools.Tasbih;
import mobi.teldavex.SayAzan.tools.TasbihActivity;
import mobi.teldavex.SayAzan.tools.TasbihEditActivity;
import mobi.teldavex.SayAzan.tools.TasbihSpinnerAdapter;
import mobi.teldavex.alarmclock.AlarmSettingActivity;
import mobi.teldavex.alarmclock.RecordActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Click listener shared by several screens and adapters; {@code kind} selects the
 * action, {@code host} is the owning object and {@code arg} an extra reference it needs.
 */
public final class ViewClickDispatcher implements View.OnClickListener {

  /**
   * Selects the branch in onClick. Values 0 to 23 each have a case and any other value, negative
   * ones included, reaches the recording branch, so a new action needs a new explicit case.
   */
  public final int kind;
  /**
   * Each branch casts this to the type it expects, such as a Snackbar, an activity or a list
   * adapter, before using its fields.
   */
  public final Object host;
  /**
   * Branch-specific extra: a view, listener, list item, preference key or array, cast per case
   * just like host.
   */
  public final Object arg;

  /**
   * Only stores the three values; nothing is validated here, so a mismatched kind, host and arg is
   * not caught until the click.
   */
  public ViewClickDispatcher(Object host, int kind, Object arg) {
    this.kind = kind;
    this.host = host;
    this.arg = arg;
  }

  @Override
  public final void onClick(final View view) {
    switch (kind) {
      // Runs the wrapped listener before dismissing the snackbar, so the action runs while the
      // snackbar is still shown; if the listener throws, dismiss is skipped.
      case 0: {
        final Snackbar self = (Snackbar) host;
        final android.view.View.OnClickListener listener = (android.view.View.OnClickListener) arg;
        listener.onClick(view);
        self.dismiss();
        return;
      }

      case 1: {
        final PersianDatePickerDialog self = (PersianDatePickerDialog) host;
        // The argument is cast to AlertDialog2 but held as a DialogHandle, because only dismiss is
        // needed.
        final DialogHandle handle = (AlertDialog2) arg;
        final DateSelectionListener listener = self.listener;
        // The date listener is optional; the dialog is dismissed whether or not a cancel callback
        // exists.
        if (listener != null) {
            listener.onCancel();
        }
        handle.dismiss();
        return;
      }

      case 2: {
        final SettingsActivity self = (SettingsActivity) host;
        final TextView textView = (TextView) arg;
        // the hint disappears after the third visit
        int clicks = Alarmio.prefs.getInt("QURAN_SETTINGS_CLICK_COUNT", 0) + 1;
        // The incremented count is written back with apply, so it keeps growing across visits and
        // the hint stays hidden once three is reached.
        Alarmio.prefs.edit().putInt("QURAN_SETTINGS_CLICK_COUNT", clicks).apply();
        if (clicks >= 3) {
          textView.setVisibility(View.GONE);
        }
        // Opens the Quran settings screen with request code 1000, the code its result comes back
        // with, then plays the right-to-left slide animation.
        self.startActivityForResult(new Intent(self, SettingsQuranActivity.class), 1000);
        self.overridePendingTransition(R.anim.anim_rtl_in,R.anim.anim_rtl_out);
        return;
      }

      case 3: {
        final SettingsNarratorActivity self = (SettingsNarratorActivity) host;
        final TextView textView = (TextView) arg;
        String strV ;
        // The text must hold hours and minutes separated by a colon, e.g. "06:30" gives valH 6 and
        // valMin 30. Text without a colon or with non-digits throws before any dialog appears.
        strV = textView.getText().toString();
        String[] arrS ;
        arrS=strV.split(":");
        int valH,valMin;
        valH = Integer.parseInt(arrS[0]);
        valMin=Integer.parseInt(arrS[1]);
        // The picker is opened in 24-hour mode and starts at the parsed time; the listener
        // receives the view so it can update it.
        TimePickerDialog timePickerDialog=new TimePickerDialog(self, new NarratorTimeListener(self,textView),valH,valMin,true);
        timePickerDialog.setTitle("انتخاب زمان");
        timePickerDialog.show();
        return;
      }

      case 4: {
        final SettingsNarratorActivity self = (SettingsNarratorActivity) host;
        final NumberPicker np = (NumberPicker) arg;

        PersianCalendar validFrom,validTo;
        validFrom=new PersianCalendar();
        PersianDate date;
          String strV ;
          strV = self.dateText.getText().toString();
          // An empty label means no date has been picked yet, so today is used. Otherwise the
          // compact form kept in the view's tag is parsed, not the displayed text.
          if(strV.equals(""))
              date = PersianDate.fromCalendar(Calendar.getInstance());
          else
              date = PersianDate.parse(self.dateText.getTag().toString());

        // validTo is a fresh calendar used only for its year, so the picker spans from the current
        // year Y to Y+10.
        validTo=new PersianCalendar();
        validFrom.setDate(date.year,date.month,date.day);
        PersianDatePickerDialog picker = new PersianDatePickerDialog(self);
        picker.confirmText = "تایید";
        picker.cancelText = "انصراف";
        picker.todayText = "امروز";
        picker.textColor = ContextCompat.getColor(self,R.color.colorAccent);
        picker.showToday = true;
        picker.initialDate = validFrom;
        picker.maxYear = validTo.year+10; // max year to show
        picker.minYear = validTo.year;
        // This typeface field is static, so it applies to every date picker dialog created
        // afterwards, not just this one.
        PersianDatePickerDialog.fontTypeface=Alarmio.vazirTypeface;
        picker.listener = new DateSelectionListener() {
            @Override
            public void onDateSet(PersianCalendar chosenDate) {
                // The chosen date (month field counted from 0) becomes the shown date and sets the
                // day picker's range and value.
                PersianDate chosen = new PersianDate(chosenDate.year, chosenDate.month + 1, chosenDate.day);
                self.dateText.setTag(PersianDate.formatCompact(chosen));
                self.dateText.setText(PersianDate.formatFull(chosen));
                // The day picker's maximum follows the chosen month's length and is set before the
                // value, so the chosen day is applied against the new range.
                np.setMax(SettingsNarratorActivity.daysInMonth(chosen.year, chosen.month));
                np.setValue(chosen.day);
            }

            @Override
            public void onCancel() {
            }
        };
        picker.show();
        return;
      }

      case 5: {
        final SettingsQuranActivity self = (SettingsQuranActivity) host;
        final TextView textView = (TextView) arg;
        // The time picker is prefilled from the saved notification time, or 6:00 when none has
        // been stored; the listener gets the label to update.
        int intClock = Alarmio.prefs.getInt("NOTIF_QURAN_HOUR", 6);
        int intMin = Alarmio.prefs.getInt("NOTIF_QURAN_MIN", 0);
        TimePickerDialog dlgTimer=new TimePickerDialog(self, new QuranNotificationTimeSetListener(self,textView),intClock,intMin,true);
        dlgTimer.show();
        return;
      }

      case 6: {
        final AzanActivity self = (AzanActivity) host;
        final ImageView imageView = (ImageView) arg;
        // The icon shows what the next click will do: while playing, the click pauses and shows
        // the play icon; otherwise it starts playback and shows the pause icon.
        if (self.playerService.mediaPlayer.isPlaying()) {
            imageView.setImageResource(R.drawable.icons_play);
            self.playerService.pausePlayback();
        } else {
            imageView.setImageResource(R.drawable.icons_pause);
            self.playerService.startPlayback();
        }
        return;
      }

      case 7: {
        final PlayerFullScreenActivity self = (PlayerFullScreenActivity) host;
        final ImageView imageView = (ImageView) arg;
        PlaybackService pb = self.playbackService;
        // With no bound playback service the click changes nothing. Paused audio is resumed rather
        // than restarted, unlike the start call in the previous case.
        if (pb != null) {
            final boolean playing = pb.isPlaying();
            if (playing) {
                imageView.setImageResource(R.drawable.icons_play);
                self.playbackService.pausePlayback();
            } else {
                imageView.setImageResource(R.drawable.icons_pause);
                self.playbackService.resumePlayback();
            }
        }
        return;
      }

      case 8: {
        final ItemAdapter self = (ItemAdapter) host;
        final FavoriteCity item = (FavoriteCity) arg;
        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        // Type 0 picks a city from the built-in province tables. Every other type uses the item's
        // stored coordinates, and type 2 selects location-type entry 2 while any other type
        // selects entry 1.
        final int type = item.type;
        final FontScaleBaseActivity activity = self.host;
        final String cityName = item.name;
        // type 0: a city from the built-in province list
        if (type == 0) {
          int ostanId = item.ostanId;
          // Negative ids mean the favorite did not store them. The province falls back to the
          // saved OSTANID, or 7 when none is saved, and the city falls back to that province's
          // default city.
          if (ostanId < 0) {
            ostanId = Alarmio.prefs.getInt("OSTANID", 7);
          }
          int cityId = item.cityId;
          if (cityId < 0) {
            cityId = CityData.defaultCityIds[ostanId];
          }
          editor.putInt("OSTANID", ostanId);
          editor.putInt("CITYID", cityId);
          // cityRow indexes cityRows. Column 2 is stored as latitude, column 1 as longitude
          // and column 4 as the time zone.
          int cityRow = PrayerDay.findCityIndex(CityData.provinces[ostanId], PrayerDay.getCityNames(ostanId)[cityId]);
          // Coordinates are rounded to three decimals through a string formatted with
          // Locale.ENGLISH, so the decimal point parses in any device locale; e.g. "35.6892"
          // becomes "35.689" and then 35.689f.
          float lat = Float.parseFloat(String.format(Locale.ENGLISH, "%.3f", Float.valueOf(CityData.cityRows[cityRow][2])));
          float lng = Float.parseFloat(String.format(Locale.ENGLISH, "%.3f", Float.valueOf(CityData.cityRows[cityRow][1])));
          // The time zone column is parsed as an integer; it is also used below as the time-zone
          // spinner position.
          int timeZone = Integer.valueOf(CityData.cityRows[cityRow][4]);
          editor.putFloat("LAT", lat);
          editor.putFloat("LONG", lng);
          editor.putInt("TIME_ZONE", timeZone);
          editor.putString("CITY_NAME", PrayerDay.getCityNames(ostanId)[cityId]);
          // apply updates the in-memory preferences at once, so anything reading them during the
          // UI refresh below sees the new city.
          editor.apply();

          final SettingLocationActivity self2 = (SettingLocationActivity) activity;
          self2.locationTypeSpinner.setSelection(0);
          self2.selectedCount = 0;
          self2.provinceSpinner.setSelection(ostanId);
          // Called after the province selection is set, so it runs with the new province already
          // chosen.
          SettingLocationActivity.initCitySpinner(self2);
          self2.timeZoneSpinner.setSelection(timeZone);
          // A duration of 0 equals Snackbar.LENGTH_LONG.
          Snackbar.make(self2.findViewById(android.R.id.content), "اوقات شرعی به افق " + cityName + " تنظیم شد.", 0).show();
          return;
        }

        // Custom coordinates are stored exactly as the item holds them, without the three-decimal
        // rounding used for built-in cities.
        editor.putFloat("LAT", item.lat);
        editor.putFloat("LONG", item.lng);
        int timeZone2 = item.tz;
        editor.putInt("TIME_ZONE", timeZone2);
        editor.putString("CITY_NAME", cityName);
        editor.apply();
        final SettingLocationActivity self3 = (SettingLocationActivity) activity;
        self3.locationTypeSpinner.setSelection(type == 2 ? 2 : 1);
        self3.timeZoneSpinner.setSelection(timeZone2);
        self3.cityNameInput.setText(cityName);
        // These fields are read back from prefs after apply, which already holds the new values;
        // the 35.7 and 51.42 defaults apply only if the keys are missing.
        self3.latitudeInput.setText(String.format("%s", Float.valueOf(Alarmio.prefs.getFloat("LAT", 35.7f))));
        self3.longitudeInput.setText(String.format("%s", Float.valueOf(Alarmio.prefs.getFloat("LONG", 51.42f))));
        // Switches the form from the city-list panels to the coordinate panels that match a custom
        // location.
        self3.findViewById(R.id.panCity).setVisibility(View.GONE);
        self3.findViewById(R.id.panGPS).setVisibility(View.VISIBLE);
        self3.findViewById(R.id.panLocation).setVisibility(View.VISIBLE);
        self3.findViewById(R.id.txtGPSHint).setVisibility(View.VISIBLE);
        self3.findViewById(R.id.panTravelUpdate).setVisibility(View.GONE);
        Calendar c = Calendar.getInstance();
        // Prayer times are rebuilt from the new coordinates before refreshAlarms, so the status
        // shows the new location.
        Alarmio.calendar = new PrayerDay(
                c,
                NotificationHelper.spareCounter,
                Alarmio.prefs.getFloat("LAT", 35.7f),
                Alarmio.prefs.getFloat("LONG", 51.42f),
                NotificationHelper.getTimeZoneOffset());
        NotificationHelper.refreshAlarms(self3);
        Snackbar.make(self3.findViewById(android.R.id.content), "اوقات شرعی به افق " + cityName + " تنظیم شد.", 0).show();
        return;
      }

      case 9: {
        final EventsActivity self = (EventsActivity) host;
        final LinearLayout panRight = (LinearLayout) arg;
        // The clicked button's view id is itself the filter value, so each filter button's id must
        // be the value setFilter expects.
        final int heighestFilter = view.getId();
        self.setFilter(heighestFilter);
        self.updateFilterButtons(panRight, heighestFilter);
        return;
      }

      case 10: {
        final SayClockSettingPeriodicActivity self = (SayClockSettingPeriodicActivity) host;
        final AudioManager am = (AudioManager) arg;
        // Shows a short toast before playback starts.
        PersianTypefaceSpan.showShortToast("پخش نمونه صوت");
        ArrayList l = new ArrayList<>();
        // Fills a list with the reminders for the activity's current period choice, then plays
        // them at the current music-stream volume.
        AzanHelper.addPeriodicReminders(self.periodIndex, am, l);
        (new AlarmScheduler(l, am.getStreamVolume(AudioManager.STREAM_MUSIC))).start();
        return;
      }

      case 11: {
        final IntroActivity self = (IntroActivity) host;
        final ViewPager viewPager = (ViewPager) arg;
        // Past the first page, the click steps one page back. On the first page it records
        // INTRO_SHOWN, disables nextButton, opens the main day screen and finishes the intro.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else {
            self.nextButton.setEnabled(false);
            SharedPreferences.Editor editor = Alarmio.prefs.edit();
            editor.putBoolean("INTRO_SHOWN", true);
            editor.apply();
            Intent intent = new Intent(self, MainDayActivity.class);
            self.startActivity(intent);
            self.finish();
        }
        return;
      }

      case 12: {
        final DoaActivity self = (DoaActivity) host;
        final ImageView btnSpeed = (ImageView) arg;
        // The tag must already hold an Integer. It cycles 1, 2, 3, 4 and back to 1; e.g. a tag of
        // 4 becomes 1, which selects 0.5x.
        int clicked  = (int) btnSpeed.getTag();
        if (clicked == 4)
            clicked = 1;
        else
            clicked++;
        btnSpeed.setTag(clicked);
        clicked  = (int) btnSpeed.getTag();
        switch (clicked) {

            case 1:
                self.playbackSpeed = 0.5f;
                btnSpeed.setImageResource(R.drawable.speed0_5x);
                break;

            case 2:
                self.playbackSpeed = 1f;
                btnSpeed.setImageResource(R.drawable.speed1x);
                break;


            case 3:
                self.playbackSpeed = 1.5f;
                btnSpeed.setImageResource(R.drawable.speed1_5x);
                break;

            case 4:
                self.playbackSpeed = 2f;
                btnSpeed.setImageResource(R.drawable.speed2x);
                break;

        }

        // The speed is sent after the switch, so the service always receives the newly chosen
        // rate.
        QuranDoaPlaybackService.sendSpeed(self.playbackSpeed, self);

        return;
      }

      case 13: {
        final DoaActivity self = (DoaActivity) host;
        final String updatedKey = (String) arg;
        // The bookmark position is the first visible row, or 0 when the list is missing or empty.
        int firstVisiblePosition = 0;
        if (self.listView != null && self.listView.getCount() != 0) {
          firstVisiblePosition = Math.max(0, self.listView.getFirstVisiblePosition());
        }
        // clicking again on the bookmarked position removes the bookmark
        if (self.savedIndex == firstVisiblePosition) {
          self.savedIndex = -1;
          Alarmio.prefs.edit().remove(updatedKey).apply();
        } else {
          self.savedIndex = firstVisiblePosition;
          Alarmio.prefs.edit().putInt(updatedKey, self.savedIndex).apply();
          PersianTypefaceSpan.showShortToast("مکان فعلی نشانه‌گذاری شد");
        }
        self.updateBookmarkIcon();
        return;
      }

      case 14: {
        final DoaListAdapter self = (DoaListAdapter) host;
        final ScheduleEntry it = (ScheduleEntry) arg;

        // doaMap links an entry id to an alarm id. Details are shown only when the entry is mapped
        // and the alarm still exists in the database; otherwise the click does nothing.
        if (self.doaMap.containsKey(it.id)) {
            // The stored Integer is unboxed and widened to long for the database lookup.
            long alarmId = (Integer) self.doaMap.get(it.id);
            Alarm a = new AlarmDatabase(self.activity).getAlarm(alarmId);
            if (a != null) {
                new AlertDialog.Builder(self.activity)
                        .setTitle("جزئیات یادآور دعا")
                        .setMessage(a.describe())
                        .setPositiveButton("باشه", null)
                        .show();
            }
        }

        return;
      }

      case 15: {
        final QuranActivity self = (QuranActivity) host;
        final ImageView iv = (ImageView) arg;
        // Same 1 to 4 speed cycle as the prayer screen. setSpeedIcon applies the step, and the new
        // speed is sent only when the service is playing this screen's tone.
        int clicked  = (int) iv.getTag();
        if (clicked == 4)
            clicked = 1;
        else
            clicked++;
        self.setSpeedIcon(iv, clicked);
        if (self.isServiceForThisTone())
            QuranDoaPlaybackService.sendSpeed(self.playbackSpeed, self);
        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        // The step index, not the speed value, is saved as QURAN_SPEED, and this happens even when
        // nothing is playing.
        editor.putInt("QURAN_SPEED", clicked);
        editor.apply();
        return;
      }

      case 16: {
        final ItemAdapter self = (ItemAdapter) host;
        final TitledIndex drf = (TitledIndex) arg;
        final QuranListActivity activity = (QuranListActivity) self.host;
        Intent intent = new Intent(activity, QuranActivity.class);
        // ALARM_INDEX is set to -1, and the result comes back with request code 300.
        intent.putExtra("ALARM_INDEX", -1);
        // drf.index is the sura number; the sura list may be filtered, so it is not looked up there.
        intent.putExtra("TONE", "forooghi" + drf.index);
        activity.startActivityForResult(intent, 300);
        return;
      }

      case 17: {
        final SearchResultAdapter self = (SearchResultAdapter) host;
        final QuranVerse verse = (QuranVerse) arg;
        // Same TONE form as opening a sura from the list, plus AYE for the verse; the activity is
        // started from the adapter's context without expecting a result.
        Intent intent = new Intent(self.context, QuranActivity.class);
        intent.putExtra("ALARM_INDEX", -1);
        intent.putExtra("TONE", "forooghi" + verse.surah);
        intent.putExtra("AYE", verse.verse);
        self.context.startActivity(intent);
        return;
      }

      case 18: {
        final SureListAdapter self = (SureListAdapter) host;
        final SearchEntry item = (SearchEntry) arg;

        // Mirrors the prayer-reminder branch, keyed by the item's number: details are shown only
        // for a mapped alarm that still exists.
        if (self.map.containsKey(item.number)) {
            long alarmId = (Integer) self.map.get(item.number);
            Alarm a = new AlarmDatabase(self.activity).getAlarm(alarmId);
            if (a != null) {
                new AlertDialog.Builder(self.activity)
                        .setTitle("جزئیات یادآور قرائت")
                        .setMessage(a.describe())
                        .setPositiveButton("باشه", null)
                        .show();
            }
        }

        return;
      }

      case 19: {
        final SavedEstekhareAdapter self = (SavedEstekhareAdapter) host;
        final SavedEstekhare it = (SavedEstekhare) arg;
        // Reopens a saved result from its stored page index together with the saved text.
        Intent intent = new Intent(self.activity, EstekhareResultActivity.class);
        intent.putExtra("PAGE", it.resultIndex);
        intent.putExtra("SAVED_NIYAT", it.niyat);
        self.activity.startActivity(intent);
        return;
      }

      case 20: {
        final ShiftActivity self = (ShiftActivity) host;
        final View cntrlShift = (View) arg;
        // Removes the row this button belongs to, then rebuilds the summary from the rows that
        // remain.
        self.shiftContainer.removeView(cntrlShift);
        self.summaryText.setText(self.buildShiftString());
        return;
      }

      case 21: {
        final TasbihEditActivity self = (TasbihEditActivity) host;
        final View view2 = (View) arg;
        // At least one entry must remain, so removing the last one shows an error dialog instead.
        if (self.zekrContainer.getChildCount() > 1) {
          self.zekrContainer.removeView(view2);
          // zekrIndex drops by one to track the removed row. Headers are then renumbered 1 to n in
          // container order; e.g. removing the second of three rows relabels the third as 2.
          self.zekrIndex--;
          int max = self.zekrContainer.getChildCount();
          for (int i = 0; i < max; i++) {
            TextView header = (TextView) self.zekrContainer.getChildAt(i).findViewById(R.id.txtZekrHeader);
            self.setZekrHeader(header, i+1);
          }
        } else {
          self.showErrorDialog(null,"حداقل یک ذکر باید وجود داشته باشد.");
        }
        return;
      }

      case 22: {
        final TasbihSpinnerAdapter self = (TasbihSpinnerAdapter) host;
        final Tasbih item = (Tasbih) arg;
        AdapterMarker receiver = self.marker;
        // Without a marker the click does nothing. The marker is cast to TasbihActivity, which
        // starts the editor for this item's id with request code 100.
        if (receiver != null) {
            Intent intent = new Intent((TasbihActivity) receiver, TasbihEditActivity.class);
            intent.putExtra("tasbihId", item.getId());
            ((TasbihActivity) receiver).startActivityForResult(intent, 100);
        }

        return;
      }

      case 23: {
        final AlarmSettingActivity self = (AlarmSettingActivity) host;
        final ImageView[] colors = (ImageView[]) arg;

        // arg must hold at least ten swatches. All ten are cleared before the clicked one is
        // highlighted, so only one shows as selected.
        for (int i = 0; i < 10; i++) {
            colors[i].setBackgroundColor(Color.TRANSPARENT);
        }
        view.setBackgroundColor(ContextCompat.getColor(self,R.color.colorAccent));
        // The clicked swatch's tag must be an Integer; it becomes the selected color index.
        self.selectedColorIndex = (int) view.getTag();
        return;
      }

      default: {
        final RecordActivity self = (RecordActivity) host;
        final String option = (String) arg;
        // Records only when RECORD_AUDIO is granted; otherwise permission is requested with code 1
        // and this click starts no recording.
        boolean permission = ContextCompat.checkSelfPermission(self.getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (permission) {
            // The file name comes from arg, e.g. "fajr" gives recordDir/fajr.3gp, so recording
            // again with the same option reuses that path.
            self.outputPath = Alarmio.recordDir.getAbsolutePath() + "/" + option + ".3gp";
            self.recorder = new MediaRecorder();
            // MediaRecorder requires this order: source, then output format, then encoder and its
            // settings and the output file, all before prepare. The result is 44.1 kHz, 128 kbps
            // AAC in a 3GP file.
            self.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            self.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            self.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            self.recorder.setAudioSamplingRate(44100);
            self.recorder.setAudioEncodingBitRate(128000);
            self.recorder.setOutputFile(self.outputPath);
            try {
                self.recorder.prepare();
                self.recorder.start();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                self.recorder.release();
                return;
            }

            // The countdown timer and the button and status swap only happen after recording has
            // actually started.
            self.timer = new RecordCountdownTimer(self).start();
            self.startButton.setVisibility(View.GONE);
            self.stopButton.setVisibility(View.VISIBLE);
            self.statusText.setText("در حال ضبط کردن");
        } else {
            ActivityCompat.requestPermissions(self, new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
        }
        return;
      }
    }
  }
}
