/*
 * Stores alarm settings in a single SQLite table named alarm and converts rows to and from
 * AlarmModel objects. Fresh installs get the full schema in one CREATE statement, while older
 * databases are brought forward by ordered upgrade steps that add columns and backfill values.
 * populateContent and populateModel are mirror images: the day flags and tone URI are written as
 * text and parsed back. The public methods give create, read, update and delete by row id, plus
 * two maps that find alarms flagged for Quran or Doa playback by narrator.
 */
package mobi.teldavex.alarmclock.cls;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.teldavex.SayAzan.Alarmio;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, so any new
     * column needs both an upgrade step and an entry in SQL_CREATE_ALARM.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "AlarmClock.db";

    /**
     * Holds the complete current schema, including every column the upgrade steps add, so a new
     * database never runs the upgrade steps.
     */
    private static final String SQL_CREATE_ALARM = "CREATE TABLE IF NOT EXISTS alarm (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT," +
            "timeHour INTEGER," +
            "timeMinute INTEGER," +
            "days TEXT," +
            "repeatWeekly BOOLEAN," +
            "alarmTone TEXT," +
            "date TEXT," +
            "showOrder INTEGER," +
            "repeatType INTEGER," +
            "enabled BOOLEAN," +
            "showInCal BOOLEAN," +
            "showInNotif BOOLEAN," +
            "vibrate BOOLEAN," +
            "narrator TEXT," +
            "repeat INTEGER," +
            "delay INTEGER," +
            "toneNarrate BOOLEAN," +
            "snooze BOOLEAN," +
            "snoozeTime INTEGER," +
            "vol INTEGER," +
            "backVol INTEGER," +
            "autoVol BOOLEAN," +
            "flash INTEGER," +
            "disableNext BOOLEAN," +
            "playInSilent BOOLEAN," +
            "incVol BOOLEAN," +
            "playVoice BOOLEAN DEFAULT 1," +
            "sayTime BOOLEAN DEFAULT 1," +
            "playDoa BOOLEAN DEFAULT 0," +
            "playQuran BOOLEAN DEFAULT 0" +
            ")";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ALARM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step returns early if the stored version already has its columns, so they must run
        // oldest first; for example, from version 2 the V2 step is skipped and V3 then V4 run.
        upgradeToV2(db, oldVersion);
        upgradeToV3(db, oldVersion);
        upgradeToV4(db, oldVersion);
        // CREATE TABLE IF NOT EXISTS leaves an existing table untouched, so this only builds the
        // table when none exists yet.
        onCreate(db);
    }

    private void upgradeToV2(SQLiteDatabase db, int oldVersion) {
        if (oldVersion >= 2) return;

        db.execSQL("ALTER TABLE alarm ADD COLUMN date TEXT;");
        db.execSQL("ALTER TABLE alarm ADD COLUMN repeatType INTEGER DEFAULT 2;");
        db.execSQL("ALTER TABLE alarm ADD COLUMN showOrder INTEGER;");
    }

    private void upgradeToV3(SQLiteDatabase db, int oldVersion) {
        if (oldVersion >= 3) return;

        db.execSQL("ALTER TABLE alarm ADD COLUMN showInNotif BOOLEAN;");
        db.execSQL("ALTER TABLE alarm ADD COLUMN showInCal BOOLEAN;");
    }

    private void upgradeToV4(SQLiteDatabase db, int oldVersion) {
        if (oldVersion >= 4) return;

        // Add new columns for Quran/Doa/Voice
        db.execSQL("ALTER TABLE alarm ADD COLUMN playVoice BOOLEAN DEFAULT 0;");
        // The steps below run in order: the added columns get default values for existing rows,
        // then the UPDATE and the loop overwrite sayTime and playVoice row by row.
        db.execSQL("ALTER TABLE alarm ADD COLUMN sayTime BOOLEAN DEFAULT 1;");
        db.execSQL("ALTER TABLE alarm ADD COLUMN playDoa BOOLEAN DEFAULT 0;");
        db.execSQL("ALTER TABLE alarm ADD COLUMN playQuran BOOLEAN DEFAULT 0;");

        // Set sayTime to 0 for alarms with narrator 'z'
        db.execSQL("UPDATE alarm SET sayTime = 0 WHERE narrator = 'z';");

        // Set playVoice for each alarm depending on whether a recording exists
        Cursor c = null;
        try {
            // Reads every alarm id so that each row's playVoice reflects whether its recording
            // file exists on disk.
            c = db.query("alarm", new String[]{"_id"}, null, null, null, null, null);
            while (c.moveToNext()) {
                long alarmId = c.getLong(c.getColumnIndexOrThrow("_id"));
                // The recording name is built from the row id, so alarm 7 is checked as Rec7.3gp
                // inside Alarmio.recPath.
                File recFile = new File(Alarmio.recPath.getAbsolutePath() + "/Rec" + alarmId + ".3gp");
                ContentValues values = new ContentValues();
                values.put("playVoice", recFile.exists() ? 1 : 0);
                db.update("alarm", values, "_id=?", new String[]{String.valueOf(alarmId)});
            }
        } finally {
            // Closed in finally so the cursor is released even if a query or update throws partway
            // through the loop.
            if (c != null) c.close();
        }
    }

    // Helper method to convert Cursor to AlarmModel
    private AlarmModel populateModel(Cursor c) {
        // Columns are looked up by name, so this works with SELECT * whatever the column order,
        // but every listed column must be in the result.
        AlarmModel model = new AlarmModel(c.getLong(c.getColumnIndex("_id")));
        model.id = c.getLong(c.getColumnIndex("_id"));
        model.name = c.getString(c.getColumnIndex("name"));
        model.order = c.getInt(c.getColumnIndex("showOrder"));
        model.repeatType = c.getInt(c.getColumnIndex("repeatType"));
        model.timeHour = c.getInt(c.getColumnIndex("timeHour"));
        model.timeMinute = c.getInt(c.getColumnIndex("timeMinute"));
        model.repeatWeekly = c.getInt(c.getColumnIndex("repeatWeekly")) != 0;
        model.alarmDate = c.getString(c.getColumnIndex("date"));

        // Null or empty alarmTone means no tone
        String toneUri = c.getString(c.getColumnIndex("alarmTone"));
        // populateContent stores a null tone as an empty string, and this turns that empty string
        // back into null.
        model.alarmTone = (toneUri != null && !toneUri.isEmpty()) ? Uri.parse(toneUri) : null;

        model.isEnabled = c.getInt(c.getColumnIndex("enabled")) != 0;
        model.showInNotif = c.getInt(c.getColumnIndex("showInNotif")) != 0;
        model.showInCal = c.getInt(c.getColumnIndex("showInCal")) != 0;
        model.vibrate = c.getInt(c.getColumnIndex("vibrate")) != 0;
        model.narrator = c.getString(c.getColumnIndex("narrator"));
        model.repeat = c.getInt(c.getColumnIndex("repeat"));
        model.delay = c.getInt(c.getColumnIndex("delay"));
        model.toneNarrate = c.getInt(c.getColumnIndex("toneNarrate")) != 0;
        model.snooze = c.getInt(c.getColumnIndex("snooze")) != 0;
        model.snoozeTime = c.getInt(c.getColumnIndex("snoozeTime"));
        model.vol = c.getInt(c.getColumnIndex("vol"));
        model.backVol = c.getInt(c.getColumnIndex("backVol"));
        model.autoVol = c.getInt(c.getColumnIndex("autoVol")) != 0;
        model.color = c.getInt(c.getColumnIndex("flash"));
        model.disableNext = c.getInt(c.getColumnIndex("disableNext")) != 0;
        model.playInSilent = c.getInt(c.getColumnIndex("playInSilent")) != 0;
        model.incVol = c.getInt(c.getColumnIndex("incVol")) != 0;

        // New columns with safe defaults for upgrade safety
        model.playVoice = getBooleanSafe(c, "playVoice", true);
        // These defaults apply only when the cursor lacks the column; after upgradeToV4 the
        // columns exist and their stored values win.
        model.sayTime = getBooleanSafe(c, "sayTime", true);
        model.playDoa = getBooleanSafe(c, "playDoa", false);
        model.playQuran = getBooleanSafe(c, "playQuran", false);

        // Special case: narrator 'z' never says the time
        if ("z".equals(model.narrator)) {
            // This overrides any stored sayTime, so a narrator of "z" always loads with sayTime
            // off.
            model.sayTime = false;
        }

        // Parse repeating days
        String[] days = c.getString(c.getColumnIndex("days")).split(",");
        // The stored string ends with a comma, and String.split drops trailing empty strings, so
        // seven values come back. Any value other than the exact text "false" marks that day as
        // set.
        for (int i = 0; i < days.length; i++)
            model.setRepeatingDay(i, !"false".equals(days[i]));

        return model;
    }

    // Safely read boolean columns that may not exist in older DB versions
    private boolean getBooleanSafe(Cursor c, String columnName, boolean defaultValue) {
        // Cursor.getColumnIndex returns -1 for a column that is missing, which selects the
        // default.
        int idx = c.getColumnIndex(columnName);
        if (idx >= 0) {
            return c.getInt(idx) != 0;
        }
        return defaultValue;
    }

    private ContentValues populateContent(AlarmModel model) {
        ContentValues values = new ContentValues();
        values.put("name", model.name);
        values.put("timeHour", model.timeHour);
        values.put("timeMinute", model.timeMinute);
        values.put("repeatWeekly", model.repeatWeekly);
        values.put("date", model.alarmDate);
        // A null tone is saved as an empty string, which populateModel reads back as null.
        values.put("alarmTone", model.alarmTone != null ? model.alarmTone.toString() : "");
        values.put("enabled", model.isEnabled);
        values.put("showInCal", model.showInCal);
        values.put("showInNotif", model.showInNotif);
        values.put("vibrate", model.vibrate);
        values.put("narrator", model.narrator);
        values.put("repeat", model.repeat);
        values.put("repeatType", model.repeatType);
        values.put("showOrder", model.order);
        values.put("delay", model.delay);
        values.put("toneNarrate", model.toneNarrate);
        values.put("snooze", model.snooze);
        values.put("snoozeTime", model.snoozeTime);
        values.put("vol", model.vol);
        values.put("backVol", model.backVol);
        values.put("autoVol", model.autoVol);
        values.put("flash", model.color);
        values.put("disableNext", model.disableNext);
        values.put("playInSilent", model.playInSilent);
        values.put("incVol", model.incVol);
        values.put("playVoice", model.playVoice);
        values.put("sayTime", model.sayTime);
        values.put("playDoa", model.playDoa);
        values.put("playQuran", model.playQuran);

        // Build repeating days string
        StringBuilder days = new StringBuilder();
        // Writes exactly seven day entries, each followed by a comma, for example
        // "true,false,false,false,false,false,false," with only the first day set.
        for (int i = 0; i < 7; i++) {
            days.append(model.getRepeatingDay(i));
            days.append(",");
        }
        values.put("days", days.toString());

        return values;
    }

    public long createAlarm(AlarmModel model) {
        SQLiteDatabase db = getWritableDatabase();
        // The id is not among the values, so SQLite assigns a new _id. Android's insert returns
        // that row id, or -1 if the insert fails.
        return db.insert("alarm", null, populateContent(model));
    }

    public long updateAlarm(AlarmModel model) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = populateContent(model);
        // Matches on model.id and returns the number of rows changed, which is 0 when no alarm has
        // that id.
        return db.update("alarm", values, "_id = ?", new String[]{String.valueOf(model.id)});
    }

    public AlarmModel getAlarm(long id) {
        AlarmModel model = null;

        String selectQuery = "SELECT * FROM alarm WHERE _id = ?";

        // Try-with-resources closes both the cursor and the database handle when the block ends.
        try (SQLiteDatabase db = this.getReadableDatabase();
             Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)})) {
            // Returns null when no row has the given id.
            if (c.moveToNext())
                model = populateModel(c);
        }

        return model;
    }

    public List<AlarmModel> getAlarms() {
        List<AlarmModel> models = new ArrayList<>();

        // Enabled alarms come first, and each group is sorted by hour and then minute.
        String selectQuery = "SELECT * FROM alarm ORDER BY enabled DESC, timeHour, timeMinute";

        try (SQLiteDatabase db = this.getReadableDatabase();
             Cursor c = db.rawQuery(selectQuery, null)) {
            while (c.moveToNext())
                models.add(populateModel(c));
        }

        return models;
    }

    public int deleteAlarm(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows were deleted: 0 if the id is absent, otherwise 1, because _id is
        // the primary key.
        return db.delete("alarm", "_id = ?", new String[]{String.valueOf(id)});
    }

    public HashMap<Integer, Integer> getQuranAlarmMap() {
        HashMap<Integer, Integer> map = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Only alarms with playQuran set are read, and the result maps the narrator value to the
        // alarm id.
        Cursor c = db.rawQuery("SELECT _id,narrator FROM alarm WHERE playQuran = 1", null);
        while (c.moveToNext()) {
            int alarmId = c.getInt(c.getColumnIndex("_id"));
            // narrator is a TEXT column read with getInt, so SQLite converts it to a number and
            // text that is not numeric reads as 0.
            int narrator = c.getInt(c.getColumnIndex("narrator"));
            // If several alarms share a narrator, the row read last replaces earlier ones, so each
            // narrator keeps a single alarm id.
            map.put(narrator, alarmId);
        }
        c.close();
        return map;
    }

    public HashMap<Integer, Integer> getDoaAlarmMap() {
        HashMap<Integer, Integer> map = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Works the same way as getQuranAlarmMap but selects alarms with playDoa set.
        Cursor c = db.rawQuery("SELECT _id,narrator FROM alarm WHERE playDoa = 1", null);
        while (c.moveToNext()) {
            int alarmId = c.getInt(c.getColumnIndex("_id"));
            int narrator = c.getInt(c.getColumnIndex("narrator"));
            // A later row with the same narrator overwrites the earlier entry.
            map.put(narrator, alarmId);
        }
        c.close();
        return map;
    }
}
