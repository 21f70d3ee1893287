/*
 * Converts a JSON object with keys ok, user and error to and from a LoginSession using Gson's
 * streaming API. read walks the object's keys once, gathers their values in locals and builds a
 * LoginSessionImpl at the end. write emits the three keys in a fixed order. Nested user and error
 * values go to the adapters that the shared Gson instance returns for UserBase and ApiError, which
 * are fetched on first use and cached in fields.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Abstract base whose constructor only forwards ok, user and error to CheckInResponse; the nested
 * adapter builds LoginSessionImpl objects rather than this class.
 */
@SuppressWarnings("unchecked")
abstract class AutoValueCheckInResponse extends CheckInResponse {

  AutoValueCheckInResponse(
      boolean ok,
      UserBase user,
      ApiError error) {
    super(ok, user, error);
  }

  /**
   * Keeps one cached adapter per value type. Each field starts null and is filled on first use by
   * gson.getAdapter, so two racing threads at worst repeat the same lookup and both store a usable
   * adapter.
   */
  static final class CheckInResponseTypeAdapter extends TypeAdapter<LoginSession> {

    private final com.google.gson.Gson gson;
    private volatile TypeAdapter<Boolean> booleanAdapter;
    private volatile TypeAdapter<UserBase> userAdapter;
    private volatile TypeAdapter<ApiError> errorAdapter;

    CheckInResponseTypeAdapter(com.google.gson.Gson gson) {
      this.gson = gson;
    }

    @Override
    public LoginSession read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }

      jsonReader.beginObject();
      boolean ok = false;
      UserBase user = null;
      ApiError error = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A key whose value is JSON null is consumed and skipped, so its local keeps the default.
        // This also keeps the Boolean unboxing below from receiving null; for example,
        // {"ok":null,"user":null} reads as ok false with no user.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "ok": {
            TypeAdapter<Boolean> t = this.booleanAdapter;
            if (t == null) {
              this.booleanAdapter = t = this.gson.getAdapter(Boolean.class);
            }

            ok = t.read(jsonReader);
            break;
          }
          case "user": {
            TypeAdapter<UserBase> t = this.userAdapter;
            if (t == null) {
              this.userAdapter = t = this.gson.getAdapter(UserBase.class);
            }

            user = t.read(jsonReader);
            break;
          }
          case "error": {
            TypeAdapter<ApiError> t = this.errorAdapter;
            if (t == null) {
              this.errorAdapter = t = this.gson.getAdapter(ApiError.class);
            }

            error = t.read(jsonReader);
            break;
          }
          // Unknown keys are skipped together with their whole value, nested objects included.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new LoginSessionImpl(
          ok,
          user,
          error);
    }

    @Override
    public void write(JsonWriter jsonWriter, LoginSession object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }

      jsonWriter.beginObject();
      jsonWriter.name("ok");
      TypeAdapter<Boolean> t = this.booleanAdapter;
      if (t == null) {
        this.booleanAdapter = t = this.gson.getAdapter(Boolean.class);
      }

      t.write(jsonWriter, object.isPremium());
      jsonWriter.name("user");
      // A null user is written as an explicit JSON null instead of being handed to the UserBase
      // adapter.
      if (object.getUser() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<UserBase> t_ = this.userAdapter;
        if (t_ == null) {
          this.userAdapter = t_ = this.gson.getAdapter(UserBase.class);
        }

        t_.write(jsonWriter, object.getUser());
      }
      jsonWriter.name("error");
      if (object.getError() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<ApiError> t_2 = this.errorAdapter;
        if (t_2 == null) {
          this.errorAdapter = t_2 = this.gson.getAdapter(ApiError.class);
        }

        t_2.write(jsonWriter, object.getError());
      }
      jsonWriter.endObject();
    }

    @Override public String toString() {
      return "TypeAdapter(" + "CheckInResponse" + ")";
    }
  }
}
