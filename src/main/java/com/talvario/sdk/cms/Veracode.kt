package com.talvario.sdk.cms

/**
 * Removes carriage returns and line feeds, so text from outside cannot forge extra log lines.
 */
fun stripCrlf(text: String?): String? = text?.replace("\r", "")?.replace("\n", "")
