package com.talvario.gemini;

/**
 * Callback that receives the BePatientActivity instance.
 */
public interface BePatientListener {
    public void onBePatient(BePatientActivity activity);
}
