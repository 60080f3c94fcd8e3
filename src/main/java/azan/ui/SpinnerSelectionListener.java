/*
 * Handles choices from a spinner of azan sounds. The chosen position is mapped to a Track from the
 * item source. The track is then stored as a raw-resource URI in shared preferences, or it opens
 * an audio picker, or (for the random entry) it opens a multi-choice dialog of playable tracks.
 * The one-element arrays handledFlag and lastPosition are shared with other holders. The flag
 * makes the next selection event, raised by a programmatic setSelection that reverts the spinner,
 * be skipped once. Tracks whose files are missing are downloaded before the choice is applied, and
 * the spinner reverts if the download fails.
 */
package azan.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.async.AlertDialog2;
import app.async.AlertDialogBuilder;
import app.async.AlertParams;
import app.azan.AppUtils;
import ae.AzanRepository;
import app.azan.helper.AzanFileResolver;
import app.ui2.MultiChoiceListener;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final AzanSettingOwghatActivity activity;
    /**
     * One-element array so callbacks and other holders share it; true means the next
     * onItemSelected comes from code and must only be recorded.
     */
    public final boolean[] handledFlag;
    /**
     * Position last accepted; it is read as the revert target when a download fails.
     */
    public final int[] lastPosition;
    public final AzanItemSource itemSource;
    /**
     * Appended to keyPrefix to build the preference key, and also passed as the index for the
     * random-azan set key.
     */
    public final int keySuffix;
    public final TextView summaryView;
    public final String keyPrefix;
    public final Spinner spinner;
    /**
     * Passed to the audio picker when the custom-file entry (track number 5) is chosen.
     */
    public final int defaultIndex;

    public SpinnerSelectionListener(AzanSettingOwghatActivity activity, boolean[] handledFlag, int[] lastPosition, AzanItemSource itemSource, int keySuffix, TextView summaryView, String keyPrefix, Spinner spinner, int defaultIndex) {
        this.activity = activity;
        this.handledFlag = handledFlag;
        this.lastPosition = lastPosition;
        this.itemSource = itemSource;
        this.keySuffix = keySuffix;
        this.summaryView = summaryView;
        this.keyPrefix = keyPrefix;
        this.spinner = spinner;
        this.defaultIndex = defaultIndex;
    }

    public final void applyChoice(Track selected) {
        int trackNumber = selected.trackNumber;
        AzanSettingOwghatActivity activity = this.activity;
        if (trackNumber == 5) {
            NotificationHelper.openAudioPicker(activity, defaultIndex);
        } else {
            // Assumes tags has at least one element; an empty list would throw here.
            String rawName = (String) selected.tags.get(0);
            SharedPreferences prefs = Alarmio.prefs;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(this.keyPrefix + this.keySuffix, "android.resource://" + activity.getPackageName() + "/raw/" + rawName).apply();
            TextView textView = this.summaryView;
            if (textView != null) {
                // The summary is hidden once a built-in sound is stored.
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int selected, long id) {
        boolean[] flags = this.handledFlag;
        boolean remapped = flags[0];
        int[] positions = this.lastPosition;
        // selection was set programmatically: only remember it
        if (remapped) {
            // Clearing the flag means only one event is skipped; later user choices are handled
            // normally.
            flags[0] = false;
            positions[0] = selected;
            return;
        }
        // Captured before any async work so the download-failure path can revert to it.
        int previousSelected = positions[0];

        AzanItemSource source = this.itemSource;

        List<Track> list = source.getItems();
        // The position indexes the source list directly, so it must be in the same order as the
        // spinner's adapter.
        Track selectedTrack = (Track) list.get(selected);

        int trackNumber = selectedTrack.trackNumber;
        AzanSettingOwghatActivity activity = this.activity;
        if (trackNumber == 4 && "random_azan".equals(selectedTrack.name)) {
            int index = this.keySuffix;
            app.selection.PendingSelection pendingSelection = new app.selection.PendingSelection(selected, previousSelected, this);
            activity.getClass();
            List<Track> sublist = AzanRepository.azans;
            ArrayList<Track> arrayList = new ArrayList<>();
            // Only track-number-1 entries with a first tag qualify, and only if a bundled raw
            // resource of that name exists (non-zero id) or all its files are already present.
            for (Track track : sublist) {
                if (track.trackNumber != 1) {
                    continue;
                }
                List<String> tags = track.tags;
                if (tags == null || tags.isEmpty()) {
                    continue;
                }
                String rawName = tags.get(0);
                if (activity.getResources().getIdentifier(rawName, "raw", activity.getPackageName()) != 0 || AppUtils.allFilesExist(activity, AppUtils.toArrayList(track))) {
                    arrayList.add(track);
                }
            }
            if (arrayList.isEmpty()) {
                // With no playable entries the dialog is skipped and the spinner is reset; the
                // flag is set first so that reset is not handled as a new choice.
                Toast.makeText(activity, "هیچ اذان آماده‌ای وجود ندارد", 1).show();
                SpinnerSelectionListener listener = (SpinnerSelectionListener) pendingSelection.listener;
                listener.handledFlag[0] = true;
                listener.spinner.setSelection(pendingSelection.position, false);
            } else {
                String[] optionNames = new String[arrayList.size()];
                int count = arrayList.size();
                String[] resourceFilenames = new String[count];
                int i = 0;
                // optionNames and resourceFilenames are parallel, so index i in the dialog maps to
                // the filename at i.
                while (i < arrayList.size()) {
                    optionNames[i] = arrayList.get(i).getDisplayTitle();
                    resourceFilenames[i] = (String) arrayList.get(i).tags.get(0);
                    i++;
                }
                SharedPreferences prefs = Alarmio.prefs;
                // Reads the saved random set with an empty default; entries are matched by
                // resource filename, not title.
                Set<String> stringSet = prefs.getStringSet(android.support.v4.media.session.f_2.a("RANDOM_AZANS", index), new HashSet<String>());
                boolean[] checkedFlags = new boolean[count];
                for (int j = 0; j < count; j++) {
                    // Pre-checks each dialog row whose filename is already in the saved set.
                    checkedFlags[j] = stringSet.contains(resourceFilenames[j]);
                }
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setTitle("اذان‌های تصادفی را انتخاب کنید (حداقل ۲ مورد)");
                MultiChoiceListener multiChoiceListener = new MultiChoiceListener(checkedFlags, 1);
                AlertParams params = builder.params;
                params.items = optionNames;
                params.onCheckboxClickListener = multiChoiceListener;
                params.checkedItems = checkedFlags;
                params.isMultiChoice = true;
                builder.setPositiveButtonText("ذخیره", null);
                builder.setNegativeButtonText("لغو", new DialogActionListener(pendingSelection, 0));
                AlertDialog2 dialog = builder.create();
                dialog.show();
                // The save listener is attached to the shown dialog's positive button, replacing
                // the null listener given above.
                dialog.getButton(-1).setOnClickListener(new RandomAzanSaveListener(activity, checkedFlags, resourceFilenames, prefs, index, pendingSelection, dialog));
            }
        } else {
            // Track number 5 skips the file check and goes straight to applyChoice, which opens
            // the picker.
            List files = AppUtils.toArrayList(selectedTrack);
            if (selectedTrack.trackNumber != 5) {
                if (!activity.allResourcesExist(files)) {
                    // Downloads start at index 0; the callback runs later, so lastPosition is
                    // updated only when the download succeeds.
                    AppUtils.downloadSequentially(activity, files, 0, true, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            lastPosition[0] = selected;
                            applyChoice(selectedTrack);
                        }

                        @Override
                        public void onFailure() {
                            // Flag set before setSelection so the revert to the earlier position
                            // is only recorded, not reprocessed.
                            handledFlag[0] = true;
                            spinner.setSelection(previousSelected, false);
                        }
                    });
                    return;
                }
            }
            // All files present, so the choice is committed at once.
            this.lastPosition[0] = selected;
            applyChoice(selectedTrack);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
