/*
 * Counts recitations for a selected tasbih, a titled list of Zekr items each with a target count,
 * shown through a spinner, a counter, text or image, translation and a progress indicator. Each
 * tasbih is stored as JSON in preferences under its own id, and TASBIH_LIST holds the ids of saved
 * tasbihs joined by ';'. loadTasbihs merges the built-in defaults with saved ids to fill the
 * spinner and pick a starting item, after which refreshView redraws everything from currentTasbih.
 * Taps, volume keys and auto mode funnel through countTap, which the canCount latch guards, while
 * ZekrPlayer plays audio and calls back through TasbihActivityRunnable.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.spinner.PersianTypefaceSpan;
import app.ui2.FontScaleBaseActivity;
import app.ui2.OptionSelectionListener;
import fonts.FontLoader;
import hf.d_2;
import hf.g_2;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class TasbihActivity extends FontScaleBaseActivity implements EmptyMarker, AdapterMarker {

    public TextView zekrText;
    public TextView translationText;
    public TextView detailText;

    public ImageView addButton;
    public ImageView settingsButton;
    public ImageView infoButton;
    public ImageView autoButton;

    public TextView counterText;
    public ImageView zekrImage;
    public CircularProgressIndicator progressIndicator;
    public FloatingActionButton decButton;
    public LinearLayout clickPanel;
    public AppCompatSpinner spinner;
    public TasbihSpinnerAdapter adapter;
    /**
     * Counting latch: countTap and the volume-down path act only while it is true and set it
     * false; stopPlayback and continueAutoPlay set it back.
     */
    public boolean canCount = true;
    public ZekrPlayer player;
    public Tasbih currentTasbih;
    /**
     * When true, each count is made in auto mode, and continueAutoPlay keeps counting until the
     * tasbih completes or a zekr lacks sound.
     */
    public boolean autoMode = false;
    /**
     * A weak reference so the static field does not keep a destroyed activity alive; onDestroy
     * clears it only for its own instance.
     */
    public static WeakReference<TasbihActivity> activeInstance = new WeakReference<>(null);

    /**
     * Raw list of Tasbih objects in spinner order, cast back to Tasbih wherever it is read.
     */
    public ArrayList tasbihList;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeInstance = new WeakReference<>(this);
        setContentView(R.layout.tasbih);
        spinner = findViewById(R.id.spinnerZekrType);
        counterText = findViewById(R.id.mCounter_text);
        zekrImage = findViewById(R.id.imgZekr);
        zekrText = findViewById(R.id.txtZerkString);

        zekrText.setTypeface(FontLoader.load(R.font.nabi,Alarmio.appContext));

        translationText = findViewById(R.id.txtTranslateString);
        detailText = findViewById(R.id.txtDetailString);
        progressIndicator = findViewById(R.id.circular_progress);
        // The views refreshView touches must be bound before loadTasbihs runs, because a start id
        // leads to selectTasbih and then refreshView.
        decButton = findViewById(R.id.decButton);
        if (currentTasbih != null) {
            refreshView();
        }

        autoButton = findViewById(R.id.imgToolbarAuto);
        if (autoButton != null) {
            autoButton.setOnClickListener(new TasbihClickListener(this,4));
        }

        clickPanel = findViewById(R.id.clickPan);

        clickPanel.setOnClickListener(new TasbihClickListener(this, 5));

        ImageView counterButton = findViewById(R.id.btnCounter);
        counterButton.setOnTouchListener(new RepeatTouchListener(2000, 100,
                new TasbihClickListener(this, 6)));

        // Created before loadTasbihs so that any stopPlayback reached during selection has a
        // player to stop.
        player = new ZekrPlayer();

        // Null when the activity is opened without a specific tasbih; that case falls back to the
        // last selection and also shows the onboarding sequence.
        String startId = getIntent().getStringExtra("DEFAULT_TASBIH_ID");
        loadTasbihs(startId);

        settingsButton = findViewById(R.id.imgSetting);
        settingsButton.setOnClickListener(new TasbihClickListener(this, 1));

        infoButton = findViewById(R.id.imgToolbarInfo);
        infoButton.setOnClickListener(new TasbihClickListener(this, 2));

        addButton = findViewById(R.id.imgToolbarAdd);
        addButton.setOnClickListener(new TasbihClickListener(this, 3));

        decButton.setVisibility(Alarmio.prefs.getBoolean("ZEKR_SHOW_DEC", false) ? View.VISIBLE : View.GONE);
        decButton.setOnClickListener(new TasbihClickListener(this, 0));

        // The guided tour runs only on a plain launch, and autoButton may be null here if the
        // layout lacks it.
        if (startId == null) {
            g_2 config = new g_2();
            config.a = 100L;
            config.c = Alarmio.vazirBoldTypeface;
            config.b = 0xFFff0000;

            d_2 sequence = new d_2(this,"3346");

            if(sequence.a.a() != -1) {

                sequence.e = config;
                sequence.a(spinner, "انتخاب ذکر", "برای انتخاب ذکر، اینجا را کلیک کنید.", "متوجه شدم");
                sequence.a(addButton, "تعریف ذکر جدید", "برای اضافه کردن اذکار جدید از این دکمه استفاده کنید", "پیشنهاد خوبیه!");
                sequence.a(settingsButton, "تنظیمات ذکر شمار", "برای شخصی سازی لرزش، صوت و ... این دکمه کمکتون میکنه", "امتحانش میکنم");
                sequence.a(infoButton, "بازنشانی ذکر", "با زدن این دکمه، ذکر شمار برای ذکر جاری صفر خواهد شد.", "فهمیدم");
                sequence.a(autoButton, "حالت خودکار", "در صورتی که برای ذکر صوت موجود باشد با زدن این گزینه صوت ذکر پخش شده و به ازای هر بار پخش شمارش انجام خواهد شد.", "بزن بریم");
                sequence.c();
            }
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 300 only redraws from the in-memory tasbih, since preferences such as
        // FULLSCREEN_CLICK and ZEKR_SHOW_DEC are re-read inside refreshView.
        if (requestCode == 300) {
            refreshView();
        }

        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Requires currentTasbih to be set beforehand, since its id is used to reload the
            // edited copy from storage.
            currentTasbih = Tasbih.load(currentTasbih.getId());
            if (currentTasbih != null) {
                refreshView();
            }
            // Rebuilding the list resets the spinner to the SELECT_TASBIH entry, so the title
            // match below runs afterwards to override it.
            loadTasbihs(null); // لیست رو دوباره بساز
        }

        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            if (currentTasbih != null) {
                saveTasbih(currentTasbih);
            }

            String deletedTitle = data.getStringExtra("tasbihTitle");
            if (deletedTitle != null) {
                int foundIndex = -1;
                for (int i = 0; i < spinner.getCount(); i++) {
                    // Matches on the spinner item's toString, so it depends on how Tasbih renders
                    // itself; if no title matches, the selection from loadTasbihs stays.
                    if (spinner.getItemAtPosition(i).toString().equals(deletedTitle)) {
                        foundIndex = i;
                        break;
                    }
                }

                // بعد از Refresh لیست، اسپینر رو سوئیچ کن
                if (foundIndex != -1) {
                    spinner.setSelection(foundIndex);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Playback is stopped before finishing so audio does not continue after the screen closes.
        stopPlayback();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    public final void stopPlayback() {
        // Clearing autoMode and reopening the canCount latch lets manual taps count again right
        // away.
        autoMode = false;
        canCount = true;

        if (autoButton != null) {
            autoButton.setImageResource(R.drawable.ic_play);
        }

        player.stopAll();
    }

    /**
     * Requires currentTasbih to be non-null. Panel and decrement-button visibility are re-read
     * from preferences on every refresh, so settings changes apply without restarting.
     */
    public final void refreshView() {
        // Panel
        clickPanel.setVisibility(
                Alarmio.prefs.getBoolean("FULLSCREEN_CLICK", false) ? View.VISIBLE : View.GONE
        );

        decButton.setVisibility(Alarmio.prefs.getBoolean("ZEKR_SHOW_DEC", false) ? View.VISIBLE : View.GONE);

        // 1. توضیحات تسبیح (Tasbih Detail)
        String detail = currentTasbih.getDetail();
        if (detail != null && !detail.isEmpty()) {
            detailText.setText(detail);
            detailText.setVisibility(View.VISIBLE);
        } else {
            detailText.setVisibility(View.GONE);
        }

        // 2. ذکر جاری (Current Zekr)
        Zekr cZekr = currentTasbih.getCurrentZekr();

        if (cZekr != null) {
            // فقط شماره عددی
            counterText.setText(String.valueOf(cZekr.getCurrentCount()));

            Uri imageUri = cZekr.getImageResourceUri();

            // An image replaces the zekr text; the text becomes the content description so it is
            // still announced.
            if (imageUri != null) {
                zekrImage.setVisibility(View.VISIBLE);
                zekrImage.setContentDescription(cZekr.getText()); // برای Accessibility
                zekrText.setVisibility(View.GONE);

                zekrImage.setImageURI(imageUri);

            } else {
                zekrImage.setVisibility(View.GONE);
                zekrText.setVisibility(View.VISIBLE);
                String displayText = cZekr.getText();
                zekrText.setText(displayText);
            }

            // Translation
            String translation = cZekr.getTranslation();
            if (translation != null && !translation.isEmpty()) {
                translationText.setText(translation);
                translationText.setVisibility(View.VISIBLE);
            } else {
                translationText.setVisibility(View.GONE);
            }

            if (autoButton != null) {
                boolean hasSound = cZekr.getSoundResourceUri() != null;
                // The auto button stays enabled whether or not the zekr has sound; a missing sound
                // is handled by stopping auto mode here and in continueAutoPlay.
                autoButton.setEnabled(true);
                autoButton.setAlpha(1.0f);

                // If auto mode is on but sound disappeared, stop it
                if (!hasSound && autoMode) {
                    stopPlayback();
                }
            }
        }
        // Progress (شمارنده کلی)
        progressIndicator.e(
                currentTasbih.getCurrentTotalCount(),
                currentTasbih.getTotalAzkarCount()
        );
    }

    //=================================================== Events Listeners ===============================================================
    public final void countTap() {
        // The latch drops further taps until canCount is reset, so a held button or repeated keys
        // cannot count twice while a count is still in progress.
        if (canCount) {
            canCount = false;
            currentTasbih.incrementCounter(this);
            saveTasbih(currentTasbih);
            // Counting and saving happen before playback, so the stored count is already updated
            // when the player's callback runs.
            player.playTasbih(this, autoMode, currentTasbih, new TasbihActivityRunnable(this, 1));
            refreshView();
        }
    }

    public final void continueAutoPlay() {
        if (!autoMode) return;

        // Check if tasbih is complete
        int currentTotal = currentTasbih.getCurrentTotalCount();
        int totalAzkar = currentTasbih.getTotalAzkarCount();

        // Compares the running total against the tasbih's overall target; with 33 of 33 counted it
        // stops instead of counting past the end.
        if (currentTotal >= totalAzkar) {
            // Stop auto mode and audio
            stopPlayback();
            return;
        }

        // Check if current zekr has sound
        Zekr currentZekr = currentTasbih.getCurrentZekr();
        // The next count would play no audio, so auto mode cannot continue and is switched off
        // with a toast.
        if (currentZekr == null || currentZekr.getSoundResourceUri() == null) {
            PersianTypefaceSpan.showShortToast("ذکر بعدی صوت ندارد؛ حالت خودکار متوقف شد.");
            stopPlayback();
            return;
        }

        // Continue to next count
        canCount = true;
        // countTap ignores calls while the latch is closed, so it is reopened just before
        // re-entering.
        countTap();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The screen stays on only while the activity is visible; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // An older instance destroyed after a newer one has started must not erase the newer
        // reference.
        if (activeInstance.get() == this) {
            activeInstance.clear();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are gated by the same ZEKR_VOL_UP preference, and returning true
        // consumes the key so the system volume does not change.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                && Alarmio.prefs.getBoolean("ZEKR_VOL_UP", false)) {
            countTap();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                && Alarmio.prefs.getBoolean("ZEKR_VOL_UP", false)) {
            if (canCount) {
                canCount = false;
                // Unlike countTap, this path plays nothing, and any running auto mode is stopped.
                currentTasbih.decrementCounter(this);
                saveTasbih(currentTasbih);
                if (autoMode) stopPlayback();
                refreshView();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //=================================================== Data Transaction ===============================================================

    public final List getSavedTasbihIds() {
        String list = Alarmio.prefs.getString("TASBIH_LIST", "");
        // The empty check matters because splitting "" would give a list with one empty id.
        if (!list.isEmpty()) {
            String[] ids = list.split(";");
            return new ArrayList<>(Arrays.asList(ids));
        }
        return new ArrayList<>();
    }

    /**
     * Builds the spinner list with defaults first in Tasbih.defaults() order, then saved ids not
     * already present that still load; ids whose JSON is gone are skipped.
     */
    public final void loadTasbihs(String startId) {
        List<String> savedIds = getSavedTasbihIds();

        // لیستی مرتب‌شده
        List<String> ordered = new ArrayList<>();

        // --- 1) اول پیش‌فرض‌ها ---
        List<String> defaults = new ArrayList<>();
        Tasbih[] defs = Tasbih.defaults();
        if (defs == null) defs = new Tasbih[]{};

        for (Tasbih d : defs) {
            Tasbih existing = Tasbih.load(d.getId());
            if (existing != null) {
                // نسخه‌ای که در Prefs هست (می‌تواند آپدیت شده یا قفل شده باشد)
                if (d.isLocked()) {
                    // Locked defaults are always overwritten from the built-in definition; other
                    // stored defaults only when they are built-in and flagged to sync.
                    // copyTasbihState keeps their counts either way.
                    copyTasbihState(d, existing);
                    existing.save();
                }
                else {
                    if (existing.isBuiltIn() && existing.isSyncWithDefault()) {
                        copyTasbihState(d, existing);
                        existing.save();
                    }
                }
                defaults.add(existing.getId());
            } else {
                // اولین بار → ذخیره نسخه پیش‌فرض
                d.save();
                // A default seen for the first time is saved as-is so later loads find it.
                defaults.add(d.getId());
            }
        }

        // اضافه کردن پیش‌فرض‌ها به ابتدای لیست نهایی
        ordered.addAll(defaults);

        // --- 2) اضافه‌کردن تسبیح‌های کاربر ---
        for (String id : savedIds) {
            if (!ordered.contains(id) && Tasbih.load(id) != null) {
                ordered.add(id);
            }
        }

        // --- 3) ساخت لیست نهایی ---
        tasbihList = new ArrayList();
        for (String id : ordered) {
            Tasbih t = Tasbih.load(id);
            if (t != null) tasbihList.add(t);
        }

        adapter = new TasbihSpinnerAdapter(this, tasbihList, this, this);
        spinner.setAdapter(adapter);

        // The listener receives startId and code 2, and the adapter receives this activity twice,
        // as its EmptyMarker and AdapterMarker.
        spinner.setOnItemSelectedListener(new OptionSelectionListener(this, startId, 2));

        if (startId != null) {
            int index = -1;
            for (int i = 0; i < tasbihList.size(); i++) {
                if (((Tasbih) tasbihList.get(i)).getId().equals(startId)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                spinner.setSelection(index);
                // selectTasbih is called directly as well, so currentTasbih is set without waiting
                // for the selection listener.
                selectTasbih(startId, ((Tasbih) tasbihList.get(index)).getTitle(), ((Tasbih) tasbihList.get(index)).getDetail());
            }
        } else {
            // Falls back to the id TASBIH_Tasbih; if that id is not in the list, the spinner keeps
            // its initial position.
            String last = Alarmio.prefs.getString("SELECT_TASBIH", "TASBIH_Tasbih");
            if (last != null) {
                int i = -1;
                for (int k = 0; k < tasbihList.size(); k++) {
                    if (((Tasbih) tasbihList.get(k)).getId().equals(last)) {
                        i = k;
                        break;
                    }
                }
                if (i != -1){
                    spinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Two separate edits: the tasbih JSON under its own id, then its id appended to TASBIH_LIST if
     * absent.
     */
    public final void saveTasbih(Tasbih tasbih) {


        SharedPreferences.Editor e = Alarmio.prefs.edit();
        e.putString(tasbih.getId(), tasbih.toJson());
        e.apply();

        List ids = getSavedTasbihIds();
        if (!ids.contains(tasbih.getId())) {
            ids.add(tasbih.getId());
            StringBuilder sb = new StringBuilder();
            for (Iterator i = ids.iterator(); i.hasNext(); ) {
                sb.append((String) i.next());
                // Separators go only between ids, so "a;b" plus c becomes "a;b;c" with no trailing
                // ';'.
                if (i.hasNext()) sb.append(";");
            }

            SharedPreferences.Editor ed = Alarmio.prefs.edit();
            ed.putString("TASBIH_LIST", sb.toString());
            ed.apply();
        }
    }

    /**
     * Overwrites to's title, detail and zekr list from from while keeping to's progress by
     * position. If from has three zekrs and to has two with counts 5 and 7, the result has counts
     * 5, 7 and 0; extra zekrs in to are dropped.
     */
    public static void copyTasbihState(Tasbih from, Tasbih to) {
        // --- copy basic fields ---
        to.setTitle(from.getTitle());
        to.setdetail(from.getDetail());

        // --- copy Azkar list ---
        ArrayList<Zekr> newAzkar = new ArrayList<Zekr>();

        for (int i = 0; i < from.getAzkar().size(); i++) {
            Zekr defZekr = from.getAzkar().get(i);

            Zekr srcZekr = (to.getAzkar().size() > i) ? to.getAzkar().get(i) : null;

            int currentCount = 0;
            if (srcZekr != null) {
                currentCount = srcZekr.getCurrentCount();
            }

            Zekr newZ = new Zekr(
                    defZekr.getText(),
                    defZekr.getTranslation(),
                    defZekr.getCount(),
                    defZekr.getImageResourceUri(),
                    defZekr.getSoundResourceUri()
            );

            newZ.setCurrentCount(currentCount);

            newAzkar.add(newZ);
        }

        to.setAzkar(newAzkar);
    }


    /**
     * Title and detail are used only when the tasbih is not stored yet and is rebuilt from the
     * matching default.
     */
    public final void selectTasbih(String tasbihId, String title, String detail) {
        currentTasbih = Tasbih.load(tasbihId);
        if (currentTasbih == null) {
            for (Tasbih t : Tasbih.defaults()) {
                if (t.getId().equals(tasbihId)) {
                    currentTasbih = new Tasbih(tasbihId, title, detail);
                    for (Zekr z : t.getAzkar())
                        currentTasbih.addZekr(z);
                    currentTasbih.save();
                    // The new tasbih is also appended to the allTasbih JSON array, which starts as
                    // a one-element array when absent.
                    String all = Alarmio.prefs.getString("allTasbih",null);
                    Tasbih[] updated;
                    if (all != null) {
                        Gson converter = new Gson();
                        Tasbih[] list = (Tasbih[]) converter.fromJson(all, Tasbih[].class);
                        List<Tasbih> lList = new ArrayList<>(Arrays.asList(list));
                        lList.add(currentTasbih);
                        updated = lList.toArray(new Tasbih[]{});

                    } else {
                        updated = new Tasbih[]{currentTasbih};
                    }
                    SharedPreferences.Editor e = Alarmio.prefs.edit();
                    e.putString("allTasbih", new Gson().toJson(updated));
                    e.apply();
                    break;
                }
            }
        }

        // Redraws for whatever was loaded or rebuilt, relying on currentTasbih being non-null.
        refreshView();
    }

}
