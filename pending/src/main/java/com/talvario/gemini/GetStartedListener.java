package com.talvario.gemini;

/**
 * Callback that receives the GetStartedActivity instance.
 */
public interface GetStartedListener {
    public void onGetStarted(GetStartedActivity activity);
}
