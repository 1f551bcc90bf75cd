/*
 * A checked IOException subtype that carries only a message.
 */
package unnamed;

import java.io.IOException;

public final class AdSdkException extends IOException {
    private static final long serialVersionUID = 1L;

    public AdSdkException(String message) {
        super(message);
    }

}
