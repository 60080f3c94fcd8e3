package settings;

/**
 * Stand-in for the download request holder that app.concurrent.DispatchTask (kind 17) reads the
 * downloader from.
 */
public class SettingItemListener {
    public Object downloader;
}
