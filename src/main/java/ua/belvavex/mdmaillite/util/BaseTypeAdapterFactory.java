/*
 * Gives Gson one entry point that hands out the model type adapter factory for registration.
 */
package ua.belvavex.mdmaillite.util;

import com.google.gson.TypeAdapterFactory;

public abstract class BaseTypeAdapterFactory implements TypeAdapterFactory {

    public static TypeAdapterFactory getFactory() {
        return new ModelTypeAdapterFactory();
    }
}
