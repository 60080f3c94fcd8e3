package actions;

/**
 * Stand-in for a library's fragment that app.work.ToolMenuHandler prepares and binds arguments to.
 */
public class AlarmFragment {
    public int index;
    public ScreenArgs first;
    public ScreenArgs second;
    public boolean prepared;

    public void prepare() {
        prepared = true;
    }

    public void bindArgs(int index, ScreenArgs first, ScreenArgs second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }
}
