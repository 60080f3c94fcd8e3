/*
 * Stores a list of SavedEstekhare records as one Gson JSON string under SAVED_ESTEKHARE_RESULTS in
 * shared preferences. Each operation reads the whole list with loadAll, changes it in memory and
 * writes all of it back with persist.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;
import mobi.teldavex.SayAzan.Alarmio;

public class SavedEstekhare {

    private static final String PREF_KEY = "SAVED_ESTEKHARE_RESULTS";
    private static final Gson GSON = new Gson();
    /**
     * The full generic type, so Gson builds records of this class rather than generic maps.
     */
    private static final Type LIST_TYPE = TypeToken.getParameterized(List.class, SavedEstekhare.class).getType();

    public String niyat;
    public int resultIndex;
    public String page;
    public String dateTime;

    public SavedEstekhare(String niyat, int resultIndex, String page, String dateTime) {
        this.niyat = niyat;
        this.resultIndex = resultIndex;
        this.page = page;
        this.dateTime = dateTime;
    }

    public SavedEstekhare() {
    }

    public static void save(SavedEstekhare item) {
        List<SavedEstekhare> list = loadAll();
        // New items go to the front, so index 0 holds the most recent save; addIfMissing appends
        // at the end instead.
        list.add(0, item);
        persist(list);
    }

    public static boolean addIfMissing(SavedEstekhare item) {
        List<SavedEstekhare> list = loadAll();
        for (SavedEstekhare e : list) {
            // An item counts as present only when all four fields match, with two nulls treated as
            // equal. A match returns false and nothing is written.
            if (safeEquals(e.niyat, item.niyat) &&
                    e.resultIndex == item.resultIndex &&
                    safeEquals(e.page, item.page) &&
                    safeEquals(e.dateTime, item.dateTime)) {
                return false;
            }
        }
        list.add(item);
        persist(list);
        return true;
    }

    public static void delete(int position) {
        List<SavedEstekhare> list = loadAll();
        // An out-of-range position is ignored and nothing is written.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            persist(list);
        }
    }

    public static List<SavedEstekhare> loadAll() {
        String json = Alarmio.prefs.getString(PREF_KEY, "");
        // A missing key gives an empty list, and so does a null parse result or any failure while
        // parsing.
        if (json.isEmpty()) return new ArrayList<>();
        try {
            List<SavedEstekhare> list = GSON.fromJson(json, LIST_TYPE);
            // Copying into a new ArrayList gives callers a list they can add to or remove from.
            return list != null ? new ArrayList<>(list) : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static void persist(List<SavedEstekhare> list) {
        SharedPreferences.Editor editor = Alarmio.prefs.edit();
        StringWriter writer = new StringWriter();
        try {
            GSON.toJson(list, LIST_TYPE, GSON.newJsonWriter(writer));
        } catch (IOException e) {
            // persist declares no checked exceptions, so JsonIOException is unchecked here.
            throw new JsonIOException(e);
        }
        editor.putString(PREF_KEY, writer.toString())
                .apply();
    }

    private static boolean safeEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
