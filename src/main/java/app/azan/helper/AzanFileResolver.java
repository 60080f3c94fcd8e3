package app.azan.helper;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import azan.ui.AzanItemSource;
import azan.ui.Track;

/**
 * Maps stored sound URIs to the sound names the catalogs use.
 */
public final class AzanFileResolver {

    /**
     * The sound name of a stored URI or path: its last segment without the extension, so
     * "android.resource://pkg/raw/majlesi3" and ".../majlesi3.mp3" both give "majlesi3".
     */
    public static String toFileName(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        String last = Uri.parse(uri).getLastPathSegment();
        if (last == null) {
            last = uri;
        }
        int dot = last.lastIndexOf('.');
        return dot > 0 ? last.substring(0, dot) : last;
    }

    /** The catalog entry named name or holding name among its sounds; null when none. */
    public static Track findTrack(AzanItemSource source, String name) {
        for (Object o : source.getItems()) {
            Track track = (Track) o;
            if (track.name.equals(name) || (track.tags != null && track.tags.contains(name))) {
                return track;
            }
        }
        return null;
    }
}
