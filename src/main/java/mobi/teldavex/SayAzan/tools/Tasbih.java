/*
 * Models a tasbih, an ordered list of Zekr entries that each have a target count, and drives
 * counting for a TasbihActivity. Each tasbih is stored as Gson JSON in Alarmio.prefs under its id.
 * load falls back to a lazily built, cached array of built-in defaults, deep-copies the matching
 * one, and saves it. incrementCounter and decrementCounter change the current zekr's count and
 * vibrate. They then either reopen the activity's canCount gate or post a delayed move to the next
 * or previous zekr through a static Handler. updateDayZekr clears the day tasbih's progress once
 * per calendar day and refills its first zekr from Alarmio.calendar.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import androidx.appcompat.app.AlertDialog;

import teldavex.myVibrate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class Tasbih implements Serializable
{
	/**
	 * Gson skips static fields by default, so only the instance fields below become part of the
	 * stored JSON.
	 */
	private static final Gson GSON;
	/**
	 * Lazily filled by getDefaultTasbih and then reused for the life of the process.
	 */
	private static Tasbih[] DEFAULT_TASBIH = null;
	/**
	 * Built with no Looper argument, so posted steps run on the looper of the thread that first
	 * initialised this class.
	 */
	private static final Handler HANDLER = new Handler();

	// JSON serializer with adapters for Uri and Date fields
	static {
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Uri.class, new UriDateAdapter(0));
		builder.registerTypeAdapter(Date.class, new UriDateAdapter(1));
		GSON = builder.create();
	}

	/**
	 * Doubles as the SharedPreferences key used by save, delete and load.
	 */
	private final String id;
	private String title;
	private String detail;
	private List<Zekr> azkar;
	/**
	 * Position in azkar of the zekr being counted; the counting methods check it against
	 * azkar.size() before indexing.
	 */
	private int currentIndex;
	/**
	 * Incremented once each time the last zekr reaches its target.
	 */
	private int completedCount;
	/**
	 * Running sum of getTotalAzkarCount added at each completion; finishing a 34+33+33 tasbih
	 * twice gives 200.
	 */
	private int totalTasbihCount;
	/**
	 * Compared by updateDayZekr against today's date to decide whether the day tasbih's counts
	 * must be cleared.
	 */
	private Date lastUpdatedDate;
	/**
	 * Only set directly here or copied from a default in load; syncWithDefault starts true.
	 */
	private boolean
			builtIn = false,
			locked = false,
			syncWithDefault = true;
	public Tasbih(String id, String title, String detail) {
		this(id, title, detail, new ArrayList<Zekr>());
	}
	/**
	 * Makes an empty tasbih with a fresh random UUID as its id.
	 */
	public Tasbih() {
		this(UUID.randomUUID().toString(), "", "", new ArrayList<Zekr>());
	}
	public Tasbih(String title, String detail, List<Zekr> azkar) {
		this(UUID.randomUUID().toString(), title, detail, azkar != null ? azkar : new ArrayList<Zekr>());
	}
	/**
	 * Every constructor ends here; null arguments become a random id, empty strings or an empty
	 * list, and the passed list is copied so later changes to it do not reach this tasbih.
	 */
	public Tasbih(String id, String title, String detail, List<Zekr> azkar) {
		this.id = id != null ? id : UUID.randomUUID().toString();
		this.title = title != null ? title : "";
		this.detail = detail != null ? detail : "";
		this.azkar = azkar != null ? new ArrayList<Zekr>(azkar) : new ArrayList<Zekr>();
		this.currentIndex = 0;
		this.completedCount = 0;
		this.totalTasbihCount = 0;
		this.lastUpdatedDate = new Date();
	}

	/**
	 * Public static entry points that forward to the private step methods, which themselves only
	 * need the tasbih and the activity.
	 */
	public static void runNextStepAction(Tasbih tasbih, TasbihActivity tasbihActivity) {
		tasbih.nextZekr(tasbihActivity);
	}
	public static Tasbih[] defaults() {
		return getDefaultTasbih();
	}
	public static Tasbih fromJson(String json) {
		return GSON.fromJson(json, Tasbih.class);
	}
	public static void runPreviousStepAction(Tasbih tasbih, TasbihActivity tasbihActivity) {
		tasbih.previousZekr(tasbihActivity);
	}
	/**
	 * Moves back one zekr and refills its count to the target, so decrementing resumes from the
	 * top. For example, at index 1 with count 0, the tasbih moves to index 0 with currentCount set
	 * to 34. canCount is reopened even when already on the first zekr.
	 */
	private void previousZekr(TasbihActivity activity) {
		if (currentIndex > 0) {
			currentIndex--;
			Zekr zekr = azkar.get(currentIndex);
			zekr.setCurrentCount(zekr.getCount());
			activity.refreshView();
		}
		activity.canCount = true;
	}
	/**
	 * Advances only if a next zekr exists; in either case it reopens counting for the activity.
	 */
	private void nextZekr(TasbihActivity activity) {
		if (currentIndex + 1 < (azkar.size())) {
			currentIndex++;
			activity.refreshView();
		}
		activity.canCount = true;
	}
	/**
	 * Synchronized so that concurrent callers build the array only once. The Uris are resolved on
	 * the first call and stay in the cache, so if Alarmio.appContext is null then, they remain
	 * null.
	 */
	private static synchronized Tasbih[] getDefaultTasbih() {
		if (DEFAULT_TASBIH != null) return DEFAULT_TASBIH;
		Uri besmSound = resUri(R.raw.bz1);
		Uri allahSound = resUri(R.raw.bz2);
		Uri alhamdSound = resUri(R.raw.bz3);
		Uri sobhanSound = resUri(R.raw.bz4);
		Uri esteghfarSound = resUri(R.raw.bz5);
		Uri salavatSound = resUri(R.raw.bzr6);
		Uri allahImage = resUri(R.drawable.z_allah);
		Uri alhamdImage = resUri(R.drawable.z_alhamdl);
		Uri sobhanImage = resUri(R.drawable.z_sobhan);
		Uri besmImage = resUri(R.drawable.z_besm);
		// The array holds seven defaults of different subclasses; each one's id comes from its
		// subclass, and load matches ids against them.
		DEFAULT_TASBIH = new Tasbih[]{
				new SafarTasbih(Collections.singletonList(
						new Zekr(" \u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0652\u0645\u064e\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0650\u064a\u0645\u0650", "", 19, besmImage, besmSound)
				)),
				new DayZekrTasbih(Collections.singletonList(
						new Zekr("", "", 100, null, null)
				)),
				new ZahraTasbih(Arrays.asList(
						new Zekr("\u0627\u0644\u0644\u0647 \u0627\u06A9\u0628\u0631", " \u062E\u062F\u0627 \u0628\u0632\u0631\u06AF\u062A\u0631 \u0627\u0632 \u0622\u0646 \u0627\u0633\u062A \u06A9\u0647 \u0648\u0635\u0641 \u0634\u0648\u062F",
								34, allahImage, allahSound),
						new Zekr("\u0627\u0644\u062D\u0645\u062F \u0644\u0644\u0647", "\u0633\u062A\u0627\u06CC\u0634 \u0628\u0631\u0627\u06CC \u062E\u062F\u0627 \u0627\u0633\u062A",
								33, alhamdImage, alhamdSound),
						new Zekr("\u0633\u0628\u062D\u0627\u0646 \u0627\u0644\u0644\u0647", "\u062E\u062F\u0627 \u0645\u0646\u0632\u0647 \u0627\u0632 \u0647\u0631 \u0639\u06CC\u0628 \u0648 \u0646\u0642\u0635 \u0627\u0633\u062A",
								33, sobhanImage, sobhanSound)
				)),
				new SalavatTasbih(Collections.singletonList(
						new Zekr("\u0627\u0644\u0651\u0644\u0647\u064f\u0645\u064e\u0651 \u0635\u064e\u0644\u0650\u0651 \u0639\u064e\u0644\u064e\u06cc \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064d \u0648\u064e \u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064d \u0648 \u0639\u064e\u062c\u0651\u0644 \u0641\u064e\u0631\u064e\u062c\u064e\u0647\u0645",
								"\u062e\u062f\u0627\u06cc\u0627 \u0628\u0631 \u0645\u062d\u0645\u062f \u0648\u0622\u0644 \u0645\u062d\u0645\u062f \u062f\u0631\u0648\u062f \u0641\u0631\u0633\u062a \u0648 \u062a\u0639\u062c\u06cc\u0644 \u06a9\u0646 \u062f\u0631 \u0641\u0631\u062c\u0634\u0627\u0646", 100, null, salavatSound)
				)),
				new AshooraTasbih(Arrays.asList(
						new Zekr("\u0627\u064e\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651 \u0627\u0644\u0652\u0639\u064e\u0646\u0652 \u0623\u064e\u0648\u064e\u0651\u0644\u064e \u0638\u064e\u0627\u0644\u0650\u0645\u064d \u0638\u064e\u0644\u064e\u0645\u064e \u062d\u064e\u0642\u064e\u0651 \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064d \u0648\u064e \u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064d \u0648\u064e \u0622\u062e\u0650\u0631\u064e \u062a\u064e\u0627\u0628\u0650\u0639\u064d \u0644\u064e\u0647\u064f \u0639\u064e\u0644\u064e\u06cc \u0630\u064e\u0644\u0650\u0643\u064e \u0627\u0644\u0644\u0647\u064f\u0645\u064e\u0651 \u0627\u0644\u0652\u0639\u064e\u0646\u0650 \u0627\u0644\u0652\u0639\u0650\u0635\u064e\u0627\u0628\u064e\u0629\u064e \u0627\u0644\u064e\u0651\u062a\u0650\u06cc \u062c\u064e\u0627\u0647\u064e\u062f\u064e\u062a\u0650 \u0627\u0644\u0652\u062d\u064f\u0633\u064e\u06cc\u0646\u064e \u0648\u064e \u0634\u064e\u0627\u06cc\u064e\u0639\u064e\u062a\u0652 \u0648\u064e \u0628\u064e\u0627\u06cc\u064e\u0639\u064e\u062a\u0652 \u0648\u064e \u062a\u064e\u0627\u0628\u064e\u0639\u064e\u062a\u0652 \u0639\u064e\u0644\u064e\u06cc \u0642\u064e\u062a\u0652\u0644\u0650\u0647\u0650 \u0627\u0644\u0644\u0647\u064f\u0645\u064e\u0651 \u0627\u0644\u0652\u0639\u064e\u0646\u0650\u0647\u0650\u0645\u0652 \u062c\u064e\u0645\u0650\u06cc\u0639\u0627\u064b",
								"", 100, null, null),
						new Zekr("\u0627\u064e\u0644\u0633\u064e\u0651\u0644\u0627\u064e\u0645\u064f \u0639\u064e\u0644\u064e\u06cc\u0643\u064e \u06cc\u0627 \u0623\u064e\u0628\u064e\u0627 \u0639\u064e\u0628\u0652\u062f\u0650 \u0627\u0644\u0644\u0647\u0650 \u0648\u064e \u0639\u064e\u0644\u064e\u06cc \u0627\u0644\u0652\u0623\u064e\u0631\u0652\u0648\u064e\u0627\u062d\u0650 \u0627\u0644\u064e\u0651\u062a\u0650\u06cc \u062d\u064e\u0644\u064e\u0651\u062a\u0652 \u0628\u0650\u0641\u0650\u0646\u064e\u0627\u0626\u0650\u0643\u064e \u0639\u064e\u0644\u064e\u06cc\u0643\u064e \u0645\u0650\u0646\u0650\u0651\u06cc \u0633\u064e\u0644\u0627\u064e\u0645\u064f \u0627\u0644\u0644\u0647\u0650 \u0623\u064e\u0628\u064e\u062f\u0627\u064b \u0645\u064e\u0627 \u0628\u064e\u0642\u0650\u06cc\u062a\u064f \u0648\u064e \u0628\u064e\u0642\u0650\u06cc \u0627\u0644\u0644\u064e\u0651\u06cc\u0644\u064f \u0648\u064e \u0627\u0644\u0646\u064e\u0651\u0647\u064e\u0627\u0631\u064f \u0648\u064e \u0644\u0627\u062c\u064e\u0639\u064e\u0644\u064e\u0647\u064f \u0627\u0644\u0644\u0647\u064f \u0622\u062e\u0650\u0631\u064e \u0627\u0644\u0652\u0639\u064e\u0647\u0652\u062f\u0650 \u0645\u0650\u0646\u0650\u0651\u06cc \u0644\u0650\u0632\u0650\u06cc\u0627\u0631\u064e\u062a\u0650\u0643\u064f\u0645\u0652 \u0627\u0644\u0633\u064e\u0651\u0644\u0627\u064e\u0645\u064f \u0639\u064e\u0644\u064e\u06cc \u0627\u0644\u0652\u062d\u064f\u0633\u064e\u06cc\u0646\u0650 \u0648\u064e \u0639\u064e\u0644\u064e\u06cc \u0639\u064e\u0644\u0650\u06cc \u0628\u0652\u0646\u0650 \u0627\u0644\u0652\u062d\u064f\u0633\u064e\u06cc\u0646\u0650 \u0648\u064e \u0639\u064e\u0644\u064e\u06cc \u0623\u064e\u0648\u0652\u0644\u0627\u064e\u062f\u0650 \u0627\u0644\u0652\u062d\u064f\u0633\u064e\u06cc\u0646\u0650 \u0648\u064e \u0639\u064e\u0644\u064e\u06cc \u0623\u064e\u0635\u0652\u062d\u064e\u0627\u0628\u0650 \u0627\u0644\u0652\u062d\u064f\u0633\u064e\u06cc\u0646\u0650",
								"", 100, null, null)
				)),
				new EsteghfarTasbih(Collections.singletonList(
						new Zekr("\u0627\u064e\u0633\u0652\u062a\u064e\u063a\u0652\u0641\u0650\u0631\u064f \u0627\u0644\u0644\u0647\u064e \u0631\u064e\u0628\u06cc \u0648\u064e \u0627\u064e\u062a\u064f\u0648\u0628\u064f \u0627\u0650\u0644\u064e\u06cc\u0647",
								"", 70, null, esteghfarSound)
				)),
				new NightTasbih(Arrays.asList(
						new Zekr("\u062f\u0639\u0627 \u0648 \u0627\u0633\u062a\u063a\u0641\u0627\u0631 \u0628\u0631\u0627\u06cc \u0686\u0647\u0644 \u0645\u0648\u0645\u0646 \u0627\u0644\u0644\u0647\u0645 \u0627\u0644\u063a\u0641\u0631 \u0644\u0640...",
								"", 40, null, null),
						new Zekr("\u0627\u064e\u0633\u0652\u062a\u064e\u063a\u0652\u0641\u0650\u0631\u064f \u0627\u0644\u0644\u0647\u064e \u0631\u064e\u0628\u06cc \u0648\u064e \u0627\u064e\u062a\u064f\u0648\u0628\u064f \u0627\u0650\u0644\u064e\u06cc\u0647",
								"", 70, null, null),
						new Zekr("\u0647\u0630\u0627 \u0645\u064e\u0642\u0627\u0645\u064f \u0627\u0644\u0652\u0639\u0627\u0626\u0650\u0630\u0650 \u0628\u0650\u06a9\u064e \u0645\u0650\u0646\u064e \u0627\u064e\u0644\u0652\u0646\u0627\u0631",
								"", 7, null, null),
						new Zekr("\u0627\u064e\u0644\u0652\u0640\u0640\u0639\u064e\u0640\u0641\u0640\u0640\u0648", "", 300, null, null),
						new Zekr("\u0631\u064e\u0628\u0650\u0651 \u0627\u063a\u0652\u0641\u0650\u0631\u0652\u0644\u06cc \u0648\u064e\u0627\u0631\u0652\u062d\u064e\u0645\u0652\u0646\u06cc \u0648\u064e \u062a\u064f\u0628\u0652 \u0639\u064e\u0644\u06cc \u0627\u0650\u0646\u064e\u0651\u06a9 \u0627\u064e\u0646\u0652\u062a\u064e \u0627\u0644\u062a\u064e\u0651\u0648\u0651\u0627\u0628\u064f \u0627\u0644\u0652\u063a\u064e\u0641\u064f\u0648\u0631\u064f \u0627\u0644\u0631\u064e\u0651\u062d\u06cc\u0645\u064f",
								"", 1, null, null)
				))
		};
		return DEFAULT_TASBIH;
	}
	/**
	 * A missing key or the literal string "null" means nothing is stored yet, so the built-in
	 * default with the same id is used instead.
	 */
	public static Tasbih load(String id) {
		String json = Alarmio.prefs.getString(id, null);
		if (json == null || json.equals("null")) {
			Tasbih tasbih;
			Tasbih[] defaultTasbih;
			if ((defaultTasbih = getDefaultTasbih()) != null)
				for (Tasbih t : defaultTasbih)
					if (t != null && t.getId().equals(id)) {
						// The copy is a plain Tasbih with new Zekr objects, so progress on it
						// never touches the cached defaults; counters start at zero.
						tasbih = new Tasbih(t.getId(), t.getTitle(), t.getDetail());
						List<Zekr> azkar = new ArrayList<Zekr>();
						for (Zekr zekr : t.getAzkar()) {
							azkar.add(new Zekr(zekr.getText(), zekr.getTranslation(), zekr.getCount(), zekr.getImageResourceUri(), zekr.getSoundResourceUri()));
						}
						tasbih.setAzkar(azkar);
						tasbih.setBuiltIn(t.isBuiltIn());
						tasbih.setLocked(t.isLocked());
						tasbih.setSyncWithDefault(t.isSyncWithDefault());
						// Fills the day tasbih's text and media before the first save; for other
						// ids this call returns at once.
						tasbih.updateDayZekr();
						tasbih.save();
						return tasbih;
					}
		} else {
			// A stored tasbih keeps its saved progress; only the day tasbih is refreshed, so its
			// daily reset runs on each load.
			Tasbih tasbih = fromJson(json);
			if (tasbih != null && tasbih.id.equals("TASBIH_DayZekr"))
				tasbih.updateDayZekr();
			return tasbih;
		}
		// Reached only when nothing is stored and no default has this id.
		return null;
	}
	/**
	 * Builds an android.resource Uri from the package name and the numeric resource id, or returns
	 * null before the app context exists.
	 */
	private static Uri resUri(int id) {
		if (Alarmio.appContext == null) return null;
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
				"://" + Alarmio.appContext.getPackageName() + '/' + id);
	}
	/**
	 * Flag 1 asks TasbihRunnable for a forward step and flag 0 for a backward one. Until the
	 * runnable runs, these paths leave canCount as the caller left it.
	 */
	private void stepToNextZekr(TasbihActivity activity, int delay) {
		HANDLER.postDelayed(new TasbihRunnable(this, activity, 1), delay);
	}
	private void stepToPreviousZekr(TasbihActivity activity, int delay) {
		HANDLER.postDelayed(new TasbihRunnable(this, activity, 0), delay);
	}
	/**
	 * The preference holds an index into the PeriodTasbihStepValues array, not the step itself.
	 * That index must lie inside the array and the chosen value must be nonzero. With a step of
	 * 10, counts 10, 20 and 30 vibrate.
	 */
	private void vibrateOnStep(int currentCount, TasbihActivity activity) {
		int[] periodTasbihStepValues = activity.getResources().getIntArray(R.array.PeriodTasbihStepValues);
		int vibStep = periodTasbihStepValues[Alarmio.prefs.getInt("TASBIH_VIBRATE_STEP", 2)];
		if (Alarmio.prefs.getBoolean("ZEKR_VIBRATE", true) && currentCount % vibStep == 0)
			myVibrate.shortVibrate();
	}
	/**
	 * Used while decrementing; it vibrates when the count leaves a remainder of 2 after dividing
	 * by the same configured step.
	 */
	private void vibrateShortIfNeeded(int currentCount, TasbihActivity activity) {
		int[] periodTasbihStepValues = activity.getResources().getIntArray(R.array.PeriodTasbihStepValues);
		int vibStep = periodTasbihStepValues[Alarmio.prefs.getInt("TASBIH_VIBRATE_STEP", 2)];
		if (Alarmio.prefs.getBoolean("ZEKR_VIBRATE", true) && currentCount % vibStep == 2)
			myVibrate.shortVibrate();
	}
	public void addZekr(Zekr zekr) {
		azkar.add(zekr);
	}
	public void clear() {
		azkar.clear();
	}
	/**
	 * After removal, load for an id that matches a default builds and saves a fresh copy of that
	 * default.
	 */
	public void delete() {
		SharedPreferences.Editor editor = Alarmio.prefs.edit();
		editor.remove(getId());
		editor.apply();
	}
	public List<Zekr> getAzkar() {
		return azkar;
	}
	public int getCompletedCount() {
		return completedCount;
	}
	public int getCurrentIndex() {
		return currentIndex;
	}
	/**
	 * Sums the current counts of every zekr before the current one plus the current one. With 34
	 * done on the first and 10 on the second, at index 1 it returns 44.
	 */
	public int getCurrentTotalCount() {
		int total = 0;
		for (int i = 0; i < currentIndex; i++) {
			total += azkar.get(i).getCurrentCount();
		}
		if (currentIndex < azkar.size()) {
			Zekr currentZekr = azkar.get(currentIndex);
			total += currentZekr.getCurrentCount();
		}
		return total;
	}
	/**
	 * Returns null when currentIndex is past the end, including when the list is empty.
	 */
	public Zekr getCurrentZekr() {
		if (currentIndex < azkar.size()) {
			return azkar.get(currentIndex);
		}
		return null;
	}
	public String getDetail() {
		return detail;
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Sums targets rather than progress, so the default 34, 33 and 33 give 100.
	 */
	public int getTotalAzkarCount() {
		int total = 0;
		for (Zekr zekr : azkar) {
			total += zekr.getCount();
		}
		return total;
	}
	public int getTotalTasbihCount() {
		return totalTasbihCount;
	}
	/**
	 * An empty list or an out-of-range index just reopens counting.
	 */
	public void decrementCounter(TasbihActivity activity) {
		if (activity == null) return;
		if (azkar.isEmpty() || currentIndex >= azkar.size()) {
			activity.canCount = true;
			return;
		}
		Zekr currentZekr = azkar.get(currentIndex);
		// Reaching zero on a later zekr steps back after 300 ms; the first zekr stops at zero.
		if (currentZekr.getCurrentCount() > 0) {
			currentZekr.decrement();
			activity.refreshView();
			vibrateShortIfNeeded(currentZekr.getCurrentCount(), activity);
			if (currentZekr.getCurrentCount() == 0 && currentIndex > 0) {
				myVibrate.vibrateShortPattern();
				stepToPreviousZekr(activity, 300);
			} else {
				activity.canCount = true;
			}
		} else {
			// A tap on an already empty zekr steps back after a longer 1000 ms delay, except on
			// the first zekr.
			if (currentIndex > 0) {
				myVibrate.vibrateShortPattern();
				stepToPreviousZekr(activity, 1000);
			} else {
				activity.canCount = true;
			}
		}
	}
	/**
	 * Increments and vibrates, then either steps forward after 300 ms or, on the last zekr,
	 * records completion.
	 */
	public void incrementCounter(TasbihActivity activity) {
		if (activity == null) return;
		if (azkar.isEmpty() || currentIndex >= azkar.size()) {
			activity.canCount = true;
			return;
		}
		Zekr currentZekr = azkar.get(currentIndex);
		// Extra taps after the whole tasbih is full are ignored, so completedCount is bumped only
		// once per run.
		if (currentIndex + 1 >= azkar.size() && currentZekr.getCurrentCount() >= currentZekr.getCount()) {
			activity.canCount = true;
			return;
		}
		currentZekr.increment();
		activity.refreshView();
		vibrateOnStep(currentZekr.getCurrentCount(), activity);
		// Uses >= so that a count already at or past its target still triggers the step or the
		// completion.
		if (currentZekr.getCurrentCount() >= currentZekr.getCount()) {
			if (currentIndex + 1 < azkar.size()) {
				myVibrate.vibrateShortPattern();
				stepToNextZekr(activity, 300);
			} else {
				// currentIndex and the counts are left full here; starting over is left to the
				// dialog's positive button.
				completedCount++;
				totalTasbihCount += getTotalAzkarCount();
				// Saving happens before the dialog, so the completion totals persist even if the
				// dialog is dismissed. The vibration pattern waits 0 ms, then pulses 500 ms three
				// times with 200 ms gaps, and -1 means it does not repeat.
				save();
				((Vibrator) Alarmio.appContext.getSystemService(Context.VIBRATOR_SERVICE))
						.vibrate(new long[] { 0, 500, 200, 500, 200, 500 }, -1);
				// The positive button gets a TasbihDialogClickListener with mode 0; the negative
				// button only closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("\u062A\u0633\u0628\u06cc\u062D \u06A9\u0627\u0645\u0644 \u0634\u062F");
				builder.setMessage("\u0622\u06cc\u0627 \u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f \u0627\u0632 \u0627\u0628\u062a\u062f\u0627 \u0634\u0631\u0648\u0639 \u06a9\u0646\u06cc\u062f\u061f");
				builder.setPositiveButton("\u0628\u0644\u0647", new TasbihDialogClickListener(activity, 0));
				builder.setNegativeButton("\u062E\u06CC\u0631", null);
				builder.show();
				activity.canCount = true;
			}
		} else {
			activity.canCount = true;
		}
	}
	public boolean isBuiltIn() {
		return builtIn;
	}
	/**
	 * An empty list counts as complete, since no zekr is below its target.
	 */
	public boolean isComplete() {
		for (Zekr zekr : azkar)
			if (zekr.getCurrentCount() < zekr.getCount())
				return false;
		return true;
	}
	public boolean isLocked() {
		return locked;
	}
	public boolean isSyncWithDefault() {
		return syncWithDefault;
	}
	/**
	 * Clears progress only; completedCount and totalTasbihCount are kept.
	 */
	public void reset() {
		for (Zekr zekr : azkar) {
			zekr.reset();
		}
		currentIndex = 0;
	}
	/**
	 * apply writes asynchronously, so a read right after this call may not yet see the stored
	 * value on disk.
	 */
	public void save()
	{
		SharedPreferences.Editor editor = Alarmio.prefs.edit();
		editor.putString(id, toJson());
		editor.apply();
	}
	/**
	 * Unlike the constructor, the given list is kept as is rather than copied, so the caller's
	 * later edits show up here.
	 */
	public void setAzkar(List<Zekr> azkar) {
		this.azkar = azkar != null ? azkar : new ArrayList<Zekr>();
	}
	public void setBuiltIn(boolean builtIn) {
		this.builtIn = builtIn;
	}
	public void setCompletedCount(int completedCount) {
		this.completedCount = completedCount;
	}
	public void setCurrentIndex(int currentIndex)	{
		this.currentIndex = currentIndex;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	public void setSyncWithDefault(boolean syncWithDefault) {
		this.syncWithDefault = syncWithDefault;
	}
	public void setTitle(String title)	{
		this.title = title;
	}
	public void setTotalTasbihCount(int totalTasbihCount) {
		this.totalTasbihCount = totalTasbihCount;
	}
	public void setdetail(String detail) {
		this.detail = detail;
	}
	public String toJson() {
		return GSON.toJson(this);
	}
	@Override
	public String toString() {
		return title;
	}
	/**
	 * The date check uses year plus day of year in the default time zone, so any change of
	 * calendar day clears all counts, even a change of year on the same day number.
	 */
	public void updateDayZekr() {
		if (!"TASBIH_DayZekr".equals(id)) return;
		Calendar now = Calendar.getInstance();
		Calendar lastUpdated = Calendar.getInstance();
		lastUpdated.setTime(lastUpdatedDate);
		if (now.get(Calendar.YEAR) != lastUpdated.get(Calendar.YEAR)
				|| now.get(Calendar.DAY_OF_YEAR) != lastUpdated.get(Calendar.DAY_OF_YEAR)) {
			for (Zekr zekr : azkar) {
				zekr.reset();
			}
			lastUpdatedDate = now.getTime();
		}
		// The first zekr is refilled even when the day has not changed, so its text and media
		// always follow today's calendar values.
		if (azkar.isEmpty()) return;
		Zekr zekr = azkar.get(0);
		// Text, translation and icon come from Alarmio.calendar at call time, not from the stored
		// JSON.
		zekr.setText(Alarmio.calendar.getDua());
		zekr.setTranslation(Alarmio.calendar.getWeekdayGreeting());
		Uri image = resUri(Alarmio.calendar.getIconResId());
		Uri sound;
		// weekday values 0 to 6 each select their own sound resource.
		switch (Alarmio.calendar.weekday)
		{
			case 1:  sound = resUri(R.raw.bzr1); break;
			case 2:  sound = resUri(R.raw.bzr2); break;
			case 3:  sound = resUri(R.raw.bzr3); break;
			case 4:  sound = resUri(R.raw.bzr4); break;
			case 5:  sound = resUri(R.raw.bzr5); break;
			case 6:  sound = resUri(R.raw.bzr6); break;
			case 0:  sound = resUri(R.raw.bzr0); break;
			default: sound = resUri(R.drawable.z0); break;
		}
		zekr.setImageResourceUri(image);
		zekr.setSoundResourceUri(sound);
	}
}
