/*
 * Stores alarms in one SQLite table named alarm. toValues maps an Alarm to a row and fromCursor
 * maps a row back, so both must keep the same column-to-field pairing; column names often differ
 * from field names, such as showInCal holding snoozeEnabled. getAlarm and getAllAlarms build
 * objects through fromCursor, while updateAlarm writes back keyed on createdAt. The helper creates
 * the version 4 schema directly and migrates older files step by step in onUpgrade, and fromCursor
 * tolerates the four newest boolean columns being absent. Two queries return narrator-to-id maps
 * for alarms with playDoa or playQuran set.
 */
package alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import mobi.teldavex.SayAzan.Alarmio;

public final class AlarmDatabase extends SQLiteOpenHelper {
    public AlarmDatabase(Context context) {
        // Version 4 is the current schema: a new file runs onCreate, and a file stored with a
        // lower version runs onUpgrade first.
        super(context, "AlarmClock.db", null, 4);
    }

    /**
     * Booleans go in as Boolean values, which SQLite stores as 1 or 0; fromCursor reads them back
     * with getInt != 0.
     */
    public static ContentValues toValues(Alarm alarm) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", alarm.label);
        contentValues.put("timeHour", Integer.valueOf(alarm.hour));
        contentValues.put("timeMinute", Integer.valueOf(alarm.minute));
        contentValues.put("repeatWeekly", Boolean.valueOf(alarm.exact));
        contentValues.put("date", alarm.dateText);
        Uri uri = alarm.ringtoneUri;
        // A null ringtone is stored as an empty string, which fromCursor turns back into null, so
        // the round trip keeps null.
        contentValues.put("alarmTone", uri != null ? uri.toString() : "");
        contentValues.put("enabled", Boolean.valueOf(alarm.enabled));
        contentValues.put("showInCal", Boolean.valueOf(alarm.snoozeEnabled));
        contentValues.put("showInNotif", Boolean.valueOf(alarm.vibrate));
        contentValues.put("vibrate", Boolean.valueOf(alarm.active));
        contentValues.put("narrator", alarm.narrator);
        contentValues.put("repeat", Integer.valueOf(alarm.repeatCount));
        contentValues.put("repeatType", Integer.valueOf(alarm.repeatMode));
        contentValues.put("showOrder", Integer.valueOf(alarm.volume));
        contentValues.put("delay", Integer.valueOf(alarm.delayMinutes));
        contentValues.put("toneNarrate", Boolean.valueOf(alarm.fadeIn));
        contentValues.put("snooze", Boolean.valueOf(alarm.puzzleRequired));
        contentValues.put("snoozeTime", Integer.valueOf(alarm.snoozeMinutes));
        contentValues.put("vol", Integer.valueOf(alarm.alarmVolume));
        contentValues.put("backVol", Integer.valueOf(alarm.snoozeVolume));
        contentValues.put("autoVol", Boolean.valueOf(alarm.speak));
        contentValues.put("flash", Integer.valueOf(alarm.ringDurationSeconds));
        contentValues.put("disableNext", Boolean.valueOf(alarm.showNotification));
        contentValues.put("playInSilent", Boolean.valueOf(alarm.keepScreenOn));
        contentValues.put("incVol", Boolean.valueOf(alarm.ringtoneEnabled));
        contentValues.put("playVoice", Boolean.valueOf(alarm.prayerReminder));
        contentValues.put("sayTime", Boolean.valueOf(alarm.skipNext));
        contentValues.put("playDoa", Boolean.valueOf(alarm.reminderBefore));
        contentValues.put("playQuran", Boolean.valueOf(alarm.autoDismiss));
        // Encodes the seven day flags as comma-terminated text, e.g.
        // {true,false,true,false,false,false,true} becomes
        // "true,false,true,false,false,false,true," with a trailing comma.
        StringBuilder sb = new StringBuilder();
        for (int i10 = 0; i10 < 7; i10++) {
            sb.append(alarm.days[i10]);
            sb.append(",");
        }
        contentValues.put("days", sb.toString());
        return contentValues;
    }

    /**
     * Expects the cursor to sit on a row holding the columns read here. The _id value seeds both
     * the constructor and createdAt, and createdAt is the key that updateAlarm writes against.
     */
    public static Alarm fromCursor(Cursor cursor) {
        Alarm alarm = new Alarm(cursor.getLong(cursor.getColumnIndex("_id")));
        alarm.createdAt = cursor.getLong(cursor.getColumnIndex("_id"));
        alarm.label = cursor.getString(cursor.getColumnIndex("name"));
        alarm.volume = cursor.getInt(cursor.getColumnIndex("showOrder"));
        alarm.repeatMode = cursor.getInt(cursor.getColumnIndex("repeatType"));
        alarm.hour = cursor.getInt(cursor.getColumnIndex("timeHour"));
        alarm.minute = cursor.getInt(cursor.getColumnIndex("timeMinute"));
        alarm.exact = cursor.getInt(cursor.getColumnIndex("repeatWeekly")) != 0;
        alarm.dateText = cursor.getString(cursor.getColumnIndex("date"));
        String string = cursor.getString(cursor.getColumnIndex("alarmTone"));
        alarm.ringtoneUri = (string == null || string.isEmpty()) ? null : Uri.parse(string);
        alarm.enabled = cursor.getInt(cursor.getColumnIndex("enabled")) != 0;
        alarm.vibrate = cursor.getInt(cursor.getColumnIndex("showInNotif")) != 0;
        alarm.snoozeEnabled = cursor.getInt(cursor.getColumnIndex("showInCal")) != 0;
        alarm.active = cursor.getInt(cursor.getColumnIndex("vibrate")) != 0;
        alarm.narrator = cursor.getString(cursor.getColumnIndex("narrator"));
        alarm.repeatCount = cursor.getInt(cursor.getColumnIndex("repeat"));
        alarm.delayMinutes = cursor.getInt(cursor.getColumnIndex("delay"));
        alarm.fadeIn = cursor.getInt(cursor.getColumnIndex("toneNarrate")) != 0;
        alarm.puzzleRequired = cursor.getInt(cursor.getColumnIndex("snooze")) != 0;
        alarm.snoozeMinutes = cursor.getInt(cursor.getColumnIndex("snoozeTime"));
        alarm.alarmVolume = cursor.getInt(cursor.getColumnIndex("vol"));
        alarm.snoozeVolume = cursor.getInt(cursor.getColumnIndex("backVol"));
        alarm.speak = cursor.getInt(cursor.getColumnIndex("autoVol")) != 0;
        alarm.ringDurationSeconds = cursor.getInt(cursor.getColumnIndex("flash"));
        alarm.showNotification = cursor.getInt(cursor.getColumnIndex("disableNext")) != 0;
        alarm.keepScreenOn = cursor.getInt(cursor.getColumnIndex("playInSilent")) != 0;
        alarm.ringtoneEnabled = cursor.getInt(cursor.getColumnIndex("incVol")) != 0;
        // These four columns may be missing from older schemas, so they go through readBoolean;
        // playVoice and sayTime default to true, matching the defaults in onCreate.
        alarm.prayerReminder = readBoolean(cursor, "playVoice", true);
        alarm.skipNext = readBoolean(cursor, "sayTime", true);
        alarm.reminderBefore = readBoolean(cursor, "playDoa", false);
        alarm.autoDismiss = readBoolean(cursor, "playQuran", false);
        // Narrator "z" clears skipNext, which is the sayTime column, whatever value is stored;
        // this is the same rule the version 4 migration applies with its UPDATE.
        if ("z".equals(alarm.narrator)) {
            alarm.skipNext = false;
        }
        String string2 = cursor.getString(cursor.getColumnIndex("days"));
        // String.split drops the trailing empty piece, so text written by toValues gives exactly
        // seven tokens; any token other than "false" counts as true, so "true" and "1" both set
        // the day.
        String[] split = string2.split(",");
        for (int i10 = 0; i10 < split.length; i10++) {
            alarm.days[i10] = !"false".equals(split[i10]);
        }
        return alarm;
    }

    // Falls back to the default when the column does not exist.
    public static boolean readBoolean(Cursor cursor, String columnName, boolean defaultValue) {
        // getColumnIndex returns -1 for an unknown column, which selects the default instead of
        // reading.
        int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getInt(columnIndex) != 0 : defaultValue;
    }

    public final void updateAlarm(Alarm alarm) {
        // Matches the row by createdAt, which fromCursor copied from _id; if createdAt equals no
        // _id, no row changes.
        getWritableDatabase().update("alarm", toValues(alarm), "_id = ?", new String[]{String.valueOf(alarm.createdAt)});
    }

    /**
     * Returns the alarm with this _id, or null when no row matches.
     */
    public final Alarm getAlarm(long id) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Alarm alarm;
        try {
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM alarm WHERE _id = ?", new String[]{String.valueOf(id)});
            try {
                // Only the first row is read; _id is the primary key, so at most one row can
                // match.
                alarm = rawQuery.moveToNext() ? fromCursor(rawQuery) : null;
            } catch (Throwable th2) {
                // If reading fails, the cursor is closed and any error from close is attached as
                // suppressed, so the original error is the one thrown.
                if (rawQuery != null) {
                    try {
                        rawQuery.close();
                    } catch (Throwable th3) {
                        th2.addSuppressed(th3);
                    }
                }
                throw th2;
            }
            rawQuery.close();
        } catch (Throwable th4) {
            if (readableDatabase != null) {
                try {
                    readableDatabase.close();
                } catch (Throwable th5) {
                    th4.addSuppressed(th5);
                }
            }
            throw th4;
        }
        // The database handle is closed after a successful read as well as on failure.
        readableDatabase.close();
        return alarm;
    }

    public final ArrayList getAllAlarms() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        try {
            // Enabled alarms come first, then the list is sorted by hour and minute; e.g. enabled
            // 07:30, then enabled 08:05, then disabled 06:00.
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM alarm ORDER BY enabled DESC, timeHour, timeMinute", null);
            try {
                while (rawQuery.moveToNext()) {
                    arrayList.add(fromCursor(rawQuery));
                }
            } catch (Throwable th2) {
                if (rawQuery != null) {
                    try {
                        rawQuery.close();
                    } catch (Throwable th3) {
                        th2.addSuppressed(th3);
                    }
                }
                throw th2;
            }
            rawQuery.close();
        } catch (Throwable th4) {
            if (readableDatabase != null) {
                try {
                    readableDatabase.close();
                } catch (Throwable th5) {
                    th4.addSuppressed(th5);
                }
            }
            throw th4;
        }
        readableDatabase.close();
        return arrayList;
    }

    /**
     * Maps each narrator value, read as an int, to the _id of an alarm with playDoa set; when two
     * alarms share a narrator, the later row in cursor order replaces the earlier id.
     */
    public final HashMap getDoaNarrators() {
        HashMap hashMap = new HashMap();
        Cursor rawQuery = getReadableDatabase().rawQuery("SELECT _id,narrator FROM alarm WHERE playDoa = 1", null);
        while (rawQuery.moveToNext()) {
            int i10 = rawQuery.getInt(rawQuery.getColumnIndex("_id"));
            hashMap.put(rawQuery.getInt(rawQuery.getColumnIndex("narrator")), i10);
        }
        rawQuery.close();
        return hashMap;
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Gives new databases the full version 4 schema, with playVoice and sayTime defaulting to
        // 1 and playDoa and playQuran to 0.
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,timeHour INTEGER,timeMinute INTEGER,days TEXT,repeatWeekly BOOLEAN,alarmTone TEXT,date TEXT,showOrder INTEGER,repeatType INTEGER,enabled BOOLEAN,showInCal BOOLEAN,showInNotif BOOLEAN,vibrate BOOLEAN,narrator TEXT,repeat INTEGER,delay INTEGER,toneNarrate BOOLEAN,snooze BOOLEAN,snoozeTime INTEGER,vol INTEGER,backVol INTEGER,autoVol BOOLEAN,flash INTEGER,disableNext BOOLEAN,playInSilent BOOLEAN,incVol BOOLEAN,playVoice BOOLEAN DEFAULT 1,sayTime BOOLEAN DEFAULT 1,playDoa BOOLEAN DEFAULT 0,playQuran BOOLEAN DEFAULT 0)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i10, int i11) {
        // i10 is the stored version; each block runs when that version is below its threshold, so
        // a version 1 file runs all three blocks in order.
        if (i10 < 2) {
            sQLiteDatabase.execSQL("ALTER TABLE alarm ADD COLUMN date TEXT;");
            sQLiteDatabase.execSQL("ALTER TABLE alarm ADD COLUMN repeatType INTEGER DEFAULT 2;");
            sQLiteDatabase.execSQL("ALTER TABLE alarm ADD COLUMN showOrder INTEGER;");
        }
        if (i10 < 3) {
            sQLiteDatabase.execSQL("ALTER TABLE alarm ADD COLUMN showInNotif BOOLEAN;");
            sQLiteDatabase.execSQL("ALTER TABLE alarm ADD COLUMN showInCal BOOLEAN;");
        }
        if (i10 < 4) {
            // Here playVoice starts at 0, and the loop below then sets it row by row.
            sQLiteDatabase.execSQL("ALTER TABLE alarm ADD COLUMN playVoice BOOLEAN DEFAULT 0;");
            sQLiteDatabase.execSQL("ALTER TABLE alarm ADD COLUMN sayTime BOOLEAN DEFAULT 1;");
            sQLiteDatabase.execSQL("ALTER TABLE alarm ADD COLUMN playDoa BOOLEAN DEFAULT 0;");
            sQLiteDatabase.execSQL("ALTER TABLE alarm ADD COLUMN playQuran BOOLEAN DEFAULT 0;");
            // Alarms with narrator "z" get sayTime turned off, the same rule fromCursor applies
            // when reading.
            sQLiteDatabase.execSQL("UPDATE alarm SET sayTime = 0 WHERE narrator = 'z';");
            // Enable voice playback only for alarms that already have a recording file.
            Cursor cursor = null;
            try {
                cursor = sQLiteDatabase.query("alarm", new String[]{"_id"}, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    long j10 = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    // For example, an alarm with _id 5 gets playVoice 1 only if recordDir holds
                    // Rec5.3gp; otherwise it gets 0.
                    int i12 = new File(Alarmio.recordDir.getAbsolutePath() + "/Rec" + j10 + ".3gp").exists() ? 1 : 0;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("playVoice", Integer.valueOf(i12));
                    sQLiteDatabase.update("alarm", contentValues, "_id=?", new String[]{String.valueOf(j10)});
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Creates the table only if it is missing after migration; when the table exists, this
        // statement changes nothing.
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,timeHour INTEGER,timeMinute INTEGER,days TEXT,repeatWeekly BOOLEAN,alarmTone TEXT,date TEXT,showOrder INTEGER,repeatType INTEGER,enabled BOOLEAN,showInCal BOOLEAN,showInNotif BOOLEAN,vibrate BOOLEAN,narrator TEXT,repeat INTEGER,delay INTEGER,toneNarrate BOOLEAN,snooze BOOLEAN,snoozeTime INTEGER,vol INTEGER,backVol INTEGER,autoVol BOOLEAN,flash INTEGER,disableNext BOOLEAN,playInSilent BOOLEAN,incVol BOOLEAN,playVoice BOOLEAN DEFAULT 1,sayTime BOOLEAN DEFAULT 1,playDoa BOOLEAN DEFAULT 0,playQuran BOOLEAN DEFAULT 0)");
    }

    /**
     * Builds the same narrator-to-_id map as getDoaNarrators, with the same overwrite on shared
     * narrators, but for alarms with playQuran set.
     */
    public final HashMap getQuranNarrators() {
        HashMap hashMap = new HashMap();
        Cursor rawQuery = getReadableDatabase().rawQuery("SELECT _id,narrator FROM alarm WHERE playQuran = 1", null);
        while (rawQuery.moveToNext()) {
            int i10 = rawQuery.getInt(rawQuery.getColumnIndex("_id"));
            hashMap.put(rawQuery.getInt(rawQuery.getColumnIndex("narrator")), i10);
        }
        rawQuery.close();
        return hashMap;
    }
}
