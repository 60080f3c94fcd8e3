/*
 * Produces a TypefaceResult for a cache key, either from a typeface already cached or by building
 * a new one. On a cache miss it calls com.bumptech.glide.e_2.t, reads the returned holder's
 * position as a status and its data as a FontFile array, and maps these to a result code. Only
 * when every font reports status 0 does it build the typeface through TypefaceFactories.current. A
 * built typeface is cached and wrapped; a null one gives -3. The class also holds shared static
 * state: a single-worker executor, and a lock guarding the pendingRequests map that ResultCallback
 * drains.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.appcompat.widget.s;

import collections.BoundedCache;
import collections.KeyedMap;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import typeface.TypefaceFactories;

public abstract class TypefaceLoader
{
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final KeyedMap pendingRequests;
    public static final BoundedCache typefaceCache;

    static {
        BoundedCache cache = new BoundedCache(16);
        typefaceCache = cache;
        FontThreadFactory fontThreadFactory = new FontThreadFactory();
        // With a core size of 0, a maximum of 1 and an unbounded queue, tasks run one at a time on
        // at most one thread, and that thread exits after 10 seconds idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000,
                TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), fontThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
        lock = new Object();
        pendingRequests = new KeyedMap();
    }

    public static TypefaceResult loadFont(String callerWillLimitLines, Context context, s approved, int mode) {
        int validResult;
        TypefaceResult resultCatch;
        BoundedCache typefaceCacheLocal = typefaceCache;
        // The first parameter is the cache key both here and in the put below.
        Typeface getTypefaceFromCache = (Typeface) typefaceCacheLocal.get(callerWillLimitLines);
        if (getTypefaceFromCache != null) {
            resultCatch = new TypefaceResult(getTypefaceFromCache);
            return resultCatch;
        }
        try {
            ValueHolder result = com.bumptech.glide.e_2.t(context, approved);
            // Holder status 1 maps to -2, and any other non-zero status maps to -3. Status 0 goes
            // on to inspect the fonts, and a null or empty font array gives 1.
            if (result.position == 1) {
                validResult = -2;
            } else if (result.position != 0 ) {
                validResult = -3;
            } else {
                FontFile[] fonts = (FontFile[]) result.data;
                if (fonts == null || fonts.length == 0) {
                    validResult = 1;
                } else {
                    validResult = 0;
                    int stat;
                    // the first non-zero font status decides the result; negative ones become -3
                    for (int lenFonts = (fonts = (FontFile[]) result.data).length, index = 0; index < lenFonts; ++index)
                        if ((stat = fonts[index].status) != 0) {
                            validResult = stat < 0 ? -3 : stat;
                            break;
                        }
                    if (validResult == 0) {
                        fonts = (FontFile[]) result.data;
                        // Only a successfully built typeface is cached, so a failed key is
                        // attempted again on the next call.
                        if ((getTypefaceFromCache = TypefaceFactories.current.createFromFonts(context, fonts, mode)) != null) {
                            BoundedCache cache;
                            cache = typefaceCacheLocal;
                            cache.put(callerWillLimitLines, getTypefaceFromCache);
                            resultCatch = new TypefaceResult(getTypefaceFromCache);
                            return resultCatch;
                        }
                        resultCatch = new TypefaceResult(-3);
                        return resultCatch;
                    }
                    resultCatch = new TypefaceResult(validResult);
                    return resultCatch;
                }
            }
            resultCatch = new TypefaceResult(validResult);
            return resultCatch;
        }
        catch (PackageManager.NameNotFoundException e) {
            // A missing package maps to -1.
            resultCatch = new TypefaceResult(-1);
            return resultCatch;
        }
    }
}
