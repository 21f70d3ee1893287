/*
 * Wraps a single int theme id in a Parcelable: writeToParcel stores it with writeInt, and CREATOR
 * rebuilds an instance through the Parcel constructor, which reads it back.
 */
package ua.belvavex.mdauthlib.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameters of a flow activity, passed as the "extra_flow_params" extra.
 */
public class FlowParams implements Parcelable {

    public final int themeId;

    public FlowParams(int themeId) {
        this.themeId = themeId;
    }

    /**
     * Must read values in the same order writeToParcel writes them, so any new field goes at the
     * same position in both.
     */
    protected FlowParams(Parcel in) {
        themeId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(themeId);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<FlowParams> CREATOR = new Creator<FlowParams>() {
        @Override
        public FlowParams createFromParcel(Parcel in) {
            return new FlowParams(in);
        }

        @Override
        public FlowParams[] newArray(int size) {
            return new FlowParams[size];
        }
    };
}
