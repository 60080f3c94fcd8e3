package app.color;

/**
 * Stand-in for the colour picker's swatch adapter: the swatch colours, and a change count that
 * notifyDataSetChanged() raises so the grid can redraw.
 */
public class ColorSwatchAdapter {
    public int[] colors = new int[0];
    public int changeCount;

    public void notifyDataSetChanged() {
        changeCount++;
    }
}
