/*
 * Implements the video repository by forwarding each of its two calls straight to the injected web
 * service and returning that result.
 */
package com.talvario.gemini.data.repository

import com.talvario.gemini.data.source.remote.HealthCheckApi

/**
 * Repository that delegates its requests to [vehicleWebService].
 */
class VehicleRepositoryImpl(
    private val vehicleWebService: HealthCheckApi
) : VideoRepository {

    override suspend fun refreshVideos() = vehicleWebService.ping()

    override suspend fun clearVideos() = vehicleWebService.getServerTime()
}
