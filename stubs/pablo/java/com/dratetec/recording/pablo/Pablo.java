package com.dratetec.recording.pablo;

/**
 * Stand-in for the native Pablo library (libpablo), which cannot be had here. The sensor engine
 * feeds it down-sampled sensor samples; this stand-in only counts what it is given and keeps the
 * time of the latest sample, in seconds, so that callers and tests can see that samples arrived.
 */
public class Pablo {
    private long samples;
    private double lastSampleTime = Double.NaN;
    private Config config;

    public Pablo() {
    }

    /** A session with the given configuration; the stand-in never calls the delegate back. */
    public Pablo(Config config, PabloDelegate delegate) {
        this.config = config;
    }

    public static void setLogLevel(int level) {
    }

    public static void setLogger(PabloLogger logger) {
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void processActivity(double time, double automotive, double cycling, double onFoot,
            double stationary, double other) {
    }

    public void processGps(double time, double speed, double latitude, double longitude,
            double bearing, double accuracy, double altitude) {
    }

    public void processTrackingState(double time, String state) {
    }

    public void processInfraction(double time, String type, double value) {
    }

    public void flush() {
    }

    public void delete() {
    }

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
