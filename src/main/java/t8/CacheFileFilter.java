package t8;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks files in the cache directory by kind. Kind 4 keeps the .mp3 copies that the share actions
 * write there before handing them to another app.
 */
public final class CacheFileFilter implements FilenameFilter {
    public final int kind;

    public CacheFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".mp3");
    }
}
