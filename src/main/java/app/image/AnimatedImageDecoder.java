/*
 * Plugs animated WebP, and on API 31 and up animated AVIF, into an image-decoding pipeline.
 * handles sniffs the header through the support object's header parsers. decode then builds an
 * ImageDecoder.Source and passes it to AnimatedImageSupport.decode. The mode chosen at
 * construction fixes whether input arrives as a ByteBuffer (0) or an InputStream (any other
 * value).
 */
package app.image;

import a2.Resource;

import android.graphics.ImageDecoder;
import android.os.Build;

import b2.ArrayPool;

import com.bumptech.glide.DrawableCompat;
import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.google.android.gms.internal.measurement.AnimatedImageSupport;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import q2.StreamUtils;

import y1.DecodeOptions;
import y1.ImageDecoder2;

/** Decodes animated images from a ByteBuffer (mode 0) or from an InputStream (any other mode). */
public final class AnimatedImageDecoder implements ImageDecoder2 {
    /**
     * Selects the input type for both handles and decode; every value other than 0 means stream
     * input, and a mismatched object makes the casts throw ClassCastException.
     */
    public final int mode;

    /**
     * Supplies the header parsers for both modes and, for stream input, the array pool used while
     * sniffing.
     */
    public final AnimatedImageSupport support;

    public AnimatedImageDecoder(AnimatedImageSupport support, int i) {
        this.mode = i;
        this.support = support;
    }

    @Override
    public final Resource decode(Object obj, int width, int height, DecodeOptions options) throws IOException {
        int currentMode = this.mode;
        AnimatedImageSupport support = this.support;
        switch (currentMode) {
            case 0:
                ImageDecoder.Source source = ImageDecoder.createSource((ByteBuffer) obj);
                // getClass() on a null support throws NullPointerException here, before the static
                // decode runs.
                support.getClass();
                return AnimatedImageSupport.decode(source, width, height, options);
            default:
                // Stream input is read into a ByteBuffer first, because the source is created from
                // a buffer in both branches.
                ImageDecoder.Source source2 = ImageDecoder.createSource(StreamUtils.toByteBuffer((InputStream) obj));
                support.getClass();
                return AnimatedImageSupport.decode(source2, width, height, options);
        }
    }

    @Override
    public final boolean handles(Object obj, DecodeOptions options) throws IOException {
        boolean result = false;
        int currentMode = this.mode;
        AnimatedImageSupport support = this.support;
        switch (currentMode) {
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                ImageHeaderParser$ImageType type = DrawableCompat.getTypeFromBuffer((List) support.headerParsers, byteBuffer);

                // AVIF counts only on SDK 31 or later, so on older devices an animated AVIF makes
                // handles return false.
                if (type == ImageHeaderParser$ImageType.ANIMATED_WEBP
                        || (Build.VERSION.SDK_INT >= 31 && type == ImageHeaderParser$ImageType.ANIMATED_AVIF)) {
                    return true;
                } else {
                    return result;
                }
            default:
                InputStream inputStream = (InputStream) obj;
                List list = (List) support.headerParsers;
                ArrayPool bytes = (ArrayPool) support.arrayPool;
                // Same type test as the buffer branch, but the header is read from the stream with
                // the pool's arrays.
                ImageHeaderParser$ImageType streamType = DrawableCompat.getTypeFromStream(bytes, inputStream, list);
                return (streamType == ImageHeaderParser$ImageType.ANIMATED_WEBP || (Build.VERSION.SDK_INT >= 31 && streamType == ImageHeaderParser$ImageType.ANIMATED_AVIF)) ? true : result;
        }
    }
}
