package i6;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for an internal of play-services: writes a value into a parcel as a presence flag
 * followed by the value; a value that is not Parcelable is written as absent.
 */
public final class ParcelHelper {
    public static void writeParcelable(Parcel data, Object value) {
        if (value instanceof Parcelable) {
            data.writeInt(1);
            ((Parcelable) value).writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }
}
