/*
 * Carries an air-quality popup's title, subtitle, AQI value and two layout parameter sets between
 * components as a Parcelable. writeToParcel and the Parcel constructor share one field order:
 * title, aqi, primaryLayout, secondaryLayout, subtitle.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class AqiPopData implements Parcelable {

    public String title;
    public String subtitle;
    public float aqi;

    public PopLayoutParams primaryLayout;
    public PopLayoutParams secondaryLayout;

    /**
     * Both layouts start with PopLayoutParams defaults, so they are non-null on a freshly created
     * instance.
     */
    public AqiPopData() {
        primaryLayout = new PopLayoutParams();
        secondaryLayout = new PopLayoutParams();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * value, so change both together.
     */
    protected AqiPopData(Parcel in) {
        title = in.readString();
        aqi = in.readFloat();
        primaryLayout = in.readParcelable(PopLayoutParams.class.getClassLoader());
        secondaryLayout = in.readParcelable(PopLayoutParams.class.getClassLoader());
        subtitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeFloat(this.aqi);
        dest.writeParcelable(this.primaryLayout, flags);
        dest.writeParcelable(this.secondaryLayout, flags);
        dest.writeString(this.subtitle);
    }

    public static final Parcelable.Creator<AqiPopData> CREATOR = new Parcelable.Creator<AqiPopData>() {
        @Override
        public AqiPopData createFromParcel(Parcel source) {
            return new AqiPopData(source);
        }

        @Override
        public AqiPopData[] newArray(int size) {
            return new AqiPopData[size];
        }
    };
}
