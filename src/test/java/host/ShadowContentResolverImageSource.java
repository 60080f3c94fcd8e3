package host;

import android.content.ContentResolver;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host mend, not app code: Robolectric 4.18.1 decodes images from a file descriptor only up to SDK 34 (its native
 * runtime has no such decoder), so on SDK 35 ImageView.setImageURI of a file or content Uri got no decoder and
 * threw. An image behind a content resolver Uri is read as a stream instead, the way Android itself reads images
 * that cannot be opened as a file descriptor.
 */
@Implements(className = "android.graphics.ImageDecoder$ContentResolverSource", minSdk = Build.VERSION_CODES.VANILLA_ICE_CREAM,
        isInAndroidSdk = false)
public class ShadowContentResolverImageSource {
    @RealObject
    private ImageDecoder.Source realSource;

    @Implementation
    protected ImageDecoder createImageDecoder(boolean preferAnimation) throws Exception {
        ContentResolver resolver = ReflectionHelpers.getField(realSource, "mResolver");
        Uri uri = ReflectionHelpers.getField(realSource, "mUri");
        InputStream stream = resolver.openInputStream(uri);
        if (stream == null) throw new FileNotFoundException(uri.toString());
        Method fromStream = ImageDecoder.class.getDeclaredMethod("createFromStream", InputStream.class, boolean.class,
                boolean.class, ImageDecoder.Source.class);
        fromStream.setAccessible(true);
        return (ImageDecoder) fromStream.invoke(null, stream, true, preferAnimation, realSource);
    }
}
