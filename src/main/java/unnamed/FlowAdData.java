/*
 * Holds the content of a flow interstitial as Gson reads it, using the JSON keys in the
 * SerializedName annotations, and lets it be written to a Parcel and read back. writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlowAdData implements Parcelable {

    /**
     * FlowMsg entries, each with its own language value; Gson leaves this null when the key is
     * absent.
     */
    @SerializedName("copywriting")
    private List<FlowMsg> flowMsgList;
    /**
     * Has no getter; it is only parcelled and printed.
     */
    @SerializedName("step")
    private int step;
    @SerializedName("main_img")
    private String mainImg;
    @SerializedName("background_img")
    private String backgroundImg;
    @SerializedName("icon_img")
    private String iconImg;
    @SerializedName("jump_link")
    private String jumpLink;
    @SerializedName("referrer_campaign")
    private String referrerCampaign;

    public List<FlowMsg> getFlowMsgList() {
        return flowMsgList;
    }

    public String getMainImg() {
        return mainImg;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getReferrerCampaign() {
        return referrerCampaign;
    }

    @Override
    public String toString() {
        return "FlowAdData{" +
                "flowMsgList=" + flowMsgList +
                ", step=" + step +
                ", mainImg='" + mainImg + '\'' +
                ", backgroundImg='" + backgroundImg + '\'' +
                ", iconImg='" + iconImg + '\'' +
                ", jumpLink='" + jumpLink + '\'' +
                ", referrerCampaign='" + referrerCampaign + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is message list, step, then five strings; the Parcel constructor reads in exactly
        // this order, so a new field must be added at the same position in both.
        dest.writeTypedList(this.flowMsgList);
        dest.writeInt(this.step);
        dest.writeString(this.mainImg);
        dest.writeString(this.backgroundImg);
        dest.writeString(this.iconImg);
        dest.writeString(this.jumpLink);
        dest.writeString(this.referrerCampaign);
    }

    protected FlowAdData(Parcel in) {
        // A list written as null comes back as null.
        this.flowMsgList = in.createTypedArrayList(FlowMsg.CREATOR);
        this.step = in.readInt();
        this.mainImg = in.readString();
        this.backgroundImg = in.readString();
        this.iconImg = in.readString();
        this.jumpLink = in.readString();
        this.referrerCampaign = in.readString();
    }

    public static final Parcelable.Creator<FlowAdData> CREATOR = new Parcelable.Creator<FlowAdData>() {
        @Override
        public FlowAdData createFromParcel(Parcel source) {return new FlowAdData(source);}

        @Override
        public FlowAdData[] newArray(int size) {return new FlowAdData[size];}
    };
}
