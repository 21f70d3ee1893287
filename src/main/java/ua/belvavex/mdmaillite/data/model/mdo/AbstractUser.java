/*
 * Converts user records to and from a JSON object with the keys id, name, email, avatar, paid and
 * pay. Reading fills a UserBase builder key by key and then builds the result. Writing always
 * emits the six keys in that fixed order. Neither method parses values itself. Each hands its
 * value to an adapter that it takes from the shared Gson instance on first use and then keeps in a
 * field. That lets one adapter instance serve many objects and threads.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Sits between User and the concrete classes and adds no state. Its constructor only passes all
 * six fields up to User, and the class also holds the JSON adapter for UserBase.
 */
abstract class AbstractUser extends User {

    AbstractUser(int id, String name, String email, String avatar, Boolean paid, List<PayBase> pay) {
        super(id, name, email, avatar, paid, pay);
    }

    /**
     * Gson adapter for UserBase; both read and write handle a JSON null or null object as a whole
     * null.
     */
    static final class UserTypeAdapter extends TypeAdapter<UserBase> {

        /**
         * Source of every delegate adapter, so custom adapters registered on this Gson apply to
         * the fields too.
         */
        private final com.google.gson.Gson gson;
        /**
         * Each delegate is looked up on first use and then reused. Volatile makes a cached adapter
         * written by one thread visible to the others. There is no lock, so two threads can both
         * look one up, and the later write simply replaces the earlier.
         */
        private volatile TypeAdapter<Boolean> booleanAdapter;
        private volatile TypeAdapter<Integer> idAdapter;
        private volatile TypeAdapter<String> stringAdapter;
        private volatile TypeAdapter<List<PayBase>> payAdapter;

        UserTypeAdapter(com.google.gson.Gson gson) {
            this.gson = gson;
        }

        @Override
        public UserBase read(JsonReader jsonReader) throws IOException {
            // A JSON null in place of the object must be consumed with nextNull before returning,
            // or the reader would stay stuck on that token.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            UserBase.UserBuilder builder = UserBase.builder();
            // Keys may come in any order. A repeated key calls its setter again, so the last value
            // wins.
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // A null field value is consumed and skipped, so the builder keeps whatever
                // default it had for that field.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (name) {
                    case "id":
                        // The volatile field is read once into a local, so the null check and the
                        // later use see the same adapter.
                        TypeAdapter<Integer> idAdapter = this.idAdapter;
                        if (idAdapter == null) {
                            idAdapter = this.gson.getAdapter(Integer.class);
                            this.idAdapter = idAdapter;
                        }
                        builder.setId(idAdapter.read(jsonReader));
                        continue;
                    case "name":
                        // The name, email and avatar keys share one cached String adapter, so
                        // whichever is read first fills the cache for the others.
                        TypeAdapter<String> stringAdapter = this.stringAdapter;
                        if (stringAdapter == null) {
                            stringAdapter = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringAdapter;
                        }
                        builder.setName(stringAdapter.read(jsonReader));
                        continue;
                    case "email":
                        TypeAdapter<String> stringAdapter2 = this.stringAdapter;
                        if (stringAdapter2 == null) {
                            stringAdapter2 = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringAdapter2;
                        }
                        builder.setEmail(stringAdapter2.read(jsonReader));
                        continue;
                    case "avatar":
                        TypeAdapter<String> stringAdapter3 = this.stringAdapter;
                        if (stringAdapter3 == null) {
                            stringAdapter3 = this.gson.getAdapter(String.class);
                            this.stringAdapter = stringAdapter3;
                        }
                        builder.setAvatar(stringAdapter3.read(jsonReader));
                        continue;
                    case "paid":
                        TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
                        if (booleanAdapter == null) {
                            booleanAdapter = this.gson.getAdapter(Boolean.class);
                            this.booleanAdapter = booleanAdapter;
                        }
                        builder.setPaid(booleanAdapter.read(jsonReader));
                        continue;
                    case "pay":
                        TypeAdapter<List<PayBase>> payAdapter = this.payAdapter;
                        if (payAdapter == null) {
                            // getParameterized builds the List<PayBase> type at runtime so Gson
                            // can pick an element adapter for PayBase. getAdapter returns a
                            // wildcard adapter type, hence the cast.
                            payAdapter = (TypeAdapter<List<PayBase>>) this.gson.getAdapter(TypeToken
                                    .getParameterized(List.class, PayBase.class));
                            this.payAdapter = payAdapter;
                        }
                        builder.setPay(payAdapter.read(jsonReader));
                        continue;
                    // Unknown keys are skipped whole, including nested objects or arrays, so new
                    // server fields don't break parsing.
                    default:
                        jsonReader.skipValue();
                        continue;
                }
            }
            // endObject only runs after hasNext reports the object's last key, so a truncated
            // object throws here or earlier.
            jsonReader.endObject();
            return builder.build();
        }
        @Override
        public void write(JsonWriter jsonWriter, UserBase object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("id");
            TypeAdapter<Integer> idAdapter = this.idAdapter;
            if (idAdapter == null) {
                idAdapter = this.gson.getAdapter(Integer.class);
                this.idAdapter = idAdapter;
            }
            // id is the only field written without a null check.
            idAdapter.write(jsonWriter, object.getId());
            jsonWriter.name("name");
            // A null field goes through nullValue. With the writer's serializeNulls off,
            // JsonWriter drops both the pending name and the null, so the key is missing from the
            // output.
            if (object.getName() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter = this.stringAdapter;
                if (stringAdapter == null) {
                    stringAdapter = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringAdapter;
                }
                stringAdapter.write(jsonWriter, object.getName());
            }
            jsonWriter.name("email");
            if (object.getEmail() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter2 = this.stringAdapter;
                if (stringAdapter2 == null) {
                    stringAdapter2 = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringAdapter2;
                }
                stringAdapter2.write(jsonWriter, object.getEmail());
            }
            jsonWriter.name("avatar");
            if (object.getAvatar() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> stringAdapter3 = this.stringAdapter;
                if (stringAdapter3 == null) {
                    stringAdapter3 = this.gson.getAdapter(String.class);
                    this.stringAdapter = stringAdapter3;
                }
                stringAdapter3.write(jsonWriter, object.getAvatar());
            }
            jsonWriter.name("paid");
            if (object.getPaid() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<Boolean> booleanAdapter = this.booleanAdapter;
                if (booleanAdapter == null) {
                    booleanAdapter = this.gson.getAdapter(Boolean.class);
                    this.booleanAdapter = booleanAdapter;
                }
                booleanAdapter.write(jsonWriter, object.getPaid());
            }
            jsonWriter.name("pay");
            if (object.getPay() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<List<PayBase>> payAdapter = this.payAdapter;
                // Shares its cache with read, so whichever method runs first resolves the list
                // adapter.
                if (payAdapter == null) {
                    payAdapter = (TypeAdapter<List<PayBase>>) this.gson.getAdapter(TypeToken
                            .getParameterized(List.class, PayBase.class));
                    this.payAdapter = payAdapter;
                }
                payAdapter.write(jsonWriter, object.getPay());
            }
            jsonWriter.endObject();
        }

        /**
         * Used only for debug output; it names the adapter rather than any user data.
         */
        @Override
        public String toString() {
            return "TypeAdapter(" + "User" + ")";
        }
    }
}
