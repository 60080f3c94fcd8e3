package app.mode;

/**
 * Counter modes; declaration order fixes the ordinal() and values() order.
 */
public enum CounterMode {
    INCREMENT,
    DECREMENT,
    MANUAL
}
