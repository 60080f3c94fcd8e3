/*
 * Shows a setup help screen. Two buttons and the toolbar back button are handled by
 * AzanHelpClickListener with indices 0, 1 and 2, and an AdvancedWebView loads a remote page when
 * the device is online. The web view stays hidden behind a progress bar until onPageFinished, and
 * onPageStarted shows the bar again for each new load. The activity acts as the web view's
 * listener, returns file chooser results to the view's pending callbacks in onActivityResult, and
 * forwards pause, resume and destroy to the view.
 */
package mobi.teldavex.SayAzan.support;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import util.ConnectionChecker;

import app.spinner.PersianTypefaceSpan;


import im.delight.android.webview.AdvancedWebView;

import java.lang.ref.WeakReference;

import app.click.AzanHelpClickListener;

import mobi.teldavex.SayAzan.R;

import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;

/**
 * Loads a device-specific setup page in a web view and receives its page events through
 * AdvancedWebView.Listener.
 */
public class HelpAzanActivity extends FontScaleBaseActivity implements AdvancedWebView.Listener {

    public static final int DEFAULT_VALUE = 0;

    public AdvancedWebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_azan);

        Button btnAppInfo = (Button) findViewById(R.id.btnOpenAppInfo);
        btnAppInfo.setOnClickListener(new AzanHelpClickListener(this,0));
        Button btnPhoneSetting = (Button) findViewById(R.id.btnOpenPhoneSetting);
        btnPhoneSetting.setOnClickListener(new AzanHelpClickListener(this,1));

        webView = (AdvancedWebView) findViewById(R.id.webview);
        // Register this activity as the web view's host and listener, with the file picker request code
        webView.a = new WeakReference<>(this);
        webView.b = this;
        webView.h = 51426;
        webView.setVisibility(View.GONE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // When offline nothing is loaded, so onPageFinished is not reached and the web view stays
        // hidden while the progress bar keeps showing.
        if (ConnectionChecker.isConnected(this)) {
            webView.loadUrl(NotificationHelper.getUrlScheme().concat("vendor.example/azan/"));
        }else{
            PersianTypefaceSpan.showLongToast("عدم دسترسی به اینترنت!");
        }

        ImageView backButton = (ImageView) findViewById(R.id.imgToolbarBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new AzanHelpClickListener(this,2));

        TextView txtTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtTitle.setText("راهنمای تنظیمات با توجه به مدل دستگاه");


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Hand the file picker result to the web view's pending upload callback
        if (requestCode == webView.h) {
            // On an OK result with data, a pending d callback gets the single URI from getData.
            // Otherwise e gets an array built from the data string, or from each clip item when
            // several files were picked, or null when both are absent or reading them throws. Each
            // callback is cleared after use so it is answered only once.
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    if (webView.d != null) {
                        webView.d.onReceiveValue(intent.getData());
                        webView.d = null;
                    } else if (webView.e != null) {
                        Uri[] dataUris = null;
                        try {
                            if (intent.getDataString() != null) {
                                dataUris = new Uri[]{Uri.parse(intent.getDataString())};
                            } else if (intent.getClipData() != null) {
                                int itemCount = intent.getClipData().getItemCount();
                                dataUris = new Uri[itemCount];
                                for (int i = 0; i < itemCount; i++) {
                                    dataUris[i] = intent.getClipData().getItemAt(i).getUri();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        webView.e.onReceiveValue(dataUris);
                        webView.e = null;
                    }
                }
            } else {
                // On a cancelled or failed result, whichever callback is pending receives null so
                // it is not left waiting.
                if (webView.d != null) {
                    webView.d.onReceiveValue(null);
                    webView.d = null;
                } else if (webView.e != null) {
                    webView.e.onReceiveValue(null);
                    webView.e = null;
                }
            }
        }
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity's own pause, and in onResume it is resumed
        // after the activity's resume, so the view's active span sits inside the activity's.
        webView.onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent and cleared of children before destroy. Each step
        // ignores exceptions so that destroy and super.onDestroy still run.
        try {
            ((ViewGroup) webView.getParent()).removeView(webView);
        } catch (Exception ignored) {
        }
        try {
            webView.removeAllViews();
        } catch (Exception ignored) {
        }
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history and leaves the activity only when there is no
        // earlier page.
        if (!webView.canGoBack()) {
            super.onBackPressed();
        } else {
            webView.goBack();
        }
    }

    @Override
    public void onPageStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadRequested() {

    }

    @Override
    public void onExternalPageRequest() {

    }

    @Override
    public void onPageError(String s, int isFavIcon) {
        // Shows the integer and the string together, the integer first with a colon between them,
        // in a long toast.
        PersianTypefaceSpan.showLongToast(isFavIcon+":"+s);
    }
}
