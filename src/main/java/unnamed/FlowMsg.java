/*
 * One text entry of a flow ad tagged with a language value, read by Gson from the keys in its
 * SerializedName annotations and parcelled as four strings.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlowMsg implements Parcelable {
    /**
     * Returned as read; a null field stays null through the Parcel round trip.
     */
    @SerializedName("lan")
    private String language;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("call_to_action")
    private String callToAction;

    public String getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCallToAction() {
        return callToAction;
    }

    @Override
    public String toString() {
        return "FlowMsg{" +
                "language='" + language + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", callToAction='" + callToAction + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as language, title, desc, callToAction; the Parcel constructor reads in the same
        // order, and a mismatch would swap the texts without error.
        dest.writeString(this.language);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.callToAction);
    }

    protected FlowMsg(Parcel in) {
        this.language = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.callToAction = in.readString();
    }

    /**
     * Used by FlowAdData to rebuild its message list from a Parcel.
     */
    public static final Parcelable.Creator<FlowMsg> CREATOR = new Parcelable.Creator<FlowMsg>() {
        @Override
        public FlowMsg createFromParcel(Parcel source) {return new FlowMsg(source);}

        @Override
        public FlowMsg[] newArray(int size) {return new FlowMsg[size];}
    };
}
