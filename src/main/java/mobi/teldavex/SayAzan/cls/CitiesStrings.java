package mobi.teldavex.SayAzan.cls;

import cities.CityData;

/**
 * The built-in city list under the names the older screens use; see cities.CityData.
 */
public class CitiesStrings {
    public static final String[][] cities = CityData.cityRows;
    public static final String[] ostan = CityData.provinces;
    public static final int[] ostanCenter = CityData.defaultCityIds;
}
