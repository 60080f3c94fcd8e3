/*
 * Starts one of three pickers for a tasbih entry, chosen by mode: a gallery image with request
 * code 1, an audio file with code 2, or a camera photo with code 3. Each mode first stores the
 * clicked button in the activity's currentZekrView before launching.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;

import java.io.File;

import app.ui2.NotificationHelper;

public final class TasbihImageClickListener implements View.OnClickListener {
    /**
     * 0 picks an image, 1 an audio file, and any other value takes a photo.
     */
    public final int mode;

    public final TasbihEditActivity activity;

    public final Button button;

    public TasbihImageClickListener(TasbihEditActivity tasbihEditActivity, Button button, int i) {
        this.mode = i;
        this.activity = tasbihEditActivity;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Button button = this.button;
        TasbihEditActivity tasbihEditActivity = this.activity;
        switch (i) {
            case 0:
                tasbihEditActivity.currentZekrView = button;
                Intent intent2 = new Intent("android.intent.action.PICK");
                intent2.setType("image/*");
                tasbihEditActivity.startActivityForResult(intent2, 1);
                return;
            case 1:
                tasbihEditActivity.currentZekrView = button;
                NotificationHelper.openAudioPicker(tasbihEditActivity, 2);
                return;
            default:
                tasbihEditActivity.currentZekrView = button;
                // The millisecond timestamp in the name gives each capture its own file in the
                // app's external pictures directory.
                File file = new File(tasbihEditActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo_" + System.currentTimeMillis() + ".jpg");
                Context applicationContext = tasbihEditActivity.getApplicationContext();
                // The authority must match a FileProvider declared under the package name plus
                // ".provider", or getUriForFile throws.
                String str = applicationContext.getPackageName() + ".provider";
                // The content URI is kept on the activity, so it is still there after this method
                // returns.
                tasbihEditActivity.cropSourceUri = FileProvider.getUriForFile(tasbihEditActivity, str, file);
                Intent intent3 = new Intent("android.media.action.IMAGE_CAPTURE");
                // The "output" extra makes the camera write the full-size image to that URI.
                intent3.putExtra("output", tasbihEditActivity.cropSourceUri);
                // Flag 2 is FLAG_GRANT_WRITE_URI_PERMISSION, which lets the camera app write
                // through the provider URI.
                intent3.addFlags(2);
                tasbihEditActivity.startActivityForResult(intent3, 3);
                return;
        }
    }
}
