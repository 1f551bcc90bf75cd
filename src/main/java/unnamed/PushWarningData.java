/*
 * Immutable holder for a warning popup's title, colour int and summary, parcelled in the order
 * title, color, summary, which the private Parcel constructor reads back the same way.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class PushWarningData implements Parcelable {

    private String title;
    /**
     * PushWarningView applies it as a colour filter on the level icon.
     */
    private int color;
    private String summary;

    /**
     * Values are stored as given; a null title or summary is kept.
     */
    public PushWarningData(String title, int color, String summary) {
        this.title = title;
        this.color = color;
        this.summary = summary;
    }

    /**
     * Private, so parcel reconstruction goes only through CREATOR.
     */
    private PushWarningData(Parcel in) {
        title = in.readString();
        color = in.readInt();
        summary = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(color);
        dest.writeString(summary);
    }

    public static final Parcelable.Creator<PushWarningData> CREATOR = new Parcelable.Creator<PushWarningData>() {
        @Override
        public PushWarningData createFromParcel(Parcel source) {
            return new PushWarningData(source);
        }

        @Override
        public PushWarningData[] newArray(int size) {
            return new PushWarningData[size];
        }
    };


}
