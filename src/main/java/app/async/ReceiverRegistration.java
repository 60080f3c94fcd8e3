/*
 * Holds two loosely typed slots, receiver and owner, whose types depend on which methods a caller
 * uses. For broadcasts, owner is a SelectClickListener whose context registers receiver, a kind-0
 * SignalReceiver that calls back onStateChanged for the actions in createFilter(). removeListener
 * and isCompatible instead read receiver as f1_2, and removeListener also reads owner as a
 * CancellationToken. createLoader reads the slots as a Context and a Class. Calling a method that
 * does not match how the object was built throws ClassCastException.
 */
package app.async;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.fragment.app.f1_2;

import java.io.File;
import java.util.HashSet;

import channel.Channel;
import channel.ChannelHandler;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import signal.CancellationToken;
import uriloader.FileUriLoader;
import viewstate.ErrorThrower;

public abstract class ReceiverRegistration implements LoaderFactory {
    public final Object owner;
    public Object receiver;

    public ReceiverRegistration(Object receiver, Object owner) {
        this.receiver = receiver;
        this.owner = owner;
    }

    public ReceiverRegistration(Channel channel, ChannelHandler handler) {
        this.receiver = channel;
        this.owner = handler;
    }

    public ReceiverRegistration(SelectClickListener listener) {
        this.owner = listener;
    }

    public abstract IntentFilter createFilter();

    public abstract int getNetworkType();

    public abstract void onStateChanged();

    /**
     * Can be called when nothing is registered: a null receiver is skipped, and the
     * IllegalArgumentException that unregisterReceiver throws for an unknown receiver is
     * swallowed. receiver is then nulled, so start() builds a new one.
     */
    public final void unregister() {
        BroadcastReceiver broadcastReceiver = (BroadcastReceiver) receiver;
        if (broadcastReceiver != null) {
            try {
                ((SelectClickListener) owner).context.unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
            }
            this.receiver = null;
        }
    }

    public final void removeListener() {
        CancellationToken token;
        f1_2 controller = (f1_2) this.receiver;
        token = (CancellationToken) this.owner;
        HashSet hashSet = controller.e;
        // b() runs only on the removal that empties the set; removing an absent token, or one
        // while others remain, does nothing more.
        if (hashSet.remove(token) && hashSet.isEmpty()) {
            controller.b();
        }
    }

    public final boolean isCompatible() {
        int state = ErrorThrower.fromView(((f1_2) this.receiver).c.e0_3);
        int i = ((f1_2) this.receiver).a;
        // True when the two values match or when neither is 2; for example, 1 and 3 pass, while 2
        // and 1 fail.
        return state == i || (state != 2 && i != 2);
    }

    /**
     * unregister() runs first, so each call re-registers with a freshly built filter; a null or
     * action-less filter leaves nothing registered.
     */
    public final void start() {
        unregister();
        IntentFilter intentFilter = createFilter();
        if (intentFilter == null || intentFilter.countActions() == 0) {
            return;
        }
        if (((BroadcastReceiver) this.receiver) == null) {
            this.receiver = new SignalReceiver(this, 0);
        }
        ((SelectClickListener) owner).context.registerReceiver((BroadcastReceiver) this.receiver, intentFilter);
    }

    @Override
    public final Loader createLoader(LoaderRegistry registry) {
        // owner is used as the data class for both sub-loaders and for the FileUriLoader itself,
        // and receiver must be a Context here.
        return new FileUriLoader((Context) this.receiver, registry.build(File.class, (Class) this.owner), registry.build(Uri.class, (Class) this.owner), (Class) this.owner);
    }
}
