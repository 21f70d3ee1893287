/*
 * Converts an API error object with message and code keys to and from ApiError through Gson's
 * streaming reader and writer. read gathers both values in locals and builds an ErrorImpl, and
 * write produces the same shape. Both directions share String and Integer adapters that are
 * fetched from the supplied Gson instance on first use.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Abstract base whose constructor only passes message and code on to ApiErrorImpl.
 */
@SuppressWarnings("unchecked")
abstract class AutoValueError extends ApiErrorImpl {

  AutoValueError(
      String message,
      int code) {
    super(message, code);
  }

  /**
   * Reads {message, code} into an ErrorImpl. A JSON null in place of the object reads as null.
   */
  static final class ErrorTypeAdapter extends TypeAdapter<ApiError> {

    private final com.google.gson.Gson gson;
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<Integer> integerAdapter;

    ErrorTypeAdapter(com.google.gson.Gson gson) {
      this.gson = gson;
    }

    @Override
    public ApiError read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }

      jsonReader.beginObject();
      String message = null;
      // code stays 0 when its key is missing or null, because null values are skipped before the
      // switch; for example, {"message":"m","code":null} reads as message m with code 0.
      int code = 0;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "message": {
            TypeAdapter<String> t = this.stringAdapter;
            if (t == null) {
              this.stringAdapter = t = this.gson.getAdapter(String.class);
            }

            message = t.read(jsonReader);
            break;
          }
          case "code": {
            TypeAdapter<Integer> t = this.integerAdapter;
            if (t == null) {
              this.integerAdapter = t = this.gson.getAdapter(Integer.class);
            }

            // The Integer result is unboxed into the int; the null skip above keeps a JSON null
            // from reaching this line.
            code = t.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new ErrorImpl(
          message,
          code);
    }

    @Override
    public void write(JsonWriter jsonWriter, ApiError object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }

      jsonWriter.beginObject();
      jsonWriter.name("message");
      if (object.getMessage() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> t = this.stringAdapter;
        if (t == null) {
          this.stringAdapter = t = this.gson.getAdapter(String.class);
        }

        t.write(jsonWriter, object.getMessage());
      }
      jsonWriter.name("code");
      // code is written without a null check, unlike message, so a code of 0 is emitted as the
      // number 0.
      TypeAdapter<Integer> t_ = this.integerAdapter;
      if (t_ == null) {
        this.integerAdapter = t_ = this.gson.getAdapter(Integer.class);
      }

      t_.write(jsonWriter, object.getCode());
      jsonWriter.endObject();
    }

    @Override public String toString() {
      return "TypeAdapter(" + "Error" + ")";
    }
  }
}
