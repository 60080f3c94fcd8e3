package picker;

import android.view.View;
import android.view.ViewGroup;

/**
 * A colour swatch of the day-note dialog. A tap makes its colour the chosen one (selected[0]) and
 * shows the check dot on this swatch only. Each swatch in the row is a container holding a ring
 * that holds the dot.
 */
public final class ColorSwatchClickListener implements View.OnClickListener {
    public final String[] selected;
    public final String color;
    public final ViewGroup row;
    public final int kind;

    public ColorSwatchClickListener(String[] selected, String color, ViewGroup row, int kind) {
        this.selected = selected;
        this.color = color;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        selected[0] = color;
        for (int i = 0; i < row.getChildCount(); i++) {
            View swatch = row.getChildAt(i);
            View ring = ((ViewGroup) swatch).getChildAt(0);
            ((ViewGroup) ring).getChildAt(0).setVisibility(swatch == view ? View.VISIBLE : View.GONE);
        }
    }
}
