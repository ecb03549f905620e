/*
 * Singleton-scope Hilt entry point; HiltApplicationBase calls inject once to fill the
 * application's fields.
 */
package com.talvario.gemini;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@EntryPoint
@InstallIn(SingletonComponent.class)
public interface ApplicationInjector {
  void inject(BlueBellDemoApplication application);
}
