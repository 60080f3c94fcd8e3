/*
 * Lets the user choose a narrator from a spinner and accepts a choice only once that narrator's
 * audio pack is ready. Position 0 is the built-in narrator and needs no pack. Any other position
 * maps to a folder named "narrator" plus (position+1), a zip of the same name at a fixed URL, and
 * a ZipPackManager that checks for or fetches the pack. When the pack is missing, a dialog offers
 * a download: success commits the choice and notifies the listener, while cancel or error moves
 * the spinner back. The ignoreNextSelection flag swallows the onItemSelected callback caused by
 * programmatic setSelection calls.
 */
package mobi.teldavex.SayAzan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.io.File;

import mobi.teldavex.SayAzan.cls.ZipPackManager;

import teldavex.NarratorAdapter;
import teldavex.myToast;

public class NarratorSelector {

    // ==========================
    // === نوع داده‌ها ===
    // ==========================
    private final Activity activity;
    private final AppCompatSpinner spinner;
    private final NarratorAdapter adapter;
    private final Listener listener;
    /**
     * The last committed position, which revertSelection returns the spinner to; it changes only
     * when a narrator is accepted or deleted.
     */
    private int lastSelection;
    private boolean ignoreNextSelection = false;
    /**
     * Holds at most one preview player, which is replaced on each preview and freed by release().
     */
    private MediaPlayer previewPlayer;

    // نام فایل نمونهٔ داخل پک گوینده
    private static final String SAMPLE_FILE = "b12.mp3";

    // ==========================
    // === رابط Callback ===
    // ==========================
    public interface Listener {
        void onNarratorSelected(int selection, String selectedNarrator);
    }

    // ==========================
    // === سازنده ===
    // ==========================
    public NarratorSelector(Activity activity,
                            AppCompatSpinner spinner,
                            String[] narratorList,
                            int lastSelection,
                            Listener listener) {
        this.activity = activity;
        this.spinner = spinner;
        this.listener = listener;
        this.lastSelection = lastSelection;

        this.adapter = new NarratorAdapter(
                activity,
                narratorList,
                this::onDeleteClicked,
                this::onDownloadClicked,
                this::onPlayClicked
        );

        initializeSpinner();
    }

    // ==========================
    // === مقداردهی اسپینر ===
    // ==========================
    private void initializeSpinner() {
        spinner.setAdapter(adapter);
        // Applied before the listener is attached, so this initial position is not routed through
        // handleSelection.
        spinner.setSelection(lastSelection, false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // One-shot skip: the flag is cleared here so the next real user pick is handled
                // normally.
                if (ignoreNextSelection) {
                    ignoreNextSelection = false;
                    return;
                }
                handleSelection(position);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    // ==========================
    // === انتخاب گوینده ===
    // ==========================
    private void handleSelection(int position) {
        // گویندهٔ پیش‌فرض
        if (position == 0) {
            lastSelection = 0;
            // The built-in narrator is reported with the fixed string "a" instead of a pack name.
            listener.onNarratorSelected(0, "a");
            return;
        }

        // گویندهٔ پک‌دار
        String folder = "narrator" + (position + 1);
        String zipName = folder + ".zip";
        String url = "https://downloads.example/download/" + zipName;

        // Built with the same arguments as in onDownloadClicked; change both together.
        ZipPackManager manager = new ZipPackManager(
                activity,
                url,
                folder,
                zipName,
                SAMPLE_FILE,
                10,
                file -> file + ".mp3" // افزودن پسوند mp3 به نام فایل
        );

        // The pack is present, so the choice is committed and reported without a download.
        if (manager.areAssetsReady()) {
            lastSelection = position;
            listener.onNarratorSelected(position, G.getNarratorString(position));
            return;
        }

        // پک ناقص است → هشدار دانلود
        new AlertDialog.Builder(activity)
                .setTitle("دانلود گوینده جدید")
                .setMessage("برای استفاده از این گوینده لازم است بسته صوتی دانلود شود. ادامه می‌دهید؟")
                .setPositiveButton("دانلود", (d, w) -> startDownload(manager, position))
                .setNegativeButton("لغو", (d, w) -> revertSelection())
                .setOnCancelListener(d -> revertSelection())
                .show();
    }

    private void revertSelection() {
        // The flag is armed only when the position will really change; a Spinner does not fire
        // onItemSelected for an unchanged position, so an armed flag would otherwise swallow the
        // user's next genuine pick. Example: lastSelection 0, spinner on 3, so the flag is true
        // and the callback from setSelection(0) is skipped.
        ignoreNextSelection = spinner.getSelectedItemPosition() != lastSelection;
        spinner.setSelection(lastSelection, false);
    }

    // ==========================
    // === Preview (raw) ===
    // ==========================
    private void onPlayClicked(int position) {
        String rawName = "narrator" + (position + 1);
        // Previews come from a raw resource of the same name, not from the downloaded pack;
        // getIdentifier returns 0 when none exists.
        int resId = activity.getResources().getIdentifier(rawName, "raw", activity.getPackageName());

        if (resId != 0) {
            playFromRes(resId);
        } else {
            myToast.showCustomToastShort("فایل نمونه یافت نشد");
        }
    }

    private void playFromRes(int resId) {
        try {
            // MediaPlayer.create returns null on failure, so start() then throws and the catch
            // shows the error toast.
            if (previewPlayer != null) previewPlayer.release();
            previewPlayer = MediaPlayer.create(activity, resId);
            previewPlayer.start();
        } catch (Exception e) {
            myToast.showCustomToastShort("خطا در پخش نمونه");
        }
    }


    // ==========================
    // === حذف گوینده دانلودی ===
    // ==========================
    private void onDeleteClicked(int position) {
        String folder = "narrator" + (position + 1);
        File dir = new File(activity.getFilesDir(), folder);

        if (!dir.exists()) {
            myToast.showCustomToastShort("این پکیج دانلود نشده");
            return;
        }

        deleteRecursive(dir);
        adapter.notifyDataSetChanged();

        // برگرداندن به گویندهٔ پیش‌فرض
        ignoreNextSelection = true;
        // Moves back to the built-in narrator and tells the listener directly, with lastSelection
        // reset so later reverts go to 0.
        spinner.setSelection(0, false);
        listener.onNarratorSelected(0, "a");
        lastSelection = 0;
        ignoreNextSelection = false;

        myToast.showCustomToastShort("پوشه گوینده حذف شد");
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory; a null listFiles
     * result, such as after an I/O error, is skipped.
     */
    private void deleteRecursive(File f) {
        if (f == null) return;
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) deleteRecursive(c);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        f.delete();
    }

    // ==========================
    // === دانلود گوینده جدید ===
    // ==========================
    private void onDownloadClicked(int position) {
        String folder = "narrator" + (position + 1);
        String zipName = folder + ".zip";
        String url = "https://downloads.example/download/" + zipName;

        ZipPackManager manager = new ZipPackManager(
                activity,
                url,
                folder,
                zipName,
                SAMPLE_FILE,
                10,
                file -> file + ".mp3"
        );

        // Unlike handleSelection, this starts at once without a confirmation dialog.
        startDownload(manager, position);
    }

    private void startDownload(ZipPackManager manager, int targetPos) {
        ProgressDialog dialog = new ProgressDialog(activity);
        // Not cancelable, so the dialog stays up until onSuccess or onError dismisses it.
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("در حال دانلود...");
        dialog.show();

        manager.downloadAndExtract(new ZipPackManager.Callback() {
            @Override
            public void onDownloadStart() {
                // Stays indeterminate until the first onProgress call switches it to a bar.
                dialog.setIndeterminate(true);
            }

            @Override
            public void onProgress(int p) {
                dialog.setIndeterminate(false);
                // Drawn against the dialog's default maximum of 100.
                dialog.setProgress(p);
            }

            @Override
            public void onUnzipping() {
                dialog.setMessage("در حال استخراج...");
            }

            @Override
            public void onSuccess(File folder) {
                dialog.dismiss();
                adapter.notifyDataSetChanged();

                // Committed before setSelection so that the guarded flag and any later revert both
                // see the new narrator.
                lastSelection = targetPos;
                ignoreNextSelection = spinner.getSelectedItemPosition() != targetPos;
                spinner.setSelection(targetPos, false);

                listener.onNarratorSelected(targetPos, G.getNarratorString(targetPos));

                myToast.showCustomToastShort("دانلود کامل شد");
            }

            @Override
            public void onError(String m) {
                dialog.dismiss();
                myToast.showCustomToastShort(m);
                // lastSelection still holds the previous choice because only onSuccess updates it.
                revertSelection();
            }
        });
    }

    // ====================
    // === آزادسازی منابع ===
    // ====================
    public void release() {
        // Exceptions from release are ignored; the field keeps its reference afterwards.
        if (previewPlayer != null) {
            try { previewPlayer.release(); } catch (Exception ignore) {}
        }
    }
}
