/*
 * Static wrappers over two Android APIs: session tickets on an SSLSocket, and service binding with
 * an Executor for callbacks.
 */
package app.azan.helper;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ssl.SSLSockets;

import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

public abstract class SslSockets {
    public static void enableSessionTickets(SSLSocket sslSocket) {
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }

    public static boolean bindServiceCompat(int flags, Context context, Intent intent, ServiceConnection serviceConnection, Executor executor) {
        // Arguments are passed in the order Context.bindService expects: flags before executor.
        return context.bindService(intent, flags, executor, serviceConnection);
    }
}
