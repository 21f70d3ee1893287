/*
 * Converts the sign-in reply object, with keys ok, access_token, expires_in, user and error, to
 * and from a SignInResponseBase through Gson's streaming API. read walks the keys once into locals
 * and builds a SignInResponseImpl. write emits the five keys in that fixed order. Wrapper types
 * and the nested user and error objects go through adapters that the shared Gson instance returns,
 * fetched on first use and kept in fields.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Abstract base whose constructor forwards the five values to SignInResponse; the adapter below
 * builds SignInResponseImpl objects rather than this class.
 */
@SuppressWarnings("unchecked")
abstract class AutoValueSignInResponse extends SignInResponse {

  AutoValueSignInResponse(
      boolean ok,
      String accessToken,
      Integer expiresIn,
      UserBase user,
      ApiError error) {
    super(ok, accessToken, expiresIn, user, error);
  }

  static final class SignInResponseTypeAdapter extends TypeAdapter<SignInResponseBase> {

    /**
     * Five cached adapters, one per value type, each null until read or write first needs it.
     */
    private final com.google.gson.Gson gson;
    private volatile TypeAdapter<Boolean> booleanAdapter;
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<Integer> integerAdapter;
    private volatile TypeAdapter<UserBase> userAdapter;
    private volatile TypeAdapter<ApiError> errorAdapter;

    SignInResponseTypeAdapter(com.google.gson.Gson gson) {
      this.gson = gson;
    }

    @Override
    public SignInResponseBase read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }

      jsonReader.beginObject();
      // Defaults apply to missing or null keys, so {"ok":true} reads as ok true with a null token,
      // expiry, user and error.
      boolean ok = false;
      String accessToken = null;
      // expiresIn stays a boxed Integer, so an absent expires_in remains null instead of becoming
      // 0.
      Integer expiresIn = null;
      UserBase user = null;
      ApiError error = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // JSON nulls are consumed before the switch, which also keeps the unboxing of ok below
        // from receiving null.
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
          // Keys are snake_case on the wire and camelCase in the model; read and write must use
          // the same spellings for a round trip to work.
          case "access_token": {
            TypeAdapter<String> t = this.stringAdapter;
            if (t == null) {
              this.stringAdapter = t = this.gson.getAdapter(String.class);
            }

            accessToken = t.read(jsonReader);
            break;
          }
          case "expires_in": {
            TypeAdapter<Integer> t = this.integerAdapter;
            if (t == null) {
              this.integerAdapter = t = this.gson.getAdapter(Integer.class);
            }

            // The number is stored as given, with no unit conversion or range check; for example,
            // {"expires_in":3600} stores 3600.
            expiresIn = t.read(jsonReader);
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
          default: {
            // Any other key is skipped together with its whole value, nested objects and arrays
            // included.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new SignInResponseImpl(
          ok,
          accessToken,
          expiresIn,
          user,
          error);
    }

    @Override
    public void write(JsonWriter jsonWriter, SignInResponseBase object) throws IOException {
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

      // ok is written without a null check, unlike the four keys after it, so its adapter receives
      // whatever isOk() returns.
      t.write(jsonWriter, object.isOk());
      jsonWriter.name("access_token");
      // A missing token is written as an explicit JSON null rather than being passed to the String
      // adapter.
      if (object.getAccessToken() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> t_ = this.stringAdapter;
        if (t_ == null) {
          this.stringAdapter = t_ = this.gson.getAdapter(String.class);
        }

        t_.write(jsonWriter, object.getAccessToken());
      }
      jsonWriter.name("expires_in");
      if (object.getExpiresIn() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Integer> t_2 = this.integerAdapter;
        if (t_2 == null) {
          this.integerAdapter = t_2 = this.gson.getAdapter(Integer.class);
        }

        t_2.write(jsonWriter, object.getExpiresIn());
      }
      jsonWriter.name("user");
      if (object.getUser() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<UserBase> t_3 = this.userAdapter;
        if (t_3 == null) {
          this.userAdapter = t_3 = this.gson.getAdapter(UserBase.class);
        }

        t_3.write(jsonWriter, object.getUser());
      }
      jsonWriter.name("error");
      if (object.getError() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<ApiError> t_4 = this.errorAdapter;
        if (t_4 == null) {
          this.errorAdapter = t_4 = this.gson.getAdapter(ApiError.class);
        }

        t_4.write(jsonWriter, object.getError());
      }
      jsonWriter.endObject();
    }

    @Override public String toString() {
      return "TypeAdapter(" + "SignInResponse" + ")";
    }
  }
}
