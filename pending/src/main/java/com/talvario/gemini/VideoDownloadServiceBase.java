package com.talvario.gemini;

import com.talvario.gemini.download.service.VideoDownloadService_GeneratedInjector;

import ra.d_2;

/**
 * Combines the download service's injector with component interfaces; no members.
 */
public abstract class VideoDownloadServiceBase implements VideoDownloadService_GeneratedInjector, d_2, xa.a_2 {
}
