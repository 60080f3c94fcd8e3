package app.clicks;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public interface ClickPresenter {
    void dismiss(int event);
}
