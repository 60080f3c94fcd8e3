/*
 * Callback contract with one method for success and one for failure.
 */
package azan.ui;

public interface ActionCallback {
    void onSuccess();

    void onFailure();
}
