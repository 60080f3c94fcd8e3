package handlers;

/**
 * Stand-in for the download result that app.concurrent.DispatchTask (kind 17) handles: its kind,
 * progress dialog, host screen and item index.
 */
public class DownloadResultHandler {
    public int kind;
    public Object dialog;
    public Object host;
    public int index;
}
