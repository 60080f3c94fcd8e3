package playback;

/**
 * Receives a legacy PlayerService's progress (see PlayerService, which casts it to its handler).
 */
public interface PlayerListener {
}
