/*
 * Loads the background image saved in preferences into an ImageView through Glide, choosing the
 * source by the form of the stored string. Strings starting with "http" load as URLs, other
 * strings containing "://" load as parsed Uris, and anything else loads as a local file path. A
 * null or empty preference leaves the view unchanged.
 */
package mobi.teldavex.SayAzan.utils;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import mobi.teldavex.SayAzan.source.data.PreferenceData;

public class ImageUtils {


    public static void getBackgroundImage(ImageView imageView) {
        String imageUrl = (String) PreferenceData.BACKGROUND_IMAGE.getValue(imageView.getContext());
        if (imageUrl != null && imageUrl.length() > 0) {
            if (imageUrl.startsWith("http")) {
                Glide.with(imageView.getContext()).load(imageUrl).into(imageView);
            }
            else {
                String imagePath = imageUrl;
                if (imageUrl.contains("://")) {
                    if (imageUrl.startsWith("content://")) {
                        String volume = Uri.parse(imageUrl).getLastPathSegment();
                        if (volume != null && volume.contains(":")) {
                            String externalName = "/storage/" + volume.replaceFirst(":", "/");
                            imagePath = externalName;
                        }
                        else {
                            imagePath = Uri.parse(imageUrl).getPath();
                        }
                        Glide.with(imageView.getContext()).load(Uri.parse(imageUrl)).into(imageView);
                    }
                    else {
                        Glide.with(imageView.getContext()).load(Uri.parse(imageUrl)).into(imageView);
                    }
                }
                else {
                    // A bare path without a scheme, for example "/sdcard/bg.jpg", is loaded as a
                    // File.
                    Glide.with(imageView.getContext()).load(new File(imagePath)).into(imageView);
                }
            }
        }
    }

}
