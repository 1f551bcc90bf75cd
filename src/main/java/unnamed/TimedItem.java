package unnamed;

import android.os.SystemClock;

import androidx.annotation.NonNull;

/**
 * internal object that keeps track of how long a view has been visible.
 */
class TimedItem<T> {
    long startTime;  // 记录这个 Trackable 的可见开始时间（毫秒为单位）
    @NonNull
    final T trackable; // 被计时的对象

    TimedItem(@NonNull T trackable) {
        // uptimeMillis is unaffected by wall-clock changes and pauses during deep sleep.
        startTime = SystemClock.uptimeMillis();
        this.trackable = trackable;
    }
}
