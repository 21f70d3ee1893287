/*
 * Gson factory that maps model classes to their own type adapters. For each type Gson asks about,
 * create checks the raw type against the known model classes in order and returns that class's
 * adapter, or null so Gson tries its other factories. Matching uses isAssignableFrom, so a
 * subclass of a listed class also gets that class's adapter.
 */
package ua.belvavex.mdmaillite.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import ua.belvavex.mdmaillite.data.model.mdo.Account2;
import ua.belvavex.mdmaillite.data.model.mdo.ApiError;
import ua.belvavex.mdmaillite.data.model.mdo.FeedbackBase;
import ua.belvavex.mdmaillite.data.model.mdo.LoginSession;
import ua.belvavex.mdmaillite.data.model.mdo.PayBase;
import ua.belvavex.mdmaillite.data.model.mdo.PayDataBase;
import ua.belvavex.mdmaillite.data.model.mdo.SignInResponseBase;
import ua.belvavex.mdmaillite.data.model.mdo.UserBase;
import ua.belvavex.mdmaillite.domain.model.Credential;
import ua.belvavex.mdmaillite.domain.model.Profile;

final class ModelTypeAdapterFactory extends BaseTypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The raw type drops generic parameters, so matching is by class alone.
        final Class<? super T> rawType = type.getRawType();

        // When one listed type extends another, the first match in this chain wins, so the order
        // of the checks matters.
        if (Account2.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Account2.typeAdapter(gson);

        } else if (ApiError.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) ApiError.typeAdapter(gson);

        } else if (Credential.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Credential.typeAdapter(gson);

        } else if (FeedbackBase.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) FeedbackBase.typeAdapter(gson);

        } else if (LoginSession.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) LoginSession.typeAdapter(gson);

        } else if (PayBase.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) PayBase.typeAdapter(gson);

        } else if (PayDataBase.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) PayDataBase.typeAdapter(gson);

        } else if (Profile.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Profile.typeAdapter(gson);

        } else if (SignInResponseBase.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) SignInResponseBase.typeAdapter(gson);

        } else if (UserBase.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) UserBase.typeAdapter(gson);

        } else {
            // Null tells Gson that this factory does not handle the type.
            return null;
        }
    }
}
