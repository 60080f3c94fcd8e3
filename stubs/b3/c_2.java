package b3;

/**
 * Stand-in for a library's send priority that app.concurrent.DispatchTask (kind 4) uses.
 */
public enum c_2 {
    DEFAULT, VERY_LOW, HIGHEST
}
