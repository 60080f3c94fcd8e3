package app.color;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the colour picker dialog's presets page that app.view.SeekBarChangeListener (kind
 * 1) updates from its transparency slider: the swatch adapter, the percentage label, the row of
 * shade panels and the selected colour.
 */
public class ColorPalette {
    public ColorSwatchAdapter paletteAdapter;
    public TextView transparencyText;
    public ViewGroup shadesLayout;
    public int selectedColor;
}
