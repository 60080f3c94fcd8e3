package app.spinner;

/**
 * Items returning false are listed before those returning true.
 */
public interface SelectionPredicate {

    boolean isSelectable(int index);

}
