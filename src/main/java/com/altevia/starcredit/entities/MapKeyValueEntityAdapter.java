/*
 * Gson TypeAdapter that writes a map of KeyValueEntity as a JSON array of single-member objects.
 * It reads such an array back into an insertion-ordered map keyed by each entity's own key.
 */
package com.altevia.starcredit.entities;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedHashTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public class MapKeyValueEntityAdapter extends TypeAdapter<Map<String, KeyValueEntity>> {
  @Override
  public void write(JsonWriter out, Map<String, KeyValueEntity> value) throws IOException {
    out.beginArray();
    Collection<KeyValueEntity> values = value.values();
    for (KeyValueEntity kve : values) {
      out.beginObject();
      out.name(kve.getKey());
      out.value(kve.getValue());
      out.endObject();
    }
    out.endArray();
  }

  @Override
  public Map<String, KeyValueEntity> read(JsonReader in) throws IOException {
    // Gson's internal LinkedHashTreeMap keeps entries in read order. A repeated key replaces the
    // earlier value.
    Map<String, KeyValueEntity> ret = new LinkedHashTreeMap<>();
    in.beginArray();
    while (in.hasNext()) {
      in.beginObject();
      // Each object must hold exactly one member; a second member makes endObject throw because
      // the object is not yet finished.
      String key = in.nextName();
      String value = in.nextString();
      ret.put(key, new KeyValueEntity().setKey(key).setValue(value));
      in.endObject();
    }
    in.endArray();
    return ret;
  }
}
