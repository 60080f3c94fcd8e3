/*
 * Names the database table that stores alarms and its columns, as string constants shared by code
 * that reads and writes alarm rows. Each column name appears twice with the same string: once as a
 * short top-level constant and once under Alarm with a COLUMN_NAME_ALARM_ prefix, so either set
 * addresses the same column and a rename has to change both.
 */
package mobi.teldavex.alarmclock.cls;

import android.provider.BaseColumns;

public final class AlarmContract {

	/**
	 * Its value "id" differs from BaseColumns._ID ("_id"), which Alarm inherits, so queries must
	 * use one of the two names consistently.
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String TIME_HOUR = "timeHour";
	public static final String TIME_MINUTE = "timeMinute";
	public static final String TONE = "alarmTone";
	public static final String TONE_NARRATE = "toneNarrate";
	public static final String ENABLED = "enabled";
	public static final String SHOW_CAL = "showInCal";
	public static final String SHOW_NOTIF = "showInNotif";
	public static final String REPEAT_DAYS = "days";
	public static final String SHOW_ORDER = "showOrder";
	public static final String SNOOZE_TIME = "snoozeTime";
	public static final String REPEAT_WEEKLY = "repeatWeekly";
	/**
	 * The list adapter describes alarms by repeatType codes 0 to 4: no repeat, specific date,
	 * weekly, monthly and yearly.
	 */
	public static final String REPEAT_TYPE = "repeatType";
	/**
	 * The list adapter parses this value as an integer: a doa id when playDoa is set, otherwise a
	 * 1-based surah number when playQuran is set.
	 */
	public static final String NARRATOR = "narrator";
	public static final String PLAY_DOA = "playDoa";
	public static final String PLAY_QURAN = "playQuran";
	public static final String PLAY_VOICE = "playVoice";
	public static final String SAY_TIME = "sayTime";
	public static final String BACK_VOL = "backVol";
	public static final String AUTO_VOL = "autoVol";
	public static final String FLASH = "flash";
	public static final String VIBRATE = "vibrate";
	public static final String PLAY_SILENT = "playInSilent";
	public static final String DISABLE_NEXT = "disableNext";
	public static final String DELAY = "delay";
	public static final String REPEAT = "repeat";
	public static final String SNOOZE = "snooze";
	public static final String INC_VOL = "incVol";
	public static final String ALARM_DATE = "date";
	public static final String VOL = "vol";

	/**
	 * Public and empty; every member is static, so code never needs an instance.
	 */
	public AlarmContract() {
	}

	/* Inner class that defines the table contents */
	public static abstract class Alarm implements BaseColumns {
		/**
		 * Alarm is abstract and only carries constants; implementing BaseColumns adds _ID and
		 * _COUNT to the names below.
		 */
		public static final String TABLE_NAME = "alarm";
		public static final String COLUMN_NAME_ALARM_TIME_HOUR = "timeHour";
		public static final String COLUMN_NAME_ALARM_TIME_MINUTE = "timeMinute";
		public static final String COLUMN_NAME_ALARM_TONE = "alarmTone";
		public static final String COLUMN_NAME_ALARM_TONE_NARRATE = "toneNarrate";
		public static final String COLUMN_NAME_ALARM_ENABLED = "enabled";
		public static final String COLUMN_NAME_ALARM_SHOW_CAL = "showInCal";
		public static final String COLUMN_NAME_ALARM_SHOW_NOTIF = "showInNotif";
		public static final String COLUMN_NAME_ALARM_REPEAT_DAYS = "days";
		public static final String COLUMN_NAME_ALARM_SHOW_ORDER = "showOrder";
		public static final String COLUMN_NAME_ALARM_SNOOZE_TIME = "snoozeTime";
		public static final String COLUMN_NAME_ALARM_REPEAT_WEEKLY = "repeatWeekly";
		public static final String COLUMN_NAME_ALARM_REPEAT_TYPE = "repeatType";
		public static final String COLUMN_NAME_ALARM_NARRATOR = "narrator";
		public static final String COLUMN_NAME_ALARM_PLAY_DOA = "playDoa";
		public static final String COLUMN_NAME_ALARM_PLAY_QURAN = "playQuran";
		public static final String COLUMN_NAME_ALARM_PLAY_VOICE = "playVoice";
		public static final String COLUMN_NAME_ALARM_SAY_TIME = "sayTime";
		public static final String COLUMN_NAME_ALARM_BACK_VOL = "backVol";
		public static final String COLUMN_NAME_ALARM_AUTO_VOL = "autoVol";
		public static final String COLUMN_NAME_ALARM_FLASH = "flash";
		public static final String COLUMN_NAME_ALARM_VIBRATE = "vibrate";
		public static final String COLUMN_NAME_ALARM_PLAY_SILENT = "playInSilent";
		public static final String COLUMN_NAME_ALARM_DISABLE_NEXT = "disableNext";
		public static final String COLUMN_NAME_ALARM_DELAY = "delay";
		public static final String COLUMN_NAME_ALARM_REPEAT = "repeat";
		public static final String COLUMN_NAME_ALARM_SNOOZE = "snooze";
		public static final String COLUMN_NAME_ALARM_INC_VOL = "incVol";
		public static final String COLUMN_NAME_ALARM_DATE = "date";
		/**
		 * Its position in this list differs from the top-level set; only the string values matter,
		 * and both sets use the same ones.
		 */
		public static final String COLUMN_NAME_ALARM_NAME = "name";
		public static final String COLUMN_NAME_ALARM_VOL = "vol";
		
	}
}
