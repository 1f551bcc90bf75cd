/*
 * Holds one city's names and coordinates, plus a nested Coordinate that caches a resolved city id.
 * The one-argument constructor fills all three names with the localized current-city string.
 * matchCityId asks the cached Coordinate whether a point lies within 0.05 degrees of it, and
 * equality compares cityName only.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class CityLocation {

    /**
     * Starts at the -999 sentinels, so matchCityId returns 0 until setCoordinate supplies a
     * positive cityId.
     */
    public Coordinate coordinate = new Coordinate();

    public String cityName;

    public String longName;
    //展示用的城市名
    public String showName;

    public double lat;

    public double lng;

    public long timestamp;

    public CityLocation(Context context) {
        this.cityName = context.getResources().getString(R.string.sdk_str_current_city);
        this.longName = this.showName = this.cityName;
    }

    @Deprecated
    public CityLocation(Context context, boolean current) {
        // This form sets only cityName; longName and showName stay null until assigned.
        this.cityName = current ? context.getResources().getString(R.string.sdk_str_current_city) : "";
    }

    public boolean hasCoordinate() {
        // Zero on either axis counts as no coordinate, so a point exactly on the equator or the
        // prime meridian is reported as missing.
        return lat != 0 && lng != 0;
    }

    public long matchCityId(Context context) {
        return coordinate.matchCityId(lat, lng);
    }

    /**
     * Copies the fields into the existing Coordinate rather than replacing it, so every holder of
     * that object sees the change. A null argument is ignored.
     */
    public void setCoordinate(Coordinate mcoordinate){
        if(mcoordinate !=null){
            if(coordinate!=null){
                this.coordinate.cityId = mcoordinate.cityId;
                this.coordinate.lat = mcoordinate.lat;
                this.coordinate.lng = mcoordinate.lng;
            }else{
                this.coordinate = mcoordinate;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CityLocation))
            return false;
        // Two locations with the same cityName are equal whatever their coordinates;
        // TextUtils.equals also treats two null names as equal.
        return TextUtils.equals(((CityLocation)obj).cityName, cityName);
    }

    public static class Coordinate {
        public long cityId = -999;

        public double lat = -999;

        public double lng = -999;

        public long matchCityId(double lat, double lng) {
            // Example: cached (30.00, 120.00) with cityId 5 returns 5 for (30.04, 120.03) and 0
            // for (30.06, 120.00). A non-positive cityId always returns 0.
            if (cityId > 0 && !(Math.abs(this.lat - lat) > 0.05) && !(Math.abs(this.lng - lng) > 0.05))
                return cityId;
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            boolean equals = obj instanceof Coordinate;
            if (!equals)
                return false;
            Coordinate coordinate = (Coordinate) obj;
            return coordinate.cityId == cityId
                    && coordinate.lat == lat
                    && coordinate.lng == lng;
        }

    }

}
