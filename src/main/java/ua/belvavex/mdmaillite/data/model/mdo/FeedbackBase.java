package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

/**
 * Result with an ok flag and an optional error; Feedback implements it.
 */
public abstract class FeedbackBase implements Parcelable {

    public static i.a.d.v<FeedbackBase> typeAdapter(i.a.d.f gson) {
        return new AutoValueFeedback.FeedbackTypeAdapter(gson);
    }

    public abstract boolean isOk();
    /**
     * May be null; Feedback accepts it and compares it null-safely.
     */
    public abstract ApiError getError();
}
