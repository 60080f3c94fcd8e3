/*
 * Plays a queue of tracks one after another through a single MediaPlayer kept in the shared
 * Alarmio.mediaPlayer field. The shared Alarmio.audioLoaded flag marks whether a track is
 * currently loaded and playing. playTrack plays the head of the list and may first set the music
 * stream volume. The completion callback releases the player, removes the head and calls playTrack
 * again, until the list is empty. Then it restores initVol, if any volume was set, and reports
 * status 1. Status 2 means a null list, and status 3 means an empty list or a player that could
 * not be created or started.
 */
package teldavex;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.M;

public class TrackPlayer {

    /**
     * A resource reference plus the music stream volume to set before playing it, where -1 leaves
     * the volume as it is.
     */
    public static class Track {
        public String res;
        public int vol;

        public Track(String res, int vol) {
            this.res = res;
            this.vol = vol;
        }
    }

    ArrayList<Track> tracks;
    int initVol;
    /**
     * Set once any track has changed the stream volume, so initVol is restored only in that case.
     */
    boolean volChanged;

    private OnEventListener mOnEventListener;

    public interface OnEventListener {
        public void onEvent(int status);
    }

    public void setOnEventListener(OnEventListener eventListener) {
        mOnEventListener = eventListener;
    }

    public TrackPlayer(ArrayList<Track> tracks, int initVol) {
        this.tracks = tracks;
        this.initVol = initVol;
    }


    public void playTrack() {

        if (tracks == null || tracks.isEmpty()) {
            if (mOnEventListener != null)
                mOnEventListener.onEvent(tracks == null ? 2 : 3);
            Alarmio.audioLoaded = false;
            return;
        }
        AudioManager manager = (AudioManager) Alarmio.appContext.getSystemService(Context.AUDIO_SERVICE);
        final int vol = tracks.get(0).vol;
        // Example: tracks [A vol 5, B vol -1] with initVol 8 play A at 5, play B still at 5, then
        // set the volume back to 8.
        if (vol != -1) {
            try {
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
                volChanged = true;
            } catch (Exception e) {

            }
        }
        String res = tracks.get(0).res;
        MediaPlayer mp = null;
        try {
            mp = M.createMediaPlayerFromResource(res);
        } catch (Exception ignored) {}
        if (mp == null) {
            Alarmio.audioLoaded = false;
            if (mOnEventListener != null)
                mOnEventListener.onEvent(3);
            return;
        }
        Alarmio.mediaPlayer = mp;
        // Runs after each track ends and drives the queue, recursing into playTrack for the next
        // head.
        Alarmio.mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            Alarmio.audioLoaded = false;
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            // Guarded removal, so a list already emptied elsewhere does not throw here.
            if (!tracks.isEmpty())
                tracks.remove(0);
            if (tracks.isEmpty()) {
                // restore the volume that was active before playback
                if (volChanged) {
                    try {
                        manager.setStreamVolume(AudioManager.STREAM_MUSIC, initVol, 0);
                    } catch (Exception e) {

                    }
                }
                if (mOnEventListener != null)
                    mOnEventListener.onEvent(1);
            } else
                playTrack();
        });
        // If the shared flag already says audio is loaded, the new player is stored but not
        // started.
        if (!Alarmio.audioLoaded) {
            try {
                Alarmio.mediaPlayer.start();
                Alarmio.audioLoaded = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                Alarmio.audioLoaded = false;
                try {
                    Alarmio.mediaPlayer.release();
                } catch (Exception e) {
                }
                if (mOnEventListener != null)
                    mOnEventListener.onEvent(3);
            }
        }
    }


}//end of class
