package ua.belvavex.mdmaillite.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import ua.belvavex.mdmaillite.data.model.mdo.Attachment;
import ua.belvavex.mdmaillite.data.model.mdo.AuthToken;
import ua.belvavex.mdmaillite.data.model.mdo.Document;
import ua.belvavex.mdmaillite.data.model.mdo.DocumentList;
import ua.belvavex.mdmaillite.data.model.mdo.Folder;
import ua.belvavex.mdmaillite.data.model.mdo.Message;
import ua.belvavex.mdmaillite.data.model.mdo.Recipient;
import ua.belvavex.mdmaillite.data.model.mdo.Settings;
import ua.belvavex.mdmaillite.domain.model.Credential;
import ua.belvavex.mdmaillite.domain.model.Profile;

/**
 * Maps each model class to its own Gson adapter, so Gson does not fall back to reflection for
 * them.
 */
final class ModelTypeAdapterFactory extends BaseTypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // isAssignableFrom also matches subclasses, so a subtype of two listed classes gets the
        // adapter of the first branch that matches.
        final Class<? super T> rawType = type.getRawType();

        if (Attachment.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Attachment.typeAdapter(gson);

        } else if (AuthToken.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) AuthToken.typeAdapter(gson);

        } else if (Credential.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Credential.typeAdapter(gson);

        } else if (Document.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Document.typeAdapter(gson);

        } else if (DocumentList.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) DocumentList.typeAdapter(gson);

        } else if (Folder.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Folder.typeAdapter(gson);

        } else if (Message.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Message.typeAdapter(gson);

        } else if (Profile.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Profile.typeAdapter(gson);

        } else if (Recipient.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Recipient.typeAdapter(gson);

        } else if (Settings.class.isAssignableFrom(rawType)) {
            return (TypeAdapter<T>) Settings.typeAdapter(gson);

        } else {
            // Returning null tells Gson this factory does not handle the type, and Gson moves on
            // to the next factory.
            return null;
        }
    }
}
