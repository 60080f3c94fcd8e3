/*
 * On each click, moves the mode stored in state[0] to the next value and runs the change callback.
 * It then refilters with the current input text, so the adapter sorts again under the new mode.
 */
package app.spinner;

import android.view.View;
import android.widget.EditText;

public final class FilterToggleListener implements View.OnClickListener {
    /**
     * Array with one slot that is written in place, so anything else holding the same array sees
     * the new mode.
     */
    public final int[] state;

    public final RankProvider rank;

    public final Runnable onChanged;

    public final SpinnerFilterAdapter filter;

    public final EditText input;

    public FilterToggleListener(int[] state, RankProvider rank, app.concurrent.DispatchTask onChanged, SpinnerFilterAdapter filter, EditText input) {
        this.state = state;
        this.rank = rank;
        this.onChanged = onChanged;
        this.filter = filter;
        this.input = input;
    }

    /**
     * With a rank provider the mode cycles 0 to 1 to 2 and back to 0. Without one, 0 and 1
     * alternate, and a stored 2 becomes 0.
     */
    @Override
    public final void onClick(View v) {
        // Toggles between two sort modes, or cycles through three when ranks are available.
        state[0] = (rank == null) ? ((state[0] == 0) ? 1 : 0) : ((state[0] + 1) % 3);
        onChanged.run();
        String query = this.input.getText().toString();
        this.filter.applyFilter(query);
    }
}
