package com.talvario.sdk.types;

/**
 * Extra information about a server error; the SDK's own errors carry an empty one.
 */
public class AppServerErrorInfo {
}
