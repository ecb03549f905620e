package com.talvario.gemini;

import va.d_2;

/**
 * Declares no members; all behaviour comes from the three implemented interfaces.
 */
public abstract class AbstractSdkHost implements ra.e_2, d_2.b_2, xa.a_2 { }
