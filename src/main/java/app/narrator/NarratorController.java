package app.narrator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.io.File;

import app.spinner.PersianTypefaceSpan;
import app.ui2.ConfirmClickListener;
import app.ui2.SelectionCancelListener;
import azan.ui.DialogActionListener;
import calendar.persian.AudioDownloader;
import mobi.teldavex.SayAzan.Alarmio;

/**
 * Runs a narrator spinner. Entry 0 is the built-in narrator; entry i needs the pack "narrator" +
 * (i + 1), downloaded into the data folder on request. onSelected hears of every narrator that
 * is taken, and selectedIndex is the last one taken, to which the spinner returns when a download
 * is declined or fails.
 */
public final class NarratorController implements AdapterView.OnItemSelectedListener {
    public final Activity activity;
    public final Spinner spinner;
    public final NarratorAdapter adapter;
    public final SelectionListener selectionListener;
    public int selectedIndex;
    /** Set before the spinner is moved by code, so the event that follows is skipped once. */
    public boolean ignoreSelection;
    public MediaPlayer mediaPlayer;

    public NarratorController(Activity activity, Spinner spinner, String[] items, int selected, SelectionListener onSelected) {
        this.activity = activity;
        this.spinner = spinner;
        this.selectionListener = onSelected;
        this.selectedIndex = selected;
        PlayerHolder holder = new PlayerHolder(this);
        this.adapter = new NarratorAdapter(activity, items, holder, holder, holder);
        spinner.setAdapter(adapter);
        spinner.setSelection(selected, false);
        spinner.setOnItemSelectedListener(this);
    }

    public static AudioDownloader downloaderFor(Activity activity, int position) {
        String folder = "narrator" + (position + 1);
        String zipName = folder + ".zip";
        return new AudioDownloader(activity, Alarmio.prefs.getString("DOWNLOAD_URL", Alarmio.DOWNLOAD_URL) + zipName, folder, zipName, "b12.mp3", null);
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (ignoreSelection) {
            ignoreSelection = false;
            return;
        }
        if (position == 0) {
            selectedIndex = 0;
            selectionListener.onNarratorSelected(0);
            return;
        }
        AudioDownloader downloader = downloaderFor(activity, position);
        if (downloader.isDownloaded()) {
            selectedIndex = position;
            selectionListener.onNarratorSelected(position);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("دانلود گوینده جدید")
                .setMessage("برای استفاده از این گوینده لازم است بسته صوتی دانلود شود. ادامه می‌دهید؟")
                .setPositiveButton("دانلود", new ConfirmClickListener(this, position, downloader, 1))
                .setNegativeButton("لغو", new DialogActionListener(this, 2))
                .setOnCancelListener(new SelectionCancelListener(this, 1))
                .show();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    /** The download was accepted in the dialog. */
    public final void selectNarrator(AudioDownloader downloader, int position) {
        download(downloader, position);
    }

    /**
     * Downloads the pack with a progress dialog; on success the narrator is taken, on failure the
     * spinner returns to selectedIndex.
     */
    public final void download(AudioDownloader downloader, int position) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("در حال دانلود...");
        dialog.show();
        downloader.download(new AudioDownloader.Listener() {
            @Override
            public void onProgress(int percent) {
                dialog.setProgress(percent);
            }

            @Override
            public void onSuccess() {
                dialog.dismiss();
                adapter.notifyDataSetChanged();
                selectedIndex = position;
                ignoreSelection = spinner.getSelectedItemPosition() != position;
                spinner.setSelection(position, false);
                selectionListener.onNarratorSelected(position);
                PersianTypefaceSpan.showShortToast("دانلود کامل شد");
            }

            @Override
            public void onError(String message) {
                dialog.dismiss();
                PersianTypefaceSpan.showShortToast(message);
                ignoreSelection = true;
                spinner.setSelection(selectedIndex, false);
            }
        });
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        file.delete();
    }

    public final void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
    }
}
