package unnamed;

/**
 * Result of GeoLocationManager.getGeoLocationAsync, called on a pool thread: onSuccess or onError,
 * then onComplete.
 */
public abstract class GeoLocationCallback {
    public abstract void onSuccess(GeoLocation geoLocation);

    public abstract void onError(int code, String message);

    public abstract void onCancel();

    public void onComplete() {
    }
}
