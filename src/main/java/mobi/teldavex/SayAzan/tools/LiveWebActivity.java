/*
 * Shows the page named by the "URL" intent extra in a WebView on a black background, under a
 * toolbar whose back arrow finishes the activity and whose title is set in code. As a WebCallbacks
 * receiver, it turns each logged message into a long toast, and onHide and onClose are empty.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.FontScaleBaseActivity;
import app.spinner.PersianTypefaceSpan;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import mobi.teldavex.SayAzan.R;
import web.WebCallbacks;

public class LiveWebActivity extends FontScaleBaseActivity implements WebCallbacks {
    public static final int DEFAULT_VALUE = 0;
    public WebView webView;
    @Override
    public void attachBaseContext(Context base) {
        // Wrapping the base context with ViewPump sends every view this activity inflates through
        // ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_web);
        String url = getIntent().getStringExtra("URL");
        webView = findViewById(R.id.webview);
        webView.setBackgroundColor(Color.BLACK);
        webView.loadUrl(url);
        ImageView btnBack = findViewById(R.id.imgToolbarBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(view -> finish());
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        String toolbarTitle = "پخش زنده";
        txtToolbarTitle.setText(toolbarTitle);
    }

    @Override
    public void onLoadStart() {
        // always fails with a NullPointerException
        throw null;
    }

    @Override
    public void onShow() {
        webView.setVisibility(View.VISIBLE);
        // always fails with a NullPointerException
        throw null;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void logMessage(String msg, int status) {
        // The toast text puts the status before the message, so status 2 with "done" shows
        // "2:done".
        PersianTypefaceSpan.showLongToast(status + ":" + msg);
    }
}
