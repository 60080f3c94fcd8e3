package mobi.teldavex.SayAzan.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;

import com.google.gson.GsonBuilder;
import mobi.teldavex.SayAzan.Alarmio;

/**
 * Serializable state of one zekr: the text, its target count and progress, plus optional image and
 * sound URIs.
 */
public class Zekr implements Serializable {
    private String text; // متن ذکر
    private int count; // تعداد ذکر مورد نظر
    private int currentCount; // تعداد ذکر انجام شده
    private Uri imageResourceUri; // تصویر ذکر
    private Uri soundResourceUri; // صوت ذکر
    private String translation; // ترجمه ذکر

    // کانستراکتور
    public Zekr(String text, String translation, int count, Uri imageResourceUri, Uri soundResourceUri) {
        this.text = text;
        this.count = count;
        this.currentCount = 0; // شروع شمارش از صفر
        this.imageResourceUri = imageResourceUri;
        this.soundResourceUri = soundResourceUri;
        this.translation = translation;
    }

    // Getter و Setter برای متن ذکر
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    // Getter و Setter برای ترجمه ذکر
    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    // Getter و Setter برای تعداد ذکر مورد نظر
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    // Getter و Setter برای تعداد ذکر انجام شده
    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    // Getter و Setter برای تصویر ذکر
    public Uri getImageResourceUri() {
        // Returns null, not the stored URI, when the resource can no longer be read. The field
        // itself stays unchanged.
        return validateUri(Alarmio.appContext, imageResourceUri);
    }

    /**
     * Accepts only android.resource, content and file URIs. Any other scheme, a null stream, a
     * missing or non-regular file, or any exception gives null. Needs Alarmio.appContext to be
     * set.
     */
    private Uri validateUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        final String scheme = uri.getScheme();

        try {
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme) || ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // The stream is opened only to prove the URI resolves, then closed at once.
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    inputStream.close();
                    return uri;
                }
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                File file = new File(uri.getPath());
                if (file.exists() && file.isFile()) {
                    return uri;
                }
            }
        } catch (Exception e) {
            // ignore, return null
        }
        return null;
    }

    public void setImageResourceUri(Uri imageResourceUri) {
        this.imageResourceUri = imageResourceUri;
    }

    // Getter و Setter برای صوت ذکر
    public Uri getSoundResourceUri() {
        return validateUri(Alarmio.appContext, soundResourceUri);
    }

    public void setSoundResourceUri(Uri soundResourceUri) {
        this.soundResourceUri = soundResourceUri;
    }

    // متد برای افزایش تعداد ذکر انجام شده
    public void increment() {
        // increment and decrement keep currentCount within 0..count. With count 0 the counter
        // never advances. setCurrentCount does not apply this bound.
        if (currentCount < count) {
            currentCount++;
        }
    }

    // متد برای کاهش تعداد ذکر انجام شده
    public void decrement() {
        if (currentCount > 0) {
            currentCount--;
        }
    }

    // متد برای صفر کردن تعداد ذکر انجام شده
    public void reset() {
        currentCount = 0;
    }

    public String toJson() {
        GsonBuilder builder = new GsonBuilder();
        // toJson and fromJson must register the same Uri adapter, or the URIs written will not
        // parse back.
        builder.registerTypeAdapter(Uri.class, new UriDateAdapter(0));
        return builder.create().toJson(this);

    }

    public static Zekr fromJson(String json) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Uri.class, new UriDateAdapter(0));
        return (Zekr) builder.create().fromJson(json, Zekr.class);
    }

}
