package loader;

/**
 * What an azan sound row needs to download or delete its files: the sound list, a one-element
 * holder of the adapter (filled after the adapter is built), the activity and the spinner. Kind 29
 * is the azan settings screen's sound spinner.
 */
public final class AdapterItemsLoader {
    public final Object items;
    public final Object adapters;
    public final Object activity;
    public final Object spinner;
    public final int kind;

    public AdapterItemsLoader(Object items, Object adapters, Object activity, Object spinner, int kind) {
        this.items = items;
        this.adapters = adapters;
        this.activity = activity;
        this.spinner = spinner;
        this.kind = kind;
    }
}
