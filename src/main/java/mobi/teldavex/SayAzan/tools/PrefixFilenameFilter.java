/*
 * Accepts file names that begin with a fixed prefix, for use with File.list or File.listFiles.
 */
package mobi.teldavex.SayAzan.tools;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilenameFilter(String str) {
        this.prefix = str;
    }

    @Override
    public final boolean accept(File file, String str) {
        // Matching is case-sensitive, and the directory argument is ignored.
        return str.startsWith(this.prefix);
    }
}
