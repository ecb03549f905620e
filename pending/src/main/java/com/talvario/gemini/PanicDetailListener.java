package com.talvario.gemini;

/**
 * Callback that receives the PanicDetailActivity instance.
 */
public interface PanicDetailListener {
    public void onPanicDetail(PanicDetailActivity activity);
}
