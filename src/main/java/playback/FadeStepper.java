/*
 * Raises a service's stream volume one step at a time, once every 5000 ms, until it reaches a
 * limit, then clears the service's rampingVolume flag. Both type branches run the same steps.
 */
package playback;

import mobi.teldavex.SayAzan.services.PlaybackService;

public final class FadeStepper implements Runnable {
    public final int type;
    public final int maxSteps;
    public final PlaybackService service;
    /**
     * A one-element array, so the step count is shared with whoever created it and survives
     * between runs.
     */
    public final int[] steps;

    public FadeStepper(PlaybackService service, int[] steps, int maxSteps, int type) {
        this.type = type;
        this.service = service;
        this.steps = steps;
        this.maxSteps = maxSteps;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                PlaybackService playback = this.service;
                // If the player is gone, unprepared or released, the chain simply stops and leaves
                // rampingVolume as it is.
                if (playback.mediaPlayer == null || !playback.prepared || playback.released) {
                    return;
                }
                int[] currentSteps = this.steps;
                // Example: with steps[0] at 2 and maxSteps at 5, three runs 5 s apart set volumes
                // 3, 4 and 5; the fourth run finds 5 and clears the flag.
                if (currentSteps[0] < this.maxSteps) {
                    int step = currentSteps[0] + 1;
                    currentSteps[0] = step;
                    playback.applyStreamVolume(step);
                    this.service.volumeRampHandler.postDelayed(this, 5000);
                    return;
                }
                playback.rampingVolume = false;
                return;
            }
            default: {
                PlaybackService playback = this.service;
                if (playback.mediaPlayer == null || !playback.prepared || playback.released) {
                    return;
                }
                int[] currentSteps = this.steps;
                if (currentSteps[0] < this.maxSteps) {
                    int step = currentSteps[0] + 1;
                    currentSteps[0] = step;
                    playback.applyStreamVolume(step);
                    this.service.volumeRampHandler.postDelayed(this, 5000);
                    return;
                }
                playback.rampingVolume = false;
                return;
            }
        }
    }
}
