package azan.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-click listener for the button rows; removes the item at
 * {@code position} from the adapter and consumes the event.
 */
public final class ButtonLongClickListener implements View.OnLongClickListener {

    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public ButtonLongClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // kind is ignored, so every value removes the row. adapter must be an ItemAdapter or the
        // cast throws.
        switch (kind) {
            case 0:
            default:
                ((ItemAdapter) adapter).removeItem(position);
                // Returning true consumes the event.
                return true;
        }
    }

}
