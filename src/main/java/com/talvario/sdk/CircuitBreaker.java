/*
 * Tracks network failures in a row and tells callers whether to attempt a request.
 * onServerRequestComplete counts NETWORK_FAILURE results and zeroes the count on success or client
 * error; isCircuitClosed returns false once the count reaches the configured minimum and the last
 * request is more recent than the configured maximum block time, then lets a request through after
 * that window. Both methods share one FailureState, guarded by its own monitor, and get() reuses a
 * single static instance, updating its configuration on every call after the first.
 */
package com.talvario.sdk;

import com.talvario.sdk.internal.types.NetworkResultStatus;

/**
 * Prevents making network requests when too many network requests in a row have failed.
 */
public class CircuitBreaker {

    private static CircuitBreaker instance;
    private final FailureState state;
    private InternalConfiguration configuration;

    /**
     * lastRequestMillis holds the Clock time of the latest completed request or granted check;
     * failureCount counts NETWORK_FAILURE results since the last success or client error.
     */
    private class FailureState {
        private int failureCount;
        private long lastRequestMillis;

        private FailureState() {
            resetState();
        }

        void resetState() {
            // reset the counter to 0
            failureCount = 0;
            lastRequestMillis = Clock.now();
        }
    }

    @SuppressWarnings("unused")
    public void onServerRequestComplete(int responseCode) {
        // 2xx and 3xx count as success and 4xx as client error; anything else, including 5xx, 1xx
        // and codes such as 0 or -1, counts as a network failure.
        if (responseCode >= 200 && responseCode < 400) {
            onServerRequestComplete(NetworkResultStatus.SUCCESS);
        } else if (responseCode >= 400 && responseCode < 500) {
            onServerRequestComplete(NetworkResultStatus.CLIENT_ERROR);
        } else {
            // use this result status when there is no internet connection or server has a failure code
            onServerRequestComplete(NetworkResultStatus.NETWORK_FAILURE);
        }
    }

    public void onServerRequestComplete(NetworkResultStatus status) {
        // always record the last request time
        int requiredCount = this.configuration.getMinFailureCountToBlockNetwork(); // minimum number of requests that must be failing before blocking is enabled

        synchronized (this.state) {
            this.state.lastRequestMillis = Clock.now();

            if (status == NetworkResultStatus.NETWORK_FAILURE) {
                this.state.failureCount++;
                // (count % required) / 2 is 0 when the remainder is 0 or 1, so with required 5,
                // counts 1, 5, 6, 10 and 11 are logged.
                if (requiredCount > 0 && (this.state.failureCount % requiredCount) / 2 == 0) {
                    CLog.i("CircuitBreaker", "Server failure count increased to " + this.state.failureCount);
                }
                if ((requiredCount > 0) && (this.state.failureCount >= requiredCount)) {
                    CLog.i("CircuitBreaker", "Request failed, server failure count now at " + state.failureCount + ", blocking off future network calls");
                }
            } else if (status == NetworkResultStatus.CLIENT_ERROR || status == NetworkResultStatus.SUCCESS) {
                // The unblock message appears only if the breaker was open; the count resets
                // either way.
                if ((requiredCount > 0) && (this.state.failureCount >= requiredCount)) {
                    CLog.i("CircuitBreaker", "Server responded successfully, allowing network calls");
                }
                this.state.failureCount = 0;
            }
        }
    }

    CircuitBreaker(InternalConfiguration configuration) {
        this.configuration = configuration;
        this.state = new FailureState();
    }

    public static CircuitBreaker get(InternalConfiguration configuration) {
        if (instance == null) {
            instance = new CircuitBreaker(configuration);
        } else {
            instance.configuration = configuration;
        }

        return CircuitBreaker.instance;
    }

    /**
     * @return true if circuit is closed (requests are okay to send)
     */
    public boolean isCircuitClosed() {

        int requiredCount = this.configuration.getMinFailureCountToBlockNetwork();
        long waitTimeMillis = this.configuration.getMaxSecondsNetworkCanBeBlocked() * 1000L;
        long currentMillis = Clock.now();

        synchronized (this.state) {
            // only use circuit breaker if failure count is enabled
            if (requiredCount > 0) {
                if (this.state.failureCount >= requiredCount) {
                    // Example: with required 3 and a 60 s wait, after the third failure at time t,
                    // checks before t+60000 return false; the first check at or after then logs,
                    // returns true and stamps the time, so another failure restarts the full wait.
                    if (currentMillis - this.state.lastRequestMillis < waitTimeMillis) {
                        return false;
                    } else {
                        CLog.i("CircuitBreaker", "Polling server to check if network back online");
                    }
                }
            }

            // Granting a request stamps the time too, so while the count stays at or above the
            // minimum, checks let a request through at most once per wait window.
            this.state.lastRequestMillis = currentMillis;
            return true;
        }
    }

    /**
     * Zeroes the count and stamps the current time; configuration and the static instance are
     * kept.
     */
    protected void reset() {
        this.state.resetState();
    }
}
