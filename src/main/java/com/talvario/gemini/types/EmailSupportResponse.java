/*
 * A distinct subtype of AppServerResponse with no fields or behavior of its own.
 */
package com.talvario.gemini.types;

import com.talvario.sdk.types.AppServerResponse;

public class EmailSupportResponse extends AppServerResponse {}
