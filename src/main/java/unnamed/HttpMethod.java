/*
 * Lists the two HTTP methods request building chooses between, each with its wire name.
 */
package unnamed;

public enum HttpMethod {
    POST("POST"),
    GET("GET");

    protected final String value;

    private HttpMethod(String value) {
        this.value = value;
    }
}
