package l9;

/**
 * Stand-in for an internal of Firebase (not used here): a source of configuration values.
 */
public interface ConfigSource {
}
