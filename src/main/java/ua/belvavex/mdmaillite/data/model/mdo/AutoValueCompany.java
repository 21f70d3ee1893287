/*
 * Maps a JSON object with seven company keys to and from an Account2 using Gson's streaming API.
 * read passes each recognised key to an Account2 builder and returns build(). write emits the keys
 * in a fixed order, sending non-null values through typed adapters and null ones through
 * nullValue. The String, Integer and Boolean adapters come from the shared Gson instance on first
 * use and are cached in fields that both directions reuse.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Abstract base whose constructor only forwards the seven values to Company; the nested adapter
 * produces Account2 objects through a builder and never creates this class.
 */
@SuppressWarnings("unchecked")
abstract class AutoValueCompany extends Company {

  AutoValueCompany(
      boolean found,
      String code,
      String name,
      Integer taxScheme,
      String adrPost,
      String adrUr,
      String tel) {
    super(found, code, name, taxScheme, adrPost, adrUr, tel);
  }

  /**
   * Keeps one cached adapter per value type. The single String adapter serves all five text keys,
   * so whichever text key comes first, in read or write, fetches it and the rest reuse it.
   */
  static final class CompanyTypeAdapter extends TypeAdapter<Account2> {

    private final com.google.gson.Gson gson;
    private volatile TypeAdapter<Boolean> booleanAdapter;
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<Integer> integerAdapter;

    CompanyTypeAdapter(com.google.gson.Gson gson) {
      this.gson = gson;
    }

    @Override
    public Account2 read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }

      jsonReader.beginObject();
      // Values go into the builder as keys arrive, so key order in the input does not matter. A
      // key that appears twice calls its setter twice, and the later value is set last. Keys that
      // are absent or null never reach a setter.
      Account2.AccountBuilder modelBuilder = Account2.builder();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // JSON null values are consumed and skipped; for example, {"tax_scheme":null} leaves
        // setTaxScheme uncalled rather than passing it null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "found": {
            TypeAdapter<Boolean> t = this.booleanAdapter;
            if (t == null) {
              this.booleanAdapter = t = this.gson.getAdapter(Boolean.class);
            }

            modelBuilder.setFound(t.read(jsonReader));
            break;
          }
          case "code": {
            TypeAdapter<String> t = this.stringAdapter;
            if (t == null) {
              this.stringAdapter = t = this.gson.getAdapter(String.class);
            }

            modelBuilder.setCode(t.read(jsonReader));
            break;
          }
          case "name": {
            TypeAdapter<String> t = this.stringAdapter;
            if (t == null) {
              this.stringAdapter = t = this.gson.getAdapter(String.class);
            }

            modelBuilder.setName(t.read(jsonReader));
            break;
          }
          // The wire keys are snake_case (tax_scheme, adr_post, adr_ur) while the setters are
          // camelCase. A key renamed here without the matching name in write breaks round trips.
          case "tax_scheme": {
            TypeAdapter<Integer> t = this.integerAdapter;
            if (t == null) {
              this.integerAdapter = t = this.gson.getAdapter(Integer.class);
            }

            modelBuilder.setTaxScheme(t.read(jsonReader));
            break;
          }
          case "adr_post": {
            TypeAdapter<String> t = this.stringAdapter;
            if (t == null) {
              this.stringAdapter = t = this.gson.getAdapter(String.class);
            }

            modelBuilder.setAdrPost(t.read(jsonReader));
            break;
          }
          case "adr_ur": {
            TypeAdapter<String> t = this.stringAdapter;
            if (t == null) {
              this.stringAdapter = t = this.gson.getAdapter(String.class);
            }

            modelBuilder.setAdrUr(t.read(jsonReader));
            break;
          }
          case "tel": {
            TypeAdapter<String> t = this.stringAdapter;
            if (t == null) {
              this.stringAdapter = t = this.gson.getAdapter(String.class);
            }

            modelBuilder.setTel(t.read(jsonReader));
            break;
          }
          // Any unrecognised key has its whole value skipped, nested structures included.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return modelBuilder.build();
    }

    @Override
    public void write(JsonWriter jsonWriter, Account2 object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }

      jsonWriter.beginObject();
      jsonWriter.name("found");
      // found is written without a null check, unlike the six keys after it.
      TypeAdapter<Boolean> t = this.booleanAdapter;
      if (t == null) {
        this.booleanAdapter = t = this.gson.getAdapter(Boolean.class);
      }

      t.write(jsonWriter, object.isFound());
      jsonWriter.name("code");
      if (object.getCode() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> t_ = this.stringAdapter;
        if (t_ == null) {
          this.stringAdapter = t_ = this.gson.getAdapter(String.class);
        }

        t_.write(jsonWriter, object.getCode());
      }
      jsonWriter.name("name");
      if (object.getName() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> t_2 = this.stringAdapter;
        if (t_2 == null) {
          this.stringAdapter = t_2 = this.gson.getAdapter(String.class);
        }

        t_2.write(jsonWriter, object.getName());
      }
      jsonWriter.name("tax_scheme");
      // tax_scheme may be null. A non-null value such as 3 is written as the number 3 through the
      // Integer adapter.
      if (object.getTaxScheme() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Integer> t_3 = this.integerAdapter;
        if (t_3 == null) {
          this.integerAdapter = t_3 = this.gson.getAdapter(Integer.class);
        }

        t_3.write(jsonWriter, object.getTaxScheme());
      }
      jsonWriter.name("adr_post");
      if (object.getAdrPost() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> t_4 = this.stringAdapter;
        if (t_4 == null) {
          this.stringAdapter = t_4 = this.gson.getAdapter(String.class);
        }

        t_4.write(jsonWriter, object.getAdrPost());
      }
      jsonWriter.name("adr_ur");
      if (object.getAdrUr() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> t_5 = this.stringAdapter;
        if (t_5 == null) {
          this.stringAdapter = t_5 = this.gson.getAdapter(String.class);
        }

        t_5.write(jsonWriter, object.getAdrUr());
      }
      jsonWriter.name("tel");
      if (object.getTel() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> t_6 = this.stringAdapter;
        if (t_6 == null) {
          this.stringAdapter = t_6 = this.gson.getAdapter(String.class);
        }

        t_6.write(jsonWriter, object.getTel());
      }
      // The output uses the same key names that read accepts, so this adapter can read back what
      // it writes.
      jsonWriter.endObject();
    }

    @Override public String toString() {
      return "TypeAdapter(" + "Company" + ")";
    }
  }
}
