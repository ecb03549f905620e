package app.sensing;

import com.google.gson.h_2;

import java.io.IOException;

public interface JsonFieldWriter {

  void writeField(h_2 json, String name) throws IOException;

  abstract class DefaultImpls {
    /**
     * Passes a null name, so every implementation of writeField must accept null.
     */
    public static void writeField(JsonFieldWriter writer, h_2 json) throws IOException {
      writer.writeField(json, null);
    }
  }
}
