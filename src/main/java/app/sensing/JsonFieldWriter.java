/*
 * Writes a JSON element under an optional name. DefaultImpls.writeField passes null as that name.
 */
package app.sensing;

import com.google.gson.JsonElement;

import java.io.IOException;

public interface JsonFieldWriter {

  void writeField(JsonElement json, String name) throws IOException;

  abstract class DefaultImpls {
    public static void writeField(JsonFieldWriter writer, JsonElement json) throws IOException {
      writer.writeField(json, null);
    }
  }
}
