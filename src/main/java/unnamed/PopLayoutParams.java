/*
 * Holds a popup's width, height and four margins as floats, each starting at -999, and travels
 * inside AqiPopData as a Parcelable. The parcel order is width, marginEnd, marginTop, height,
 * marginStart, marginBottom, shared by writeToParcel and the Parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class PopLayoutParams implements Parcelable {

    public float width;
    public float height;

    public float marginStart;
    public float marginEnd;
    public float marginTop;
    public float marginBottom;

    /**
     * Package-private, so code outside this package gets instances only from a Parcel; every field
     * reads -999 until assigned.
     */
    PopLayoutParams() {
        marginTop = -999;
        marginBottom = -999;
        marginStart = -999;
        marginEnd = -999;
        width = -999;
        height = -999;
    }

    /**
     * The read order is not declaration order; it must match writeToParcel exactly.
     */
    protected PopLayoutParams(Parcel in) {
        width = in.readFloat();
        marginEnd = in.readFloat();
        marginTop = in.readFloat();
        height = in.readFloat();
        marginStart = in.readFloat();
        marginBottom = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.width);
        dest.writeFloat(this.marginEnd);
        dest.writeFloat(this.marginTop);
        dest.writeFloat(this.height);
        dest.writeFloat(this.marginStart);
        dest.writeFloat(this.marginBottom);
    }

    public static final Parcelable.Creator<PopLayoutParams> CREATOR = new Parcelable.Creator<PopLayoutParams>() {
        @Override
        public PopLayoutParams createFromParcel(Parcel source) {
            return new PopLayoutParams(source);
        }

        @Override
        public PopLayoutParams[] newArray(int size) {
            return new PopLayoutParams[size];
        }
    };
}
