/*
 * Adds three timing values to BaseParameters, set in the constructor and kept apart from the
 * string map; the constructor's beginTime is returned by getTimestamp.
 */
package unnamed;

public class TimedParameters extends BaseParameters {
    long endTime;
    long timestamp;
    long duration;

    public TimedParameters(long beginTime, long endTime, long duration) {
        this.timestamp = beginTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }

}
