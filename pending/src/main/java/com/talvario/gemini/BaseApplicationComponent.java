package com.talvario.gemini;

/**
 * Combines application-level component interfaces; it declares no members.
 */
public abstract class BaseApplicationComponent implements ra.b_2, dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.b_2.d_2, xa.a_2 {
}
