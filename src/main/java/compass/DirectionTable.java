package compass;

import android.content.Context;

/**
 * The compass points the heading label names: degrees holds their bearings in ascending order and
 * names their Persian names, north appearing at both 0 and 360.
 */
public final class DirectionTable {
    public static final int[] degrees = {0, 45, 90, 135, 180, 225, 270, 315, 360};
    public static final String[] names = {"شمال", "شمال شرقی", "شرق", "جنوب شرقی", "جنوب", "جنوب غربی", "غرب", "شمال غربی", "شمال"};

    public final Context context;

    public DirectionTable(Context context) {
        this.context = context;
    }
}
