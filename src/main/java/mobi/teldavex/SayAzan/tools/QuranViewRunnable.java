package mobi.teldavex.SayAzan.tools;

/**
 * Posted to the verse list after another surah has been loaded into it: it puts the list back on
 * its first row without showing the fast-scroll thumb. kind tells who posted it: 0 the playback
 * receiver, 1 openSurah.
 */
public final class QuranViewRunnable implements Runnable {
    public final QuranActivity activity;
    public final int kind;

    public QuranViewRunnable(QuranActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.listView.setSelectionWithoutThumb(0);
    }
}
