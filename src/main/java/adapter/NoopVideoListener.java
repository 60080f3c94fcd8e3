/*
 * VideoListener implementation that declares no members of its own.
 */
package adapter;

import com.startapp.sdk.adsbase.adlisteners.VideoListener;

public final class NoopVideoListener implements VideoListener {
}
