/*
 * Builds and restores the app's backup data as JSON documents, each tagged with an app marker, a
 * type, version 1 and a creation time. Preference-based events, shift settings and ghaza counters
 * share one document, alarms get another, and saved estekhare items a third. buildFullManifest
 * lists which zip entries a full backup holds. writeTextEntry and writeAlarmAudio write those
 * entries into a ZipOutputStream, and readEntryText reads one entry back as UTF-8 text for the
 * restore methods. Restoring events merges them line by line with the stored text through
 * mergeText, restoring alarms skips near-duplicates, and restoring estekhare adds only missing
 * items. Alarm recordings are tied to alarms only through the file name "Rec" + id + ".3gp" in the
 * record directory.
 */
package app.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import alarm.Alarm;
import alarm.AlarmDatabase;

import widget.CompoundButtonHelper;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.tools.SavedEstekhare;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tasks.TaskResult;

public final class BackupManager {

    /**
     * The seven preference keys for ghaza counters, used both to pick values when building a
     * backup and to decide which keys a restore may write; a key absent from this array is neither
     * saved nor restored.
     */
    public static final String[] GHAZA_KEYS = {
            "GHAZA_0",
            "GHAZA_1",
            "GHAZA_2",
            "GHAZA_3",
            "GHAZA_4",
            "GHAZA_5",
            "GHAZA_6"
    };

    public final Context context;
    public final SharedPreferences prefs;

    /**
     * Keeps the application context instead of the one passed in, so holding this manager does not
     * keep the caller's component alive.
     */
    public BackupManager(Context context, SharedPreferences prefs) {
        this.context = context.getApplicationContext();
        this.prefs = prefs;
    }

    /**
     * Scans every stored preference once and sorts each key into one of three JSON sections by its
     * form: eight-digit keys go to "events", the three shift keys to "settings", and GHAZA_KEYS to
     * "ghaza". Each flag only controls whether its section is filled, and all three sections are
     * always present, possibly empty. For example, with includeEvents true, a key "12345678"
     * holding " note " becomes "12345678": "note", while one holding only spaces is left out.
     */
    public final JSONObject buildEventsBackup(boolean includeEvents, boolean includeShifts, boolean includeGhaza)
            throws JSONException {

        JSONObject root = new JSONObject();
        root.put("app", "AZANGOO");
        root.put("type", "events_backup");
        root.put("version", 1);
        root.put("created_at", System.currentTimeMillis());

        JSONObject eventsJson = new JSONObject();
        JSONObject settingsJson = new JSONObject();
        JSONObject ghazaJson = new JSONObject();

        Map<String, ?> all = prefs.getAll();

        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // Event keys are dates written as eight digits
            if (includeEvents && key != null && key.matches("^\\d{8}$")) {
                if (value instanceof String) {
                    String text = ((String) value).trim();
                    if (!text.isEmpty()) {
                        eventsJson.put(key, text);
                    }
                }
                // The continue runs whether or not the text was kept, so a non-string or blank
                // event value is dropped rather than tested as a shift or ghaza key.
                continue;
            }

            // Shift values keep their stored type so putValue can write them back with the
            // matching editor method; any type without a match is saved as its string form.
            if (includeShifts && isShiftKey(key)) {
                if (value == null) settingsJson.put(key, JSONObject.NULL);
                else if (value instanceof Boolean) settingsJson.put(key, (Boolean) value);
                else if (value instanceof Integer) settingsJson.put(key, (Integer) value);
                else if (value instanceof Long) settingsJson.put(key, (Long) value);
                else if (value instanceof Float) settingsJson.put(key, (Float) value);
                else if (value instanceof Double) settingsJson.put(key, (Double) value);
                else settingsJson.put(key, String.valueOf(value));
                continue;
            }

            if (includeGhaza) {
                boolean isGhazaKey = false;
                if (key != null) {
                    for (String ghazaKey : GHAZA_KEYS) {
                        if (ghazaKey.equals(key)) {
                            isGhazaKey = true;
                            break;
                        }
                    }
                }
                if (isGhazaKey) {
                    // Long values are narrowed with intValue, so a count beyond the int range
                    // wraps; any other type is read again through getInt with 0 as the default.
                    if (value instanceof Integer) {
                        ghazaJson.put(key, ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        ghazaJson.put(key, ((Long) value).intValue());
                    } else {
                        ghazaJson.put(key, prefs.getInt(key, 0));
                    }
                }
            }
        }

        root.put("events", eventsJson);
        root.put("settings", settingsJson);
        root.put("ghaza", ghazaJson);
        return root;
    }

    /**
     * Restores a JSON string made by buildEventsBackup into the preferences through a single
     * editor that is committed only at the end, so an exception before that point writes nothing.
     * A missing "type" is treated as "events_backup", and "events" is also accepted; any other
     * type fails with a message. An event counts as restored when it is written new or changed by
     * merging, and as skipped when merging leaves the stored text unchanged; settings and ghaza
     * writes are not counted.
     */
    public final TaskResult restoreEvents(String json) {
        int restored = 0;
        int skipped = 0;

        try {
            JSONObject root = new JSONObject(json);

            String type = root.optString("type", "events_backup");
            if (!"events_backup".equals(type) && !"events".equals(type)) {
                return new TaskResult(0, 0, "نوع فایل پشتیبان معتبر نیست", false);
            }

            SharedPreferences.Editor editor = prefs.edit();

            JSONObject eventsJson = root.optJSONObject("events");
            if (eventsJson != null) {
                Iterator<String> it = eventsJson.keys();

                while (it.hasNext()) {
                    String key = it.next();

                    // Keys that are not eight digits are ignored, matching the filter used when
                    // the backup was built.
                    if (key == null || !key.matches("^\\d{8}$")) continue;

                    String newText = eventsJson.optString(key, "").trim();
                    if (newText.isEmpty()) continue;

                    String existingText = prefs.getString(key, null);

                    // A stored blank text counts as absent and is replaced outright; otherwise the
                    // two texts go through mergeText, and the write happens only if the merge
                    // changed something.
                    if (existingText == null || existingText.trim().isEmpty()) {
                        editor.putString(key, newText);
                        restored++;
                    } else {
                        String mergedText = mergeText(existingText, newText);
                        if (!mergedText.equals(existingText)) {
                            editor.putString(key, mergedText);
                            restored++;
                        } else {
                            skipped++;
                        }
                    }
                }
            }

            JSONObject settingsJson = root.optJSONObject("settings");
            if (settingsJson != null) {
                Iterator<String> it = settingsJson.keys();

                while (it.hasNext()) {
                    String key = it.next();
                    // Only the three shift keys are written back, so a settings section cannot set
                    // arbitrary preferences.
                    if (!isShiftKey(key)) continue;

                    Object value = settingsJson.opt(key);
                    putValue(editor, key, value);
                }
            }

            JSONObject ghazaJson = root.optJSONObject("ghaza");
            if (ghazaJson != null) {
                // Iterates the fixed GHAZA_KEYS instead of the JSON keys, so unknown keys in the
                // section are ignored; a value that is present but not numeric is stored as 0 by
                // optInt.
                for (String key : GHAZA_KEYS) {
                    if (ghazaJson.has(key)) {
                        editor.putInt(key, ghazaJson.optInt(key, 0));
                    }
                }
            }

            // commit writes synchronously and reports whether it succeeded; on failure the
            // counters are discarded and a failure result with a message is returned.
            boolean saved = editor.commit();
            if (!saved) {
                return new TaskResult(0, 0, "ذخیره تنظیمات انجام نشد", false);
            }

            return new TaskResult(restored, skipped, null, true);

        } catch (Exception e) {
            // Any exception, including malformed JSON, ends in a failure result carrying the
            // exception message, with both counts at 0.
            e.printStackTrace();
            return new TaskResult(0, 0, e.getMessage(), false);
        }
    }

    /**
     * Describes which sections a full backup holds: "entries" lists the zip entry names to expect,
     * and "sections" repeats each selection flag. One "events.json" entry is listed when any of
     * events, shifts or ghaza is chosen, because buildEventsBackup puts all three in one document.
     * Choosing alarms also lists an "audio/" folder entry for writeAlarmAudio's recordings.
     */
    public static JSONObject buildFullManifest(BackupSelection selection) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("app", "AZANGOO");
        root.put("type", "full_backup");
        root.put("version", 1);
        root.put("created_at", System.currentTimeMillis());

        JSONArray entries = new JSONArray();
        if (selection.events || selection.shifts || selection.ghaza) entries.put("events.json");
        if (selection.alarms) {
            entries.put("alarms.json");
            entries.put("audio/");
        }
        if (selection.estekhare) entries.put("estekhare.json");
        root.put("entries", entries);

        JSONObject sections = new JSONObject();
        sections.put("events", selection.events);
        sections.put("shifts", selection.shifts);
        sections.put("ghaza", selection.ghaza);
        sections.put("alarms", selection.alarms);
        sections.put("estekhare", selection.estekhare);
        root.put("sections", sections);

        return root;
    }

    /**
     * Serialises every alarm in the database into an "alarms" array. The JSON key names do not
     * follow the Alarm field names, and restoreAlarms reads each key back into the same field, so
     * a change on one side must be mirrored on the other. "old_id" holds the alarm's createdAt,
     * which also names its recording file.
     */
    public static JSONObject buildAlarmsBackup(AlarmDatabase db) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("app", "AZANGOO");
        root.put("type", "alarms_backup");
        root.put("version", 1);
        root.put("created_at", System.currentTimeMillis());

        JSONArray array = new JSONArray();
        ArrayList<Alarm> alarms = db.getAllAlarms();
        for (Alarm alarm : alarms) {
            JSONObject item = new JSONObject();
            item.put("old_id", alarm.createdAt);
            item.put("timeHour", alarm.hour);
            item.put("timeMinute", alarm.minute);
            item.put("repeatWeekly", alarm.exact);
            item.put("alarmDate", alarm.dateText != null ? alarm.dateText : JSONObject.NULL);
            item.put("alarmTone", alarm.ringtoneUri != null ? alarm.ringtoneUri.toString() : JSONObject.NULL);
            item.put("name", alarm.label != null ? alarm.label : JSONObject.NULL);
            item.put("isEnabled", alarm.enabled);
            item.put("showInNotif", alarm.vibrate);
            item.put("showInCal", alarm.snoozeEnabled);
            item.put("vibrate", alarm.active);
            item.put("narrator", alarm.narrator != null ? alarm.narrator : JSONObject.NULL);
            item.put("repeat", alarm.repeatCount);
            item.put("order", alarm.volume);
            item.put("repeatType", alarm.repeatMode);
            item.put("delay", alarm.delayMinutes);
            item.put("toneNarrate", alarm.fadeIn);
            item.put("snooze", alarm.puzzleRequired);
            item.put("snoozeTime", alarm.snoozeMinutes);
            item.put("vol", alarm.alarmVolume);
            item.put("backVol", alarm.snoozeVolume);
            item.put("autoVol", alarm.speak);
            item.put("color", alarm.ringDurationSeconds);
            item.put("disableNext", alarm.skipNext);
            item.put("playInSilent", alarm.keepScreenOn);
            item.put("incVol", alarm.ringtoneEnabled);
            item.put("playVoice", alarm.prayerReminder);
            item.put("sayTime", alarm.reminderBefore);
            item.put("playDoa", alarm.autoDismiss);
            item.put("playQuran", alarm.showNotification);

            // Exactly seven day flags are written, so alarm.days must hold at least seven entries.
            JSONArray days = new JSONArray();
            for (int d = 0; d < 7; d++) {
                days.put(alarm.days[d]);
            }
            item.put("repeatingDays", days);

            // The audio entry stores only the bare file name, and only when the recording exists;
            // restoreAlarms uses that name as the key into its audio map.
            File audioFile = new File(Alarmio.recordDir, "Rec" + alarm.createdAt + ".3gp");
            item.put("audio", audioFile.exists() ? audioFile.getName() : JSONObject.NULL);
            array.put(item);
        }
        root.put("alarms", array);
        return root;
    }

    /**
     * Copies each existing alarm recording into the zip under "audio/" plus its file name,
     * streaming it through one reused 4 KB buffer. Alarms without a recording file are skipped.
     * The finally block closes both the file and the zip entry even when reading fails.
     */
    public static void writeAlarmAudio(ZipOutputStream zos, AlarmDatabase db) throws IOException {
        ArrayList<Alarm> alarms = db.getAllAlarms();
        byte[] buffer = new byte[4096];
        for (Alarm alarm : alarms) {
            File audioFile = new File(Alarmio.recordDir, "Rec" + alarm.createdAt + ".3gp");
            if (!audioFile.exists()) {
                continue;
            }
            zos.putNextEntry(new ZipEntry("audio/" + audioFile.getName()));
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(audioFile);
                int read;
                while ((read = fis.read(buffer)) != -1) zos.write(buffer, 0, read);
            } finally {
                closeQuietly(fis);
                zos.closeEntry();
            }
        }
    }

    /**
     * Loads all saved estekhare items and writes each one as a JSON object, replacing null text
     * fields with empty strings so that restoreEstekhare always reads a string.
     */
    public static JSONObject buildEstekhareBackup() throws JSONException {
        JSONObject root = new JSONObject();
        root.put("app", "AZANGOO");
        root.put("type", "estekhare_backup");
        root.put("version", 1);
        root.put("created_at", System.currentTimeMillis());

        JSONArray array = new JSONArray();
        for (SavedEstekhare item : SavedEstekhare.loadAll()) {
            array.put(new JSONObject()
                    .put("niyat", item.niyat != null ? item.niyat : "")
                    .put("resultIndex", item.resultIndex)
                    .put("page", item.page != null ? item.page : "")
                    .put("dateTime", item.dateTime != null ? item.dateTime : ""));
        }
        root.put("items", array);
        return root;
    }

    /**
     * Rebuilds alarms from a buildAlarmsBackup object, inserting each one as a new database row.
     * If the audio map holds the recording named in "audio", it is written as "Rec" plus the new
     * row id. Missing keys fall back to the defaults shown, so partial entries still load. Returns
     * the number of alarms inserted and recordings written. An array item that is not a JSON
     * object throws JSONException, and the alarms inserted before it stay in the database.
     */
    public static CompoundButtonHelper restoreAlarms(JSONObject root, HashMap<String, byte[]> audioFiles, AlarmDatabase db)
            throws IOException, JSONException {
        int restoredAlarms = 0;
        int restoredAudio = 0;

        JSONArray alarms = root.optJSONArray("alarms");
        if (alarms == null) {
            return new CompoundButtonHelper(0, 0);
        }

        for (int i = 0; i < alarms.length(); i++) {
            JSONObject data = alarms.getJSONObject(i);

            Alarm alarm = new Alarm(data.optLong("old_id", -1L));
            alarm.createdAt = data.optLong("old_id", -1L);
            alarm.hour = data.optInt("timeHour", 0);
            alarm.minute = data.optInt("timeMinute", 0);
            alarm.exact = data.optBoolean("repeatWeekly", false);
            // isNull is checked first because a JSON null read with optString can come back as the
            // text "null" instead of null.
            alarm.dateText = data.isNull("alarmDate") ? null : data.optString("alarmDate", null);
            String tone = data.isNull("alarmTone") ? null : data.optString("alarmTone", null);
            if (tone != null && !tone.trim().isEmpty()) {
                alarm.ringtoneUri = Uri.parse(tone);
            }
            alarm.label = data.isNull("name") ? null : data.optString("name", null);
            alarm.enabled = data.optBoolean("isEnabled", true);
            alarm.vibrate = data.optBoolean("showInNotif", true);
            alarm.snoozeEnabled = data.optBoolean("showInCal", true);
            alarm.active = data.optBoolean("vibrate", true);
            alarm.narrator = data.isNull("narrator") ? null : data.optString("narrator", null);
            alarm.repeatCount = data.optInt("repeat", 0);
            alarm.volume = data.optInt("order", 0);
            alarm.repeatMode = data.optInt("repeatType", 2);
            alarm.delayMinutes = data.optInt("delay", 1);
            alarm.fadeIn = data.optBoolean("toneNarrate", false);
            alarm.puzzleRequired = data.optBoolean("snooze", false);
            alarm.snoozeMinutes = data.optInt("snoozeTime", 5);
            alarm.alarmVolume = data.optInt("vol", 5);
            alarm.snoozeVolume = data.optInt("backVol", 5);
            alarm.speak = data.optBoolean("autoVol", true);
            alarm.ringDurationSeconds = data.optInt("color", 0);
            alarm.skipNext = data.optBoolean("disableNext", false);
            alarm.keepScreenOn = data.optBoolean("playInSilent", false);
            alarm.ringtoneEnabled = data.optBoolean("incVol", false);
            alarm.prayerReminder = data.optBoolean("playVoice", false);
            alarm.reminderBefore = data.optBoolean("sayTime", false);
            alarm.autoDismiss = data.optBoolean("playDoa", false);
            alarm.showNotification = data.optBoolean("playQuran", false);

            JSONArray days = data.optJSONArray("repeatingDays");
            // Only the first seven entries are read; days missing from a short array keep the
            // values alarm.days already had.
            boolean[] parsedDays = alarm.days;
            if (days != null) {
                for (int d = 0; d < Math.min(days.length(), 7); d++)
                    parsedDays[d] = days.optBoolean(d, false);
            }

            // Skip alarms that already exist with the same time, label, date and repeat settings
            int matchedIndex = -1;
            // The existing alarms are fetched again for every backup entry; besides the fields
            // named above, the repeat count and all seven day flags must also match, and the first
            // match skips the entry.
            ArrayList<Alarm> existing = db.getAllAlarms();

            for (Alarm other : existing) {
                if (other == null) continue;

                boolean sameTime = other.hour == alarm.hour && other.minute == alarm.minute;
                boolean sameLabel = (other.label == null) ? (alarm.label == null) : other.label.equals(alarm.label);
                boolean sameDate = (other.dateText == null) ? (alarm.dateText == null) : other.dateText.equals(alarm.dateText);
                boolean sameRepeat = other.repeatMode == alarm.repeatMode;
                boolean sameRepeatCount = other.repeatCount == alarm.repeatCount;

                boolean sameDays = true;
                for (int d = 0; d < 7; d++) {
                    if (other.days[d] != parsedDays[d]) {
                        sameDays = false;
                        break;
                    }
                }

                if (sameTime && sameLabel && sameDate && sameRepeat && sameRepeatCount && sameDays) {
                    matchedIndex = i;
                    break;
                }
            }

            if (matchedIndex >= 0) continue;

            android.content.ContentValues cv = AlarmDatabase.toValues(alarm);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure; a failed insert is
            // skipped without being counted and without writing audio.
            long newIndex = db.getWritableDatabase().insert("alarm", null, cv);
            if (newIndex <= 0) {
                continue;
            }

            restoredAlarms++;

            boolean recordRestored = false;
            String audioName = data.optString("audio", null);
            // Only a name that the backup recorded and the audio map holds is restored, so the map
            // must be keyed by bare file names without the "audio/" prefix; the "null" check
            // catches a JSON null that optString returned as text.
            if (audioName != null && !"null".equals(audioName) && audioFiles.containsKey(audioName)) {
                // The recording is renamed after the new row id so that it follows the inserted
                // alarm; the record directory is created first if it is missing.
                File outFile = new File(Alarmio.recordDir, "Rec" + newIndex + ".3gp");
                File parent = outFile.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(outFile);
                    fos.write(audioFiles.get(audioName));
                    fos.flush();
                } finally {
                    closeQuietly(fos);
                }

                // The file counts as restored only if it exists after writing; a write error
                // propagates as IOException once the stream is closed.
                recordRestored = outFile.exists();
                if (recordRestored) {
                    restoredAudio++;
                }
            }

            // The inserted alarm is reloaded, and its prayerReminder flag, which the backup stores
            // under "playVoice", is replaced by whether a recording was written for it.
            Alarm restored = db.getAlarm(newIndex);
            if (restored != null) {
                restored.prayerReminder = recordRestored;
                db.updateAlarm(restored);
            }
        }

        return new CompoundButtonHelper(restoredAlarms, restoredAudio);
    }

    /**
     * Adds saved estekhare items from a buildEstekhareBackup string and returns how many were new.
     * Items that are not objects, that have a blank niyat, or whose resultIndex lies outside 0 to
     * 301 are skipped. The niyat is trimmed before saving, and addIfMissing decides whether an
     * item already exists.
     */
    public static int restoreEstekhare(String json) throws JSONException {
        int restored = 0;
        JSONObject root = new JSONObject(json);
        JSONArray array = root.optJSONArray("items");
        if (array == null) {
            return 0;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }

            String niyat = item.optString("niyat", "").trim();
            if (niyat.isEmpty()) {
                continue;
            }

            int resultIndex = item.optInt("resultIndex", -1);
            if (resultIndex < 0 || resultIndex >= 302) {
                continue;
            }

            SavedEstekhare saved = new SavedEstekhare(
                    niyat,
                    resultIndex,
                    item.optString("page", ""),
                    item.optString("dateTime", "")
            );
            if (SavedEstekhare.addIfMissing(saved)) {
                restored++;
            }
        }

        return restored;
    }

    /**
     * Exactly these three preference keys make up the shift settings, both when building and when
     * restoring an events backup.
     */
    public static boolean isShiftKey(String key) {
        return "SHIFT_STRING".equals(key)
                || "SHIFT_START_DAY".equals(key)
                || "SHOW_SHIFT".equals(key);
    }

    /**
     * Adds each non-blank, trimmed line of the text to the set after removing a leading color tag;
     * the set drops repeated lines and keeps first-seen order. Example: "[#COLOR:x] a \n\nb" adds
     * "a" and "b".
     */
    public static void addLines(LinkedHashSet<String> lines, String text) {
        String clean = stripColorPrefix(text);
        String[] split = clean.split("\\n");
        for (String line : split) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty()) lines.add(trimmed);
        }
    }

    /**
     * Removes a leading "[#COLOR:" tag up to its first ']'; text without the tag, or with no ']'
     * at all, is returned unchanged. The text must not be null.
     */
    public static String stripColorPrefix(String text) {
        if (text.startsWith("[#COLOR:")) {
            int end = text.indexOf(']');
            if (end != -1) return text.substring(end + 1);
        }
        return text;
    }

    // Merges two event texts line by line, keeping the first color prefix found
    public static String mergeText(String existingText, String newText) {
        // If either side is blank, the other text is returned unchanged.
        if (existingText.trim().isEmpty()) return newText;
        if (newText.trim().isEmpty()) return existingText;

        String existingClean = stripColorPrefix(existingText).trim();
        String newClean = stripColorPrefix(newText).trim();
        // When both bodies match after the tag is stripped, only the tag can differ: the new text
        // wins if it carries a color tag or is identical, and otherwise the existing text is kept.
        // For example, "a" against "[#COLOR:x]a" returns "[#COLOR:x]a", and the reverse returns
        // the existing tagged text.
        if (existingClean.equals(newClean)) {
            boolean newText_hasColor = newText.startsWith("[#COLOR:") && newText.indexOf(']') != -1;
            return (newText_hasColor || newText.equals(existingText)) ? newText : existingText;
        }

        LinkedHashSet<String> mergedLines = new LinkedHashSet<>();
        addLines(mergedLines, existingText);
        // Comparing the set size before and after adding the new lines shows whether the new text
        // adds any line the existing one lacks; if it adds none, the existing text is returned
        // exactly as stored.
        int afterExisting = mergedLines.size();
        addLines(mergedLines, newText);
        int afterMerge = mergedLines.size();

        if (afterMerge == afterExisting) {
            return existingText;
        }

        // The body is rebuilt from trimmed, deduplicated lines joined by "\n", with existing lines
        // first, so blank lines and indentation are not kept.
        StringBuilder mergedBody = new StringBuilder();
        for (String line : mergedLines) {
            if (mergedBody.length() > 0) mergedBody.append("\n");
            mergedBody.append(line);
        }

        // The existing color tag takes priority, then the new one. Example: "[#COLOR:x]a\nb"
        // merged with "b\nc" gives "[#COLOR:x]a\nb\nc".
        String colorPrefix = "";
        boolean existingHasColor = existingText.startsWith("[#COLOR:") && existingText.indexOf(']') != -1;
        if (existingHasColor) {
            colorPrefix = existingText.substring(0, existingText.indexOf(']') + 1);
        } else {
            boolean newHasColor = newText.startsWith("[#COLOR:") && newText.indexOf(']') != -1;
            if (newHasColor) {
                colorPrefix = newText.substring(0, newText.indexOf(']') + 1);
            }
        }

        return colorPrefix + mergedBody;
    }

    /**
     * Writes a JSON value with the editor method for its type. null and JSONObject.NULL are
     * skipped, which leaves any stored value in place. Double, the type org.json gives parsed
     * fractions, is narrowed to float, and any other type is stored as a string.
     */
    public static void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null || value == JSONObject.NULL) return;
        if (value instanceof Boolean) editor.putBoolean(key, ((Boolean) value).booleanValue());
        else if (value instanceof Integer) editor.putInt(key, ((Integer) value).intValue());
        else if (value instanceof Long) editor.putLong(key, ((Long) value).longValue());
        else if (value instanceof Float) editor.putFloat(key, ((Float) value).floatValue());
        else if (value instanceof Double) editor.putFloat(key, ((Double) value).floatValue());
        else editor.putString(key, String.valueOf(value));
    }

    /**
     * Writes the text as one complete UTF-8 zip entry, opening and closing the entry around it.
     */
    public static void writeTextEntry(ZipOutputStream zos, String name, String text) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        zos.putNextEntry(entry);
        zos.write(text.getBytes(StandardCharsets.UTF_8));
        zos.closeEntry();
    }

    /**
     * Reads the current zip entry to its end, since ZipInputStream.read returns -1 at each entry
     * boundary, and decodes the bytes as UTF-8; moving to the next entry is left to the caller.
     */
    public static String readEntryText(ZipInputStream zis) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = zis.read(buffer)) != -1) bos.write(buffer, 0, n);
        return bos.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * Closes the resource, ignoring null and any IOException, so it can run in finally blocks
     * without replacing an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
