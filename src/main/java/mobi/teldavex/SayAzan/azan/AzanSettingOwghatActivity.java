/*
 * Builds the settings screen for one prayer-time slot, chosen by the ALARM_INDEX extra, and keeps
 * it tied to Alarmio.prefs. onCreate reads every stored value, fills the switches, sound spinners,
 * seek bars and minute labels, and hands later changes to listener classes that write back. Each
 * sound spinner goes through setupSpinner, which builds an AzanSoundAdapter over a catalog and
 * restores the stored choice through findSelectedPosition. A picked custom file comes back through
 * onActivityResult, where saveCustomSound stores its keys and copies it. Preference keys join a
 * prefix to the slot index, and the night prayer section always uses slot 8.
 */
package mobi.teldavex.SayAzan.azan;

import ae.AzanRepository;
import azan.ui.AzanItemSource;
import azan.ui.AzanOptionClickListener;
import azan.ui.AzanPlayToggleListener;
import azan.ui.AzanPrefToggleListener;
import azan.ui.AzanSoundAdapter;
import azan.ui.OwghatClickListener;
import azan.ui.ActionClickListener;
import azan.ui.ReminderToggleListener;
import azan.ui.ShowInNotifListener;
import azan.ui.OwghatListSource;
import azan.ui.WeekdayCheckListener;
import azan.ui.SpinnerSelectionListener;
import azan.ui.VolumeSeekListener;
import azan.ui.Track;
import azan.ui.PlaylistCatalog;
import azan.ui.RecitationCatalog;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.media.session.f_2;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import app.azan.AppUtils;

import de.PrayerDay;

import app.async.AlertDialogBuilder;

import loader.AdapterItemsLoader;

import app.spinner.SpinnerTouchListener;
import app.spinner.PersianTypefaceSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

import teldavex.NDSpinner;

import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import app.ui2.PrefSwitchListener;
import app.ui2.ViewActionClickListener;

import app.azan.helper.AzanFileResolver;

public class AzanSettingOwghatActivity extends FontScaleBaseActivity {
    /**
     * Slot being edited, read from the ALARM_INDEX extra in onCreate. It is appended to nearly
     * every preference key and used as the row into NotificationHelper.defaultDayFlags and
     * defaultOffsets, so those tables need a row for each slot used. The night prayer controls use
     * row 8 whatever this holds.
     */
    public int alarmIndex = 0;
    /**
     * Sound pickers, each filled by setupSpinner. When a file pick does not return RESULT_OK,
     * onActivityResult sets the matching spinner back to its stored position.
     */
    public NDSpinner azanSpinner;
    public NDSpinner majlesiSpinner;
    public NDSpinner playerSpinner;
    public NDSpinner playerAfterSpinner;
    public NDSpinner playerAfter2Spinner;
    public NDSpinner playerSimulSpinner;
    public NDSpinner nightPraySpinner;
    /**
     * These switches are static, so every instance writes the same fields in onCreate and they
     * point at the views of the screen created last.
     */
    public static SwitchCompat azanEnableSwitch;
    public static SwitchCompat volumeIncSwitch;
    public static SwitchCompat simulVolumeIncSwitch;
    public static SwitchCompat playerVolumeIncSwitch;
    public static SwitchCompat playerAfter2VolumeIncSwitch;

    public static SwitchCompat majlesiVolumeIncSwitch;
    public static SwitchCompat nightVolumeIncSwitch;
    public static SwitchCompat majlesiEnableSwitch;
    public static SwitchCompat playerEnableSwitch;
    public static SwitchCompat azanPlayerAfterEnableSwitch;
    public static SwitchCompat playerAfter2EnableSwitch;
    public static SwitchCompat simulEnableSwitch;
    public static SwitchCompat showInNotifSwitch;
    public static SwitchCompat nightPrayEnableSwitch;
    /**
     * Labels under the spinners that show either a custom file name or the random-azan summary.
     * onCreate hides all of them before setupSpinner decides for each spinner.
     */
    public TextView otherAzanText;
    public TextView otherPlayerText;
    public TextView otherMajlesiText;
    public TextView otherPlayerAfterText;
    public TextView otherPlayerAfter2Text;
    public TextView otherPlayerSimulText;
    public TextView otherNightPrayText;
    /**
     * Instance field, unlike most switches. Request 700 in onActivityResult resets it from
     * NotificationHelper.canChangeRingerMode.
     */
    public SwitchCompat silentEnableSwitch;
    public static SwitchCompat majorAlarmSwitch;
    public static SwitchCompat minorAlarmSwitch;
    /**
     * Volume bars whose maximum is the STREAM_MUSIC maximum. Their stored levels use keys spelled
     * VOLOUM, and existing saved values can only be read under that spelling.
     */
    public AppCompatSeekBar volumeSeek;
    public AppCompatSeekBar azanVolumeSeek;
    public AppCompatSeekBar playerVolumeSeek;
    public AppCompatSeekBar majlesiVolumeSeek;
    public AppCompatSeekBar playerAfterVolumeSeek;
    public AppCompatSeekBar playerAfter2VolumeSeek;
    public AppCompatSeekBar playerSimulVolumeSeek;
    public AppCompatSeekBar nightPrayVolumeSeek;

    /**
     * Shows a dialog of seven day checkboxes for one preference family, e.g. key AZAN_2 reads
     * AZAN_2_DAY_0 through AZAN_2_DAY_6. A day with no stored value starts checked. Writing back
     * and refreshing parent are done by WeekdayCheckListener, which gets the whole checkbox array,
     * the day index, the key and parent.
     */
    public static void showDaysDialog(final Activity activity, final String key, final TextView parent) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.setting_days, null);
        builder.setView(v);
        // Array order must follow chkDay0 to chkDay6, because the array index becomes the _DAY_
        // suffix of the key.
        final CheckBox days[] = { v.findViewById(R.id.chkDay0), v.findViewById(R.id.chkDay1), v.findViewById(R.id.chkDay2), v.findViewById(R.id.chkDay3), v.findViewById(R.id.chkDay4), v.findViewById(R.id.chkDay5), v.findViewById(R.id.chkDay6) };

        for (int i = 0; i < 7; i++) {
            final String prefKey = key + "_DAY_" + i;
            // The stored value is set before the listener is attached, so filling the dialog
            // triggers no write.
            days[i].setChecked(Alarmio.prefs.getBoolean(prefKey, true));
            days[i].setOnCheckedChangeListener(new WeekdayCheckListener(days, i, key, parent));
        }
        builder.show2();
    }

    /**
     * Builds the label text for a set of selected azan tags: the titles of catalog items whose
     * first tag is in selectedTags, in catalog order. A null or empty set, or a set that matches
     * no item, gives the fixed no-selection message. With seven matches the result is the first
     * five titles joined by the Persian comma, then " و 2 اذان دیگر".
     */
    public static String describeSelectedDays(Set<String> selectedTags, AzanItemSource azans) {
        if (selectedTags == null || selectedTags.isEmpty()) return "هیچ اذانی انتخاب نشده";

        List<String> selectedTitles = new ArrayList<>();

        // Only the first tag of each item is compared, so a selected tag found only later in an
        // item's tag list does not count. Items with null or empty tags are skipped.
        for (Track item : (List<Track>) azans.getItems()) {
            if (item.tags != null && !item.tags.isEmpty() && selectedTags.contains(item.tags.get(0))) {
                selectedTitles.add(item.title);
            }
        }

        if (selectedTitles.isEmpty()) return "هیچ اذانی انتخاب نشده";

        // At most five titles are shown. subList with min(max, total) keeps the slice in range,
        // e.g. three matches show all three and add no suffix. The suffix test below uses the
        // literal 5, equal to max, so both must change together.
        int max=5;
        int total = selectedTitles.size();
        String summary = TextUtils.join("، ", selectedTitles.subList(0, Math.min(max, total)));
        if (total > 5) {
            summary += " و " + (total - max) + " اذان دیگر";
        }

        return summary;
    }

    /**
     * Acts only for an enabled section whose spinner already has an adapter and a selection inside
     * the catalog. It starts no playback. For an ordinary track it turns the item into a list of
     * resource names with AppUtils.toArrayList. If any of those names is neither a raw resource
     * nor a local file, it starts AppUtils.downloadSequentially from index 0. onCreate calls it
     * once per spinner after setupSpinner, so the stored choice of each enabled section gets
     * fetched.
     */
    public final void playSampleIfChecked(NDSpinner spinner, AzanItemSource catalog, boolean isChecked) {
        if (!isChecked) return;

        if(spinner.getAdapter() == null)
            return;

        // getSelectedItemPosition gives -1 when nothing is selected, and the range check below
        // turns that into an early return.
        int position = spinner.getSelectedItemPosition();

        if (position < 0 || position >= catalog.getItems().size())
            return;
        final Track item = (Track) catalog.getItems().get(position);

        // trackNumber 4 is the random entry and 5 the entry whose label shows the saved custom
        // file name (see setupSpinner). Both are skipped here.
        if (item.trackNumber == 5) return;
        if (item.trackNumber == 4) return;

        // If this list is empty, allResourcesExist returns false and downloadSequentially is still
        // called with the empty list.
        List<String> polish = AppUtils.toArrayList(item);

        // Fetch the sound files that are neither bundled nor downloaded yet
        if (!allResourcesExist(polish)) {
           AppUtils.downloadSequentially(this, polish, 0, true, null);
        }
    }

    /**
     * Returns true only when every name resolves to a raw resource in this package or to an
     * existing file at AppUtils.getAudioPath. A single name with neither makes it false. A null or
     * empty list also returns false, so callers treat it as not yet available.
     */
    public final boolean allResourcesExist(List<String> resources) {
        if (resources == null || resources.isEmpty()) return false;

        for (String resource : resources) {
            // getIdentifier looks the name up at run time and returns 0 when no raw resource has
            // it, so names must match raw resource names without extension.
            int resId = getResources().getIdentifier(resource, "raw", getPackageName());
            boolean localExists = new File(AppUtils.getAudioPath( AzanSettingOwghatActivity.this ,resource)).exists();
            if (resId == 0 && !localExists) return false;
        }
        return true;
    }

    public final int findSelectedPosition(Spinner spinner, String key, String rawFolder, int col, int alarmIndex) {
        int defaultSuffix = NotificationHelper.defaultOffsets[alarmIndex][col];
        String saved = Alarmio.prefs.getString(key + alarmIndex, "android.resource://" + getPackageName() + "/raw/" + rawFolder + defaultSuffix);

        // Handle random_azan: find the random entry in the azan catalog
        if ("random_azan".equals(saved)) {
            // The random entry's position is looked up in AzanRepository.azans, not in the
            // spinner's adapter. If the cache is null, the search falls through to the tag match
            // below.
            List<Track> catalog = AzanRepository.azans;
            if (catalog != null) {
                for (int j = 0; j < catalog.size(); j++) {
                    Track item = (Track) catalog.get(j);
                    if (item.trackNumber == 4 && "random_azan".equals(item.name)) {
                        return j;
                    }
                }
            }
        }

        // Stripping the raw-resource prefix leaves a bare name such as azan3. Stored values that
        // never had the prefix, like custom_azan2 from saveCustomSound, pass through unchanged.
        String savedFile = saved.replace("android.resource://" + getPackageName() + "/raw/", "");
        Adapter spinnerAdapter = spinner.getAdapter();
        if (spinnerAdapter == null) return 0;
        int itemCount = spinnerAdapter.getCount();

        // Every custom file maps to the last adapter row, so the custom entry has to stay last in
        // each catalog used with this method.
        if (savedFile.startsWith("custom_")) {
            return itemCount - 1;
        }

        // The tag search needs the items list of AzanSoundAdapter, and any other adapter type
        // gives 0. Tags are matched with contains, so the name may sit anywhere in an item's tag
        // list, unlike describeSelectedDays, which checks only the first tag.
        if (spinnerAdapter instanceof AzanSoundAdapter) {
            AzanSoundAdapter adapter = (AzanSoundAdapter) spinnerAdapter;
            int index = 0;
            for (int j = 0; j < adapter.items.size(); j++) {
                Track item = (Track) adapter.items.get(j);
                if (item.tags != null && item.tags.contains(savedFile)) {
                    index = j;
                    break;
                }
            }
            // index starts at 0 and is only set from the loop counter, so the first row is the
            // fallback when no tag matches.
            return Math.max(index, 0);
        }
        return 0;
    }

    /**
     * Records a user-picked file for one section. uriKey+alarmIndex gets fileBase+alarmIndex,
     * nameKey+alarmIndex gets the display name, the picked URI is copied to
     * fileBase+alarmIndex+.mp3, and the label shows the name. For example, AZAN_URI with slot 2
     * stores AZAN_URI2=custom_azan2 and writes custom_azan2.mp3. The custom_ prefix is what
     * findSelectedPosition later maps to the last row. onActivityResult calls this only for
     * RESULT_OK, where data carries the picked URI.
     */
    public final void saveCustomSound(Intent data, String uriKey, String nameKey, String fileBase,
                                  int alarmIndex, TextView label) {
        String fileName = NotificationHelper.getFileName(this, data.getData());
        SharedPreferences.Editor ed = Alarmio.prefs.edit();
        ed.putString(uriKey + alarmIndex, fileBase + alarmIndex);
        ed.putString(nameKey + alarmIndex, fileName);
        ed.apply();
        NotificationHelper.copyUriToFile(this, data.getData(), fileBase + alarmIndex + ".mp3");
        label.setText(fileName);
        label.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the sample button to an ActionClickListener carrying the slot, the section column and
     * a constant 0.
     */
    public final void bindSampleButton(ImageView btn, final int alarmIdx, final Integer offsetCol) {
        btn.setOnClickListener(new ActionClickListener(this, alarmIdx, offsetCol, 0));
    }

    /**
     * Fills spinner from catalog, attaches the selection and touch listeners, restores the stored
     * choice and sets label. The customSpinnerPos values onCreate passes (1 to 7) are the same
     * request codes onActivityResult switches on for each spinner. col is the same defaultOffsets
     * column that onActivityResult passes to findSelectedPosition for that spinner.
     */
    public final void setupSpinner(NDSpinner spinner, AzanItemSource catalog, String defaultFolder,
                              final int customSpinnerPos, TextView label,
                              final String uriPrefix, final String namePrefix,
                              final int col, final int alarmIdx) {
        // Each label comes from getDisplayTitle of the track at the same index, so labels[i] and
        // items[i] always describe the same track.
        final List<Track> items = catalog.getItems();
        String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) labels[i] = ((Track) items.get(i)).getDisplayTitle();

        // The one-element holder lets AdapterItemsLoader, which is built as an argument to the
        // adapter's constructor, reach that adapter. The holder is filled right after the
        // constructor returns.
        AzanSoundAdapter[] adapterHolder = new AzanSoundAdapter[1];

        AzanSoundAdapter adapter = new AzanSoundAdapter(this, labels, items, new AdapterItemsLoader(items, adapterHolder,this,spinner,29));
        adapterHolder[0] = adapter;
        spinner.setAdapter(adapter);

        // One-element arrays act as mutable cells shared with SpinnerSelectionListener.
        // prevSelection holds the spinner's position from before the stored choice is restored
        // below.
        final boolean[] firstTime = {true};
        final int[] prevSelection = {spinner.getSelectedItemPosition()};

        // The listener is attached before setSelection further down, so the stored position is
        // restored with the listener already in place.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, firstTime, prevSelection,
                catalog, alarmIdx, label, uriPrefix, spinner, customSpinnerPos));

        OwghatListSource simulCatalog = new OwghatListSource(catalog);
        OwghatListSource majlesiCatalog = new OwghatListSource(catalog);
        OwghatListSource playerCatalog = new OwghatListSource(catalog);
        spinner.setOnTouchListener(new SpinnerTouchListener(this, spinner, simulCatalog, majlesiCatalog, playerCatalog));

        int saved = findSelectedPosition(spinner, uriPrefix, defaultFolder, col, alarmIdx);
        spinner.setSelection(saved, false);

        // After setting selection, update the label for random_azan or custom
        if (label != null) {
            // saved indexes the adapter built from catalog.getItems(). For the random entry it
            // comes from AzanRepository.azans instead, so this read assumes that list lines up
            // with catalog's items.
            Track selectedTrack = (Track) catalog.getItems().get(saved);
            // The random entry shows a summary of the RANDOM_AZANS set for this slot, read under
            // the key f_2.a builds from that name and the slot. trackNumber 5 shows the stored
            // file name under namePrefix+alarmIdx, or an empty text if none is stored. Every other
            // track hides the label.
            if (selectedTrack.trackNumber == 4 && "random_azan".equals(selectedTrack.name)) {
                Set<String> saved2 = Alarmio.prefs.getStringSet(f_2.a("RANDOM_AZANS", alarmIdx), new HashSet<String>());
                label.setVisibility(View.VISIBLE);
                label.setText(AzanSettingOwghatActivity.describeSelectedDays(saved2, catalog));
            } else if (selectedTrack.trackNumber == 5) {
                label.setVisibility(View.VISIBLE);
                label.setText(Alarmio.prefs.getString(namePrefix + alarmIdx, ""));
            } else {
                label.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens a number picker from 1 to max, seeded with the label's current minutes. Saving is left
     * to ViewActionClickListener on the OK button, which gets the picker, label, keySuffix and
     * dialog. The label must hold a number followed by the minute suffix that onCreate writes,
     * e.g. 30 plus the suffix parses to 30. Any other text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public final void showMinutesPicker(final TextView label, final String keySuffix, int max, String title) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(title);
        // requestWindowFeature has to come before setContentView on Android. The title is shown
        // instead in the layout's txtTitle.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        Button btnOk = (Button) dialog.findViewById(R.id.button1);
        txtTitle.setText(title);
        final NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker1);
        picker.setMaxValue(max);
        picker.setMinValue(1);
        int curr = Integer.parseInt(label.getText().toString().replace(" دقیقه ", ""));
        picker.setValue(curr);

        picker.setWrapSelectorWheel(true);
        btnOk.setOnClickListener(new ViewActionClickListener(picker, label, keySuffix, dialog, 1));
        dialog.show();
    }

    /**
     * Request codes 1 to 7 each belong to one sound spinner. On RESULT_OK the picked file is saved
     * through saveCustomSound. Any other result sets the spinner back to the stored choice. Code 3
     * is the night prayer spinner and uses slot 8 with the PLAYER_URI keys instead of the current
     * slot. Other codes reach only the superclass call at the end.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK)
                    saveCustomSound(data, "AZAN_URI", "AZAN_FILENAME", "custom_azan", this.alarmIndex, otherAzanText);
                else
                    this.azanSpinner.setSelection(findSelectedPosition(this.azanSpinner, "AZAN_URI", "azan", 4, this.alarmIndex), false);
                break;
            case 2:
                if (resultCode == RESULT_OK)
                    saveCustomSound(data, "PLAYER_URI", "PLAYER_FILENAME", "custom_player", this.alarmIndex, otherPlayerText);
                else
                    this.playerSpinner.setSelection(findSelectedPosition(this.playerSpinner, "PLAYER_URI", "sound", 6, this.alarmIndex), false);
                break;
            case 3:
                if (resultCode == RESULT_OK)
                    saveCustomSound(data, "PLAYER_URI", "PLAYER_FILENAME", "custom_player", 8, otherNightPrayText);
                else
                    this.nightPraySpinner.setSelection(findSelectedPosition(this.nightPraySpinner, "PLAYER_URI", "sound", 6, 8), false);
                break;
            case 4:
                if (resultCode == RESULT_OK)
                    saveCustomSound(data, "PLAYER_AFTER_URI", "PLAYER_AFTER_FILENAME", "custom_player_after", this.alarmIndex, otherPlayerAfterText);
                else
                    this.playerAfterSpinner.setSelection(findSelectedPosition(this.playerAfterSpinner, "PLAYER_AFTER_URI", "sound", 8, this.alarmIndex), false);
                break;
            case 5:
                if (resultCode == RESULT_OK)
                    saveCustomSound(data, "PLAYER_SIMUL_URI", "PLAYER_SIMUL_FILENAME", "custom_player_simul", this.alarmIndex, otherPlayerSimulText);
                else
                    this.playerSimulSpinner.setSelection(findSelectedPosition(this.playerSimulSpinner, "PLAYER_SIMUL_URI", "sound", 9, this.alarmIndex), false);
                break;
            case 6:
                if (resultCode == RESULT_OK)
                    saveCustomSound(data, "MAJLESI_URI", "MAJLESI_FILENAME", "custom_player_majlesi", this.alarmIndex, otherMajlesiText);
                else
                    this.majlesiSpinner.setSelection(findSelectedPosition(this.majlesiSpinner, "MAJLESI_URI", "majlesi", 11, this.alarmIndex), false);
                break;
            case 7:
                if (resultCode == RESULT_OK)
                    saveCustomSound(data, "PLAYER_AFTER2_URI", "PLAYER_AFTER2_FILENAME", "custom_player_after2", this.alarmIndex, otherPlayerAfter2Text);
                else
                    playerAfter2Spinner.setSelection(findSelectedPosition(this.playerAfter2Spinner, "PLAYER_AFTER2_URI", "sound", 13, this.alarmIndex), false);
                break;
            // Request 700 syncs the silent switch and SILENT_AZAN_<slot> with
            // NotificationHelper.canChangeRingerMode, then shows or hides the silent-time panel
            // from the stored value. The result code is not checked. The switch is set before the
            // preference is written.
            case 700:
                this.silentEnableSwitch.setChecked(NotificationHelper.canChangeRingerMode());
                SharedPreferences.Editor edit = Alarmio.prefs.edit();
                edit.putBoolean("SILENT_AZAN_" + this.alarmIndex, NotificationHelper.canChangeRingerMode());
                edit.apply();
                findViewById(R.id.panSilentTime).setVisibility(Alarmio.prefs.getBoolean("SILENT_AZAN_" + this.alarmIndex, false) ? View.VISIBLE : View.GONE);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * overridePendingTransition runs after finish, so the left-to-right animation is used for this
     * exit.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    /**
     * Reads every setting of the slot and builds the screen in a fixed order: captions, panel
     * visibility, switches, minute labels, sound spinners, downloads for enabled sections,
     * reminders, repeat-day texts, volume bars and toolbar. Switches and seek bars get their
     * stored values before their listeners are attached, so filling the screen triggers no writes
     * from them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.azan_setting_owghat);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the bundle lacks ALARM_INDEX, so slot 0 is the fallback whether
        // the extras are missing or the key is.
        this.alarmIndex = bundle != null ? bundle.getInt("ALARM_INDEX") : 0;

        TextView textView = (TextView) findViewById(R.id.txtGotoSetting2);
        textView.setOnClickListener(new OwghatClickListener(this, 0));
        ImageView imgPlaySample = (ImageView) findViewById(R.id.imgPlaySample);
        imgPlaySample.setOnClickListener(new OwghatClickListener(this, 1));

        ImageView imgMajlesiPlaySample = (ImageView) findViewById(R.id.imgMajlesiSample);
        ImageView imgPlayerPlaySample = (ImageView) findViewById(R.id.imgPlayerSample);
        ImageView imgPlayerAfterPlaySample = (ImageView) findViewById(R.id.imgPlayerAfterSample);
        ImageView imgPlayerAfter2PlaySample = (ImageView) findViewById(R.id.imgPlayerAfter2Sample);
        ImageView imgPlayerSimulPlaySample = (ImageView) findViewById(R.id.imgPlayerSimulSample);
        ImageView imgNightPrayPlaySample = (ImageView) findViewById(R.id.imgNightPraySample);

        // Columns 0 to 4 belong to the player, player-after, simul, majlesi and player-after2
        // buttons of the current slot. The night prayer button uses slot 8 with column 0.
        bindSampleButton(imgPlayerPlaySample, this.alarmIndex, 0);
        bindSampleButton(imgPlayerAfterPlaySample, this.alarmIndex, 1);
        bindSampleButton(imgPlayerSimulPlaySample, this.alarmIndex, 2);
        bindSampleButton(imgMajlesiPlaySample, this.alarmIndex, 3);
        bindSampleButton(imgPlayerAfter2PlaySample, this.alarmIndex, 4);
        bindSampleButton(imgNightPrayPlaySample, 8, 0);

        // The prayer name for the slot, reused in the section captions and in the toolbar title.
        String owghat = PrayerDay.getPrayerName(this.alarmIndex);
        ((TextView) findViewById(R.id.txtPlayAzan)).setText(PrayerDay.getAnnouncementText(this.alarmIndex));
        ((TextView) findViewById(R.id.txtPlayerSimul)).setText(PrayerDay.getAnnouncementText(this.alarmIndex));

        this.otherAzanText = (TextView) findViewById(R.id.txtOtherAzan);
        otherAzanText.setVisibility(View.GONE);
        this.otherPlayerText = (TextView) findViewById(R.id.txtOtherPlayer);
        otherPlayerText.setVisibility(View.GONE);
        this.otherMajlesiText = (TextView) findViewById(R.id.txtOtherMajlesi);
        otherMajlesiText.setVisibility(View.GONE);

        this.otherPlayerAfterText = (TextView) findViewById(R.id.txtOtherPlayerAfter);
        otherPlayerAfterText.setVisibility(View.GONE);
        this.otherPlayerAfter2Text = (TextView) findViewById(R.id.txtOtherPlayerAfter2);
        otherPlayerAfter2Text.setVisibility(View.GONE);

        this.otherPlayerSimulText = (TextView) findViewById(R.id.txtOtherPlayerSimul);
        otherPlayerSimulText.setVisibility(View.GONE);

        this.otherNightPrayText = (TextView) findViewById(R.id.txtOtherNightPray);
        otherNightPrayText.setVisibility(View.GONE);

        final TextView azanDays = (TextView) findViewById(R.id.txtAzanDays);
        final TextView majorDays = (TextView) findViewById(R.id.txtMajorDays);
        final TextView minorDays = (TextView) findViewById(R.id.txtMinorDays);
        final TextView majlesiDays = (TextView) findViewById(R.id.txtMajlesiDays);
        final TextView playerDays = (TextView) findViewById(R.id.txtPlayerDays);
        final TextView playerAfterDays = (TextView) findViewById(R.id.txtPlayerAfterDays);
        final TextView playerAfter2Days = (TextView) findViewById(R.id.txtPlayerAfter2Days);
        final TextView playerSimulDays = (TextView) findViewById(R.id.txtPlayerSimulDays);
        final TextView nightPrayDays = (TextView) findViewById(R.id.txtNightPrayDays);

        // Each days label gets an AzanOptionClickListener with its own code: 6, 12 to 18, and 0
        // for the night prayer. The minute labels below use codes 1 to 5 and 7 to 11, so codes 0
        // to 18 each appear once.
        findViewById(R.id.imgMoreAzan).setOnClickListener(new AzanOptionClickListener(this, azanDays, 6));
        findViewById(R.id.imgMoreAlaramMajor).setOnClickListener(new AzanOptionClickListener(this, majorDays, 12));
        findViewById(R.id.imgMoreAlaramMinor).setOnClickListener(new AzanOptionClickListener(this, minorDays, 13));
        findViewById(R.id.imgMoreMajlesi).setOnClickListener(new AzanOptionClickListener(this, majlesiDays, 14));
        findViewById(R.id.imgMorePlayer).setOnClickListener(new AzanOptionClickListener(this, playerDays, 15));
        findViewById(R.id.imgMorePlayerAfter).setOnClickListener(new AzanOptionClickListener(this, playerAfterDays, 16));
        findViewById(R.id.imgMorePlayerAfter2).setOnClickListener(new AzanOptionClickListener(this, playerAfter2Days, 17));
        findViewById(R.id.imgMorePlayerSimul).setOnClickListener(new AzanOptionClickListener(this, playerSimulDays, 18));
        findViewById(R.id.imgMoreNightPray).setOnClickListener(new AzanOptionClickListener(this, nightPrayDays, 0));

        TextView majorText = (TextView) findViewById(R.id.txtMajorAzan);
        TextView minorText = (TextView) findViewById(R.id.txtMinorAzan);
        TextView majlesiText = (TextView) findViewById(R.id.txtMajlesi);
        TextView majlesiText2 = (TextView) findViewById(R.id.txtMajlesiText);
        TextView playerText = (TextView) findViewById(R.id.txtPlayer);
        TextView playerText2 = (TextView) findViewById(R.id.txtPlayerText);
        TextView playerAfterText = (TextView) findViewById(R.id.txtPlayerAfter);
        TextView playerAfter2Text = (TextView) findViewById(R.id.txtPlayerAfter2);
        TextView playerAfter2Text2 = (TextView) findViewById(R.id.txtPlayerAfter2Text);

        minorText.setText("قبل از ".concat(owghat));
        majorText.setText("قبل از ".concat(owghat));
        majlesiText2.setText("قبل از ".concat(owghat));
        majlesiText.setText("پخش قرآن قبل از ".concat(owghat));
        playerText2.setText("قبل از ".concat(owghat));
        playerText.setText("پخش یادآور قبل از ".concat(owghat));
        playerAfterText.setText("پخش دعا بعد از پایان ".concat(owghat));
        playerAfter2Text.setText("پخش یادآور بعد از ".concat(owghat));
        playerAfter2Text2.setText("بعد از ".concat(owghat));

        azanEnableSwitch = (SwitchCompat) findViewById(R.id.chkPlayAzan);
        volumeIncSwitch = (SwitchCompat) findViewById(R.id.chkIncVol);
        simulVolumeIncSwitch = (SwitchCompat) findViewById(R.id.chkIncVolSimul);
        playerVolumeIncSwitch = (SwitchCompat) findViewById(R.id.chkIncVolPlayer);
        playerAfter2VolumeIncSwitch = (SwitchCompat) findViewById(R.id.chkIncVolPlayerAfter2);
        majlesiVolumeIncSwitch = (SwitchCompat) findViewById(R.id.chkIncVolMajlesi);
        nightVolumeIncSwitch = (SwitchCompat) findViewById(R.id.chkIncVolNight);

        majlesiEnableSwitch = (SwitchCompat) findViewById(R.id.chkMajlesi);
        playerEnableSwitch = (SwitchCompat) findViewById(R.id.chkPlayer);
        azanPlayerAfterEnableSwitch = (SwitchCompat) findViewById(R.id.chkPlayerAfter);
        playerAfter2EnableSwitch = (SwitchCompat) findViewById(R.id.chkPlayerAfter2);
        simulEnableSwitch = (SwitchCompat) findViewById(R.id.chkPlayerSimul);
        nightPrayEnableSwitch = (SwitchCompat) findViewById(R.id.chkNightPray);
        majorAlarmSwitch = (SwitchCompat) findViewById(R.id.chkMajorAlarm);
        minorAlarmSwitch = (SwitchCompat) findViewById(R.id.chkMinorAlarm);
        showInNotifSwitch = (SwitchCompat) findViewById(R.id.chkShowInNotif);

        azanSpinner = (NDSpinner) findViewById(R.id.spinAzan);
        majlesiSpinner = (NDSpinner) findViewById(R.id.spinMajlesi);
        playerSpinner = (NDSpinner) findViewById(R.id.spinPlayer);
        playerAfterSpinner = (NDSpinner) findViewById(R.id.spinPlayerAfter);

        playerAfter2Spinner = (NDSpinner) findViewById(R.id.spinPlayerAfter2);
        playerSimulSpinner = (NDSpinner) findViewById(R.id.spinPlayerSimul);
        nightPraySpinner = (NDSpinner) findViewById(R.id.spinNightPray);

        silentEnableSwitch = (SwitchCompat) findViewById(R.id.chkSilentEnable);

        // The silent-time panel and the silent switch both follow SILENT_AZAN_<slot>, which
        // defaults to false.
        findViewById(R.id.panSilentTime).setVisibility(Alarmio.prefs.getBoolean("SILENT_AZAN_" + this.alarmIndex, false) ? View.VISIBLE : View.GONE);
        silentEnableSwitch.setChecked(Alarmio.prefs.getBoolean("SILENT_AZAN_" + this.alarmIndex, false));
        silentEnableSwitch.setOnCheckedChangeListener(new AzanPrefToggleListener(this, 0));

        TextView txtTitle = (TextView) findViewById(R.id.txtSilentTime);
        // Minute labels are written as a number plus the minute suffix, e.g. 30 by default for
        // SILENT_AZAN_TIME. This is the exact form showMinutesPicker parses back.
        txtTitle.setText(Alarmio.prefs.getInt("SILENT_AZAN_TIME_" + this.alarmIndex, 30) + " دقیقه ");
        txtTitle.setOnClickListener(new AzanOptionClickListener(this, txtTitle, 1));

        boolean narrator = Alarmio.prefs.getBoolean("NARRATOR_AZAN", true);

        // Panel visibility by slot: azan and silent for 0, 2, 3, 5 and 6; majlesi and player for 0
        // to 7; player-after2 for 0, 1, 2, 3, 5 and 6; player-simul for 1, 4 and 7, which are the
        // slots in 0 to 7 without the azan panel; night prayer only for 0. Slot 8 matches none of
        // these lists.
        findViewById(R.id.panAzanSetting).setVisibility((this.alarmIndex == 0 || this.alarmIndex == 2 || this.alarmIndex == 3 || this.alarmIndex == 5 || this.alarmIndex == 6) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panSilentSetting).setVisibility((this.alarmIndex == 0 || this.alarmIndex == 2 || this.alarmIndex == 3 || this.alarmIndex == 5 || this.alarmIndex == 6) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panMajlesiSetting).setVisibility((this.alarmIndex == 0 || this.alarmIndex == 1 || this.alarmIndex == 2 || this.alarmIndex == 3 || this.alarmIndex == 4 || this.alarmIndex == 5 || this.alarmIndex == 6 || this.alarmIndex == 7) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panPlayerSetting).setVisibility((this.alarmIndex == 0 || this.alarmIndex == 1 || this.alarmIndex == 2 || this.alarmIndex == 3 || this.alarmIndex == 4 || this.alarmIndex == 5 || this.alarmIndex == 6 || this.alarmIndex == 7) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panPlayerAfter2Setting).setVisibility((this.alarmIndex == 0 || this.alarmIndex == 1 || this.alarmIndex == 2 || this.alarmIndex == 3 || this.alarmIndex == 5 || this.alarmIndex == 6) ? View.VISIBLE : View.GONE);
        // Player-after shows only when the slot has the azan panel and PLAY_AZAN_<slot> is on,
        // with defaultDayFlags column 0 as the default. This reads the stored value once at start,
        // and later toggles are left to AzanPlayToggleListener.
        findViewById(R.id.panPlayerAfterSetting).setVisibility((Alarmio.prefs.getBoolean("PLAY_AZAN_" + this.alarmIndex, NotificationHelper.defaultDayFlags[this.alarmIndex][0]) && (this.alarmIndex == 0 || this.alarmIndex == 2 || this.alarmIndex == 3 || this.alarmIndex == 5 || this.alarmIndex == 6)) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panPlayerSimulSetting).setVisibility((this.alarmIndex == 1 || this.alarmIndex == 4 || this.alarmIndex == 7) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panNightPraySetting).setVisibility((this.alarmIndex == 0) ? View.VISIBLE : View.GONE);

        // altWeek is true when getWeekGroup of the stored NARRATOR_MAIN value is positive. It
        // widens the major reminder panel from slots 0, 2 and 5 to every slot, and that panel
        // still depends on NARRATOR_AZAN, which defaults to true.
        boolean altWeek = NotificationHelper.getWeekGroup(Alarmio.prefs.getInt("NARRATOR_MAIN", 0)) > 0;
        findViewById(R.id.pNarrator).setVisibility(narrator ? View.VISIBLE : View.GONE);
        findViewById(R.id.panMajor).setVisibility((narrator && ((altWeek || this.alarmIndex == 0 || this.alarmIndex == 2 || this.alarmIndex == 5))) ? View.VISIBLE : View.GONE);
        findViewById(R.id.panMinor).setVisibility(narrator ? View.VISIBLE : View.GONE);

        // defaultDayFlags columns used in this method: 0 azan, 1 major, 2 minor, 3 show in
        // notification, 4 player, 5 player-after, 6 simul, 7 majlesi, 8 player-after2. Each
        // section repeats one pattern. The switch is set from prefs, the select panel and sample
        // button show when it is on, the detail text shows when it is off, and then the toggle
        // listener is attached.
        azanEnableSwitch.setChecked(Alarmio.prefs.getBoolean("PLAY_AZAN_" + this.alarmIndex, NotificationHelper.defaultDayFlags[this.alarmIndex][0]));
        findViewById(R.id.panAzanSelect).setVisibility(azanEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtDetail0).setVisibility(!azanEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        imgPlaySample.setVisibility((azanEnableSwitch.isChecked()) ? View.VISIBLE : View.GONE);
        // The AzanPlayToggleListener codes 0 to 6 go to azan, majlesi, player, player-after,
        // player-after2, simul and night prayer, in that order.
        azanEnableSwitch.setOnCheckedChangeListener(new AzanPlayToggleListener(this, imgPlaySample, 0));
        // Volume-increase keys default to off, except the player's in slot 5.
        // AzanPrefToggleListener codes 1 to 5 follow the order of these switches, and code 0
        // belongs to the silent switch.
        volumeIncSwitch.setChecked(Alarmio.prefs.getBoolean("INC_VOL" + this.alarmIndex, false));
        volumeIncSwitch.setOnCheckedChangeListener(new AzanPrefToggleListener(this, 1));
        simulVolumeIncSwitch.setChecked(Alarmio.prefs.getBoolean("INC_VOL_SIMUL" + this.alarmIndex, false));
        simulVolumeIncSwitch.setOnCheckedChangeListener(new AzanPrefToggleListener(this, 2));
        majlesiVolumeIncSwitch.setChecked(Alarmio.prefs.getBoolean("INC_VOL_MAJLESI" + this.alarmIndex, false));
        majlesiVolumeIncSwitch.setOnCheckedChangeListener(new AzanPrefToggleListener(this, 3));
        playerVolumeIncSwitch.setChecked(Alarmio.prefs.getBoolean("INC_VOL_PLAYER" + this.alarmIndex, (this.alarmIndex == 5)));
        playerVolumeIncSwitch.setOnCheckedChangeListener(new AzanPrefToggleListener(this, 4));
        playerAfter2VolumeIncSwitch.setChecked(Alarmio.prefs.getBoolean("INC_VOL_PLAYER_AFTER2" + this.alarmIndex, false));
        playerAfter2VolumeIncSwitch.setOnCheckedChangeListener(new AzanPrefToggleListener(this, 5));
        // The night prayer's increase switch uses the fixed key INC_VOL_PLAYER8, the player key at
        // slot 8, and gets a PrefSwitchListener instead.
        nightVolumeIncSwitch.setChecked(Alarmio.prefs.getBoolean("INC_VOL_PLAYER8", false));
        nightVolumeIncSwitch.setOnCheckedChangeListener(new PrefSwitchListener(25));
        majlesiEnableSwitch.setChecked(Alarmio.prefs.getBoolean("ENABLE_MAJLESI_" + this.alarmIndex, NotificationHelper.defaultDayFlags[this.alarmIndex][7]));
        findViewById(R.id.panMajlesiSelect).setVisibility(majlesiEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtDetailMajlesi).setVisibility(!majlesiEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        imgMajlesiPlaySample.setVisibility(majlesiEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        majlesiEnableSwitch.setOnCheckedChangeListener(new AzanPlayToggleListener(this, imgMajlesiPlaySample, 1));
        TextView txtMajlesiStart = (TextView) findViewById(R.id.txtMajlesiStart);
        // defaultOffsets columns for minute values: 0 major start, 1 major step, 2 minor start, 3
        // minor step, 5 player, 7 player-after, 10 majlesi, 12 player-after2. Columns 4, 6, 8, 9,
        // 11 and 13 hold the default sound numbers used by findSelectedPosition, so the table
        // needs fourteen columns as well as a row 8.
        txtMajlesiStart.setText(Alarmio.prefs.getInt("MAJLESI_START_" + this.alarmIndex, NotificationHelper.defaultOffsets[this.alarmIndex][10]) + " دقیقه ");
        txtMajlesiStart.setOnClickListener(new AzanOptionClickListener(this, txtMajlesiStart, 2));
        playerEnableSwitch.setChecked(Alarmio.prefs.getBoolean("ENABLE_PLAYER_" + this.alarmIndex, NotificationHelper.defaultDayFlags[this.alarmIndex][4]));
        findViewById(R.id.panPlayerSelect).setVisibility(playerEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtDetailPlayer).setVisibility(!playerEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        imgPlayerPlaySample.setVisibility(playerEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        playerEnableSwitch.setOnCheckedChangeListener(new AzanPlayToggleListener(this, imgPlayerPlaySample, 2));
        TextView txtPlayerStart = (TextView) findViewById(R.id.txtPlayerStart);
        txtPlayerStart.setText(Alarmio.prefs.getInt("PLAYER_START_" + this.alarmIndex, NotificationHelper.defaultOffsets[this.alarmIndex][5]) + " دقیقه ");
        txtPlayerStart.setOnClickListener(new AzanOptionClickListener(this, txtPlayerStart, 3));
        azanPlayerAfterEnableSwitch.setChecked(Alarmio.prefs.getBoolean("ENABLE_PLAYER_AFTER_" + this.alarmIndex, NotificationHelper.defaultDayFlags[this.alarmIndex][5]));
        findViewById(R.id.panPlayerAfterSelect).setVisibility(azanPlayerAfterEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtDetailPlayerAfter).setVisibility(!azanPlayerAfterEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        imgPlayerAfterPlaySample.setVisibility(azanPlayerAfterEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        azanPlayerAfterEnableSwitch.setOnCheckedChangeListener(new AzanPlayToggleListener(this, imgPlayerAfterPlaySample, 3));
        TextView txtPlayerAfterStart = (TextView) findViewById(R.id.txtPlayerAfterStart);
        txtPlayerAfterStart.setText(Alarmio.prefs.getInt("PLAYER_AFTER_START_" + this.alarmIndex, NotificationHelper.defaultOffsets[this.alarmIndex][7]) + " دقیقه ");
        txtPlayerAfterStart.setOnClickListener(new AzanOptionClickListener(this, txtPlayerAfterStart, 4));
        playerAfter2EnableSwitch.setChecked(Alarmio.prefs.getBoolean("ENABLE_PLAYER_AFTER2_" + this.alarmIndex, NotificationHelper.defaultDayFlags[this.alarmIndex][8]));
        findViewById(R.id.panPlayerAfter2Select).setVisibility(playerAfter2EnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtDetailPlayerAfter2).setVisibility(!playerAfter2EnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        imgPlayerAfter2PlaySample.setVisibility(playerAfter2EnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        playerAfter2EnableSwitch.setOnCheckedChangeListener(new AzanPlayToggleListener(this, imgPlayerAfter2PlaySample, 4));
        TextView txtPlayerAfter2Start = (TextView) findViewById(R.id.txtPlayerAfter2Start);
        txtPlayerAfter2Start.setText(Alarmio.prefs.getInt("PLAYER_AFTER2_START_" + this.alarmIndex, NotificationHelper.defaultOffsets[this.alarmIndex][12]) + " دقیقه ");
        txtPlayerAfter2Start.setOnClickListener(new AzanOptionClickListener(this, txtPlayerAfter2Start, 5));
        simulEnableSwitch.setChecked(Alarmio.prefs.getBoolean("PLAY_SIMUL_" + this.alarmIndex, NotificationHelper.defaultDayFlags[this.alarmIndex][6]));
        findViewById(R.id.panPlayerSimulSelect).setVisibility(simulEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtDetailPlayerSimul).setVisibility(!simulEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        imgPlayerSimulPlaySample.setVisibility(simulEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        simulEnableSwitch.setOnCheckedChangeListener(new AzanPlayToggleListener(this, imgPlayerSimulPlaySample, 5));

        // Night prayer values are read under slot-8 keys (ENABLE_NIGHT_PRAY_8, PLAYER_START_8,
        // PLAYER_VOLOUM_LEVEL_8 and, through setupSpinner, PLAYER_URI8) and take their defaults
        // from row 8, whatever slot is on screen.
        nightPrayEnableSwitch.setChecked(Alarmio.prefs.getBoolean("ENABLE_NIGHT_PRAY_8", NotificationHelper.defaultDayFlags[8][4]));
        findViewById(R.id.panNightPraySelect).setVisibility(nightPrayEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtDetailNightPray).setVisibility(!nightPrayEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        imgNightPrayPlaySample.setVisibility(nightPrayEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);

        nightPrayEnableSwitch.setOnCheckedChangeListener(new AzanPlayToggleListener(this, imgNightPrayPlaySample, 6));

        TextView txtNightPrayStart = (TextView) findViewById(R.id.txtNightPrayStart);
        txtNightPrayStart.setText(Alarmio.prefs.getInt("PLAYER_START_8", NotificationHelper.defaultOffsets[8][5]) + " دقیقه ");
        txtNightPrayStart.setOnClickListener(new AzanOptionClickListener(this, txtNightPrayStart, 7));

        // One PlaylistCatalog serves five spinners. Majlesi uses a RecitationCatalog and the azan
        // spinner uses an AzanRepository. Each call passes the default raw folder, request code,
        // label, URI and name key prefixes, defaultOffsets column and slot.
        PlaylistCatalog playlistCatalog = new PlaylistCatalog();
        setupSpinner(this.nightPraySpinner, playlistCatalog, "sound", 3, this.otherNightPrayText, "PLAYER_URI", "PLAYER_FILENAME", 6, 8);
        setupSpinner(this.playerSpinner, playlistCatalog, "sound", 2, this.otherPlayerText, "PLAYER_URI", "PLAYER_FILENAME", 6, this.alarmIndex);
        setupSpinner(this.majlesiSpinner, new RecitationCatalog(), "majlesi", 6, this.otherMajlesiText, "MAJLESI_URI", "MAJLESI_FILENAME", 11, this.alarmIndex);
        setupSpinner(playerAfterSpinner, playlistCatalog, "sound", 4, this.otherPlayerAfterText, "PLAYER_AFTER_URI", "PLAYER_AFTER_FILENAME", 8, this.alarmIndex);
        setupSpinner(playerAfter2Spinner, playlistCatalog, "sound", 7, this.otherPlayerAfter2Text, "PLAYER_AFTER2_URI", "PLAYER_AFTER2_FILENAME", 13, this.alarmIndex);
        setupSpinner(playerSimulSpinner, playlistCatalog, "sound", 5, this.otherPlayerSimulText, "PLAYER_SIMUL_URI", "PLAYER_SIMUL_FILENAME", 9, this.alarmIndex);
        setupSpinner(azanSpinner, new AzanRepository(), "azan", 1, this.otherAzanText, "AZAN_URI", "AZAN_FILENAME", 4, this.alarmIndex);

        // Runs after every setupSpinner, so each spinner already has its adapter and restored
        // selection. The RecitationCatalog and AzanRepository passed here are new instances,
        // separate from the ones given to setupSpinner.
        playSampleIfChecked(this.nightPraySpinner, playlistCatalog, nightPrayEnableSwitch.isChecked());
        playSampleIfChecked(this.playerSpinner, playlistCatalog, playerEnableSwitch.isChecked());
        playSampleIfChecked(this.majlesiSpinner, new RecitationCatalog(), majlesiEnableSwitch.isChecked());
        playSampleIfChecked(this.playerAfterSpinner, playlistCatalog, azanPlayerAfterEnableSwitch.isChecked());
        playSampleIfChecked(this.playerAfter2Spinner, playlistCatalog, playerAfter2EnableSwitch.isChecked());
        playSampleIfChecked(this.playerSimulSpinner, playlistCatalog, simulEnableSwitch.isChecked());
        playSampleIfChecked(this.azanSpinner, new AzanRepository(), azanEnableSwitch.isChecked());

        // The major and minor reminder panels follow MAJOR_ALARM_<slot> and MINOR_ALARM_<slot>,
        // which default to columns 1 and 2.
        boolean major = Alarmio.prefs.getBoolean("MAJOR_ALARM_" + this.alarmIndex, NotificationHelper.defaultDayFlags[this.alarmIndex][1]);
        findViewById(R.id.panReminderMajor2).setVisibility(major ? View.VISIBLE : View.GONE);
        findViewById(R.id.panReminderMajor).setVisibility(major ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtMajorDays).setVisibility(major ? View.VISIBLE : View.GONE);
        // This setting is replaced a few lines below by the major-or-minor test, so that test
        // decides the final visibility.
        findViewById(R.id.txtGotoSetting2).setVisibility(major ? View.VISIBLE : View.GONE);
        majorAlarmSwitch.setChecked(major);
        majorAlarmSwitch.setOnCheckedChangeListener(new ReminderToggleListener(this, narrator, majorDays, 0));

        boolean minor = Alarmio.prefs.getBoolean("MINOR_ALARM_" + this.alarmIndex, NotificationHelper.defaultDayFlags[this.alarmIndex][2]);
        minorAlarmSwitch.setChecked(minor);
        findViewById(R.id.panReminderMinor).setVisibility(minor ? View.VISIBLE : View.GONE);
        findViewById(R.id.panReminderMinor2).setVisibility(minor ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtMinorDays).setVisibility(minor ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtGotoSetting2).setVisibility((major || minor) ? View.VISIBLE : View.GONE);
        minorAlarmSwitch.setOnCheckedChangeListener(new ReminderToggleListener(this, narrator, minorDays, 1));

        TextView txtMajorStart = (TextView) findViewById(R.id.txtMajorStart);
        txtMajorStart.setText(Alarmio.prefs.getInt("MAJOR_START_" + this.alarmIndex, NotificationHelper.defaultOffsets[this.alarmIndex][0]) + " دقیقه ");
        txtMajorStart.setOnClickListener(new AzanOptionClickListener(this, txtMajorStart, 8));
        TextView txtMajorStep = (TextView) findViewById(R.id.txtMajorStep);
        txtMajorStep.setText(Alarmio.prefs.getInt("MAJOR_STEP_" + this.alarmIndex, NotificationHelper.defaultOffsets[this.alarmIndex][1]) + " دقیقه ");
        txtMajorStep.setOnClickListener(new AzanOptionClickListener(this, txtMajorStep, 9));
        TextView txtMinorStart = (TextView) findViewById(R.id.txtMinorStart);
        txtMinorStart.setText(Alarmio.prefs.getInt("MINOR_START_" + this.alarmIndex, NotificationHelper.defaultOffsets[this.alarmIndex][2]) + " دقیقه ");
        txtMinorStart.setOnClickListener(new AzanOptionClickListener(this, txtMinorStart, 10));
        TextView txtMinorStep = (TextView) findViewById(R.id.txtMinorStep);
        txtMinorStep.setText(Alarmio.prefs.getInt("MINOR_STEP_" + this.alarmIndex, NotificationHelper.defaultOffsets[this.alarmIndex][3]) + " دقیقه ");
        txtMinorStep.setOnClickListener(new AzanOptionClickListener(this, txtMinorStep, 11));

        // The narrator panel needs the narrator setting, AUTO_VOL (default true) and at least one
        // reminder turned on. The reminder flags are read again from prefs with the same defaults
        // as major and minor above.
        findViewById(R.id.panNarrator).setVisibility((narrator && Alarmio.prefs.getBoolean("AUTO_VOL", true) && ((Alarmio.prefs.getBoolean("MAJOR_ALARM_" + this.alarmIndex, NotificationHelper.defaultDayFlags[this.alarmIndex][1]) || Alarmio.prefs.getBoolean("MINOR_ALARM_" + this.alarmIndex, NotificationHelper.defaultDayFlags[this.alarmIndex][2])))) ? View.VISIBLE : View.GONE);
        // Each days label is bound to a prefix ending in _DAY_, the same form showDaysDialog
        // builds as key plus _DAY_ plus the day number.
        NotificationHelper.bindRepeatDaysText(azanDays, "AZAN_" + this.alarmIndex + "_DAY_");
        NotificationHelper.bindRepeatDaysText(majorDays, "MAJOR_ALARM_" + this.alarmIndex + "_DAY_");
        NotificationHelper.bindRepeatDaysText(minorDays, "MINOR_ALARM_" + this.alarmIndex + "_DAY_");
        NotificationHelper.bindRepeatDaysText(majlesiDays, "MAJLESI_" + this.alarmIndex + "_DAY_");
        NotificationHelper.bindRepeatDaysText(playerDays, "PLAYER_" + this.alarmIndex + "_DAY_");
        NotificationHelper.bindRepeatDaysText(playerAfterDays, "PLAYER_AFTER_" + this.alarmIndex + "_DAY_");
        NotificationHelper.bindRepeatDaysText(playerAfter2Days, "PLAYER_AFTER2_" + this.alarmIndex + "_DAY_");
        NotificationHelper.bindRepeatDaysText(playerSimulDays, "PLAYER_SIMUL_" + this.alarmIndex + "_DAY_");
        NotificationHelper.bindRepeatDaysText(nightPrayDays, "NIGHT_PRAY_" + this.alarmIndex + "_DAY_");

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.volumeSeek = (AppCompatSeekBar) findViewById(R.id.seekVol);
        this.volumeSeek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // The default level is three quarters of the stream maximum, using integer division, e.g.
        // a maximum of 15 gives 45 / 4 = 11.
        this.volumeSeek.setProgress(Alarmio.prefs.getInt("VOLOUM_LEVEL_" + this.alarmIndex, (this.volumeSeek.getMax() * 3) / 4));
        this.volumeSeek.setOnSeekBarChangeListener(new VolumeSeekListener(this, 0));
        AudioManager audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.azanVolumeSeek = (AppCompatSeekBar) findViewById(R.id.seekAzanVol);
        this.azanVolumeSeek.setMax(audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.azanVolumeSeek.setProgress(Alarmio.prefs.getInt("AZAN_VOLOUM_LEVEL_" + this.alarmIndex, (this.azanVolumeSeek.getMax() * 3) / 4));
        this.azanVolumeSeek.setOnSeekBarChangeListener(new VolumeSeekListener(this, 1));

        this.nightPrayVolumeSeek = (AppCompatSeekBar) findViewById(R.id.seekNightPrayVol);
        this.nightPrayVolumeSeek.setMax(audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // The VolumeSeekListener codes 0 to 7 follow the order of the bars set up here.
        this.nightPrayVolumeSeek.setProgress(Alarmio.prefs.getInt("PLAYER_VOLOUM_LEVEL_8", (this.nightPrayVolumeSeek.getMax() * 3) / 4));
        this.nightPrayVolumeSeek.setOnSeekBarChangeListener(new VolumeSeekListener(this, 2));


        this.majlesiVolumeSeek = (AppCompatSeekBar) findViewById(R.id.seekMajlesiVol);
        this.majlesiVolumeSeek.setMax(audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.majlesiVolumeSeek.setProgress(Alarmio.prefs.getInt("MAJLESI_VOLOUM_LEVEL_" + this.alarmIndex, (this.majlesiVolumeSeek.getMax() * 3) / 4));
        this.majlesiVolumeSeek.setOnSeekBarChangeListener(new VolumeSeekListener(this, 3));
        this.playerVolumeSeek = (AppCompatSeekBar) findViewById(R.id.seekPlayerVol);
        this.playerVolumeSeek.setMax(audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.playerVolumeSeek.setProgress(Alarmio.prefs.getInt("PLAYER_VOLOUM_LEVEL_" + this.alarmIndex, (this.playerVolumeSeek.getMax() * 3) / 4));
        this.playerVolumeSeek.setOnSeekBarChangeListener(new VolumeSeekListener(this, 4));
        this.playerAfterVolumeSeek = (AppCompatSeekBar) findViewById(R.id.seekPlayerAfterVol);
        this.playerAfterVolumeSeek.setMax(audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // This bar and the next two take their default from playerVolumeSeek's maximum. Every
        // bar's maximum comes from STREAM_MUSIC, so the default is the same value.
        this.playerAfterVolumeSeek.setProgress(Alarmio.prefs.getInt("PLAYER_AFTER_VOLOUM_LEVEL_" + this.alarmIndex, (this.playerVolumeSeek.getMax() * 3) / 4));
        this.playerAfterVolumeSeek.setOnSeekBarChangeListener(new VolumeSeekListener(this, 5));

        this.playerAfter2VolumeSeek = (AppCompatSeekBar) findViewById(R.id.seekPlayerAfter2Vol);
        this.playerAfter2VolumeSeek.setMax(audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.playerAfter2VolumeSeek.setProgress(Alarmio.prefs.getInt("PLAYER_AFTER2_VOLOUM_LEVEL_" + this.alarmIndex, (this.playerVolumeSeek.getMax() * 3) / 4));
        this.playerAfter2VolumeSeek.setOnSeekBarChangeListener(new VolumeSeekListener(this, 6));

        this.playerSimulVolumeSeek = (AppCompatSeekBar) findViewById(R.id.seekPlayerSimulVol);
        this.playerSimulVolumeSeek.setMax(audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.playerSimulVolumeSeek.setProgress(Alarmio.prefs.getInt("PLAYER_SIMUL_VOLOUM_LEVEL_" + this.alarmIndex, (this.playerVolumeSeek.getMax() * 3) / 4));
        this.playerSimulVolumeSeek.setOnSeekBarChangeListener(new VolumeSeekListener(this, 7));

        // count is true for slots 0, 2 and 5. It hides the show-in-notification panel and is
        // passed on to ShowInNotifListener.
        boolean count = (this.alarmIndex == 0 || this.alarmIndex == 2 || this.alarmIndex == 5);
        findViewById(R.id.panShowInNotif).setVisibility((count) ? View.GONE : View.VISIBLE);
        showInNotifSwitch.setChecked(Alarmio.prefs.getBoolean("SHOW_IN_NOTIF_" + this.alarmIndex, NotificationHelper.defaultDayFlags[this.alarmIndex][3]));
        showInNotifSwitch.setOnCheckedChangeListener(new ShowInNotifListener(this, count));
        ImageView imageView = (ImageView) findViewById(R.id.imgToolbarBack);
        imageView.setVisibility(View.VISIBLE);
        // The toolbar back arrow gets OwghatClickListener code 2, after code 0 on the settings
        // link and code 1 on the azan sample button.
        imageView.setOnClickListener(new OwghatClickListener(this, 2));
        TextView textView2 = (TextView) findViewById(R.id.txtToolbarTitle);
        textView2.setText("تنظیمات ".concat(owghat));
    }

    /**
     * Acts only on request 1 with at least one result, and checks only the first grant. Both
     * outcomes show a long toast, and the granted message asks the user to pick the other-azans
     * option again. Nothing is retried here.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) return;
        if (grantResults.length <= 0) return;
        if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            PersianTypefaceSpan.showLongToast("دسترسی تایید شد، لطفا مجددا گزینه سایر اذان\u200cها را انتخاب نمایید");
        } else {
            PersianTypefaceSpan.showLongToast("لطفا اجازه دسترسی را تایید نمایید");
        }

    }

    /**
     * Only delegates to the superclass and releases nothing of its own.
     */
    @Override
    public final void onStop() {
        super.onStop();
    }


}
