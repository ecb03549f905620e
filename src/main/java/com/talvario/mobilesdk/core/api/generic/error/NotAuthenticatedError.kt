package com.talvario.mobilesdk.core.api.generic.error

import java.io.IOException

/**
 * No session is stored. An IOException, so it also passes through OkHttp interceptors.
 */
public class NotAuthenticatedError : IOException("Not authenticated")
