package fonts;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * The name under which the code loads a font resource; androidx ResourcesCompat.getFont does the
 * work (the code passes the resource id first).
 */
public final class FontLoader {

    private FontLoader() {
    }

    public static Typeface load(int fontResId, Context context) {
        return ResourcesCompat.getFont(context, fontResId);
    }

    public static Typeface getFont(int fontResId, Context context) {
        return ResourcesCompat.getFont(context, fontResId);
    }
}
