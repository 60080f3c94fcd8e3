/*
 * Supplies the label for an item index. SpinnerFilterAdapter matches and sorts by these labels,
 * and a null label never matches.
 */
package app.spinner;

public interface LabelProvider {

    String labelAt(int index);

}
