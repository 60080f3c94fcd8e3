/*
 * Handles taps on the image-preview and sound-play buttons of a zekr row in TasbihEditActivity,
 * all bound to one URI. Even codes 0, 2 and 4 open a dialog that shows the image at that URI with
 * a close button. Codes 1 and 3, and any value not matched, hand the URI to the activity's
 * playPreview. The three dialog cases differ only in the number passed to DialogClickHandler.
 */
package mobi.teldavex.SayAzan.tools;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.ui2.DialogClickHandler;

// OnClickListener برای نمایش کلیک روی عکس یا دکمه پخش
public final class TasbihImagePreviewClickListener implements View.OnClickListener {
    public final int action;
    public final TasbihEditActivity activity;
    /**
     * The same URI serves both uses. It is loaded as an image in the dialog cases and passed to
     * playPreview in the others.
     */
    public final Uri imageUri;

    public TasbihImagePreviewClickListener(TasbihEditActivity activity, Uri imageUri, int action) {
        this.action = action;
        this.activity = activity;
        this.imageUri = imageUri;
    }

    @Override
    public final void onClick(View v) {
        // For example, action 2 builds the dialog with handler code 10, while action 5 reaches the
        // default branch and plays the preview.
        switch (action) {
            case 0:
                AlertDialog.Builder builder0 = new AlertDialog.Builder(activity);
                // A fresh ImageView is built on each tap and used as the dialog's whole content.
                ImageView previewImageView = new ImageView(activity);
                previewImageView.setImageURI(imageUri);
                builder0.setView(previewImageView);
                builder0.setPositiveButton("بستن", new DialogClickHandler(9));
                builder0.show();
                break;
            case 1:
                activity.playPreview(imageUri);
                break;
            case 2:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                ImageView previewImageView2 = new ImageView(activity);
                previewImageView2.setImageURI(imageUri);
                builder2.setView(previewImageView2);
                builder2.setPositiveButton("بستن", new DialogClickHandler(10));
                builder2.show();
                break;
            case 3:
                activity.playPreview(imageUri);
                break;
            case 4:
                AlertDialog.Builder builder4 = new AlertDialog.Builder(activity);
                ImageView previewImageView4 = new ImageView(activity);
                previewImageView4.setImageURI(imageUri);
                builder4.setView(previewImageView4);
                builder4.setPositiveButton("بستن", new DialogClickHandler(11));
                builder4.show();
                break;
            default:
                activity.playPreview(imageUri);
                break;
        }
    }
}
