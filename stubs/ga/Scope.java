package ga;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here:
 * the scope analytics rules are evaluated in; analytics keeps nothing, so it holds nothing.
 */
public class Scope {
}
