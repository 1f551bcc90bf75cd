/*
 * Builds a Gson that writes null fields as explicit JSON nulls instead of leaving them out.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
    public Gson create() {
        return new GsonBuilder().serializeNulls().create();
    }
}
