/*
 * Parcels a feedback result as the ok flag written as int 1 or 0, followed by the error as a
 * nested Parcelable. CREATOR reads them back in that order, turning 1 into true.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedbackImpl extends AutoValueFeedback {

    public static final Parcelable.Creator<FeedbackImpl> CREATOR = new Parcelable.Creator<FeedbackImpl>() {
        @Override
        public FeedbackImpl createFromParcel(Parcel in) {
            // FeedbackBase's class loader lets the concrete error class be found; an error written
            // as null reads back as null.
            return new FeedbackImpl(in.readInt() == 1, (ApiError) in.readParcelable(FeedbackBase.class.getClassLoader()));
        }
        @Override
        public FeedbackImpl[] newArray(int size) {
            return new FeedbackImpl[size];
        }
    };

    FeedbackImpl(boolean ok, ApiError error) {
        super(ok, error);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isOk() ? 1 : 0);
        dest.writeParcelable(getError(), flags);
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
