package playback;

/**
 * The screen a legacy PlayerService plays for (AzanActivity or PlayerActivity), told of state
 * changes through its own handler.
 */
public interface PlayerUi {
    void onPlayingChanged(boolean playing);

    void onStopped();

    void onBodyClick();
}
