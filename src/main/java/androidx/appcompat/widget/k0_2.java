package androidx.appcompat.widget;

import android.content.res.Resources;
import android.widget.ThemedSpinnerAdapter;

import app.cache.ThemeComparator;

public abstract class k0_2 {
    // Only touches the adapter when the drop-down theme actually changes.
    public static void a(ThemedSpinnerAdapter adapter, Resources.Theme theme) {
        // Null themes reach ThemeComparator unchecked; its result alone decides whether the setter
        // runs.
        if (!ThemeComparator.areEqual(adapter.getDropDownViewTheme(), theme)) {
            adapter.setDropDownViewTheme(theme);
        }
    }
}
