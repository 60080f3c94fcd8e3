/*
 * Handles taps on a narrator drop-down row, choosing by the action code from NarratorAdapter. Code
 * 0 plays a sample, code 1 deletes the downloaded narrator file and resets the spinner to row 0,
 * and any other code starts a download. Each branch reaches the NarratorController through the
 * matching holder of the adapter. It does nothing when that holder is null.
 */
package app.narrator;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import provider.IntProvider;

import calendar.persian.AudioDownloader;

import java.io.File;

import app.spinner.PersianTypefaceSpan;
import mobi.teldavex.SayAzan.Alarmio;

public final class NarratorClickListener implements View.OnClickListener {
    public final int action;
    public final NarratorAdapter adapter;
    public final int position;
    
    public NarratorClickListener(NarratorAdapter adapter, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                PlayerHolder playerHolder = adapter.playHolder;
                if (playerHolder != null) {
                    NarratorController playerNarrator = playerHolder.player;
                    // The raw sample and the downloaded file share the 1-based name, so position 0
                    // maps to narrator1.
                    String sampleFileName = "narrator" + (position + 1);
                    
                    int resId = ((Activity) playerNarrator.activity).getResources().getIdentifier(
                        sampleFileName, "raw", ((Activity) playerNarrator.activity).getPackageName());
                    // getIdentifier returns 0 when no raw resource of that name exists, which
                    // leads to a short toast instead.
                    if (resId != 0) {
                        try {
                            // The player already held by the controller is released before the new
                            // one is created and stored, so it stops first.
                            if ((MediaPlayer) playerNarrator.mediaPlayer != null) ((MediaPlayer) playerNarrator.mediaPlayer).release();
                            // MediaPlayer.create returns null when the resource cannot be
                            // prepared; the exception from start is then caught and shown as a
                            // toast.
                            MediaPlayer player = MediaPlayer.create((Activity) playerNarrator.activity, resId);
                            playerNarrator.mediaPlayer = player;
                            player.start();
                        } catch (Exception e) {
                            PersianTypefaceSpan.showShortToast("خطا در پخش نمونه");
                        }
                    } else {
                        PersianTypefaceSpan.showShortToast("فایل نمونه یافت نشد");
                    }
                }
                
                break;
            }
            
            case 1: {
                if (adapter.deleteHolder != null) {
                    NarratorController playerNarrator = adapter.deleteHolder.player;
                    String fileName = "narrator" + (position + 1);
                    File narratorFile = new File(((Activity) playerNarrator.activity).getApplicationInfo().dataDir, fileName);
                    // When the file is absent only a toast is shown; nothing is deleted or reset.
                    if (!narratorFile.exists()) {
                        PersianTypefaceSpan.showShortToast("این پکیج دانلود نشده");
                        return;
                    }
                    NarratorController.deleteFile(narratorFile);
                    ((NarratorAdapter) playerNarrator.adapter).notifyDataSetChanged();
                    // The adapter refresh makes the row show a download icon, since
                    // getDropDownView rechecks the file. ignoreSelection is raised only around the
                    // programmatic move to row 0 and the direct onNarratorSelected(0) call, then
                    // cleared.
                    playerNarrator.ignoreSelection = true;
                    ((AppCompatSpinner) playerNarrator.spinner).setSelection(0,false);
                    ((SelectionListener) playerNarrator.selectionListener).onNarratorSelected(0);
                    playerNarrator.selectedIndex = 0;
                    playerNarrator.ignoreSelection = false;
                    PersianTypefaceSpan.showShortToast("پوشه گوینده حذف شد");
                    
                }
                break;
            }
            
            default: {
                PlayerHolder downloadHolder = adapter.downloadHolder;
                if (downloadHolder != null) {
                    NarratorController playerNarrator = downloadHolder.player;
                    String fileName = "narrator" + (position + 1);
                    String fileNameZip = fileName + ".zip";
                    // The URL is the DOWNLOAD_URL preference, or its built-in default, followed by
                    // the zip name; position 3 gives narrator4.zip.
                    String downloadUrl = Alarmio.prefs.getString("DOWNLOAD_URL", "https://app.example/download/") + fileNameZip;
                    AudioDownloader audioDownloader = new AudioDownloader((Activity) playerNarrator.activity, downloadUrl, fileName, fileNameZip, "b12.mp3", new IntProvider(28));
                    // The controller receives the downloader together with the tapped row
                    // position.
                    playerNarrator.download(audioDownloader, position);
                    
                }
                break;
            }
            
        }
    }
}
