package com.talvario.sdk.internal.tag;

/**
 * Whether to connect to a tag as a mule: the delay (-1 for no) and why.
 */
public class MuleConnectionDecision {
    private final long targetDelayMs;
    private final MuleDelayReason reason;

    public MuleConnectionDecision(long targetDelayMs, MuleDelayReason reason) {
        this.targetDelayMs = targetDelayMs;
        this.reason = reason;
    }

    public long getTargetDelayMs() {
        return targetDelayMs;
    }

    public MuleDelayReason getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "[delay=" + targetDelayMs + " reason=" + reason + "]";
    }
}
