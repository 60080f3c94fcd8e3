package e1;

import java.util.ArrayList;

/**
 * Stand-in for an HTTP client internal (not on the class path): a header list under
 * construction, names and values stored pairwise.
 */
public class HeaderList {
    public final int kind;
    public final ArrayList<String> namesAndValues = new ArrayList<>(20);

    public HeaderList(int kind) {
        this.kind = kind;
    }
}
