/*
 * Reads a progress bar's indeterminate and progress drawables from style attributes and installs
 * converted copies. In the copies, each bitmap becomes a shape with rounded corners that tiles the
 * bitmap horizontally. Method a reads the attributes and calls b, which walks wrapper and layer
 * drawables recursively. Only the progress and secondary progress layers, and animation frames,
 * are wrapped for clipping by level. The first bitmap found is kept in field b.
 */
package androidx.appcompat.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import drawables.WrappedDrawable;
import drawables.WrappedDrawableImpl;

public class d0_2 {
    /**
     * The attribute order fixes the indexes: 0 is the indeterminate drawable and 1 is the progress
     * drawable, as read by f(0) and f(1).
     */
    public static final int[] c = {android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
    /**
     * Holds the first bitmap met during conversion; later bitmaps never replace it.
     */
    public Bitmap b;
    public final ProgressBar a;

    public d0_2(ProgressBar progressBar) {
        this.a = progressBar;
    }

    public void a(AttributeSet attributeSet, int defStyleAttr) {
        l3_2 typedArray = l3_2.m(this.a.getContext(), attributeSet, c, defStyleAttr);
        Drawable drawable = typedArray.f(0);
        if (drawable != null) {
            Drawable animationDrawable = drawable;
            // An animation is rebuilt frame by frame. Its one-shot flag and each frame's duration
            // are copied, and each frame is converted with clipping.
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable2 = (AnimationDrawable) drawable;
                int numberOfFrames = animationDrawable2.getNumberOfFrames();
                AnimationDrawable animationDrawable3 = new AnimationDrawable();
                animationDrawable3.setOneShot(animationDrawable2.isOneShot());
                for (int i = 0; i < numberOfFrames; i++) {
                    Drawable frame = b(animationDrawable2.getFrame(i), true);
                    // Level 10000 is the maximum, so a clipped frame is shown in full rather than
                    // cut to the current progress.
                    frame.setLevel(10000);
                    animationDrawable3.addFrame(frame, animationDrawable2.getDuration(i));
                }
                animationDrawable3.setLevel(10000);
                animationDrawable = animationDrawable3;
            }
            this.a.setIndeterminateDrawable(animationDrawable);
        }
        Drawable progressDrawable = typedArray.f(1);
        if (progressDrawable != null) {
            // The top-level progress drawable is not clipped itself; only its progress layers are,
            // as chosen inside b.
            this.a.setProgressDrawable(b(progressDrawable, false));
        }
        typedArray.o();
    }

    // Replaces bitmaps with repeating rounded shapes, recursing into wrapped and layered drawables.
    public final Drawable b(Drawable drawable, boolean clip) {
        Drawable result = drawable;
        if (drawable instanceof WrappedDrawable) {
            // A wrapped drawable keeps its wrapper: the inner drawable is converted and set back,
            // and the same object is returned.
            WrappedDrawableImpl wrapper = (WrappedDrawableImpl) ((WrappedDrawable) drawable);
            Drawable inner = wrapper.drawable;
            if (inner != null) {
                wrapper.setWrappedDrawable(b(inner, clip));
            }
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable[] drawableArr = new Drawable[numberOfLayers];
            for (int i = 0; i < numberOfLayers; i++) {
                int id = layerDrawable.getId(i);
                // Clipping is requested only for the progress and secondaryProgress layers, so a
                // background layer stays fully drawn at any level.
                drawableArr[i] = b(layerDrawable.getDrawable(i), id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }
            LayerDrawable newLayerDrawable = new LayerDrawable(drawableArr);
            for (int i = 0; i < numberOfLayers; i++) {
                // Layer ids are copied in a second pass so the new layer drawable can still be
                // looked up by id. Further per-layer work through c0_2 happens only on API 23 and
                // later.
                newLayerDrawable.setId(i, layerDrawable.getId(i));
                if (Build.VERSION.SDK_INT >= 23) {
                    c0_2.a(layerDrawable, newLayerDrawable, i);
                }
            }
            result = newLayerDrawable;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (this.b == null) {
                this.b = bitmap;
            }
            // Eight radii give x and y for each of the four corners, all 5 px.
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f}, null, null));
            // The bitmap repeats along the width and clamps vertically. The original color filter
            // is copied so the tint survives the conversion.
            shapeDrawable.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            // Gravity 3 is Gravity.LEFT and orientation 1 is ClipDrawable.HORIZONTAL, so the
            // visible part grows from the left as the level rises.
            result = clip ? new ClipDrawable(shapeDrawable, 3, 1) : shapeDrawable;
        }
        // Any other drawable type is returned unchanged.
        return result;
    }
}
