package unnamed;

/**
 * Text form of an object: its class name and fields as JSON.
 */
public class ObjectStringifier {
    public String stringify(Object object) {
        return object.getClass().getSimpleName() + new GsonProvider().create().toJson(object);
    }
}
