/*
 * Process-wide singleton that maps string keys to stable int ids. The first request for a key
 * assigns the next counter value, and later requests for that key return the same id. The
 * synchronized method keeps counter and map updates together across threads.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class IdGenerator {

    private static volatile IdGenerator instance;

    public static IdGenerator getInstance() {
        if (instance == null) {
            synchronized (IdGenerator.class) {
                if (instance == null) {
                    instance = new IdGenerator();
                }
            }
        }
        return instance;
    }

    /**
     * The map is static but created in the private constructor, which runs once for the single
     * instance.
     */
    private static Map<String, Integer> idsByKey;

    private int counter;

    private IdGenerator() {
        int pid = android.os.Process.myPid();
        if(2147483 < pid) {
            this.counter = pid;
        } else {
            this.counter = pid * 1000;
        }

        // The counter starts at 21 and is pre-incremented, so the first new key gets 22: keys a,
        // b, a yield 22, 23, 22.
        this.counter = 21;
        idsByKey = new HashMap<>();
    }

    public synchronized int idFor(String key, Context context) {
        // Null or empty keys always return 0 and are never stored.
        if(TextUtils.isEmpty(key)) {
            return 0;
        } else if(idsByKey.containsKey(key)) {
            return idsByKey.get(key).intValue();
        } else {
            ++this.counter;
            idsByKey.put(key, this.counter);
            return this.counter;
        }
    }
}
