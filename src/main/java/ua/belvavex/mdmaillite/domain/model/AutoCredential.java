/*
 * Converts Credential objects to and from a JSON object with the keys provider, accessToken,
 * refreshToken and expiration, for use with Gson. The nested CredentialTypeAdapter gets String and
 * Integer adapters from the supplied Gson on first use and caches them. read always builds a
 * ParcelableCredential, so whatever it returns can also be written to a Parcel.
 */
package ua.belvavex.mdmaillite.domain.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings("all")
abstract class AutoCredential extends CredentialValue {

    AutoCredential(String provider, String accessToken, String refreshToken, int expiration) {
        super(provider, accessToken, refreshToken, expiration);
    }

    static final class CredentialTypeAdapter extends TypeAdapter<Credential> {
        private final Gson gson;
        /**
         * Fetched lazily and shared by all three string keys in both read and write; volatile
         * makes the cached adapter visible across threads, and concurrent first use at worst
         * fetches it twice.
         */
        private volatile TypeAdapter<String> stringAdapter;
        private volatile TypeAdapter<Integer> integerAdapter;

        CredentialTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Credential read(JsonReader jsonReader) throws IOException {
            // A JSON null yields a null Credential instead of an object.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();

            String provider = null;
            String accessToken = null;
            String refreshToken = null;
            // A key that is absent or null leaves these starting values: the strings stay null and
            // expiration stays 0.
            int expiration = 0;

            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // The null is consumed and the key skipped, so a key set to null acts like a
                // missing key; a later duplicate key overwrites an earlier value.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (name) {
                    case "provider":
                        // Each case declares its own local because all switch cases share one
                        // scope, where the same name could not be declared twice.
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
                        }
                        provider = stringAdapter.read(jsonReader);
                        break;
                    case "accessToken":
                        TypeAdapter<String> stringAdapter1 = this.stringAdapter;
                        if (stringAdapter1 == null) {
                            stringAdapter1 = this.stringAdapter = gson.getAdapter(String.class);
                        }
                        accessToken = stringAdapter1.read(jsonReader);
                        break;
                    case "refreshToken":
                        TypeAdapter<String> stringAdapter2 = this.stringAdapter;
                        if (stringAdapter2 == null) {
                            stringAdapter2 = this.stringAdapter = gson.getAdapter(String.class);
                        }
                        refreshToken = stringAdapter2.read(jsonReader);
                        break;
                    case "expiration":
                        TypeAdapter<Integer> integerAdapter = this.integerAdapter;
                        if (integerAdapter == null) {
                            integerAdapter = this.integerAdapter = gson.getAdapter(Integer.class);
                        }
                        expiration = integerAdapter.read(jsonReader);
                        break;
                    // Unknown keys are consumed with skipValue, so extra fields in the JSON do not
                    // stop parsing.
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // CredentialValue rejects null strings, so JSON lacking provider, accessToken or
            // refreshToken throws NullPointerException here;
            // {"provider":"p","accessToken":"a","refreshToken":"r"} gives a credential with
            // expiration 0.
            return new ParcelableCredential(provider, accessToken, refreshToken, expiration);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void write(JsonWriter jsonWriter, Credential object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // All four keys are always written in this fixed order; a null string is written as
            // JSON null, which a JsonWriter with serializeNulls off drops together with its name.
            jsonWriter.beginObject();
            jsonWriter.name("provider");
            if (object.provider() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
                }
                stringAdapter.write(jsonWriter, object.provider());
            }
            jsonWriter.name("accessToken");
            if (object.accessToken() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter1 = this.stringAdapter;
                if (stringAdapter1 == null) {
                    stringAdapter1 = this.stringAdapter = gson.getAdapter(String.class);
                }
                stringAdapter1.write(jsonWriter, object.accessToken());
            }
            jsonWriter.name("refreshToken");
            if (object.refreshToken() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter2 = this.stringAdapter;
                if (stringAdapter2 == null) {
                    stringAdapter2 = this.stringAdapter = gson.getAdapter(String.class);
                }
                stringAdapter2.write(jsonWriter, object.refreshToken());
            }
            jsonWriter.name("expiration");
            TypeAdapter<Integer> integerAdapter = this.integerAdapter;
            if (integerAdapter == null) {
                integerAdapter = this.integerAdapter = gson.getAdapter(Integer.class);
            }
            // expiration is an int and cannot be null, so it needs no null branch.
            integerAdapter.write(jsonWriter, object.expiration());
            jsonWriter.endObject();
        }

        @Override
        public String toString() {
            return "TypeAdapter(" + "Credential" + ")";
        }
    }
}
