/*
 * Gson adapter for Double values. write passes the value to the writer unchanged and does nothing
 * when the writer is null. read goes through BigDecimal, so 2.71828 comes back as 2.7183, and a
 * null reader yields 0.0.
 */
package com.talvario.gemini.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** Reads doubles rounded half-up to four decimal places. */
public final class DoubleAdapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        writeDouble(out, value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        return new BigDecimal(in != null ? in.nextDouble() : 0.0).setScale(4, RoundingMode.HALF_UP).doubleValue();
    }

    public void writeDouble(JsonWriter in, Double value) throws IOException {
        if (in != null) {
            in.value(value);
        }
    }
}
