package ua.belvavex.mdmaillite.domain.model;

import i.a.d.v;

import java.io.IOException;

/**
 * Adds the adapter that reads and writes Credential as JSON. Reading always produces a
 * ParcelableCredential.
 */
@SuppressWarnings("all")
abstract class AutoCredential extends CredentialValue {

    AutoCredential(String provider, String accessToken, String refreshToken, int expiration) {
        super(provider, accessToken, refreshToken, expiration);
    }

    /**
     * Sub-adapters come from gson on first use and are cached in volatile fields. Concurrent first
     * uses may each fetch one, and the last write is kept. All three string properties share
     * stringAdapter.
     */
    static final class CredentialTypeAdapter extends v<Credential> {
        private final i.a.d.f gson;
        private volatile v<String> stringAdapter;
        private volatile v<Integer> integerAdapter;

        CredentialTypeAdapter(i.a.d.f gson) {
            this.gson = gson;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Credential b(i.a.d.a0.a jsonReader) throws IOException {
            // A top-level NULL yields null instead of a Credential.
            if (jsonReader.K() == i.a.d.a0.b.NULL) {
                jsonReader.B();
                return null;
            }
            jsonReader.b();

            String provider = null;
            String accessToken = null;
            String refreshToken = null;
            int expiration = 0;

            while (jsonReader.i()) {
                String name = jsonReader.y();
                // A property whose value is NULL is skipped, so its local keeps its starting
                // value.
                if (jsonReader.K() == i.a.d.a0.b.NULL) {
                    jsonReader.B();
                    continue;
                }
                switch (name) {
                    case "provider":
                        v<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.stringAdapter = gson.l(String.class);
                        }
                        provider = stringAdapter.b(jsonReader);
                        break;
                    case "accessToken":
                        v<String> stringAdapter1 = this.stringAdapter;
                        if (stringAdapter1 == null) {
                            stringAdapter1 = this.stringAdapter = gson.l(String.class);
                        }
                        accessToken = stringAdapter1.b(jsonReader);
                        break;
                    case "refreshToken":
                        v<String> stringAdapter2 = this.stringAdapter;
                        if (stringAdapter2 == null) {
                            stringAdapter2 = this.stringAdapter = gson.l(String.class);
                        }
                        refreshToken = stringAdapter2.b(jsonReader);
                        break;
                    case "expiration":
                        v<Integer> integerAdapter = this.integerAdapter;
                        if (integerAdapter == null) {
                            integerAdapter = this.integerAdapter = gson.l(Integer.class);
                        }
                        expiration = integerAdapter.b(jsonReader);
                        break;
                    // Names other than the four above are not stored.
                    default:
                        jsonReader.i0();
                }
            }
            jsonReader.g();
            // A provider, accessToken or refreshToken that was missing or NULL is still null here,
            // and the constructor throws NullPointerException. A missing expiration becomes 0.
            return new ParcelableCredential(provider, accessToken, refreshToken, expiration);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void d(i.a.d.a0.c jsonWriter, Credential object) throws IOException {
            if (object == null) {
                jsonWriter.n();
                return;
            }
            // Properties are written in the order provider, accessToken, refreshToken, expiration,
            // under the same names the reader matches.
            jsonWriter.d();
            jsonWriter.l("provider");
            if (object.provider() == null) {
                jsonWriter.n();
            } else {
                v<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    stringAdapter = this.stringAdapter = gson.l(String.class);
                }
                stringAdapter.d(jsonWriter, object.provider());
            }
            jsonWriter.l("accessToken");
            if (object.accessToken() == null) {
                jsonWriter.n();
            } else {
                v<String> stringAdapter1 = this.stringAdapter;
                if (stringAdapter1 == null) {
                    stringAdapter1 = this.stringAdapter = gson.l(String.class);
                }
                stringAdapter1.d(jsonWriter, object.accessToken());
            }
            jsonWriter.l("refreshToken");
            if (object.refreshToken() == null) {
                jsonWriter.n();
            } else {
                v<String> stringAdapter2 = this.stringAdapter;
                if (stringAdapter2 == null) {
                    stringAdapter2 = this.stringAdapter = gson.l(String.class);
                }
                stringAdapter2.d(jsonWriter, object.refreshToken());
            }
            jsonWriter.l("expiration");
            // Expiration is an int, so it has no null branch.
            v<Integer> integerAdapter = this.integerAdapter;
            if (integerAdapter == null) {
                integerAdapter = this.integerAdapter = gson.l(Integer.class);
            }
            integerAdapter.d(jsonWriter, object.expiration());
            jsonWriter.g();
        }

        @Override
        public String toString() {
            return "TypeAdapter(" + "Credential" + ")";
        }
    }
}
