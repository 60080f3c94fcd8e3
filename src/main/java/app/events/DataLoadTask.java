/*
 * Background loader that serves two screens, chosen by mode. Mode 0 builds the list of event days
 * for the Persian year shown in EventsActivity. Mode 1 searches the Quran JSON for the query
 * passed as the first execute parameter. AsyncTask runs onPreExecute, then doInBackground off the
 * UI thread, then onPostExecute on the UI thread with its result. The year list is cached in the
 * shared static NotificationHelper.pendingList, tagged with the year in lastState, and other code
 * can clear it to force a rebuild.
 */
package app.events;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;


import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;

import azan.ui.ItemClickListener;

import de.DayInfo;
import de.PersianDate;
import de.PrayerDay;
import de.QuranVerse;
import de.StyledText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.calander.EventsActivity;
import mobi.teldavex.SayAzan.tools.QuranListActivity;
import mobi.teldavex.SayAzan.tools.AlarmUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataLoadTask extends AsyncTask {
    /**
     * Only 0 selects the events path in doInBackground and onPostExecute; every other value is
     * treated as a Quran search, but onPreExecute prepares the search UI only for exactly 1.
     */
    public int mode;
    public final FontScaleBaseActivity target;

    public DataLoadTask(EventsActivity target) {
        this(target, 0);
    }

    public DataLoadTask(QuranListActivity target) {
        this(target, 1);
    }

    public DataLoadTask(FontScaleBaseActivity target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0:
                ArrayList<DayInfo> events;
                FontScaleBaseActivity eventsActivity = this.target;
                // The year is rebuilt when the cache is empty or was built for a different year;
                // ShowToggleListener clears the cache, so toggling a setting forces a rebuild
                // here.
                if (NotificationHelper.pendingList.size() == 0 || ((EventsActivity) eventsActivity).year != NotificationHelper.lastState) {
                    EventsActivity activity = (EventsActivity) eventsActivity;
                    NotificationHelper.lastState = activity.year;
                    events = new ArrayList<>();
                    // Leap years of the 33-year Persian calendar cycle
                    boolean leap = false;
                    // Example: year 1403 % 33 is 17, which is in the list, so the year is leap;
                    // 1402 % 33 is 16, so it is not.
                    int breateNumber = activity.year % 33;
                    for (int number : new int[]{1, 5, 9, 13, 17, 22, 26, 30}) {
                        if (breateNumber == number) {
                            leap = true;
                        }
                    }
                    Calendar calendar2 = Calendar.getInstance();
                    for (int m = 1; m <= 12; m++)
                        for (int d = 1; d <= (m < 7 ? 31 : 30); d++) {
                            if (m == 12 && d == 30 && !leap) break;

                            PersianDate persianDate = new PersianDate(activity.year, m, d);
                            Calendar calendar = PersianDate.toCalendar(persianDate);
                            PrayerDay current = new PrayerDay(calendar, NotificationHelper.spareCounter, 0, 0, 0);
                            StyledText styledText = current.buildDayDescription(activity, " ـ ");
                            // Only days whose built description has text become entries, so
                            // ordinary days are left out of the list.
                            if (!styledText.builder.toString().equals("")) {

                                PersianDate gregorianDate = new PersianDate(current.gregorianYear, current.gregorianMonth, current.gregorianDay);
                                PersianDate lunarDate = new PersianDate(current.lunarYear, current.lunarMonth, current.lunarDay);

                                // calendar2 is taken once before the loops, so every entry's day
                                // count is measured against the same instant.
                                long daysFromToday = NotificationHelper.daysBetween(calendar.getTime(), calendar2.getTime());
                                events.add(new DayInfo(gregorianDate, persianDate, lunarDate, styledText, (int) daysFromToday, current.getShiftSymbol(), current.getWeekdayName(), null));
                            }
                        }

                    // The shared cache is replaced only after the whole year is built, and it
                    // receives the same objects as the returned list.
                    NotificationHelper.pendingList.clear();
                    for (int i = 0; i < events.size(); i++) {
                        NotificationHelper.pendingList.add(events.get(i));
                    }
                } else {
                    // A copy of the shared cache, since the adapter clears and refills its list
                    // when filtering.
                    events = new ArrayList<>(NotificationHelper.pendingList);
                }
                return events;
            default:
                QuranListActivity quranActivity = (QuranListActivity) this.target;
                String query = (String) params[0];
                List<QuranVerse> results = new ArrayList<>();
                // On API levels below 24 no search is done, so an empty list is returned and the
                // result count is hidden.
                if (Build.VERSION.SDK_INT >= 24) {
                    results = new ArrayList<>();

                    String json = AlarmUtils.readQuranJson(quranActivity);

                    // A parse failure stops the scan at that point; matches already added stay in
                    // results and are still returned.
                    try {
                        JSONArray array = new JSONArray(json);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject surah = array.getJSONObject(i);

                            JSONArray verses = surah.getJSONArray("verses");

                            for (int v = 0; v < verses.length(); v++) {
                                JSONObject obj = verses.getJSONObject(v);

                                String text = obj.getString("q");

                                String normalized = AlarmUtils.normalizeArabic(text);

                                // Only the verse text is normalized here; the query is used
                                // exactly as passed, so it must already be in the same normalized
                                // form to match.
                                if (normalized.contains(query)) {

                                    int ayahNumber = obj.getInt("id");

                                    // Missing "j", "p" or "z" fields fall back to juz 1, page 1
                                    // and position 0.
                                    String juz = "1";
                                    if (obj.has("j")) juz = obj.getString("j");

                                    String page = "1";
                                    if (obj.has("p")) page = obj.getString("p");

                                    String posInPage = "0";
                                    if (obj.has("z")) posInPage = obj.getString("z");

                                    // Surah numbers are 1-based
                                    results.add(new QuranVerse(
                                            obj.getInt("id"),
                                            obj.getString("q"),
                                            obj.getString("t"),
                                            i + 1,
                                            ayahNumber,
                                            Integer.parseInt(juz),
                                            Integer.parseInt(page),
                                            new int[]{Integer.parseInt(posInPage),0,0}

                                    ));
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return results;
        }
    }

    @Override
    public final void onPostExecute(final Object param) {
        // j walks the filter buttons; index is the row selected after loading; current_datenum
        // encodes today's month and day.
        int j = 0, index = 0, current_datenum = 0;

        switch (this.mode) {
            case 0:
                ArrayList<DayInfo> events = (ArrayList<DayInfo>) param;
                super.onPostExecute(events);
                EventsActivity activity = (EventsActivity) this.target;
                activity.findViewById(R.id.prgWait).setVisibility(View.GONE);
                // The adapter takes this same list as its visible items and mutates it when
                // filtering, so the shared cache keeps its own separate copy.
                activity.eventsAdapter = new EventsAdapter(activity, events);
                // Dates are encoded as month * 100 + day, so month 7 day 15 gives 715, and
                // comparing codes orders dates by month, then by day. The list is in calendar
                // order, so the first code that is greater than or equal to today's is the nearest
                // upcoming event.
                current_datenum = activity.month * 100 + activity.day;
                index = 0;
                // Select the first event on or after today, else the first one
                for (int i = 0; i < events.size(); i++) {
                    PersianDate itemdate = events.get(i).persian;
                    if (itemdate != null) {
                        int datenum = itemdate.month * 100 + itemdate.day;
                        if (datenum >= current_datenum) {
                            index = i;
                            break;
                        }
                    }
                }

                activity.eventsList.setAdapter(activity.eventsAdapter);
                activity.eventsList.setSelection(index);

                LinearLayout radioGroup = activity.findViewById(R.id.rgFilter);
                // Each load resets the filter to "all" and then enables the filter buttons now
                // that data exists.
                activity.setFilter(R.id.rbAll);
                activity.updateFilterButtons(radioGroup, R.id.rbAll);

                int childCount = radioGroup.getChildCount();
                while (j < childCount) {
                    radioGroup.getChildAt(j).setEnabled(true);
                    j++;
                }

                activity.eventsList.setOnItemClickListener(new ItemClickListener(this, 2));

                activity.searchBox = activity.findViewById(R.id.search);
                activity.searchBox.addTextChangedListener(new android.text.TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(android.text.Editable s) {
                        // The adapter matches lower-cased text, so the search text is lower-cased here.
                        activity.eventsAdapter.searchText = s.toString().toLowerCase(java.util.Locale.getDefault());
                        activity.eventsAdapter.applyFilter();
                    }
                });
                break;
            default:
                List<QuranVerse> searchResults = (List<QuranVerse>) param;
                super.onPostExecute(searchResults);
                QuranListActivity activity1 = (QuranListActivity) this.target;
                // Closes the dialog shown in onPreExecute.
                activity1.progressDialog.dismiss();
                // The adapter's own backing list is refilled in place, so notifyDataSetChanged
                // updates the visible rows without a new adapter.
                activity1.searchResults.clear();
                activity1.searchResults.addAll(searchResults);
                activity1.searchResultAdapter.notifyDataSetChanged();

                int count = searchResults.size();
                if (count > 0) {
                    activity1.searchResultsCount.setVisibility(View.VISIBLE);
                    // The count label is shown only when there is at least one match.
                    activity1.searchResultsCount.setText(count + " مورد یافت شد");
                } else {
                    activity1.searchResultsCount.setVisibility(View.GONE);
                }
                activity1.searchResultsList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPreExecute() {
        // Only mode 1 needs UI preparation: hide the old results and show the progress dialog
        // until onPostExecute dismisses it.
        switch (this.mode) {
            case 0:
                super.onPreExecute();
                return;
            case 1:
                super.onPreExecute();
                QuranListActivity activity = (QuranListActivity) this.target;
                activity.searchResultsList.setVisibility(View.GONE);
                activity.searchResultsCount.setVisibility(View.GONE);
                activity.progressDialog.show();
                return;
            default:
                super.onPreExecute();
                return;
        }
    }
}
