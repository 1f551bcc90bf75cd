package unnamed;

/**
 * A place found for a point: its names and coordinates. errorCode stays -1 until a lookup fills
 * it; 0 means found.
 */
public class GeoLocation {
    public int errorCode = -1;
    public String errorMessage;
    /**
     * Set when the result belongs to its coordinates and may be kept in GeoLocationDatabase.
     */
    public boolean shouldCache;
    public String locationName;
    public String formattedAddress;
    public String description;
    public double lat = Double.NaN;
    public double lng = Double.NaN;
    /**
     * When the place was found, in ms; the database drops entries older than the cache max age.
     */
    public long time;

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isValid() {
        return isSuccess() && new GeoPoint(lat, lng).hasValidCoordinates();
    }

    public String getCityName() {
        return locationName;
    }

    public String getLongName() {
        return formattedAddress;
    }

    public String getShowName() {
        return description;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
