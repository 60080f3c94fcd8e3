package azan.ui;

/**
 * One saved location on the location screen. type follows LOCATION_TYPE: 0 for a city from the
 * built-in list (ostanId and cityId then name it), otherwise coordinates, with ostanId and cityId
 * of -1. tz is a position in the TIME_ZONE list.
 */
public final class FavoriteCity {
    public final String name;
    public final float lat;
    public final float lng;
    public final int tz;
    public final int ostanId;
    public final int cityId;
    public final int type;

    public FavoriteCity(String name, float lat, float lng, int tz, int ostanId, int cityId, int type) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.tz = tz;
        this.ostanId = ostanId;
        this.cityId = cityId;
        this.type = type;
    }
}
