package unnamed;

/**
 * A latitude/longitude pair in degrees. The no-argument point has no coordinates.
 */
public class GeoPoint {
    public double lat = Double.NaN;
    public double lng = Double.NaN;

    public GeoPoint() {
    }

    public GeoPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public boolean hasValidCoordinates() {
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }
}
