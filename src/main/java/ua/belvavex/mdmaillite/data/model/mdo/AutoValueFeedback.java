/*
 * Reads and writes a JSON object with ok and error keys as a FeedbackBase through Gson's streaming
 * API. read builds a FeedbackImpl from the gathered values and hands the nested error object to
 * the Gson instance's ApiError adapter. write emits the same two keys in order.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Abstract base whose constructor forwards ok and error to Feedback; the adapter below builds
 * FeedbackImpl objects rather than this class.
 */
@SuppressWarnings("unchecked")
abstract class AutoValueFeedback extends Feedback {

  AutoValueFeedback(
      boolean ok,
      ApiError error) {
    super(ok, error);
  }

  /**
   * Reads {ok, error} into a FeedbackImpl and writes any FeedbackBase back in the same shape.
   */
  static final class FeedbackTypeAdapter extends TypeAdapter<FeedbackBase> {

    private final com.google.gson.Gson gson;
    private volatile TypeAdapter<Boolean> booleanAdapter;
    private volatile TypeAdapter<ApiError> errorAdapter;

    FeedbackTypeAdapter(com.google.gson.Gson gson) {
      this.gson = gson;
    }

    @Override
    public FeedbackBase read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }

      jsonReader.beginObject();
      // These defaults hold when a key is absent or null, so {} reads as ok false with a null
      // error.
      boolean ok = false;
      ApiError error = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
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

            // Unboxing into the primitive relies on the earlier skip of JSON nulls; without that
            // skip, {"ok":null} would throw here.
            ok = t.read(jsonReader);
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
          // Unknown keys are skipped together with their whole value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new FeedbackImpl(
          ok,
          error);
    }

    @Override
    public void write(JsonWriter jsonWriter, FeedbackBase object) throws IOException {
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

      t.write(jsonWriter, object.isOk());
      jsonWriter.name("error");
      // A null error is written as an explicit JSON null rather than being handed to the ApiError
      // adapter.
      if (object.getError() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<ApiError> t_ = this.errorAdapter;
        if (t_ == null) {
          this.errorAdapter = t_ = this.gson.getAdapter(ApiError.class);
        }

        t_.write(jsonWriter, object.getError());
      }
      jsonWriter.endObject();
    }

    @Override public String toString() {
      return "TypeAdapter(" + "Feedback" + ")";
    }
  }
}
