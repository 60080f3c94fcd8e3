/*
 * Wraps a drawable as a resource in one of two flavours picked by the variant number: 0 for a
 * plain drawable, any other value for a GifDrawable whose frame-loading state is reached through
 * state.loader. The variant decides how size is estimated, which class is reported, and whether
 * recycle tears down the GIF's frame bitmap, frame targets and decoder buffers, returning them to
 * their pools. initialize only prepares the current bitmap for drawing.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import b2.ArrayPool;
import b2.BitmapPool;

import com.bumptech.glide.InstallClickListener;

import j2.FrameTarget;
import j2.GifDrawable;
import j2.GifState;

import w2.ArrayPoolWrapper;

import x1.GifFrameDecoder;

public final class DrawableResourceVariant extends DrawableResource {
    /**
     * 0 means a generic drawable; other values assume the drawable is a GifDrawable and cast it
     * without checking.
     */
    public final int variant;

    public DrawableResourceVariant(Drawable drawable, int i) {
        super(drawable);
        this.variant = i;
    }

    @Override
    public final void initialize() {
        int i = this.variant;
        Drawable drawable = this.drawable;
        // prepareToDraw lets the platform build the bitmap's drawing caches before the first draw;
        // in the default branch, drawables that are neither BitmapDrawable nor GifDrawable are
        // left alone.
        switch (i) {
            case 1:
                ((GifDrawable) drawable).state.loader.frameBitmap.prepareToDraw();
                return;
            default:
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
                    return;
                } else if (drawable instanceof GifDrawable) {
                    ((GifDrawable) drawable).state.loader.frameBitmap.prepareToDraw();
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public final int getSize() {
        int i = this.variant;
        Drawable drawable = this.drawable;
        switch (i) {
            // Estimates four bytes per pixel, e.g. 100 by 50 gives 20000. A drawable with no
            // intrinsic size reports -1, and any zero or negative product, such as -1 by 100
            // giving -400, is clamped to 1.
            case 0:
                int intrinsicWidth = drawable.getIntrinsicWidth();
                return Math.max(1, drawable.getIntrinsicHeight() * intrinsicWidth * 4);
            default:
                // Adds the encoded data limit, the pixel byte array length, four bytes per scratch
                // int and the frame size; e.g. 1000 + 400 + 100 ints times 4 + 4000 gives 5800.
                GifState gifState = ((GifDrawable) drawable).state.loader;
                GifFrameDecoder gifFrameDecoder = (GifFrameDecoder) gifState.decoder;
                int limit = gifFrameDecoder.rawData.limit() + gifFrameDecoder.pixels.length;
                return (gifFrameDecoder.scratch.length * 4) + limit + gifState.frameSize;
        }
    }

    @Override
    public final Class getResourceClass() {
        switch (this.variant) {
            case 0:
                // Reports the drawable's runtime class, so the value may be a subclass such as
                // BitmapDrawable rather than Drawable.
                return this.drawable.getClass();
            default:
                return GifDrawable.class;
        }
    }

    @Override
    public final void recycle() {
        switch (this.variant) {
            case 0:
                // Variant 0 releases nothing on recycle.
                break;
            default:
                GifDrawable gifDrawable = (GifDrawable) this.drawable;
                // Stopping and flagging the drawable as recycled comes first, so no further
                // animation runs on state that is being taken apart.
                gifDrawable.stop();
                gifDrawable.recycled = true;
                GifState gifState = gifDrawable.state.loader;
                gifState.callbacks.clear();
                Bitmap bitmap = gifState.frameBitmap;
                if (bitmap != null) {
                    // The current frame bitmap goes back to the bitmap pool and its reference is
                    // dropped, so the pooled bitmap is not drawn again from here.
                    gifState.bitmapPool.put(bitmap);
                    gifState.frameBitmap = null;
                }
                gifState.running = false;
                FrameTarget currentTarget = gifState.currentTarget;
                InstallClickListener requestManager = gifState.requestManager;
                // The current, next and pending frame targets are each cleared through the request
                // manager and then nulled, releasing any frame loads they hold.
                if (currentTarget != null) {
                    requestManager.clear(currentTarget);
                    gifState.currentTarget = null;
                }
                FrameTarget nextTarget = gifState.nextTarget;
                if (nextTarget != null) {
                    requestManager.clear(nextTarget);
                    gifState.nextTarget = null;
                }
                FrameTarget pendingTarget = gifState.pendingTarget;
                if (pendingTarget != null) {
                    requestManager.clear(pendingTarget);
                    gifState.pendingTarget = null;
                }
                GifFrameDecoder gifFrameDecoder = (GifFrameDecoder) gifState.decoder;
                // The pixel, scratch and block buffers go back to the array pool only when the
                // wrapper has one; the previous image always goes to the bitmap pool.
                gifFrameDecoder.header = null;
                byte[] pixels = gifFrameDecoder.pixels;
                ArrayPoolWrapper pools = gifFrameDecoder.pools;
                if (pixels != null) {
                    ArrayPool arrayPool = (ArrayPool) pools.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(pixels);
                    }
                }
                int[] scratch = gifFrameDecoder.scratch;
                if (scratch != null) {
                    ArrayPool arrayPool2 = (ArrayPool) pools.arrayPool;
                    if (arrayPool2 != null) {
                        arrayPool2.put(scratch);
                    }
                }
                Bitmap previousImage = gifFrameDecoder.previousImage;
                if (previousImage != null) {
                    ((BitmapPool) pools.bitmapPool).put(previousImage);
                }
                gifFrameDecoder.previousImage = null;
                gifFrameDecoder.rawData = null;
                gifFrameDecoder.firstFrameTransparent = null;
                byte[] block = gifFrameDecoder.block;
                if (block != null) {
                    ArrayPool arrayPool3 = (ArrayPool) pools.arrayPool;
                    if (arrayPool3 != null) {
                        arrayPool3.put(block);
                    }
                }
                // The loader state is marked cleared last, after every pooled object has been
                // released.
                gifState.cleared = true;
                return;
        }
    }
}
