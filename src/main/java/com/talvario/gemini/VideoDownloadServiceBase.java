/*
 * Combines Hilt's ServiceComponent with the video download service's injector into one abstract
 * type that can inject that service.
 */
package com.talvario.gemini;

import com.talvario.gemini.download.service.VideoDownloadService_GeneratedInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class VideoDownloadServiceBase implements VideoDownloadService_GeneratedInjector, ServiceComponent, GeneratedComponent {
}
