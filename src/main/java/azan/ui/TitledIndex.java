/*
 * Immutable pairing of a text label with an integer index.
 */
package azan.ui;

public final class TitledIndex {
    public final String label;
    public final int index;

    public TitledIndex(String label, int index) {
        this.label = label;
        this.index = index;
    }
}
