/*
 * Converts a JSON object with type, start and end keys to and from a PayBase through Gson's
 * streaming API. read gathers the three values and constructs a PayPeriod, and write emits all
 * three in the same order. The PayType and Date values go through adapters supplied by the shared
 * Gson instance, so their JSON form depends on how that instance is configured.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Abstract base whose constructor forwards type, start and end to Pay; the adapter builds
 * PayPeriod objects instead.
 */
@SuppressWarnings("unchecked")
abstract class AutoValuePay extends Pay {

  AutoValuePay(
      PayType type,
      Date start,
      Date end) {
    super(type, start, end);
  }

  static final class PayTypeAdapter extends TypeAdapter<PayBase> {

    private final com.google.gson.Gson gson;
    private volatile TypeAdapter<PayType> payTypeAdapter;
    /**
     * start and end share this one Date adapter, which is fetched by whichever of them is read or
     * written first.
     */
    private volatile TypeAdapter<Date> dateAdapter;

    PayTypeAdapter(com.google.gson.Gson gson) {
      this.gson = gson;
    }

    @Override
    public PayBase read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }

      jsonReader.beginObject();
      PayType type = null;
      Date start = null;
      Date end = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Null values are consumed and skipped, leaving the local null. So {"type":null} gives a
        // PayPeriod with a null type, the same result as a missing key.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "type": {
            TypeAdapter<PayType> t = this.payTypeAdapter;
            if (t == null) {
              this.payTypeAdapter = t = this.gson.getAdapter(PayType.class);
            }

            type = t.read(jsonReader);
            break;
          }
          case "start": {
            TypeAdapter<Date> t = this.dateAdapter;
            if (t == null) {
              this.dateAdapter = t = this.gson.getAdapter(Date.class);
            }

            start = t.read(jsonReader);
            break;
          }
          case "end": {
            TypeAdapter<Date> t = this.dateAdapter;
            if (t == null) {
              this.dateAdapter = t = this.gson.getAdapter(Date.class);
            }

            end = t.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Nothing here ties start to end. The dates pass to PayPeriod as they arrive, including an
      // end before its start or either date missing.
      return new PayPeriod(
          type,
          start,
          end);
    }

    @Override
    public void write(JsonWriter jsonWriter, PayBase object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }

      jsonWriter.beginObject();
      jsonWriter.name("type");
      // Each of the three fields is null-checked and, when null, written through nullValue instead
      // of through its adapter.
      if (object.getType() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<PayType> t = this.payTypeAdapter;
        if (t == null) {
          this.payTypeAdapter = t = this.gson.getAdapter(PayType.class);
        }

        t.write(jsonWriter, object.getType());
      }
      jsonWriter.name("start");
      if (object.getStart() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Date> t_ = this.dateAdapter;
        if (t_ == null) {
          this.dateAdapter = t_ = this.gson.getAdapter(Date.class);
        }

        t_.write(jsonWriter, object.getStart());
      }
      jsonWriter.name("end");
      if (object.getEnd() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Date> t_2 = this.dateAdapter;
        if (t_2 == null) {
          this.dateAdapter = t_2 = this.gson.getAdapter(Date.class);
        }

        t_2.write(jsonWriter, object.getEnd());
      }
      jsonWriter.endObject();
    }

    @Override public String toString() {
      return "TypeAdapter(" + "Pay" + ")";
    }
  }
}
