/*
 * Parcelable result holding an ok flag and an optional ApiError; typeAdapter supplies the Gson
 * converter.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class FeedbackBase implements Parcelable {

    public static TypeAdapter<FeedbackBase> typeAdapter(Gson gson) {
        return new AutoValueFeedback.FeedbackTypeAdapter(gson);
    }

    public abstract boolean isOk();
    public abstract ApiError getError();
}
