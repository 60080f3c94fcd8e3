/*
 * Thin static wrappers around platform calls. They register broadcast receivers with the
 * not-exported flag for the playback service and two full-screen screens, request a pinned
 * launcher shortcut, write color-space and config fields on BitmapFactory.Options, build a fixed
 * one-shot vibration and set Configuration.colorMode. Each method is stateless and passes its
 * arguments straight through, so the helpers can be called in any order.
 */
package azan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.VibrationEffect;

import app.async.SignalReceiver;
import mobi.teldavex.SayAzan.azan.AzanFullScreenActivity;
import mobi.teldavex.SayAzan.azan.PlayerFullScreenActivity;
import mobi.teldavex.SayAzan.services.PlaybackService;

public abstract class ApiCompat {

    public static void registerServiceReceiver(PlaybackService service, BroadcastReceiver bReceiver, IntentFilter actions) {
        // Context.RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching the
        // receiver; all three register helpers use the same flag.
        service.registerReceiver(bReceiver, actions, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerAzanReceiver(AzanFullScreenActivity activity, SignalReceiver signalReceiver, IntentFilter actions) {
        activity.registerReceiver(signalReceiver, actions, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerPlayerReceiver(PlayerFullScreenActivity activity, SignalReceiver signalReceiver, IntentFilter actions) {
        activity.registerReceiver(signalReceiver, actions, Context.RECEIVER_NOT_EXPORTED);
    }

    public static boolean pinShortcut(ShortcutManager shortcutManager, ShortcutInfo shortcutInfo) {
        // requestPinShortcut returns false when the launcher cannot pin shortcuts; the null
        // IntentSender means no callback is sent once the pin is confirmed.
        return shortcutManager.requestPinShortcut(shortcutInfo, null);
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options opts) {
        opts.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options opts, ColorSpace cs) {
        opts.inPreferredColorSpace = cs;
    }

    public static void clearOutColorSpace(BitmapFactory.Options opts) {
        opts.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options opts) {
        opts.outConfig = null;
    }

    public static VibrationEffect createDefaultVibration() {
        // A single 500 ms pulse; -1 is VibrationEffect.DEFAULT_AMPLITUDE, so the device's default
        // strength is used.
        return VibrationEffect.createOneShot(500, -1);
    }

    public static void setColorMode(Configuration config, int colorMode) {
        config.colorMode = colorMode;
    }


}
