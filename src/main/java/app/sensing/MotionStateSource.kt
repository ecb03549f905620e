package app.sensing

import kotlinx.coroutines.flow.SharedFlow

/**
 * The model downloads the sensor flow asks for and cancels (ModelDownloadRequestEmitter): its
 * bridge requests them, the download controller takes them. Both read the same streams under
 * the names below.
 */
interface MotionStateSource {
    fun getDownloadRequests(): SharedFlow<ModelDownloadRequest>

    fun getCancelRequests(): SharedFlow<Int>

    fun emitDownloadRequest(modelDownloadRequest: ModelDownloadRequest)

    fun emitCancelRequest(requestId: Int)

    fun downloadRequests() = getDownloadRequests()

    fun cancelRequests() = getCancelRequests()

    fun requestDownload(request: DownloadRequest) = emitDownloadRequest(request)

    fun cancelDownload(requestId: Int) = emitCancelRequest(requestId)
}
