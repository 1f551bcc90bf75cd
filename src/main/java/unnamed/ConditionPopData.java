/*
 * Holds one weather-condition popup's severity, location, detail, interval, title, summary and
 * condition type, built through the nested Builder and passed between components as a Parcelable.
 * Fields are set only at construction, either from a Builder or from a Parcel, and are read
 * through getters. writeToParcel and the Parcel constructor use the same field order, so a field
 * added to one must be added to the other at the same position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnodor.sdk.lib.basewidget.pop.entity.AirConditionType;

public class ConditionPopData implements Parcelable {

    private int severity;
    private String location;
    private String detail;
    private int interval;
    private String title;
    private String summary;
    /**
     * Int limited by the AirConditionType annotation; ConditionPopView maps 0 to 4 to icons.
     */
    @AirConditionType
    private int conditionType;

    /**
     * Reads in writeToParcel's order: severity, location, detail, interval, title, summary,
     * conditionType.
     */
    protected ConditionPopData(Parcel in) {
        severity = in.readInt();
        location = in.readString();
        detail = in.readString();
        interval = in.readInt();
        title = in.readString();
        summary = in.readString();
        conditionType = in.readInt();
    }

    public String getLocation() {
        return location;
    }

    public String getDetail() {
        return detail;
    }

    public int getInterval() {
        return interval;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getSeverity() {
        return severity;
    }

    @AirConditionType
    public int getConditionType() {
        return conditionType;
    }

    /**
     * Copies the builder's current values; later setter calls on the same builder don't change
     * this instance, since every field is a primitive or an immutable String.
     */
    private ConditionPopData(Builder builder) {
        severity = builder.severity;
        location = builder.location;
        detail = builder.detail;
        interval = builder.interval;
        title = builder.title;
        summary = builder.summary;
        conditionType = builder.conditionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(severity);
        dest.writeString(location);
        dest.writeString(detail);
        dest.writeInt(interval);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeInt(conditionType);
    }

    public static final Parcelable.Creator<ConditionPopData> CREATOR = new Parcelable.Creator<ConditionPopData>() {
        @Override
        public ConditionPopData createFromParcel(Parcel source) {
            return new ConditionPopData(source);
        }

        @Override
        public ConditionPopData[] newArray(int size) {
            return new ConditionPopData[size];
        }
    };

    /**
     * Unset fields keep Java defaults, 0 for ints and null for Strings, so a built instance can
     * carry null text and condition type 0.
     */
    public static final class Builder {
        public int severity;
        public String location;
        public String detail;
        public int interval;
        public String title;
        public String summary;
        @AirConditionType
        public int conditionType;

        public Builder() {

        }

        /**
         * Each setter returns the builder so calls can be chained before build().
         */
        public Builder setSeverity(int severity) {
            this.severity = severity;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder setConditionType(@AirConditionType int conditionType) {
            this.conditionType = conditionType;
            return this;
        }

        public ConditionPopData build() {
            return new ConditionPopData(this);
        }

    }
}
