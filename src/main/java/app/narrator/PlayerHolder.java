/*
 * Wraps a NarratorController so NarratorAdapter can pass it to click handlers.
 */
package app.narrator;

public final class PlayerHolder {
    public final NarratorController player;
    
    public PlayerHolder(NarratorController player) {
        this.player = player;
    }
}
