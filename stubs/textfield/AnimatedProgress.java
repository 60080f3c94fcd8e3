package textfield;

/**
 * Stand-in for the animated progress view that adapter.ClickDispatcher clicks: a click toggles
 * whether it runs.
 */
public class AnimatedProgress {
    public boolean running;

    public void handleClick() {
        running = !running;
    }
}
