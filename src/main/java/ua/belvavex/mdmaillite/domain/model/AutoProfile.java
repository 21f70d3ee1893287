package ua.belvavex.mdmaillite.domain.model;

import i.a.d.v;

import java.io.IOException;
import java.util.Date;

/**
 * Adds the adapter that reads and writes Profile as JSON, building results through
 * Profile.builder().
 */
@SuppressWarnings("all")
abstract class AutoProfile extends ProfileValue {

    AutoProfile(String email,
        String hexColor,
        Date dateOfBirth,
        String bio,
        String avatar) {
        super(email, hexColor, dateOfBirth, bio, avatar);
    }

    /**
     * Sub-adapters come from gson on first use and are cached in volatile fields. Concurrent first
     * uses may each fetch one, and the last write is kept. The four string properties share
     * stringAdapter; dateOfBirth has its own.
     */
    static final class ProfileTypeAdapter extends v<Profile> {
        private final i.a.d.f gson;
        private volatile v<String> stringAdapter;
        private volatile v<Date> dateAdapter;

        ProfileTypeAdapter(i.a.d.f gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Profile b(i.a.d.a0.a jsonReader) throws IOException {
            // A top-level NULL yields null instead of a Profile.
            if (jsonReader.K() == i.a.d.a0.b.NULL) {
                jsonReader.B();
                return null;
            }
            jsonReader.b();
            Profile.ProfileBuilder builder = Profile.builder();
            while (jsonReader.i()) {
                String name = jsonReader.y();
                // For a NULL value the matching setter is never called, so the builder keeps
                // whatever it already had.
                if (jsonReader.K() == i.a.d.a0.b.NULL) {
                    jsonReader.B();
                    continue;
                }
                switch (name) {
                    case "email":
                        v<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.stringAdapter = gson.l(String.class);
                        }
                        builder.email(stringAdapter.b(jsonReader));
                        break;
                    case "hexColor":
                        v<String> stringAdapter1 = this.stringAdapter;
                        if (stringAdapter1 == null) {
                            stringAdapter1 = this.stringAdapter = gson.l(String.class);
                        }
                        builder.hexColor(stringAdapter1.b(jsonReader));
                        break;
                    case "dateOfBirth":
                        v<Date> dateAdapter = this.dateAdapter;
                        if (dateAdapter == null) {
                            dateAdapter = this.dateAdapter = gson.l(Date.class);
                        }
                        // The JSON form of dateOfBirth is whatever the Date adapter obtained from
                        // gson reads and writes.
                        builder.dateOfBirth(dateAdapter.b(jsonReader));
                        break;
                    case "bio":
                        v<String> stringAdapter2 = this.stringAdapter;
                        if (stringAdapter2 == null) {
                            stringAdapter2 = this.stringAdapter = gson.l(String.class);
                        }
                        builder.bio(stringAdapter2.b(jsonReader));
                        break;
                    case "avatar":
                        v<String> stringAdapter3 = this.stringAdapter;
                        if (stringAdapter3 == null) {
                            stringAdapter3 = this.stringAdapter = gson.l(String.class);
                        }
                        builder.avatar(stringAdapter3.b(jsonReader));
                        break;
                    // Names other than the five above never reach the builder.
                    default:
                        jsonReader.i0();
                }
            }
            jsonReader.g();
            // Missing fields are not checked here, unlike in the credential reader; build()
            // decides what an incomplete builder yields.
            return builder.build();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void d(i.a.d.a0.c jsonWriter, Profile object) throws IOException {
            if (object == null) {
                jsonWriter.n();
                return;
            }
            // All five names are written in a fixed order, matching the names the reader accepts.
            // A null property takes the null branch and never reaches a sub-adapter.
            jsonWriter.d();
            jsonWriter.l("email");
            if (object.email() == null) {
                jsonWriter.n();
            } else {
                v<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    stringAdapter = this.stringAdapter = gson.l(String.class);
                }
                stringAdapter.d(jsonWriter, object.email());
            }
            jsonWriter.l("hexColor");
            if (object.hexColor() == null) {
                jsonWriter.n();
            } else {
                v<String> stringAdapter1 = this.stringAdapter;
                if (stringAdapter1 == null) {
                    stringAdapter1 = this.stringAdapter = gson.l(String.class);
                }
                stringAdapter1.d(jsonWriter, object.hexColor());
            }
            jsonWriter.l("dateOfBirth");
            if (object.dateOfBirth() == null) {
                jsonWriter.n();
            } else {
                v<Date> dateAdapter = this.dateAdapter;
                if (dateAdapter == null) {
                    dateAdapter = this.dateAdapter = gson.l(Date.class);
                }
                dateAdapter.d(jsonWriter, object.dateOfBirth());
            }
            jsonWriter.l("bio");
            if (object.bio() == null) {
                jsonWriter.n();
            } else {
                v<String> stringAdapter2 = this.stringAdapter;
                if (stringAdapter2 == null) {
                    stringAdapter2 = this.stringAdapter = gson.l(String.class);
                }
                stringAdapter2.d(jsonWriter, object.bio());
            }
            jsonWriter.l("avatar");
            if (object.avatar() == null) {
                jsonWriter.n();
            } else {
                v<String> stringAdapter3 = this.stringAdapter;
                if (stringAdapter3 == null) {
                    stringAdapter3 = this.stringAdapter = gson.l(String.class);
                }
                stringAdapter3.d(jsonWriter, object.avatar());
            }
            jsonWriter.g();
        }

        @Override
        public String toString() {
            return "TypeAdapter(" + "Profile" + ")";
        }
    }
}
