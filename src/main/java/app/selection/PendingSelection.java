package app.selection;

/**
 * A spinner choice that waits on a dialog: selectedPosition is kept when the dialog saves,
 * position (the one before) is restored when it is cancelled. listener is the spinner's selection
 * listener.
 */
public final class PendingSelection {
    public final int selectedPosition;
    public final int position;
    public final Object listener;

    public PendingSelection(int selectedPosition, int previousPosition, Object listener) {
        this.selectedPosition = selectedPosition;
        this.position = previousPosition;
        this.listener = listener;
    }
}
