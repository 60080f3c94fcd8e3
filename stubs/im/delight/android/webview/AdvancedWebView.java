package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * Replacement for the delight-im AdvancedWebView (not served here): a WebView with JavaScript on
 * that reports page start, finish, errors and download requests to its listener, and answers a
 * page's file chooser by starting a picker from its activity with request code h. The fields keep
 * the one-letter names the app's code sets and reads: a the activity, b the listener, d and e the
 * pending single and multiple file callbacks, h the request code.
 */
public class AdvancedWebView extends WebView {
    /** Page events of the web view. */
    public interface Listener {
        void onPageStarted();

        void onPageFinished();

        void onPageError(String description, int errorCode);

        void onDownloadRequested();

        void onExternalPageRequest();
    }

    public WeakReference<Activity> a;
    public Listener b;
    public ValueCallback<Uri> d;
    public ValueCallback<Uri[]> e;
    public int h = 51426;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (b != null) b.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (b != null) b.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (b != null && request.isForMainFrame()) {
                    b.onPageError(String.valueOf(error.getDescription()), error.getErrorCode());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                Activity activity = a != null ? a.get() : null;
                if (activity == null) {
                    return false;
                }
                // A chooser still waiting is answered with nothing before a new one starts.
                if (e != null) {
                    e.onReceiveValue(null);
                }
                e = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                activity.startActivityForResult(Intent.createChooser(intent, null), h);
                return true;
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (b != null) b.onDownloadRequested();
        });
    }
}
