package calendar.persian;

import android.content.Context;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mobi.teldavex.SayAzan.tools.DownloadProgressListener3;

/**
 * Downloads a sound pack (the zekr pack or a narrator's) as a zip from url into the app's data
 * folder and unpacks it into the folder of the same name there, where the players look for
 * "folder/name.mp3". The pack counts as downloaded once checkFile is in that folder. nameResolver
 * is kept for the screens that ask it which file holds a sound.
 */
public final class AudioDownloader {

    /** Told how far the download is, and how it ended. */
    public interface Listener {
        void onProgress(int percent);

        void onSuccess();

        void onError(String message);
    }

    public final Context context;
    public final String url;
    public final String folder;
    public final String zipName;
    public final String checkFile;
    public final Object nameResolver;

    public AudioDownloader(Context context, String url, String folder, String zipName, String checkFile, Object nameResolver) {
        this.context = context;
        this.url = url;
        this.folder = folder;
        this.zipName = zipName;
        this.checkFile = checkFile;
        this.nameResolver = nameResolver;
    }

    public File getTargetDir() {
        return new File(context.getApplicationInfo().dataDir, folder);
    }

    public boolean isDownloaded() {
        return new File(getTargetDir(), checkFile).exists();
    }

    /** The id of the last transfer started, for stop(). */
    public int downloadId;

    /** Pauses the running transfer, if any. */
    public void stop() {
        if (downloadId != 0) {
            PRDownloader.pause(downloadId);
        }
    }

    public void download(final Listener listener) {
        final String dataDir = context.getApplicationInfo().dataDir;
        downloadId = PRDownloader.download(url, dataDir, zipName)
                .build()
                .setOnProgressListener(new DownloadProgressListener3(this, listener))
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        File zip = new File(dataDir, zipName);
                        try {
                            unzip(zip, getTargetDir());
                            zip.delete();
                            if (!isDownloaded()) throw new IOException(zipName + " holds no " + checkFile);
                            listener.onSuccess();
                        } catch (IOException e) {
                            // No folder is left behind: the narrator list counts a folder as downloaded.
                            app.narrator.NarratorController.deleteFile(getTargetDir());
                            listener.onError("خطا در باز کردن بسته صوتی");
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        listener.onError("دانلود انجام نشد");
                    }
                });
    }

    private static void unzip(File zip, File targetDir) throws IOException {
        targetDir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Only the file names are kept, so every sound lands directly in targetDir.
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || name.isEmpty()) {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(new File(targetDir, name))) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
