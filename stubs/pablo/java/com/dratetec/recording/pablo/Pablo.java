package com.dratetec.recording.pablo;

/**
 * Stand-in for the native Pablo library (libpablo), which cannot be had here. The sensor engine
 * feeds it down-sampled sensor samples; this stand-in only counts what it is given and keeps the
 * time of the latest sample, in seconds, so that callers and tests can see that samples arrived.
 */
public class Pablo {
    private long samples;
    private double lastSampleTime = Double.NaN;

    public void processAccelerometer(double time, float x, float y, float z) {
        record(time);
    }

    public void processQuaternion(double time, float w, float x, float y, float z) {
        record(time);
    }

    public void processRawMagnetometer(double time, float x, float y, float z, int accuracy,
            int computedBias, float biasX, float biasY, float biasZ) {
        record(time);
    }

    public void processPressure(double time, float pressure) {
        record(time);
    }

    public synchronized long getSampleCount() {
        return samples;
    }

    public synchronized double getLastSampleTime() {
        return lastSampleTime;
    }

    private synchronized void record(double time) {
        samples++;
        lastSampleTime = time;
    }
}
