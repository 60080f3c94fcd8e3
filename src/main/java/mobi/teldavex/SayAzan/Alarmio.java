/*
 * Application entry point that prepares shared static state once per process for the rest of the
 * app. It loads preferences, runs a one-time audio cleanup, sets night mode, builds today's
 * PrayerDay from the stored offset and location, loads fonts and installs Calligraphy for view
 * inflation. It then rebuilds the alarm and timer lists from AzanRepository, starts TimerService
 * and registers screen and battery receivers. Last, it ensures at least one alarm exists and
 * schedules it, sends a broadcast to AlarmReceiver, and picks the hadith and Quran content.
 */
package mobi.teldavex.SayAzan;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.preference.PreferenceManager;
import android.util.Log;

import app.azan.AppUtils;

import app.alarm.AlarmCheckReceiver;

import androidx.appcompat.app.AppCompatDelegate;

import app.ui2.NotificationHelper;

import fonts.FontLoader;

import de.PrayerDay;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import io.github.inflationx.viewpump.ViewPump;

import data.AlarmEntry;
import data.AzanRepository;
import data.SoundData;
import data.TimerEntry;

import mobi.teldavex.SayAzan.receivers.AlarmReceiver;
import mobi.teldavex.SayAzan.receivers.ScreenReceiver;

import mobi.teldavex.SayAzan.services.TimerService;

public class Alarmio extends BaseApplication {
  public static final String DOWNLOAD_URL = NotificationHelper.getUrlScheme().concat("downloads.example/download/");
  public static boolean audioLoaded = false;
  public static MediaPlayer mediaPlayer;
  public static SharedPreferences prefs;
  public static PrayerDay calendar;
  public static File recordDir;
  public static Typeface sarvenazTypeface;
  public static Typeface vazirTypeface;
  public static Typeface vazirBoldTypeface;
  public static Context appContext;
  public Ringtone ringtone;
  public ScreenReceiver screenReceiver;
  public ArrayList<AlarmEntry> alarms;
  public ArrayList<TimerEntry> timers;
  public ArrayList notifications;

  static {
    // One MediaPlayer is created when the class loads and is shared through this static field.
    mediaPlayer = new MediaPlayer();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    appContext = this.getApplicationContext();
    prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

    // The listed files are deleted only once. The flag is saved only when every existing file was
    // removed, so a failed delete is retried on the next start.
    if (!prefs.getBoolean("MIGRATION_REMOVE_BROKEN_AUDIO_V1", false)) {
      String[] legacyQuranFiles = {"forooghi2", "forooghi39", "forooghi47", "sound80", "sound13"};
      boolean cleanedAll = true;
      for (String filename : legacyQuranFiles) {
        File legacyFile = new File(AppUtils.getAudioPath(this, filename));
        if (legacyFile.exists()) {
          if (!legacyFile.delete()) {
            cleanedAll = false;
            Log.w("Alarmio", "Could not remove outdated Quran audio file: " + filename);
          }
        }
      }
      if (cleanedAll) {
        prefs.edit().putBoolean("MIGRATION_REMOVE_BROKEN_AUDIO_V1", true).apply();
      }
    }

    int nightModeType = prefs.getInt("NIGHT_MODE_TYPE", 0);
    // Stored type 1 selects night mode (2 is MODE_NIGHT_YES), 2 selects day mode (1 is
    // MODE_NIGHT_NO), and any other value follows the system (-1).
    switch (nightModeType) {
      case 1:
        AppCompatDelegate.setDefaultNightMode(2);
        break;
      case 2:
        AppCompatDelegate.setDefaultNightMode(1);
        break;
      default:
        AppCompatDelegate.setDefaultNightMode(-1);
        break;
    }

    Calendar today = Calendar.getInstance();
    // Latitude 35.70 and longitude 51.42 are used until LAT and LONG are saved.
    calendar = new PrayerDay(today, prefs.getInt("ghamariOffset", NotificationHelper.spareCounter),
            prefs.getFloat("LAT", 35.70f),
            prefs.getFloat("LONG", 51.42f),
            NotificationHelper.getTimeZoneOffset());
    sarvenazTypeface = FontLoader.load(R.font.sarvenaz, appContext);
    vazirTypeface = FontLoader.load(R.font.vazir, appContext);
    vazirBoldTypeface = FontLoader.load(R.font.vazir_bold, appContext);
    // The static offset is set from the same preference PrayerDay just read, so both use one
    // value.
    NotificationHelper.spareCounter = prefs.getInt("ghamariOffset", NotificationHelper.spareCounter);

    ViewPump.Builder inflationBuilder = ViewPump.builder();
    inflationBuilder.addInterceptor(new CalligraphyInterceptor(
            new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/vazir.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build()));
    // Every view inflated afterwards goes through Calligraphy, which uses vazir.ttf unless the
    // fontPath attribute names another font.
    ViewPump.init(inflationBuilder.build());

    AppUtils.initDownloader();

    notifications = new ArrayList<>();
    alarms = new ArrayList<>();
    timers = new ArrayList<>();

    recordDir = this.getDir("record", Context.MODE_PRIVATE);

    // Alarms are rebuilt for each stored index, from 0 up to the stored count.
    int alarmCount = (Integer) AzanRepository.ALARM_LENGTH.getValue(this);
    for (int i = 0; i < alarmCount; i++) {
      alarms.add(new AlarmEntry(i, this));
    }

    int timerCount = (Integer) AzanRepository.TIMER_LENGTH.getValue(this);
    for (int i = 0; i < timerCount; i++) {
      TimerEntry timer = new TimerEntry(i, this);
      // Inactive timers still count toward timerCount but are left out of the list.
      if (timer.isActive()) {
        timers.add(timer);
      }
    }

    // The service starts whenever any timer is stored, even if none of them is active.
    if (timerCount > 0) {
      this.startService(new Intent(this, TimerService.class));
    }

    IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
    screenFilter.addAction(Intent.ACTION_USER_PRESENT);
    if (screenReceiver == null) {
      screenReceiver = new ScreenReceiver();
    }
    registerReceiver(screenReceiver, screenFilter);

    // One receiver instance is registered three times, each time with a filter for a single
    // action.
    AlarmCheckReceiver alarmCheckReceiver = new AlarmCheckReceiver();
    registerReceiver(alarmCheckReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    registerReceiver(alarmCheckReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    registerReceiver(alarmCheckReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
    if (alarmCount == 0) {
      // No alarm stored yet: create a default one
      AlarmEntry placeholder = new AlarmEntry(alarms.size(), Calendar.getInstance());
      placeholder.sound = SoundData.fromString((String) AzanRepository.DEFAULT_ALARM_RINGTONE.readValue(this));
      alarms.add(placeholder);
      AzanRepository.ALARM_LENGTH.setValue(this, alarms.size());
      placeholder.register(appContext, alarmManager);
      // The default alarm is enabled for day indexes 0, 1 and 2, after register and before
      // schedule.
      placeholder.days[0] = true;
      placeholder.days[1] = true;
      placeholder.days[2] = true;
      placeholder.schedule(appContext, alarmManager);
    } else {
      // Only the first stored alarm is scheduled here.
      AlarmEntry firstAlarm = (AlarmEntry) alarms.get(0);
      firstAlarm.schedule(appContext, alarmManager);
    }

    Intent alarmIntent = new Intent(appContext, AlarmReceiver.class);
    // The broadcast is sent at every start and carries alarm id 0.
    alarmIntent.putExtra("mobi.teldavex.EXTRA_ALARM_ID", 0);
    appContext.sendBroadcast(alarmIntent);

    NotificationHelper.shareParts = NotificationHelper.getHadithMessage(appContext);
    NotificationHelper.currentVerse = NotificationHelper.pickQuranPage(appContext);
  }
}
