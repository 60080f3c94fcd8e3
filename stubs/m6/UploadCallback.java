package m6;

import java.util.Map;

/**
 * Stand-in for an internal of Google's measurement (analytics) library, which is not served here,
 * under the name that app.location.MultiTaskHandler uses. Told the outcome of an upload.
 */
public interface UploadCallback {
    void onUploadResult(String appId, int status, Throwable error, byte[] body, Map headers);
}
