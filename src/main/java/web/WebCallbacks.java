package web;

/**
 * Events of a page shown in a web view: loading started, shown, hidden, closed, and a message with
 * its status code.
 */
public interface WebCallbacks {
    void onLoadStart();

    void onShow();

    void onHide();

    void onClose();

    void logMessage(String msg, int status);
}
