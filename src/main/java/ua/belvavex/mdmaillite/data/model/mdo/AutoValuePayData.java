/*
 * Maps a JSON object holding data and signature strings to and from a PayDataBase with Gson's
 * streaming API. read keeps the two strings in locals and returns a PayDataImpl. write emits both
 * keys, writing null ones through nullValue. One String adapter, fetched from the supplied Gson
 * instance on first use, serves both keys in both directions.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Abstract base whose constructor only forwards data and signature to PayData.
 */
@SuppressWarnings("unchecked")
abstract class AutoValuePayData extends PayData {

  AutoValuePayData(
      String data,
      String signature) {
    super(data, signature);
  }

  static final class PayDataTypeAdapter extends TypeAdapter<PayDataBase> {

    private final com.google.gson.Gson gson;
    /**
     * Filled on first use by either read or write and reused afterwards; volatile makes the stored
     * adapter visible to other threads.
     */
    private volatile TypeAdapter<String> stringAdapter;

    PayDataTypeAdapter(com.google.gson.Gson gson) {
      this.gson = gson;
    }

    @Override
    public PayDataBase read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }

      jsonReader.beginObject();
      String data = null;
      String signature = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value is consumed and skipped, so the matching string stays null, the same result
        // as an absent key.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "data": {
            TypeAdapter<String> t = this.stringAdapter;
            if (t == null) {
              this.stringAdapter = t = this.gson.getAdapter(String.class);
            }

            // The string is stored exactly as read; nothing in this adapter decodes data or checks
            // signature against it.
            data = t.read(jsonReader);
            break;
          }
          case "signature": {
            TypeAdapter<String> t = this.stringAdapter;
            if (t == null) {
              this.stringAdapter = t = this.gson.getAdapter(String.class);
            }

            signature = t.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys have their whole value skipped.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new PayDataImpl(
          data,
          signature);
    }

    @Override
    public void write(JsonWriter jsonWriter, PayDataBase object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }

      jsonWriter.beginObject();
      jsonWriter.name("data");
      if (object.getData() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> t = this.stringAdapter;
        if (t == null) {
          this.stringAdapter = t = this.gson.getAdapter(String.class);
        }

        t.write(jsonWriter, object.getData());
      }
      // signature follows data in the output, although read accepts the two keys in either order.
      jsonWriter.name("signature");
      if (object.getSignature() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> t_ = this.stringAdapter;
        if (t_ == null) {
          this.stringAdapter = t_ = this.gson.getAdapter(String.class);
        }

        t_.write(jsonWriter, object.getSignature());
      }
      jsonWriter.endObject();
    }

    @Override public String toString() {
      return "TypeAdapter(" + "PayData" + ")";
    }
  }
}
