/*
 * Collects socket providers once at construction, keeping only those whose isSupported() reports
 * true, and sends TLS extension setup and protocol lookup for each SSLSocket to the first provider
 * in that list that matches it. Certificate chain cleaning prefers an adapter built on Android's
 * X509TrustManagerExtensions and falls back to a basic cleaner built from the trust manager's root
 * index. Cleartext checks go to NetworkSecurityPolicy for the given host. The static isSupported
 * flag is true only on Android at API level 29 or higher.
 */
package app.azan.helper;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import app.cert.CertificateChainCleaner;
import app.cert.basic.BasicCertificateChainCleaner;
import app.platform.PlatformCheck;
import app.tls.ConscryptProvider;
import app.tls.PlatformFlags;
import app.tls.ProviderAdapter;
import app.tls.SocketProvider;
import app.tls.SocketProviderFactory;
import app.tls.Tls13Provider;
import app.tls.TrustManagerExtensionsAdapter;
import app.util.CollectionUtils;

public final class SocketPlatform extends Platform {
    public static final boolean isSupported;
    public final ArrayList providers;

    static {
        boolean delegated;
        if (PlatformCheck.isAndroid() && Build.VERSION.SDK_INT >= 29) {
            delegated = true;
        } else {
            delegated = false;
        }
        isSupported = delegated;
    }

    public SocketPlatform() {
        // The Tls13Provider exists only on Android 29+; otherwise the null slot is dropped by
        // filterNotNull, so the order stays that provider first, then the three adapters.
        SocketProvider conscrypt = PlatformCheck.isAndroid() && Build.VERSION.SDK_INT >= 29 ? new Tls13Provider() : null;
        List candidates = CollectionUtils.filterNotNull(
            new SocketProvider[]{
                conscrypt,
                new ProviderAdapter(ConscryptProvider.factory),
                new ProviderAdapter(SocketProviderFactory.Companion.getFactory()),
                new ProviderAdapter(PlatformFlags.Companion.getFactory())
            });
        ArrayList arrayList = new ArrayList();
        // Filtering keeps the original order, so when several providers match one socket, the
        // earlier one wins in configureProtocols and selectProtocol.
        for (Object obj : candidates) {
            if (((SocketProvider) obj).isSupported()) {
                arrayList.add(obj);
            }
        }
        this.providers = arrayList;
    }

    @Override
    public final CertificateChainCleaner buildChainCleaner(X509TrustManager trustManager) {
        TrustManagerExtensionsAdapter trustManagerExtensionsAdapter;
        X509TrustManagerExtensions x509TrustManagerExtensions = null;
        // A trust manager the extensions class cannot wrap raises IllegalArgumentException; it is
        // swallowed so the basic cleaner path is taken instead.
        try {
            x509TrustManagerExtensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException e) {
        }
        if (x509TrustManagerExtensions != null) {
            trustManagerExtensionsAdapter = new TrustManagerExtensionsAdapter(trustManager, x509TrustManagerExtensions);
        } else {
            trustManagerExtensionsAdapter = null;
        }
        return trustManagerExtensionsAdapter == null ? new BasicCertificateChainCleaner(buildTrustRootIndex(trustManager)) : trustManagerExtensionsAdapter;
    }

    @Override
    public final void configureProtocols(SSLSocket sSLSocket, String str, List list) {
        Iterator it = this.providers.iterator();
        SocketProvider socketProvider = null;
        while (it.hasNext()) {
            SocketProvider candidate = (SocketProvider) it.next();
            if (candidate.matchesSocket(sSLSocket)) {
                socketProvider = candidate;
                break;
            }
        }
        // With no matching provider the socket is left as is and no error is raised.
        if (socketProvider != null) {
            socketProvider.configureTlsExtensions(sSLSocket, str, list);
        }
    }

    @Override
    public final String selectProtocol(SSLSocket sSLSocket) {
        String b;
        Iterator it = this.providers.iterator();
        SocketProvider socketProvider = null;
        while (it.hasNext()) {
            SocketProvider candidate = (SocketProvider) it.next();
            if (candidate.matchesSocket(sSLSocket)) {
                socketProvider = candidate;
                break;
            }
        }
        // Null comes back when no provider matches the socket.
        if (socketProvider != null) {
            b = socketProvider.getSelectedProtocol(sSLSocket);
        } else {
            b = null;
        }
        return b;
    }

    @Override
    public final boolean isCleartextPermitted(String str) {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(str);
    }
}
