/*
 * Shows the saved count in a small floating window drawn over other apps while the service runs.
 * Each start command inflates overlay_layout and adds it to the WindowManager as a non-focusable
 * application overlay. It then fills the overlay's text from SALAVAT_COUNTER, wires its button to
 * a ClickDispatcher and wires the whole view to an OverlayTouchListener. The application overlay
 * type needs API 26 or higher and permission to draw over other apps. onDestroy takes the view off
 * the window manager.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import adapter.ClickDispatcher;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class SalavatCounterOverlayService extends Service{

    public WindowManager windowManager;
    public View overlayView;
    public WindowManager.LayoutParams params;

    public TextView txtOverlay;
    public Button btnOverlay;

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Service başlatılırken yapılacak işlemler
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // XML dosyasını overlay olarak görüntülemek için LayoutInflater kullanın
        LayoutInflater inflater = LayoutInflater.from(this);
        // A repeated start first removes the previous overlay, so only one view stays attached at
        // a time.
        if (overlayView != null) {
            windowManager.removeView(overlayView);
        }
        overlayView = inflater.inflate(R.layout.overlay_layout, null);

        // WindowManager parametrelerini oluşturun
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        // Overlay görünümünü ekleyin
        windowManager.addView(overlayView, params);
        btnOverlay = overlayView.findViewById(R.id.button_overlay);
        txtOverlay= overlayView.findViewById(R.id.text_overlay);
        String counter = Alarmio.prefs.getString("SALAVAT_COUNTER", "0");
        txtOverlay.setText(counter);

        btnOverlay.setOnClickListener(new ClickDispatcher(this, 24));
        overlayView.setOnTouchListener(new OverlayTouchListener(this));

        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again and rebuilds the overlay.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Service sonlanırken gerekli temizlik işlemlerini yapın
        if (overlayView != null) {
            windowManager.removeView(overlayView);
        }
    }
}
