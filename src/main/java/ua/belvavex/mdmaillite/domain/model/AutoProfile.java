/*
 * Converts Profile objects to and from a JSON object with the keys email, hexColor, dateOfBirth,
 * bio and avatar, for use with Gson. The nested ProfileTypeAdapter reads each present, non-null
 * key into the builder from Profile.builder() and calls build at the end; write emits all five
 * keys from the accessors. String and Date adapters come from the supplied Gson on first use and
 * are then cached.
 */
package ua.belvavex.mdmaillite.domain.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

@SuppressWarnings("all")
abstract class AutoProfile extends ProfileValue {

    AutoProfile(String email,
        String hexColor,
        Date dateOfBirth,
        String bio,
        String avatar) {
        super(email, hexColor, dateOfBirth, bio, avatar);
    }

    static final class ProfileTypeAdapter extends TypeAdapter<Profile> {
        private final Gson gson;
        /**
         * Cached after the first gson.getAdapter call and shared by all four string keys in read
         * and write; volatile publishes it to other threads, and concurrent first use at worst
         * fetches it twice.
         */
        private volatile TypeAdapter<String> stringAdapter;
        /**
         * Taken from the same Gson, so dateOfBirth is read and written in whatever date format
         * that Gson instance is configured with.
         */
        private volatile TypeAdapter<Date> dateAdapter;

        ProfileTypeAdapter(Gson gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Profile read(JsonReader jsonReader) throws IOException {
            // A JSON null stands for a null Profile, and no builder is created.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Keys may come in any order; only keys that are present and non-null reach the
            // builder, so the rest keep whatever the builder starts with.
            Profile.ProfileBuilder builder = Profile.builder();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // Consuming the null keeps the reader positioned on the next name, and skipping
                // the switch means a null value never reaches a builder setter.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (name) {
                    case "email":
                        // Separate locals per case are needed because all switch cases share one
                        // scope.
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
                        }
                        builder.email(stringAdapter.read(jsonReader));
                        break;
                    case "hexColor":
                        TypeAdapter<String> stringAdapter1 = this.stringAdapter;
                        if (stringAdapter1 == null) {
                            stringAdapter1 = this.stringAdapter = gson.getAdapter(String.class);
                        }
                        builder.hexColor(stringAdapter1.read(jsonReader));
                        break;
                    case "dateOfBirth":
                        TypeAdapter<Date> dateAdapter = this.dateAdapter;
                        if (dateAdapter == null) {
                            dateAdapter = this.dateAdapter = gson.getAdapter(Date.class);
                        }
                        builder.dateOfBirth(dateAdapter.read(jsonReader));
                        break;
                    case "bio":
                        TypeAdapter<String> stringAdapter2 = this.stringAdapter;
                        if (stringAdapter2 == null) {
                            stringAdapter2 = this.stringAdapter = gson.getAdapter(String.class);
                        }
                        builder.bio(stringAdapter2.read(jsonReader));
                        break;
                    case "avatar":
                        TypeAdapter<String> stringAdapter3 = this.stringAdapter;
                        if (stringAdapter3 == null) {
                            stringAdapter3 = this.stringAdapter = gson.getAdapter(String.class);
                        }
                        builder.avatar(stringAdapter3.read(jsonReader));
                        break;
                    // Unknown keys are consumed with skipValue so the reader stays in step and
                    // extra fields do not stop parsing.
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // Any checks on the collected fields happen inside build, not in this adapter.
            return builder.build();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void write(JsonWriter jsonWriter, Profile object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Writes all five keys in a fixed order; each null accessor value becomes JSON null,
            // which a JsonWriter with serializeNulls off drops along with its name, and read then
            // treats the key as missing.
            jsonWriter.beginObject();
            jsonWriter.name("email");
            if (object.email() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
                }
                stringAdapter.write(jsonWriter, object.email());
            }
            jsonWriter.name("hexColor");
            if (object.hexColor() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter1 = this.stringAdapter;
                if (stringAdapter1 == null) {
                    stringAdapter1 = this.stringAdapter = gson.getAdapter(String.class);
                }
                stringAdapter1.write(jsonWriter, object.hexColor());
            }
            jsonWriter.name("dateOfBirth");
            // The Date adapter is used only when a date is set, so it never receives null.
            if (object.dateOfBirth() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<Date> dateAdapter = this.dateAdapter;
                if (dateAdapter == null) {
                    dateAdapter = this.dateAdapter = gson.getAdapter(Date.class);
                }
                dateAdapter.write(jsonWriter, object.dateOfBirth());
            }
            jsonWriter.name("bio");
            if (object.bio() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter2 = this.stringAdapter;
                if (stringAdapter2 == null) {
                    stringAdapter2 = this.stringAdapter = gson.getAdapter(String.class);
                }
                stringAdapter2.write(jsonWriter, object.bio());
            }
            jsonWriter.name("avatar");
            if (object.avatar() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter3 = this.stringAdapter;
                if (stringAdapter3 == null) {
                    stringAdapter3 = this.stringAdapter = gson.getAdapter(String.class);
                }
                stringAdapter3.write(jsonWriter, object.avatar());
            }
            jsonWriter.endObject();
        }

        @Override
        public String toString() {
            return "TypeAdapter(" + "Profile" + ")";
        }
    }
}
