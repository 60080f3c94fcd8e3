package showcase;

import android.graphics.Typeface;

/**
 * Small working replacement for the step-by-step showcase guide library the code was written
 * against (not served here): how the guide's steps look.
 */
public final class ShowcaseConfig {
    public long delayMillis;
    public Typeface typeface;
    public int backgroundColor;
}
