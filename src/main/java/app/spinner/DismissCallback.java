/*
 * Single-method callback taking an int reason; PlaybackCompletionListener calls it with 1 once its
 * queue runs empty.
 */
package app.spinner;

public interface DismissCallback {

    void onDone(int reason);

}
