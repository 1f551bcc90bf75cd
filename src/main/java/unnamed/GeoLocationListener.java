/*
 * Callbacks for the stages of a place lookup: getting coordinates, then cache, reverse geocoding
 * and IP lookup. Each stage has a begin, a success and an error method, and onBeginRequest and
 * onEndRequest wrap the whole lookup. Error methods carry an int code and a message.
 */
package unnamed;

/**
 * Stages of one GeoLocationManager lookup, from onBeginRequest to onEndRequest.
 */
public interface GeoLocationListener {
    void onBeginRequest();

    void onBeginRequestLatLng();

    void onRequestLatLngSuccess(GeoPoint geoPoint);

    void onRequestLatLngError(int errorCode, String errorMsg);

    void onBeginRequestByCache(GeoPoint geoPoint);

    void onRequestByCacheSuccess(GeoLocation geoLocation);

    void onRequestByCacheError(int errorCode, String errorMsg);

    void onBeginRequestByGeo(GeoPoint geoPoint);

    void onRequestByGeoSuccess(GeoLocation geoLocation);

    void onRequestByGeoError(int errorCode, String errorMsg);

    void onBeginRequestByIp();

    void onRequestByIpSuccess(GeoLocation geoLocation);

    void onRequestByIpError(int errorCode, String errorMsg);

    void onEndRequest(GeoLocation geoLocation);
}
