/*
 * Immutable pair of a display label and an integer value.
 */
package app.spinner;

public final class LabeledValue {

    public final String label;
    public final int value;

    public LabeledValue(String label, int value) {
        super();
        this.label = label;
        this.value = value;
    }

}
