/*
 * Route pairing a platform number with a listener that forwards an event bundle to a statistics
 * channel; its identity rests on id alone.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class EventRoute implements Cloneable {

    private static int counter;

    public int id;
    public int platform;
    public DispatchListener listener;

    private EventRoute() {
    }

    public int getPlatform() {
        return this.platform;
    }

    public void dispatch(Context context, StatisticsChannel sender, Bundle bundle) {
        // Without both a listener and a channel, dispatch does nothing.
        if (this.listener != null && sender != null) {
            this.listener.onDispatch(context, this, sender, bundle);
        }
    }

    /**
     * hashCode and equals use only id, so routes with equal ids count as the same key in hash sets
     * and maps, even if platform or listener differ.
     */
    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof EventRoute) {
            return this.isSameId((EventRoute) obj);
        } else {
            return false;
        }
    }

    public boolean isSameId(EventRoute obj) {
        if (obj != null) {
            return obj.id == this.id;
        }
        return false;
    }

    public interface DispatchListener {
        void onDispatch(Context context, EventRoute route, StatisticsChannel sender, Bundle bundle);
    }

}
