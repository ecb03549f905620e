/*
 * Builds the Retrofit converter factory from a kotlinx.serialization Json instance derived from
 * Json.Default, tagged with the application/json media type; each get() call builds a new Json and
 * a new converter.
 */
package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;
import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import okhttp3.MediaType;
import retrofit2.Converter;
import retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory;

/**
 * The Retrofit converter for the core's kotlinx.serialization models; unknown keys are ignored.
 */
public final class JsonConverterFactoryProvider implements Factory<Converter.Factory> {
  private static final JsonConverterFactoryProvider INSTANCE = new JsonConverterFactoryProvider();

  public static JsonConverterFactoryProvider getInstance() {
    return INSTANCE;
  }

  @Override
  public Converter.Factory get() {
    return KotlinSerializationConverterFactory.create(JsonKt.Json(Json.Default, builder -> {
      builder.setIgnoreUnknownKeys(true);
      // Lenient parsing also accepts input that strict JSON rejects, such as unquoted keys or
      // unquoted string values.
      builder.setLenient(true);
      return Unit.INSTANCE;
    }), MediaType.get("application/json"));
  }
}
