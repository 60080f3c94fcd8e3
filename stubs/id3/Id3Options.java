package id3;

/**
 * Stand-in for a library internal that app.delegate.DelegatingHandler uses.
 */
public class Id3Options {
}
