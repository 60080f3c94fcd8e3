/*
 * Builds the Quran index screen: a sura list with a reading-bookmark header, juz and page lists, a
 * horizontal row of saved favourites, and a search bar that takes the place of the title row.
 * onCreate loads the bookmark into NotificationHelper's static fields, parses the suras from JSON,
 * reads the favourites back from preferences, fills 30 juz and 604 page entries, and wires click
 * listeners that receive this activity and a mode code. saveFavorites writes the favourites under
 * a count key plus indexed keys, the layout onCreate reads. onActivityResult clears cache files or
 * reloads narrator data by request code, then redraws the bookmark button.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alarm.AlarmDatabase;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import azan.ui.ItemAdapter;
import azan.ui.TitledIndex;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import de.PositionItem;
import de.QuranVerse;
import de.SearchEntry;
import t8.CacheFileFilter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class QuranListActivity extends FontScaleBaseActivity implements SureListCallback {

    public QuranListAdapter pageAdapter;
    public QuranListAdapter jozAdapter;
    public SureListAdapter suraAdapter;
    public ItemAdapter favoritesAdapter;
    public RecyclerView recyclerView;
    /**
     * Raw list of the TitledIndex favourites read in onCreate; it is the list handed to
     * favoritesAdapter.
     */
    public ArrayList favorites;
    public ImageView expandSearchButton;
    public LinearLayout quranPanel;
    public ListView quranList, pageList, jozList, searchResultsList;
    public AppCompatImageView searchButton, backButton;
    public LinearLayout titleLayout;
    public Button lastReadButton;
    /**
     * One SearchEntry per sura; distinct from the local suras list in onCreate, which is why
     * onCreate writes this.suras.
     */
    public final ArrayList suras = new ArrayList<>();
    public final ArrayList jozItems = new ArrayList<>();
    public final ArrayList pageItems = new ArrayList<>();

    // For search
    public LinearLayout searchLayout;
    public final ArrayList searchResults = new ArrayList<>();

    public SearchResultAdapter searchResultAdapter;
    public EditText searchEdit;
    public ProgressDialog progressDialog;
    public TextView searchResultsCount;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current static values serve as defaults, so a missing key keeps whatever bookmark is
        // already in memory.
        NotificationHelper.bookmarkAye = Alarmio.prefs.getInt("BookmarkAye", NotificationHelper.bookmarkAye);
        NotificationHelper.bookmarkSurah = Alarmio.prefs.getInt("BookmarkSure", NotificationHelper.bookmarkSurah);
        String jsonString = AlarmUtils.readQuranJson(getApplicationContext());
        Gson gson = new Gson();
        // getParameterized builds the List<Quran.Sure> type so Gson creates Quran.Sure objects
        // instead of generic maps; the cast is unchecked.
        List<Quran.Sure> suras = (List<Quran.Sure>) gson.fromJson(jsonString, TypeToken.getParameterized(List.class, Quran.Sure.class).getType());

        setContentView(R.layout.quran_list);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("در حال جستجو...");
        // Not cancelable, so the user cannot dismiss it while a search runs.
        progressDialog.setCancelable(false);

        recyclerView = findViewById(R.id.recyclerView);
        quranPanel = findViewById(R.id.panQuranList);
        // Count written by saveFavorites; entries live under "FAV_SURE" + i and "FAV_SURE_ID" + i
        // for i from 0 to count - 1.
        int estekharehCount = Alarmio.prefs.getInt("SURE_buttonCount", DEFAULT_VALUE);

        List<TitledIndex> savedButtons = new ArrayList<>();
        for (int i = 0; i < estekharehCount; i++) {
            String title = Alarmio.prefs.getString("FAV_SURE" + i, "");
            int value = Alarmio.prefs.getInt("FAV_SURE_ID" + i, DEFAULT_VALUE);
            // Entries with an empty title are dropped, so with a count of 3 and an empty entry 1
            // the list holds 2 items, and the next save writes a count of 2.
            if (!title.isEmpty()) {
                savedButtons.add(new TitledIndex(title, value));
            }
        }

        // The cast holds because savedButtons was created as an ArrayList.
        favorites = (ArrayList) savedButtons;
        favoritesAdapter = new ItemAdapter(this, favorites, 1);
        recyclerView.setAdapter(favoritesAdapter);
        // reverseLayout true lays items out from the end edge, so the first favourite sits at that
        // end of the row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true);
        recyclerView.setLayoutManager(layoutManager);

        for (int i = 0; i < suras.size(); i++) {
            // Each sura becomes a SearchEntry of its id, a titled name, a key formed from
            // "forooghi" plus the id (sura 2 gives "forooghi2"), and three zeros.
            this.suras.add(new SearchEntry(suras.get(i).id, "سوره " + suras.get(i).name, "forooghi" + suras.get(i).id, new int[]{0, 0, 0}));
        }
        // QuranVerse.jozRanges must hold at least 30 rows, and pageRanges at least 604, each with
        // at least three ints.
        for (int i = 0; i < 30; i++) {
            int[] foo = QuranVerse.jozRanges[i];
            this.jozItems.add(new PositionItem(foo[0], foo[1], foo[2]));
        }
        for (int i = 0; i < 604; i++) {
            int[] foo = QuranVerse.pageRanges[i];
            this.pageItems.add(new PositionItem(foo[0], foo[1], foo[2]));
        }
        // Narrator data from the database; request code 400 in onActivityResult reloads it into
        // the same adapter.
        HashMap result = new AlarmDatabase(this).getQuranNarrators();
        suraAdapter = new SureListAdapter(this, this.suras, result);
        suraAdapter.listener = this;
        pageAdapter = new QuranListAdapter(1, this, this.pageItems);
        jozAdapter = new QuranListAdapter(0, this, this.jozItems);
        EditText edtFilter = findViewById(R.id.edtFilter);
        searchEdit = findViewById(R.id.edtSearch);
        searchButton = findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new QuranListClickListener(this, 0));

        quranList = findViewById(R.id.lstQuran);
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.quran_header, quranList, false);
        // The header takes list position 0, so the sura at adapter index i sits at list position i
        // + 1, hence the + 1 in the scroll below.
        quranList.addHeaderView(header, null, false);
        lastReadButton = header.findViewById(R.id.btnLastRead);
        // Must run after lastReadButton is assigned, since it sets that button's text and
        // listener.
        updateLastReadButton();
        quranList.setAdapter(suraAdapter);

        // Scroll to the specified sura if exists
        int surahIndex = getIntent().getIntExtra("SCROLL_TO_SURE", 0);
        // The default 0 or any number outside 1 to the sura count skips scrolling.
        if (surahIndex >= 1 && surahIndex <= this.suras.size()) {
            // Posting defers the search and scroll until the list has been laid out, when
            // scrolling can take effect.
            quranList.post(() -> {
                int adapterCount = suraAdapter.getCount();

                for (int i = 0; i < adapterCount; i++) {
                    if (i < adapterCount) {
                        Object item = suraAdapter.getItem(i);

                        if (item instanceof SearchEntry
                                && ((SearchEntry) item).number == surahIndex) {

                            quranList.smoothScrollToPosition(i + 1);
                            break;
                        }
                    }
                }
            });
        }
        quranList.setOnItemClickListener(new QuranListItemClickListener(this, 0));
        jozList = findViewById(R.id.lstJoz);
        jozList.setAdapter(jozAdapter);
        jozList.setOnItemClickListener(new QuranListItemClickListener(this, 1));
        pageList = findViewById(R.id.lstPage);
        pageList.setAdapter(pageAdapter);
        pageList.setOnItemClickListener(new QuranListItemClickListener(this, 2));

        searchResultsList = findViewById(R.id.lstSearchResults);
        searchResultsList.setVisibility(View.GONE);
        searchResultAdapter = new SearchResultAdapter(this, this.searchResults);
        searchResultsList.setAdapter(searchResultAdapter);
        edtFilter.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Every edit refilters the sura adapter through its Filter, which reports its
                // results asynchronously.
                suraAdapter.getFilter().filter(s);
            }
        });
        searchResultsCount = findViewById(R.id.txtSearchResultsCount);

        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        String toolbarTitle = "قرآن کریم";
        txtToolbarTitle.setText(toolbarTitle);
        searchLayout = findViewById(R.id.searchLayout);
        titleLayout = findViewById(R.id.titleLayout);

        expandSearchButton = findViewById(R.id.btnExpandSearch);
        expandSearchButton.setOnClickListener(new QuranListClickListener(this, 1));
        backButton = findViewById(R.id.imgToolbarBack);
        backButton.setOnClickListener(new QuranListClickListener(this, 2));
        // Starting hidden makes the sura panel visible, hides the results list and the back arrow,
        // and fades the search bar to transparent.
        setSearchVisible(false);
        searchEdit.setOnEditorActionListener(new SearchEditorListener(this));

    }

    /**
     * Writes the count first, then one title and one index per position; apply commits the edits
     * asynchronously. Each element must be a TitledIndex, or the cast throws ClassCastException.
     */
    public void saveFavorites(List buttonList) {
        SharedPreferences.Editor editor = Alarmio.prefs.edit();

        // Save number of buttons
        editor.putInt("SURE_buttonCount", buttonList.size());

        // Save each button's data separately
        for (int i = 0; i < buttonList.size(); i++) {
            TitledIndex button = (TitledIndex) buttonList.get(i);

            // Save title
            editor.putString("FAV_SURE" + i, button.label);

            // Save value
            editor.putInt("FAV_SURE_ID" + i, button.index);
        }

        editor.apply();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500) {
            // listFiles returns null when the cache directory cannot be listed, which the null
            // check covers; the result of each delete is ignored.
            File[] files = getCacheDir().listFiles(new CacheFileFilter(4));
            if (files != null) {
                for (File currentFile : files) {
                    currentFile.delete();
                }
            }
        }
        if (requestCode == 400) {
            AlarmDatabase alarmDatabase = new AlarmDatabase(this);
            HashMap result = alarmDatabase.getQuranNarrators();
            // The adapter's own map and key list are cleared and refilled in place, then
            // notifyDataSetChanged redraws the rows.
            suraAdapter.map.clear();
            suraAdapter.map.putAll(result);
            suraAdapter.keys.clear();
            suraAdapter.keys.addAll(result.keySet());
            suraAdapter.notifyDataSetChanged();
        }
        // Runs for every request code, redrawing the button from the static bookmark fields as
        // they are now.
        updateLastReadButton();
    }

    @Override
    public void onBackPressed() {
        // While the search bar is visible, Back closes the search instead of leaving the activity.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            setSearchVisible(false);
            return;
        }
        super.onBackPressed();
    }

    public void updateLastReadButton() {
        // Display bookmarked sura information and provide a link to it (if it exists).
        if (NotificationHelper.bookmarkSurah > 0) {
            lastReadButton.setVisibility(View.VISIBLE);
            // Examples: sura 9 with bookmarkAye 3 shows aye 4, sura 2 with bookmarkAye 3 shows aye
            // 3, and bookmarkAye 0 shows only the sura name.
            String bookmarkInfo = "سوره " +
                    QuranVerse.surahNames[NotificationHelper.bookmarkSurah - 1] +
                    // The bookmark is a row; suras 1 and 9 have no opening row, so row N is aye N + 1.
                    (NotificationHelper.bookmarkAye == 0 ? "" : " آیه " + (NotificationHelper.bookmarkAye + (NotificationHelper.bookmarkSurah == 1 || NotificationHelper.bookmarkSurah == 9 ? 1 : 0)));
            lastReadButton.setText("نشانک مطالعه\n" + bookmarkInfo);
            // Enlarge and color the text after the line break
            if (lastReadButton.getText().toString().contains("\n")) {
                SpannableString spannable = new SpannableString(lastReadButton.getText());
                // The span starts just after the line break, so the label before it keeps its
                // normal size and color.
                int start = lastReadButton.getText().toString().indexOf("\n") + 1;
                int end = lastReadButton.getText().length();
                spannable.setSpan(new RelativeSizeSpan(1.3f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark)), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastReadButton.setText(spannable);
            }
            lastReadButton.setOnClickListener(new QuranListClickListener(this, 3));
        }
        // With no bookmark the whole card is hidden, while the button keeps whatever visibility it
        // had.
        findViewById(R.id.quranCard).setVisibility(NotificationHelper.bookmarkSurah > 0 ? View.VISIBLE : View.GONE);
    }

    public void setSearchVisible(boolean visible) {
        // Showing clears the query, then fades the search bar in from transparent over 300 ms; the
        // end action receives mode 0.
        if (visible) {
            searchLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            expandSearchButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            searchEdit.setText("");
            searchLayout.setAlpha(0f);
            searchLayout.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .withEndAction(new QuranListFocusRunnable(this, 0))
                    .start();

        } else {
            // Hiding does not change searchLayout's visibility here: it only fades the bar to
            // transparent over 300 ms and then runs the end action with mode 1.
            quranPanel.setVisibility(View.VISIBLE);
            searchResultsList.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            searchLayout.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(new QuranListFocusRunnable(this, 1))
                    .start();

        }
    }

}
