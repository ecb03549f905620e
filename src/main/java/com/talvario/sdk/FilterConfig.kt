package com.talvario.sdk

/**
 * Scan filters a registrar adds to its scans; the registrars so far use none.
 */
class FilterConfig
