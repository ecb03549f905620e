/*
 * Static provider that wraps an EventUploader with ApiLoggingDecorators.decorateSessionActivator,
 * using an ApiLoggerFactory and a StringCipher, and throws on a null result.
 */
package com.talvario.mobilesdk.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AuthInterceptorFactory implements Factory {
  public static EventUploader provideAuthInterceptor(EventUploader interceptor,
      ApiLoggerFactory configuration, StringCipher sessionIdProvider) {
    return Preconditions.checkNotNullFromProvides(ApiLoggingDecorators.INSTANCE.decorateSessionActivator(interceptor, configuration, sessionIdProvider));
  }
}
