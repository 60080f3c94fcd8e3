/*
 * Callback told which narrator row was chosen; deletion reports index 0.
 */
package app.narrator;

public interface SelectionListener {
    void onNarratorSelected(int index);
}
